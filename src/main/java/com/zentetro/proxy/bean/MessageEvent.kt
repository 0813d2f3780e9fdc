package com.zentetro.proxy.bean

import f.c.a.d.a

/**
 * The default code is 0, and the ad fields stay null unless set.
 */
class MessageEvent(
    var code: Int?=0,
    var adInfo: Any? = null,
    var adType: a? = null,
    var adId: String? = null,
    )

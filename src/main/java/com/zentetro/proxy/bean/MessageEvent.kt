/*
 * Bundles an integer code with optional ad content, scene and id.
 */
package com.zentetro.proxy.bean

import app.ad.model.AdScene

class MessageEvent(
    var code: Int?=0,
    var adInfo: Any? = null,
    var adType: AdScene? = null,
    var adId: String? = null,
    )

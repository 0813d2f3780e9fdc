/*
 * Groups the ad settings for each screen or placement, one Ads value per property, and any
 * placement left out stays null.
 */
package com.zentetro.proxy.bean

data class Content(
    val fr_loading_ads: Ads? = null,
    val fr_connect_ads: Ads? = null,
    val fr_disconnect_ads: Ads?=null,
    val fr_result_ads:Ads?=null,
    val fr_home_banner_ads: Ads?=null,
    val fr_servlist_rehome_ads: Ads?=null,
    val fr_wallplist_rehome_ads: Ads?=null,
    val fr_proxyapps_rehome_ads: Ads?=null,
    val fr_wallplist_banner_ads: Ads?=null
)

/*
 * Holds an info string and a version string, both nullable.
 */
package com.zentetro.proxy.bean

data class UpgradeBean(var info: String? = null,
                       var ver: String? = null)

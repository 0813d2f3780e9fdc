/*
 * Wraps a response as the single cuerpo member the converter expects.
 */
package com.zentetro.proxy.net

data class HttpResult<T>(
    var cuerpo: Cuerpo<T>? = null
)

/*
 * Generic body of a response: a status code, typed data and a message.
 */
package com.zentetro.proxy.net

data class Cuerpo<T>(
    var codigo: Int? = 0,
    var datos : T? = null,
    var mensaje: String? = null
)

/*
 * Scrambles the body of each POST with ByteScrambler and sends it as Base64 plain text, then
 * reverses this for each HTTP 200 reply. The keys come from headers: request header S without its
 * first four characters, and response header s without its first five. A non-empty pais response
 * header is saved to DataStore.countryHeader whatever the status.
 */
package com.zentetro.proxy.net

import android.content.Context
import android.util.Base64
import app.ad.manager.ByteScrambler
import com.github.shadowsocks.preference.DataStore
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

// net加密拦截器
class EncryptionInterceptor(mContext: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val MEDIA_TYPE_MARKDOWN = "text/plain; charset=utf-8".toMediaType()
        if (request.method.equals("POST")) {
            // sign
            val m_id = request.header("S")
            // 参数加密
            val buffer = Buffer()
            request.body?.writeTo(buffer)
            val param = buffer.readUtf8()
            buffer.close()

            // Header S must be present and at least four characters long, or this line throws
            // before the request is sent.
            val encryption = ByteScrambler.INSTANCE.scramble(m_id!!.substring(4).toByteArray(charset = Charsets.UTF_8), param.toByteArray(charset = Charsets.UTF_8))
            val bytes = Base64.encode(encryption, Base64.DEFAULT)
            val body = RequestBody.create(MEDIA_TYPE_MARKDOWN, bytes)

            // 请求参数重置
            val requestBuilder = request.newBuilder()
            request = requestBuilder.method(request.method, body).build()
        }

        // 发送
        var send = chain.proceed(request)

        // header() with a default gives an empty string when pais is absent, so only a present,
        // non-empty value overwrites the stored country.
        val country = send.header("pais", "").toString()
        if (country.isNotEmpty()) DataStore.countryHeader = country

        // HTTP 200 返回
        if (send.code == 200) {
            var m_id = send.header("s")

            // 解密
            val responseBody = send.body
            val responseStr = responseBody?.string()

            // Here the reply body is read as Base64 text; a 200 reply without header s throws at
            // the non-null assertion.
            val decrypt = ByteScrambler.INSTANCE.unscramble(m_id!!.substring(5).toByteArray(charset = Charsets.UTF_8), Base64.decode(responseStr?.toByteArray(charset = Charsets.UTF_8), Base64.DEFAULT))

            responseBody?.close()

            val body = ResponseBody.create(MEDIA_TYPE_MARKDOWN, decrypt)

            val responseBuilder = send.newBuilder()
            responseBuilder.body(body)
            send = responseBuilder.build()
        }

        // 释放资源
        send.close()

        return send
    }

}

package com.zentetro.proxy.net

import android.content.Context
import android.util.Base64
import com.common.base.util.EncryptUtils
import com.github.shadowsocks.u.b.i_3
import j.q1
import j.s0
import j.s1
import j.u0
import j.v1
import j.w0

// net加密拦截器
class EncryptionInterceptor(mContext: Context) : u0 {
    override fun a(chain: s0): s1 {
        var request = chain.g()
        val MEDIA_TYPE_MARKDOWN = w0.Companion.b("text/plain; charset=utf-8")
        if (request.g().equals("POST")) {
            // sign
            val m_id = request.d("S")
            // 参数加密
            val buffer = k.k_2()
            request.a()?.g(buffer)
            val param = buffer.A()
            buffer.close()

            // The key is the S header with its first 4 characters dropped; a missing header throws
            // here.
            val encryption = EncryptUtils.encrypt(m_id!!.substring(4).toByteArray(charset = Charsets.UTF_8), param.toByteArray(charset = Charsets.UTF_8))
            val bytes = Base64.encode(encryption, Base64.DEFAULT)
            val body = q1.Companion.j(MEDIA_TYPE_MARKDOWN, bytes)

            // 请求参数重置
            val requestBuilder = request.h()
            request = requestBuilder.g(request.g(), body).b()
        }

        // 发送
        var send = chain.d(request)

        // A non-empty pais response header is passed on before the status check, so it applies
        // even on non-200 replies.
        val country = send.g("pais", "").toString()
        if (country.isNotEmpty()) i_3.I(country)

        // HTTP 200 返回
        if (send.d() == 200) {
            var m_id = send.h("s")

            // 解密
            val responseBody = send.a()
            val responseStr = responseBody?.f()

            // Response key is the s header minus its first 5 characters; the body is Base64 text
            // decrypted with it.
            val decrypt = EncryptUtils.decrypt(m_id!!.substring(5).toByteArray(charset = Charsets.UTF_8), Base64.decode(responseStr?.toByteArray(charset = Charsets.UTF_8), Base64.DEFAULT))

            // The original body is closed once read, since it is replaced with the decrypted one
            // below.
            responseBody?.close()

            val body = v1.Companion.b(MEDIA_TYPE_MARKDOWN, decrypt)

            val responseBuilder = send.l()
            responseBuilder.b(body)
            send = responseBuilder.c()
        }

        // 释放资源
        send.close()

        return send
    }

}

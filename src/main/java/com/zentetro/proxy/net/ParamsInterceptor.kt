package com.zentetro.proxy.net

import android.text.TextUtils
import j.g0
import j.k1
import j.l1
import j.p0
import j.q1
import j.s0
import j.s1
import j.u0
import j.w0

class ParamsInterceptor private constructor() : u0 {

//url参数
    private val urlParams: MutableMap<String, String> = HashMap()
//表单参数
    private val formParams: MutableMap<String, String> = HashMap()
//自定义header
    private val headers: MutableMap<String, String> = HashMap()
//删除header
    private val removeHeaders: MutableList<String> = ArrayList()

    /**
     * True only for POST requests whose body content subtype is x-www-form-urlencoded; a missing
     * body counts as false.
     */
    private fun isFormEncodedPost(request: l1?): Boolean {
        return request != null
            && TextUtils.equals(request.g(), "POST")// POST 请求
            && request.a()?.b()?.g()?.let {
            TextUtils.equals(it, "x-www-form-urlencoded")// x-www-form-urlencoded
        } ?: false
    }

    /**
     * Returns null when params is empty, so callers get no request object back in that case.
     */
    private fun rebuildRequest(formBuilder: p0, requestBuilder: k1, params: Map<String, String>): l1? {

        if (params.isNotEmpty()) {

            params.forEach {
                formBuilder.b(it.key, it.value)
            }

            requestBuilder.l(formBuilder.c())

            return requestBuilder.b()
        }

        return null
    }

    override fun a(chain: s0): s1 {

        var request: l1? = chain.g()

        var requestBuilder = request!!.h()

        // --处理header
        var urlBuilder = request.e().h()

        // Headers are added before removals, so a name in both maps ends up removed.
        if (headers.isNotEmpty() || removeHeaders.isNotEmpty()) {
           //自定义添加
            headers.forEach {
                urlBuilder.b(it.key,it.value)
            }

            //删除
            removeHeaders.forEach {
                urlBuilder.a(it)
            }

            requestBuilder.f(urlBuilder.g())
        }

        // --添加url参数
        if (urlParams.isNotEmpty()) {
            // If urlParams is non-empty, request may become null from rebuildRequest only when
            // params is empty, which this guard excludes.
            request = rebuildRequest(
                request.j().k(),
                requestBuilder, urlParams
            )
        }

        // --添加表单参数
        if (formParams.isNotEmpty()
            && isFormEncodedPost(request)
        ) {

            val formBuilder = g0()

            formParams.forEach {
                formBuilder.a(it.key, it.value)
            }

            val formBody = formBuilder.c()

            // New form fields are appended to the existing body, joined by "&" only when the old
            // body is non-empty, e.g. "a=1" plus "b=2" gives "a=1&b=2".
            val oldStr = bodyToString(request!!.a())

            val addStr = bodyToString(formBody)

            val newRequestBody = q1.Companion.b(
                "${oldStr}${if (oldStr.isNotEmpty()) {
                    "&"
                } else {
                    ""
                }}${addStr}",
                w0.Companion.b("application/x-www-form-urlencoded;charset=UTF-8")
            )

            val newRequest = requestBuilder.h(newRequestBody).b()

            return chain.d(newRequest)
        }

        // Without form changes, the request built from requestBuilder carries any header changes.
        return chain.d(requestBuilder.b())
    }


    // --url参数Map
    val urlParamsMap: Map<String, String>
        get() = urlParams

    companion object {

        // 读取请求体内容为字符串
        private fun bodyToString(body: q1?): String {
            val buffer = k.k_2()
            body?.g(buffer)
            return buffer.A()
        }
    }
}

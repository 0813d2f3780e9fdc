/*
 * Adds configured headers, query parameters and form fields to each request passing through
 * OkHttp. All changes go onto one Request.Builder in order: headers first, then the URL, then the
 * body, so each later step keeps the earlier ones. Form fields are appended only to POST bodies of
 * type x-www-form-urlencoded.
 */
package com.zentetro.proxy.net

import android.text.TextUtils
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class ParamsInterceptor internal constructor() : Interceptor {

//url参数
    val urlParams: MutableMap<String, String> = HashMap()
//表单参数
    private val formParams: MutableMap<String, String> = HashMap()
//自定义header
    private val headers: MutableMap<String, String> = HashMap()
//删除header
    private val removeHeaders: MutableList<String> = ArrayList()

    /**
     * Checks the subtype only, so application/x-www-form-urlencoded; charset=UTF-8 matches; a
     * request without a body or content type does not.
     */
    private fun isFormEncodedPost(request: Request?): Boolean {
        return request != null
            && TextUtils.equals(request.method, "POST")// POST 请求
            && request.body?.contentType()?.subtype?.let {
            TextUtils.equals(it, "x-www-form-urlencoded")// x-www-form-urlencoded
        } ?: false
    }

    /**
     * Query parameters are appended, so a name already in the URL appears twice; with an empty map
     * nothing changes and null is returned.
     */
    private fun rebuildRequest(urlBuilder: HttpUrl.Builder, requestBuilder: Request.Builder, params: Map<String, String>): Request? {

        if (params.isNotEmpty()) {

            params.forEach {
                urlBuilder.addQueryParameter(it.key, it.value)
            }

            requestBuilder.url(urlBuilder.build())

            return requestBuilder.build()
        }

        return null
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        var request: Request? = chain.request()

        var requestBuilder = request!!.newBuilder()

        // --处理header
        var headersBuilder = request.headers.newBuilder()

        // Additions run before removals, so a name in both headers and removeHeaders ends up
        // removed.
        if (headers.isNotEmpty() || removeHeaders.isNotEmpty()) {
           //自定义添加
            headers.forEach {
                headersBuilder.add(it.key,it.value)
            }

            //删除
            removeHeaders.forEach {
                headersBuilder.removeAll(it)
            }

            requestBuilder.headers(headersBuilder.build())
        }

        // --添加url参数
        if (urlParams.isNotEmpty()) {
            // Not null here because urlParams is non-empty; the returned request already includes
            // the header changes.
            request = rebuildRequest(
                request.url.newBuilder(),
                requestBuilder, urlParams
            )
        }

        // --添加表单参数
        if (formParams.isNotEmpty()
            && isFormEncodedPost(request)
        ) {

            val formBuilder = FormBody.Builder()

            formParams.forEach {
                formBuilder.add(it.key, it.value)
            }

            val formBody = formBuilder.build()

            val oldStr = bodyToString(request!!.body)

            val addStr = bodyToString(formBody)

            // Example: old body a=1 plus added b=2 gives a=1&b=2; an empty old body gives just
            // b=2.
            val newRequestBody = RequestBody.create(content =
                "${oldStr}${if (oldStr.isNotEmpty()) {
                    "&"
                } else {
                    ""
                }}${addStr}",
                contentType = "application/x-www-form-urlencoded;charset=UTF-8".toMediaType()
            )

            // requestBuilder still holds the rebuilt URL and headers, so only the body is
            // replaced.
            val newRequest = requestBuilder.post(newRequestBody).build()

            return chain.proceed(newRequest)
        }

        return chain.proceed(requestBuilder.build())
    }


    // --url参数Map
    val urlParamsMap: Map<String, String>
        get() = urlParams

    companion object {

        // 读取请求体内容为字符串
        private fun bodyToString(body: RequestBody?): String {
            // Writes the body into memory and decodes it as UTF-8; a null body gives an empty
            // string.
            val buffer = Buffer()
            body?.writeTo(buffer)
            return buffer.readUtf8()
        }
    }
}

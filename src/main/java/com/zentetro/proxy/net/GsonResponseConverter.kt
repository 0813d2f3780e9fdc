/*
 * Turns a Retrofit response body into the requested type, expecting a JSON object with a cuerpo
 * member. A cuerpo with codigo 6 and non-null datos is an upgrade notice: it is parsed into
 * UpgradeBean and posted on the default EventBus, and the caller gets null. Otherwise the JSON is
 * parsed with Gson. Before that, a missing or null datos is filled with a default chosen from the
 * type's first type argument.
 */
package com.zentetro.proxy.net

import app.ad.manager.EventLogger
import com.zentetro.proxy.bean.UpgradeBean
import com.google.gson.Gson
import com.alibaba.fastjson.JSON
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Converter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class GsonResponseConverter<T>(private val gson: Gson, private val type: Type) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody?): T {

        // string() reads the whole body, so the raw text is kept in resultJson and reused below.
        val resultJson = value?.string()
        if (resultJson != null) EventLogger.log("OkHttp", "resultJson:$resultJson")
        try {
            //1.将返回的字符串解析为 json 对象
            val httpResult = JSON.parseObject(resultJson)
            //2.再次解析body抽取出cuerpo 对应json源字符串
            val cuerpoJson = JSON.parseObject(httpResult.getJSONObject("cuerpo").toJSONString())
            //3.尝试解析升级  得到 UpgradeBean 并且发送 升级事件
            if (cuerpoJson.containsKey("codigo") && cuerpoJson.getIntValue("codigo") == 6
                && cuerpoJson.containsKey("datos") && cuerpoJson.get("datos") != null
            ) {
                val upgradeBean: UpgradeBean = gson.fromJson(
                    cuerpoJson.getString("datos"),
                    UpgradeBean::class.java
                )
                EventBus.getDefault().post(upgradeBean)
                // T is erased, so this cast never throws; callers must handle null for upgrade
                // replies.
                return null as T
            } else { // 非升级数据 正常解析数据
                var httpResult : T
                //4.非升级的情况：datos 存在时直接解析，否则按类型填充默认值后解析
                if (cuerpoJson.containsKey("datos") && cuerpoJson.get("datos") != null) {
                    httpResult = gson.fromJson(
                        resultJson, type
                    )
                } else {//不存在datos  或 null 给与 兜底赋值
                    if (type is ParameterizedType) {
                        val typeArguments = type.actualTypeArguments
                        if (typeArguments[0] is Class<*>) {
                            // Example: for HttpResult<String>, the body {"cuerpo":{"codigo":0}}
                            // becomes {"cuerpo":{"codigo":0,"datos":""}} before parsing.
                            when (typeArguments[0] as Class<*>) {
                                String::class.java -> cuerpoJson.put("datos", "")
                                Boolean::class.javaObjectType -> cuerpoJson.put("datos", false)
                                Int::class.javaObjectType -> cuerpoJson.put("datos", 0)
                                Long::class.javaObjectType -> cuerpoJson.put("datos", 0L)
                                else -> cuerpoJson.put("datos", Any())
                            }
                        } else {
                            // A type argument that is neither a Class nor a ParameterizedType
                            // fails this cast and ends in the catch; a parameterized type that is
                            // not a List gets no default.
                            val rawClass = (typeArguments[0] as ParameterizedType).rawType
                            if (List::class.java.isAssignableFrom(rawClass as Class<*>)) {
                                cuerpoJson.put("datos", JSON.parseArray("[]"))
                            }
                        }
                    }
                    // Parses the patched cuerpo wrapped as the whole response, like the other branch.
                    httpResult = gson.fromJson(
                        "{\"cuerpo\":" + cuerpoJson.toJSONString() + "}",
                        type
                    )
                }
                //5 返回解析后的 最终数据结果
                return httpResult
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse failure, such as a missing cuerpo object, also yields null.
            return null as T
        }
    }
}

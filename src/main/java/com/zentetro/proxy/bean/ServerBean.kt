/*
 * Describes one server line: its address, candidate IPs, line name, icon and id come from JSON
 * through Gson's field names, and ping results are set on it afterwards. It also moves between
 * components as a Parcelable, with its fields read back in the order writeToParcel writes them.
 */
package com.zentetro.proxy.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode use all eight properties, including address, times and
 * isFinish, which can change after creation. So the same server compares unequal before and after
 * its ping result is set.
 */
data class ServerBean(
    @SerializedName("address")
    var address: String? = "",//连接地址
    @SerializedName("ips")
    val ips: List<String>? = ArrayList(),//可选 IP 列表，第一个作为连接地址
    @SerializedName("routing")
    val routing: String? = "",//线路名称
    @SerializedName("routingIcon")
    val routingIcon: String? = "",//线路图标
    @SerializedName("routingId")
    val routingId: Long? = 0L,//线路id
    @SerializedName("times")
    var times: Long? = 0L,//ping 平均耗时(ms)
    @SerializedName("isFinish")
    var isFinish: Boolean = false,//ping 成功结束(可连通)
    @SerializedName("vpnAccountList")
    val vpnAccountList: List<VpnAccount>? = ArrayList()//账号列表
) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(VpnAccount.CREATOR)
    )

    /**
     * A ping that exits with code 0 marks the server reachable, which counts as a finished ping.
     */
    fun setAccessible(accessible: Boolean) {
        isFinish = accessible
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        // A null list is written with length -1, and createStringArrayList gives null back, so
        // null and empty lists stay distinct.
        parcel.writeStringList(ips)
        parcel.writeString(routing)
        parcel.writeString(routingIcon)
        // writeValue writes a type tag first, so a null id or time reads back as null rather than
        // 0.
        parcel.writeValue(routingId)
        parcel.writeValue(times)
        parcel.writeByte(if (isFinish) 1 else 0)
        // Likewise, a null account list reads back as null and an empty one as empty.
        parcel.writeTypedList(vpnAccountList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<ServerBean> {
        override fun createFromParcel(parcel: Parcel): ServerBean {
            return ServerBean(parcel)
        }

        override fun newArray(size: Int): Array<ServerBean?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one server group parsed from JSON through the short serialized names, together with its
 * server list, and passes it between Android components as a Parcelable. The secondary constructor
 * must read fields in exactly the order writeToParcel writes them. The server list goes last, as a
 * typed list rebuilt with ServerBean.CREATOR.
 */
package com.zentetro.proxy.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VpnGroup(
    @SerializedName("go_ic")
    val groupIcon: String? = "",//组图标
    @SerializedName("go_id")
    val groupId: Long? = 0L, //组id
    @SerializedName("go_n")
    val groupName: String? = "",//组名称
    @SerializedName("go_ni")
    val groupLevel: Int? = 0,//组显示级别
    @SerializedName("go_r")
    val groupRanking: Int? = 0,//组内部排序
    @SerializedName("grid")
    var serverList: List<ServerBean>? = ArrayList() //服务器列表
) : Parcelable, Serializable {

    /**
     * Nullable boxed fields go through readValue, so a written null comes back as null instead of
     * 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.createTypedArrayList(ServerBean.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupIcon)
        parcel.writeValue(groupId)
        parcel.writeString(groupName)
        parcel.writeValue(groupLevel)
        parcel.writeValue(groupRanking)
        parcel.writeTypedList(serverList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when unparceling a VpnGroup.
     */
    companion object CREATOR : Parcelable.Creator<VpnGroup> {
        override fun createFromParcel(parcel: Parcel): VpnGroup {
            return VpnGroup(parcel)
        }

        override fun newArray(size: Int): Array<VpnGroup?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds VPN account settings that Gson reads from the keys "ca", "mode", "mts" and "po", and makes
 * them Parcelable.
 */
package com.zentetro.proxy.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VpnAccount( @SerializedName("ca") val pwd: String?=null,
                       val mode: String?=null,
                       @SerializedName("mts") val method: String?=null,
                       @SerializedName("po") val port: Int?=0): Parcelable{

    /**
     * Reads the fields in the same order writeToParcel writes them, and readValue lets a null port
     * survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pwd)
        parcel.writeString(mode)
        parcel.writeString(method)
        parcel.writeValue(port)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android requires the Parcelable factory to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<VpnAccount> {
        override fun createFromParcel(parcel: Parcel): VpnAccount {
            return VpnAccount(parcel)
        }

        override fun newArray(size: Int): Array<VpnAccount?> {
            return arrayOfNulls(size)
        }
    }
}

/* Stands in for com.yolanda.jsbridgelib's NavigateBean: a module page to open (url) and whether it replaces the current one. */
package com.yolanda.jsbridgelib.bean

import android.os.Parcel
import android.os.Parcelable

class NavigateBean() : Parcelable {
    var url: String = ""
    var replace: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(replace)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavigateBean> {
            override fun createFromParcel(source: Parcel) = NavigateBean().apply {
                url = source.readString() ?: ""
                replace = source.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<NavigateBean>(size)
        }
    }
}

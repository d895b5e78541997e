/*
 * Carries a page's display settings, read from JSON under the annotated keys and passed between
 * components as a Parcelable. writeToParcel and createFromParcel must move the five values in the
 * same order, because a Parcel is read back by position.
 */
package com.dravanex.oversea.jsbridge.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * How a page shows: immersive status bar (1), dark status-bar text, status bar hidden (1),
 * navigation colour ("" = transparent) and whether the keyboard resizes the page (1).
 */
class ConfigBean() : Parcelable {
    var immersion: Int = 0
    @SerializedName("is_dark_font")
    var isDarkFont: Boolean = false
    @SerializedName("is_hidden")
    var isHidden: Int = 0
    @SerializedName("nav_color")
    var navColor: String = ""
    @SerializedName("is_keyboard_resize")
    var isKeyboardResize: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(immersion)
        // The boolean is written as the int 1 or 0 and read back as true only for 1.
        dest.writeInt(if (isDarkFont) 1 else 0)
        dest.writeInt(isHidden)
        dest.writeString(navColor)
        dest.writeInt(isKeyboardResize)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigBean> {
            // Starts from a default ConfigBean and overwrites each field in exactly the order
            // writeToParcel wrote them.
            override fun createFromParcel(source: Parcel) = ConfigBean().apply {
                immersion = source.readInt()
                isDarkFont = source.readInt() == 1
                isHidden = source.readInt()
                // readString can return null, so navColor falls back to the empty string to keep
                // its non-null type.
                navColor = source.readString() ?: ""
                isKeyboardResize = source.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<ConfigBean>(size)
        }
    }
}

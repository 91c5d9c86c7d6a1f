/*
 * Pairs a section category with a mutable visibility flag and makes the pair Parcelable by writing
 * the enum constant's name and then the flag as an int.
 */
package com.belbenex.zennozo.sections

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SectionInfo(
    val category: Section,
    var visible: Boolean
) : Parcelable {
    enum class Section(val id: Int, @StringRes val stringRes: Int, @DrawableRes val icon: Int){
    }

    companion object CREATOR : Parcelable.Creator<SectionInfo> {
        override fun createFromParcel(parcel: Parcel): SectionInfo {
            // Reads in the same order writeToParcel writes; valueOf throws if the stored name
            // matches no constant, and any nonzero int reads back as visible.
            return SectionInfo(Section.valueOf(parcel.readString()!!), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SectionInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category.name)
        parcel.writeInt(if (visible) 1 else 0)
    }
}

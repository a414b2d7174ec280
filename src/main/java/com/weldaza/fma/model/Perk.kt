/*
 * Holds two small Parcelable records, a perk and a per-user points entry, each written field by
 * field. createFromParcel must read in exactly the order writeToParcel writes (id, title, points;
 * userId, points), because a parcel carries no field names.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable

data class Perk(val id: Int, val title: String, val points: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeInt(points)
    }

    companion object CREATOR : Parcelable.Creator<Perk> {
        /**
         * The !! throws on a null title, and writeToParcel always writes the non-null title.
         */
        override fun createFromParcel(source: Parcel) = Perk(source.readInt(), source.readString()!!, source.readInt())
        override fun newArray(size: Int) = arrayOfNulls<Perk>(size)
    }
}

data class PKVEntity(val userId: Int, val points: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeInt(points)
    }

    companion object CREATOR : Parcelable.Creator<PKVEntity> {
        override fun createFromParcel(source: Parcel) = PKVEntity(source.readInt(), source.readInt())
        override fun newArray(size: Int) = arrayOfNulls<PKVEntity>(size)
    }
}

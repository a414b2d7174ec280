// Stand-in for the maker's unpublished domain model of a class, handed to the class signup screen.
package com.mindbodyonline.domain

import android.os.Parcel
import android.os.Parcelable

data class ClassTypeObject(val id: Long, val name: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ClassTypeObject> {
        override fun createFromParcel(source: Parcel) = ClassTypeObject(source.readLong(), source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ClassTypeObject>(size)
    }
}

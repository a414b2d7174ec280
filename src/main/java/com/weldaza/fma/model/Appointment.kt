/*
 * Holds one booked appointment and makes it Parcelable by writing the whole object as a single
 * Serializable. createFromParcel reads it back and casts it, so every field type, including
 * SessionType and VisitCancelStatus, must stay serializable for parceling to work.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import com.mindbodyonline.domain.VisitCancelStatus
import java.io.Serializable
import java.util.Date

data class Appointment(
    val id: Long,
    val appointmentID: Long?,
    val sessionType: SessionType?,
    val staffId: Long,
    val locationId: Int,
    val userId: Int,
    val startDateTime: Date,
    val endDateTime: Date,
    val cancelStatus: VisitCancelStatus?
) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<Appointment> {
        override fun createFromParcel(source: Parcel) = source.readSerializable() as Appointment
        override fun newArray(size: Int) = arrayOfNulls<Appointment>(size)
    }
}

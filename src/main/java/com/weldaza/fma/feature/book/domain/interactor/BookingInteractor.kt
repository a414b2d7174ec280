/*
 * Wraps booking in two calls. One reads a remote config switch for the booking confirmation. The
 * other books a class and maps the API result through toClassEntity, so conversion errors reach
 * the caller.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.get
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.feature.book.classes.domain.interactor.toClassEntity
import entities.ClassEntity

class BookingInteractor(private val api: BookingApi, private val firebaseRemoteConfig: FirebaseRemoteConfig) {
    fun enabled(): Boolean = firebaseRemoteConfig["android_enable_booking_confirmation"].asBoolean()

    suspend fun bookClass(classId: Long): ClassEntity = api.bookClass(classId).toClassEntity()
}

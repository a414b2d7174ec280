/*
 * Loads and books one class for the class detail screen. `load` fetches the class and then its
 * staff member. `book` replaces the class with the record the booking returns and fires `booked`.
 * Both post failures to `error`, as the API error code or the exception message. Screens get
 * read-only views of state and events through the `UiState` and `Events` wrappers.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.data.remote.apiError
import com.weldaza.fma.core.functional.Signal
import com.weldaza.fma.feature.book.classes.domain.interactor.toClassEntity
import com.weldaza.fma.feature.book.domain.interactor.BookingInteractor
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import domain.Staff
import entities.BookableItem
import entities.ClassEntity
import kotlinx.coroutines.launch
import com.weldaza.fma.core.data.StaffFetchSource
import com.weldaza.fma.core.data.StaffRepository

class ClassDetailViewModel(
    private val api: BookingApi,
    private val bookingInteractor: BookingInteractor,
    private val staffRepository: StaffRepository,
    private val getUserCalendars: GetUserCalendars,
) : ViewModel() {
    private val classEntity = MutableLiveData<ClassEntity>()
    private val staffMember = MutableLiveData<Staff?>()
    private val booked = Signal<ClassEntity>()
    private val error = Signal<String>()
    private val calendarRequested = Signal<Boolean>()
    private val uiState = UiState()
    private val events = Events()

    inner class UiState {
        fun classEntity(): LiveData<ClassEntity> = classEntity
        fun staffMember(): LiveData<Staff?> = staffMember
    }

    inner class Events {
        fun booked(): LiveData<ClassEntity> = booked
        fun error(): LiveData<String> = error
        fun calendarRequested(): LiveData<Boolean> = calendarRequested

        fun observeBookableItems(callback: (List<BookableItem>) -> Unit) {
            // Runs in `viewModelScope`, so the callback is skipped if the view model is cleared
            // before calendars load.
            viewModelScope.launch { callback(getUserCalendars()) }
        }

        fun requestCalendar() {
            calendarRequested.value = true
        }

        fun dismissConfirmation() {
            calendarRequested.value = false
        }
    }

    fun uiState() = uiState

    fun events() = events

    fun load(classId: Long, siteId: Int) {
        viewModelScope.launch {
            try {
                val entity = api.classDetail(classId).toClassEntity()
                classEntity.value = entity
                // Staff is fetched only after the class is posted; a staff failure just leaves
                // `staffMember` null and never reaches `error`.
                staffMember.value = runCatching {
                    staffRepository.fetchStaff(entity.staffId, siteId.toString(), StaffFetchSource.CacheThenRemote)
                }.getOrNull()
            } catch (e: Exception) {
                error.value = e.apiError() ?: e.message
            }
        }
    }

    fun book() {
        // With no loaded class there is nothing to book, so it returns.
        val id = classEntity.value?.id() ?: return
        viewModelScope.launch {
            try {
                val entity = bookingInteractor.bookClass(id)
                // The class is updated before `booked` fires, so header observers refresh before
                // the confirmation opens.
                classEntity.value = entity
                booked.value = entity
            } catch (e: Exception) {
                error.value = e.apiError() ?: e.message
            }
        }
    }
}

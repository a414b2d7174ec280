/*
 * Declares the Koin dependency graph. Session, Retrofit, API services, caches, config and
 * analytics are singletons. Interactors are factories, built fresh on each injection. View models
 * are bound to their owners. Retrofit's OkHttp client uses the shared `UserSession` as an
 * interceptor, so every API service created from it runs its requests through the session. Most
 * definitions pass plain `get()` calls in constructor order, each resolved by type, so a change to
 * a constructor's parameter list must be matched here.
 */
package com.weldaza.fma

import androidx.lifecycle.MediatorLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.weldaza.fma.core.data.StaffRepositoryImpl
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.cache.StaffCacheService
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.domain.interactor.BuildNumberProvider
import com.weldaza.fma.core.domain.interactor.DisabledFlagProvider
import com.weldaza.fma.core.domain.interactor.VersionNumberProvider
import com.weldaza.fma.core.domain.interactor.VersionTagProvider
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelInstanceFactory
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.feature.authentication.CreateAccountViewModel
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.book.appointment.domain.interactor.IsAppointmentTimesListV2Enabled
import com.weldaza.fma.feature.book.appointment.domain.interactor.IsIdealPayEnabled
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.classes.BookClassesViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.BookableItemsInteractor
import com.weldaza.fma.feature.book.domain.interactor.BookingInteractor
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel
import com.weldaza.fma.feature.common.composables.CalendarViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import config.AppConfig
import credentials.CredentialManager
import com.weldaza.fma.core.data.remote.RemoteConnectStaffService
import com.weldaza.fma.core.data.remote.RemoteRestStaffService
import com.weldaza.fma.core.data.StaffRepository
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import settings.FilterSettingsStore

val appModule = module {
    // `androidContext()` only works when Koin was started with an Android context; otherwise
    // resolving this fails.
    single { UserSession(androidContext()) }
    single {
        // Gson reads and writes dates with a pattern that has no zone, so they are interpreted in
        // the device's default time zone.
        Retrofit.Builder()
            .baseUrl(AppConfig.apiBaseUrl(androidContext()))
            .client(OkHttpClient.Builder().addInterceptor(get<UserSession>()).build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()))
            .build()
    }
    // All three services come from the one Retrofit, so they share its base URL, its Gson setup
    // and the session interceptor.
    single { get<Retrofit>().create(BookingApi::class.java) }
    single { get<Retrofit>().create(RemoteRestStaffService::class.java) }
    single { get<Retrofit>().create(RemoteConnectStaffService::class.java) }
    single { AppConfig(get()) }
    single { StaffCacheService() }
    // Bound to the interface so consumers inject `StaffRepository`. The three `get()` calls
    // resolve by type against definitions in this module.
    single<StaffRepository> { StaffRepositoryImpl(get(), get(), get()) }
    single { FilterSettingsStore() }
    single { FirebaseRemoteConfig.getInstance() }
    single { MixpanelInstanceFactory(androidContext()) }
    single { MixpanelLogger() }
    // These providers carry name qualifiers, so an injection site must ask with the same `named()`
    // qualifier; an unqualified lookup does not find them.
    single(named("build")) { BuildNumberProvider() }
    single(named("version")) { VersionNumberProvider() }
    single(named("versionTag")) { VersionTagProvider() }
    // Factory definitions: each injection builds a new instance.
    factory { IsAppointmentTimesListV2Enabled(get()) }
    factory { IsIdealPayEnabled(get()) }
    factory { DisabledFlagProvider(get()) }
    factory { CredentialManager(get()) }
    factory { GetClasses(get(), get()) }
    factory { GetAllStaff(get(), get()) }
    factory { GetBookableTimes(get(), get()) }
    factory { GetSiteSettings(get()) }
    factory { BookableItemsInteractor(get()) }
    factory { BookingInteractor(get(), get()) }
    factory { GetUserCalendars(androidContext()) }
    factory { AddClassesToCalendar(androidContext()) }
    factory { HasRelatedUsers(get(), get()) }
    factory { GetIdentityUserFirstName(get(), get()) }
    viewModel { UserViewModel(get()) }
    viewModel { CalendarViewModel() }
    viewModel { BookClassesViewModel(get()) }
    viewModel { BookFilterViewModel(get()) }
    viewModel { ClassDetailViewModel(get(), get(), get(), get()) }
    // The calendar flag is read once, when this view model is created, and becomes the
    // `MediatorLiveData`'s starting value. A later change to the config does not reach an existing
    // header.
    viewModel { ClassHeaderViewModel(MediatorLiveData(get<AppConfig>().isCalendarEnabled()), get(), get(), get(), get()) }
    // `params.get()` takes the first parameter the caller supplies when requesting the view model,
    // so these two need injection parameters.
    viewModel { params -> AppointmentBookableTimesViewModel(params.get(), get(), get(), get()) }
    // The supplied parameter becomes the `SavedStateHandle` that `AppointmentDetailViewModel`
    // reads `scheduleItem` from.
    viewModel { params -> AppointmentDetailViewModel(params.get(), get(), get()) }
    viewModel { LocationQuickPickerViewModel(get(), get()) }
    viewModel { CreateAccountViewModel() }
}

/*
 * Application entry point. It starts Koin, plants a debug Timber tree, sets Firebase Remote Config
 * defaults and connects analytics to the user session. Koin must start before any get() call,
 * including appConfig and the Mixpanel logger below. Two MainScope coroutines then set up Mixpanel
 * from the gym info and report forced logouts for as long as the process lives.
 */
package com.weldaza.fma

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.model.Location
import config.AppConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.LogHub
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class FMAApplication : Application() {
    /**
     * Resolved from Koin on every access, so it can only be read after startKoin has run.
     */
    val appConfig: AppConfig get() = get()

    val gym: Location? get() = appConfig.location.value

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so the companion's instance is available to code that runs
        // during startup.
        instance = this
        startKoin {
            androidContext(this@FMAApplication)
            modules(appModule)
        }
        // Only plants a tree when none exists, which avoids planting a second DebugTree.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf(
                "android_enable_v2_appointment_times_list" to true,
                "android_enable_ideal_pay" to false,
                "android_enable_booking_confirmation" to true
            )
        )
        val mixpanelLogger: MixpanelLogger = get()
        val session: UserSession = get()
        LogHub.register(mixpanelLogger)
        // Each non-null id identifies the user in Mixpanel. A null id (signed out) is ignored, so
        // the last identity stays in place.
        session.signedInUser.observeForever { id -> id?.let { mixpanelLogger.identifyUser(it.toString()) } }
        MainScope().launch {
            // If appConfig.gym() fails, runCatching swallows the error and Mixpanel is simply not
            // initialised.
            runCatching { appConfig.gym() }.onSuccess { mixpanelLogger.initialize(it.ownerId, it.name, it.customerId) }
        }
        // Collects the session's forced-logout flow inside a coroutine tied to MainScope.
        MainScope().launch { ReportForcedLogoutEvents(session.forcedLogouts)() }
    }

    companion object {
        lateinit var instance: FMAApplication
            private set
    }
}

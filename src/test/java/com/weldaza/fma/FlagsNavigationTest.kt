/*
 * Checks that flag interactors read remote-config defaults and follow new values. It also checks
 * that generated directions and fragment arguments keep their values across a Parcel round trip
 * and report missing or null arguments. The last test resolves Koin default-value closures against
 * a fragment from the running app.
 */
package com.weldaza.fma

import android.os.Bundle
import android.os.Parcel
import androidx.core.os.bundleOf
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.domain.interactor.DisabledFlagProvider
import com.weldaza.fma.feature.authentication.*
import com.weldaza.fma.feature.book.*
import com.weldaza.fma.feature.book.appointment.AppointmentBookableItemsFragmentSpecialInlinedInjectDefaultClosure
import com.weldaza.fma.feature.book.appointment.AppointmentBookableItemsFragmentSpecialInlinedStateViewModelDefaultClosure
import com.weldaza.fma.feature.book.appointment.domain.interactor.IsAppointmentTimesListV2Enabled
import com.weldaza.fma.feature.book.appointment.domain.interactor.IsIdealPayEnabled
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.model.*
import com.weldaza.fma.views.fragments.PerkvilleMainFragmentDirections
import com.weldaza.fma.views.fragments.ScheduleClassSignupFragmentArgs
import com.weldaza.skyhighstudios.R
import domain.invoke
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FlagsNavigationTest : AppTest() {
    @Test
    fun flagsReadTheirDefaultsAndFollowSetValues() {
        // Before any change the flags read: appointment times list v2 on, ideal pay off, disabled
        // provider off.
        assertEquals(listOf(true, false, false), listOf(koin<IsAppointmentTimesListV2Enabled>()(), koin<IsIdealPayEnabled>()(), koin<DisabledFlagProvider>()()))
        // New remote-config defaults flip both flags, showing they are read from remote config on
        // each call.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_enable_ideal_pay" to true, "android_enable_v2_appointment_times_list" to false))
        assertEquals(listOf(false, true), listOf(koin<IsAppointmentTimesListV2Enabled>()(), koin<IsIdealPayEnabled>()()))
    }

    @Test
    fun directionsAndArgumentsCarryTheirBundles() {
        val perks = arrayOf(Perk(1, "Smoothie", 50))
        // Directions arguments are parceled and read back by key, as they would be across a
        // process boundary.
        val redeem = PerkvilleMainFragmentDirections.toPerkvilleRedeem(perks, PKVEntity(100, 70))
        assertEquals(PKVEntity(100, 70), parcelled(redeem.arguments).getParcelable<PKVEntity>("userEntity"))
        assertArrayEquals(perks, parcelled(PerkvilleMainFragmentDirections.toPerkvilleInvite(perks).arguments).getParcelableArray("perks"))
        // The vouchers action carries no arguments, so only its action id is checked.
        assertEquals(R.id.action_perkvilleMainFragment_to_perkvilleVouchersFragment, PerkvilleMainFragmentDirections.toPerkvilleVouchers().actionId)

        val classData = ClassTypeObject(7, "Morning Flow")
        assertEquals(classData, ScheduleClassSignupFragmentArgs.fromBundle(parcelled(bundleOf("classData" to classData))).classData)
        // fromBundle throws when classData is absent ("is missing") or explicitly null ("null
        // value").
        assertTrue(runCatching { ScheduleClassSignupFragmentArgs.fromBundle(Bundle()) }.exceptionOrNull()!!.message!!.contains("is missing"))
        assertTrue(runCatching { ScheduleClassSignupFragmentArgs.fromBundle(bundleOf("classData" to null)) }.exceptionOrNull()!!.message!!.contains("null value"))
    }

    @Test
    fun koinClosuresResolveFromTheRunningApp() {
        compose.waitForText("Downtown")
        compose.activityRule.scenario.onActivity { activity ->
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.first()
            ClassDetailFragmentSpecialInlinedInjectDefaultClosure(fragment, null, null)()
            AppointmentBookableItemsFragmentSpecialInlinedInjectDefaultClosure(fragment, null, null)()
            // The owner closure's result is passed into the shared view model closure, which must
            // yield a UserViewModel.
            val owner = ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure(fragment)
            assertTrue(ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure2(fragment, null, owner, null)() is UserViewModel)
            val createAccount = CreateAccountFragmentSpecialInlinedViewModelDefaultClosure2(fragment, null, CreateAccountFragmentSpecialInlinedViewModelDefaultClosure(fragment), null)
            assertTrue(createAccount() is CreateAccountViewModel)
            // The state view model closure needs the sessionType argument in its bundle supplier.
            AppointmentBookableItemsFragmentSpecialInlinedStateViewModelDefaultClosure(fragment, null, { bundleOf("sessionType" to SessionType()) }, null)()
        }
    }

    /**
     * Writes the bundle into a Parcel and reads it back. The position reset to 0 is needed to read
     * from the start. The class loader lets the parcelables inside be restored.
     */
    private fun parcelled(bundle: Bundle): Bundle {
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = javaClass.classLoader }
    }
}

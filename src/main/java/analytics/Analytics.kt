/*
 * Defines small value classes that wrap analytics names (events, actions, categories, features,
 * labels and screens), plus a tracker object that logs them. Each value class can only be created
 * through its companion factories, so callers pick from a fixed set of names. Every tracker method
 * passes an event name and key/value details to the private log, which wraps them in a
 * BreadcrumbEvent for LogHub. trackScreen is the only method that changes shared state: it stores
 * the screen in AnalyticsScreen.last, which current() returns. Until the first trackScreen call,
 * current() returns the "none" screen.
 */
package analytics

import com.mindbodyonline.lumber.breadcrumb.NewRelicLog
import events.BreadcrumbEvent
import localization.LocaleHelper
import logging.LogHub
import tracking.ActionType

class AnalyticsEvent private constructor(val name: String) {
    companion object {
        /**
         * Returns the country of the locale from LocaleHelper as a plain String, not an
         * AnalyticsEvent.
         */
        fun region(): String = LocaleHelper.locale().country
        fun bookingSuccessDismissed() = AnalyticsEvent("booking_success_dismissed")
        fun openScreen() = AnalyticsEvent("open_screen")
        fun openedPicker() = AnalyticsEvent("opened_picker")
        fun eventType() = AnalyticsEvent("interaction")
    }
}

class AnalyticsEvents private constructor(val name: String) {
    companion object {
        fun locationClicked() = AnalyticsEvents("location_clicked")
    }
}

class AnalyticsActions private constructor(val name: String) {
    companion object {
        fun tapSelectedLocation() = AnalyticsActions("tap_selected_location")
        fun tapLocation() = AnalyticsActions("tap_location")
    }
}

class AnalyticsCategory private constructor(val name: String) {
    companion object {
        fun appointments() = AnalyticsCategory("appointments")
    }
}

class AnalyticsFeature private constructor(val name: String) {
    companion object {
        fun classes() = AnalyticsFeature("classes")
    }
}

class AnalyticsLabel private constructor(val name: String) {
    companion object {
        fun appointment() = AnalyticsLabel("appointment")
    }
}

class AnalyticsScreen private constructor(val screenName: String) {
    /**
     * The property and the value() function both return screenName, so either form gives the same
     * text.
     */
    val value: String get() = screenName

    fun value() = screenName

    companion object {
        /**
         * Shared mutable state. In the code here, only trackScreen writes it, and it has no
         * synchronisation.
         */
        internal var last = AnalyticsScreen("none")

        /**
         * Returns whatever screen was tracked last, or the "none" screen if nothing has been
         * tracked yet.
         */
        fun current() = last
        fun bookingComplete() = AnalyticsScreen("booking_complete")
        fun classDetail() = AnalyticsScreen("class_detail")
        fun bookClasses() = AnalyticsScreen("book_classes")
        /**
         * appointmentSelect and selectAppointment produce different strings, so they are logged as
         * two separate screens.
         */
        fun appointmentSelect() = AnalyticsScreen("appointment_select")
        fun selectAppointment() = AnalyticsScreen("select_appointment")
        fun locationQuickPicker() = AnalyticsScreen("location_quick_picker")
    }
}

object AnalyticsTracker {
    fun trackScreen(
        region: String? = null,
        screen: AnalyticsScreen,
        category: AnalyticsCategory? = null,
        event: AnalyticsEvent? = null
    ) {
        // Stored before logging, so current() returns this screen even while the log call is still
        // running.
        AnalyticsScreen.last = screen
        // With no event, the name falls back to "screen_viewed". region and category may be null,
        // and the details map keeps them as null values.
        log(event?.name ?: "screen_viewed", "screen" to screen.screenName, "region" to region, "category" to category?.name)
    }

    fun track(event: AnalyticsEvent, screen: AnalyticsScreen) = log(event.name, "screen" to screen.screenName)

    /**
     * Uses the same "date_selected" name as logDateSelected, but with different detail keys, so
     * the two kinds of record share a name but not a shape.
     */
    fun trackDateSelected(feature: AnalyticsFeature, screen: String, type: ActionType, index: Int, day: String) =
        log("date_selected", "feature" to feature.name, "screen" to screen, "type" to type.name, "index" to index, "day" to day)

    fun trackStaffPicker(event: AnalyticsEvent, label: AnalyticsLabel, staffSelectedCount: Int, staffTotalCount: Int) =
        log(event.name, "label" to label.name, "staff_selected" to staffSelectedCount, "staff_total" to staffTotalCount)

    fun trackDatePicker(event: AnalyticsEvent, screen: String, label: AnalyticsLabel) =
        log(event.name, "screen" to screen, "label" to label.name)

    fun logStaffSelected(eventType: AnalyticsEvent, screen: String, selected: Int, totalOptions: Int) =
        log("staff_selected", "event_type" to eventType.name, "screen" to screen, "selected" to selected, "total_options" to totalOptions)

    fun logDateSelected(eventType: AnalyticsEvent, screen: String, screenType: String, daysInFuture: Int, displayDay: String?) =
        log("date_selected", "event_type" to eventType.name, "screen" to screen, "screen_type" to screenType, "days_in_future" to daysInFuture, "display_day" to displayDay)

    fun logBreadcrumb(
        event: AnalyticsEvents,
        crumbType: NewRelicLog.BreadcrumbType,
        region: String,
        screenType: AnalyticsScreen,
        actionType: AnalyticsActions,
        totalLocations: Int
    ) = log(event.name, "crumb_type" to crumbType.name, "region" to region, "screen" to screenType.screenName, "action" to actionType.name, "total_locations" to totalLocations)

    /**
     * mapOf keeps the last pair when keys repeat. No shown caller repeats a key, so every detail
     * is kept.
     */
    private fun log(name: String, vararg details: Pair<String, Any?>) = LogHub.log(BreadcrumbEvent(name, mapOf(*details)))
}

/*
 * Screen identifiers with string values; only appointment times is defined.
 */
package screens

enum class ScreenType(val value: String) {
    APPOINTMENT_TIMES("appointment_times")
}

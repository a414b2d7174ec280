/*
 * Carries a user id, a path and a code; equality compares all three.
 */
package domain

data class ForcedLogoutEvent(val userId: Int, val path: String, val code: Int)

package domain

/** Emitted when the booking API refuses the signed-in user and the app signs them out. */
data class ForcedLogoutEvent(val userId: Int, val path: String, val code: Int)

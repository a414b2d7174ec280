package profilecompletion

/** Why a booking needs a completed profile; [canCreate] when the user can complete it in the app. */
data class ProfileCompletionStatus(val canCreate: Boolean, val title: String?, val message: String?)

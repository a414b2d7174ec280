/*
 * Profile-completion check result: whether creation may proceed, with optional title and message.
 */
package profilecompletion

data class ProfileCompletionStatus(val canCreate: Boolean, val title: String?, val message: String?)

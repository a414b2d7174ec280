package permissions

/** A permission with the text that explains why the app asks for it. */
object PermissionRationale {
    fun create(permission: String, rationale: String) = permission to rationale
}

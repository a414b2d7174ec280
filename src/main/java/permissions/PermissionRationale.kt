/*
 * Pairs a permission name with its rationale text as a Kotlin Pair.
 */
package permissions

object PermissionRationale {
    fun create(permission: String, rationale: String) = permission to rationale
}

/*
 * Staff details, Serializable so they can be placed in a Bundle.
 */
package domain

import java.io.Serializable

data class Staff(
    val id: Int,
    val firstName: String?,
    val lastName: String?,
    val displayName: String,
    val bio: String?,
    val imageUrl: String?
) : Serializable

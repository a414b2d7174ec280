package domain

import java.io.Serializable

/** A staff member of the studio. */
data class Staff(
    val id: Int,
    val firstName: String?,
    val lastName: String?,
    val displayName: String,
    val bio: String?,
    val imageUrl: String?
) : Serializable

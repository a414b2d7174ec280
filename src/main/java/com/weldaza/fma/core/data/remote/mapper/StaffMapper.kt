/*
 * Converts both remote staff shapes into the domain `Staff`.
 */
package com.weldaza.fma.core.data.remote.mapper

import domain.Staff
import com.weldaza.fma.core.data.remote.ConnectStaff
import com.weldaza.fma.core.data.remote.RemoteStaff

object StaffMapper {
    /**
     * `displayName` joins the non-null names with a space. First name "A" alone gives "A", and
     * both null gives an empty string.
     */
    fun fromRemoteModel(remote: RemoteStaff) = Staff(
        id = remote.id.toInt(),
        firstName = remote.firstName,
        lastName = remote.lastName,
        displayName = listOfNotNull(remote.firstName, remote.lastName).joinToString(" "),
        bio = remote.bio,
        imageUrl = remote.imageUrl
    )

    /**
     * The string id is parsed with `toInt`, which throws `NumberFormatException` for a non-numeric
     * id.
     */
    fun fromConnectModel(connect: ConnectStaff) = Staff(
        id = connect.id.toInt(),
        firstName = connect.firstName,
        lastName = connect.lastName,
        displayName = connect.displayName,
        bio = connect.biography,
        imageUrl = connect.imageUrl
    )
}

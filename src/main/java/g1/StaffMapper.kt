package g1

import domain.Staff
import i1.ConnectStaff
import i1.RemoteStaff

object StaffMapper {
    fun fromRemoteModel(remote: RemoteStaff) = Staff(
        id = remote.id.toInt(),
        firstName = remote.firstName,
        lastName = remote.lastName,
        displayName = listOfNotNull(remote.firstName, remote.lastName).joinToString(" "),
        bio = remote.bio,
        imageUrl = remote.imageUrl
    )

    fun fromConnectModel(connect: ConnectStaff) = Staff(
        id = connect.id.toInt(),
        firstName = connect.firstName,
        lastName = connect.lastName,
        displayName = connect.displayName,
        bio = connect.biography,
        imageUrl = connect.imageUrl
    )
}

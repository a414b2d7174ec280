/*
 * Staff fetch outcome: either a staff list or an error message.
 */
package staffdata

import domain.Staff

sealed class StaffResult {
    data class Success(val staff: List<Staff>) : StaffResult()
    data class Error(val message: String) : StaffResult()
}

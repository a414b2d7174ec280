/*
 * Classes query between two date-time strings, optionally limited to given class ids.
 */
package requests

data class ClassesRequest(
    val classIds: List<Int>?,
    val startDateTime: String,
    val endDateTime: String
)

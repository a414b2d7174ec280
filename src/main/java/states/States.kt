/*
 * Sealed states for the class-booking screen, and a class fetch outcome. A class fetch either
 * succeeds with a list of class entities or fails with an error that may carry a message.
 */
package states

import entities.ClassEntity

sealed class BookClassesState {
    object Idle : BookClassesState()
    object Loading : BookClassesState()
    object Displayed : BookClassesState()
    object Success : BookClassesState()
    object ApplyFilters : BookClassesState()
    data class Error(val message: String?) : BookClassesState()
}

sealed class ClassesResult {
    data class Success(val classes: List<ClassEntity>) : ClassesResult()
    data class Error(val message: String?) : ClassesResult()
}

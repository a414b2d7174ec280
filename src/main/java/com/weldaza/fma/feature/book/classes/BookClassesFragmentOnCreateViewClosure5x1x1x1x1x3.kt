/*
 * Scrolls the class list once for each scroll request. It acts only when there are classes,
 * shouldScroll is set and nothing is loading. It prefers a pending tapped index over the view
 * model's selected index, animates to that index, and then clears both fields.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.lazy.LazyListState
import entities.ClassEntity
import kotlinx.coroutines.CoroutineScope

internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x3(
    private val classes: List<ClassEntity>,
    private val fragment: BookClassesFragment,
    private val isLoadingState: Boolean,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (classes.isNotEmpty() && fragment.shouldScroll && !isLoadingState) {
            val indexToScroll = if (fragment.pendingScrollIndex != -1)
                // Example: with a display height of 1800 the offset is -600, and with no activity
                // it is 0.
                fragment.pendingScrollIndex else fragment.classesViewModel.selectedClassIndex
            // Negative offset keeps the target item about a third of the screen down
            val height = -((fragment.activity?.windowManager?.defaultDisplay?.height ?: 0) / 3)
            listState.animateScrollToItem(indexToScroll, height)
            // If the animation is cancelled, these lines never run, so the flags stay set and the
            // next run tries again.
            fragment.shouldScroll = false
            fragment.pendingScrollIndex = -1
        }
    }
}

/*
 * Handles a tap on the class at index. It records the index as pendingScrollIndex so the list can
 * come back to it, then opens that class's detail. An index outside classes throws.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.ui.platform.ComposeView
import entities.ClassEntity

internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x2(
    private val fragment: BookClassesFragment,
    private val view: ComposeView,
    private val classes: List<ClassEntity>
) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.pendingScrollIndex = index
        fragment.navigateToClass(view = view, itemEntity = classes[index])
    }
}

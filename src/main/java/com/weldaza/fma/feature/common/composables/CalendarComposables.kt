/*
 * Shared composables: a tappable day cell for a horizontal calendar strip, a list section header,
 * and an empty-list message. The day cell shows a label, the day number and a small marker dot.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDate

@Composable
fun HorizontalCalendarDay(date: LocalDate, label: String, day: CalendarDay, onClick: () -> Unit) {
    Column(modifier = Modifier.clickable(onClick = onClick).padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = label, style = MaterialTheme.typography.caption)
        // The selected day gets a filled primary circle, with its number drawn in the matching
        // on-primary color.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(if (day.isSelected) MaterialTheme.colors.primary else Color.Transparent, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(text = date.dayOfMonth.toString(), color = if (day.isSelected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface)
        }
        // The dot is drawn transparent on days without classes, so every cell keeps the same
        // height.
        Box(
            modifier = Modifier
                .padding(top = 2.dp)
                .size(4.dp)
                .background(if (day.hasClasses) MaterialTheme.colors.secondary else Color.Transparent, CircleShape)
        )
    }
}

@Composable
fun ListHeaderView(headerText: String) {
    // The header paints the theme background behind its text across the full width.
    Text(
        text = headerText,
        style = MaterialTheme.typography.subtitle2,
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.background).padding(horizontal = 16.dp, vertical = 8.dp)
    )
}

@Composable
fun EmptyListItemView(modifier: Modifier, text: String) {
    // The caller's modifier comes first, and the 24dp vertical padding is added after it.
    Text(text = text, style = MaterialTheme.typography.body1, modifier = modifier.padding(vertical = 24.dp))
}

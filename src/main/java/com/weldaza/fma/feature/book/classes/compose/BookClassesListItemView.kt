/*
 * Draws one row of the class list: the time, the class name, the staff and an optional duration,
 * with a status label at the end and an optional divider below. Rows that are not bookable are
 * dimmed but stay clickable. A shared loading block fills the list with grey placeholder rows.
 */
package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.skyhighstudios.R
import dateformat.formatTime
import entities.ClassEntity
import entities.DateTimeValue
import entities.EnrollmentState

@Composable
fun BookClassesListItemView(
    classEntity: ClassEntity,
    showDuration: Boolean,
    showClassCapacity: Boolean,
    showSubstituteInRed: Boolean,
    isBookable: Boolean,
    showBottomDivider: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp).alpha(if (isBookable) 1f else 0.6f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val time = when (val classTime = classEntity.classTime) {
            is DateTimeValue.DateAndTime -> formatTime(classTime.dateTime)
            is DateTimeValue.DateOnly -> stringResource(R.string.time_tbd)
        }
        // A fixed 80dp width keeps names aligned across rows whatever the length of the time text.
        Text(text = time, modifier = Modifier.width(80.dp), style = MaterialTheme.typography.body2)
        Column(modifier = Modifier.weight(1f)) {
            Text(text = classEntity.name, style = MaterialTheme.typography.subtitle1)
            Text(
                text = classEntity.staffName,
                style = MaterialTheme.typography.body2,
                color = if (classEntity.isSubstitute && showSubstituteInRed) MaterialTheme.colors.error else MaterialTheme.colors.onSurface
            )
            if (showDuration) Text(text = classEntity.duration, style = MaterialTheme.typography.caption)
        }
        // The first match wins, in this order: booked, then waitlisted, then full, then spots left
        // when capacity is shown. For example, capacity 20 with 15 booked shows 5 of 20, and with
        // the setting off an open class shows no status.
        val status = when {
            classEntity.isBooked -> stringResource(R.string.booked)
            classEntity.enrollmentState is EnrollmentState.Waitlist -> stringResource(R.string.waitlisted)
            classEntity.isFull -> stringResource(R.string.full)
            showClassCapacity -> stringResource(R.string.spots_left, classEntity.capacity - classEntity.booked, classEntity.capacity)
            else -> ""
        }
        Text(text = status, style = MaterialTheme.typography.caption)
    }
    // The divider starts 16dp in, lining up with the row padding.
    if (showBottomDivider) Divider(modifier = Modifier.padding(start = 16.dp))
}

/**
 * Four fixed 72dp grey boxes, each followed by a divider, stand in for rows.
 */
val BookClassesListViewLoadingContent: LazyListScope.() -> Unit = {
    items(count = 4) {
        Box(modifier = Modifier.fillMaxWidth().height(72.dp).padding(16.dp).background(Color.LightGray))
        Divider()
    }
}

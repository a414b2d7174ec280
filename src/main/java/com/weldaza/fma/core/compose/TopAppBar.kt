/*
 * Wraps the Material TopAppBar in the primary colour and offers two layouts. When content is
 * given, it fills the bar alone. Otherwise the bar shows an optional back button, a single-line
 * title and trailing actions in a row. TopAppBarAction and ActionTextIcon are onPrimary-tinted
 * icon buttons for the actions slot; ActionTextIcon adds a small caption under its icon.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TopAppBar(
    title: String = "",
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    // Fully qualified because this function's own name shadows Material's TopAppBar; an
    // unqualified call would resolve to this function itself.
    androidx.compose.material.TopAppBar(backgroundColor = MaterialTheme.colors.primary) {
        // When content is given, it replaces the title, back button and actions entirely, and
        // those parameters are ignored.
        if (content != null) {
            content()
        } else {
            if (onBack != null) {
                // The back button appears only when onBack is given, and its content description
                // is the literal "back".
                TopAppBarAction(onClick = onBack, imageVector = Icons.Filled.ArrowBack, contentDescription = "back")
            }
            // weight(1f) takes up the remaining width, pushing the actions to the end. A long
            // title is cut to one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                style = MaterialTheme.typography.h6,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            actions()
        }
    }
}

@Composable
fun TopAppBarAction(onClick: () -> Unit, imageVector: ImageVector, contentDescription: String?) {
    IconButton(onClick = onClick) {
        Icon(imageVector = imageVector, contentDescription = contentDescription, tint = MaterialTheme.colors.onPrimary)
    }
}

@Composable
fun ActionTextIcon(onClick: () -> Unit, icon: ImageVector, text: String) {
    IconButton(onClick = onClick) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(imageVector = icon, contentDescription = text, tint = MaterialTheme.colors.onPrimary)
            // The caption is 9 sp, and the same text also serves as the icon's content
            // description.
            Text(text = text, fontSize = 9.sp, color = MaterialTheme.colors.onPrimary)
        }
    }
}

/*
 * Provides one light Material colour scheme through AppTheme, overriding primary, its variant,
 * secondary and onSecondary. Theme and FMATheme only delegate to AppTheme. AppColors reads from
 * whichever MaterialTheme encloses the call.
 */
package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val colors = lightColors(
    primary = Color(0xFF1B3A5C),
    primaryVariant = Color(0xFF0F2740),
    secondary = Color(0xFF2BB5A8),
    onSecondary = Color.White,
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = colors, content = content)
}

@Composable
fun Theme(content: @Composable () -> Unit) = AppTheme(content)

@Composable
fun FMATheme(content: @Composable () -> Unit) = AppTheme(content)

object AppColors {
    @Composable
    fun titleText() = MaterialTheme.colors.onSurface

    @Composable
    fun failedIcon() = MaterialTheme.colors.error
}

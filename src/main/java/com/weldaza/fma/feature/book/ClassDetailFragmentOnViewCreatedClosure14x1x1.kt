/*
 * Draws the staff member's avatar inside the app theme, taking initials and image from the
 * fragment view model's current staff value. A missing staff member gives empty initials and no
 * image, and the text and background always use the default picture colours from resources.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.theme.Theme
import com.weldaza.skyhighstudios.R
import mapper.StaffInfoMapper

internal class ClassDetailFragmentOnViewCreatedClosure14x1x1(
    private val fragment: ClassDetailFragment
) {
    @Composable
    operator fun invoke() {
        Theme {
            // The staff value is read once for the initials and again for the image URI.
            Avatar(
                initials = fragment.viewModel.uiState().staffMember().value
                    ?.let { StaffInfoMapper.initials(it) } ?: "",
                contentDescription = "staff_icon",
                imageUri = fragment.viewModel.uiState().staffMember().value
                    ?.let { StaffInfoMapper.imageUri(it) },
                textColor = colorResource(id = R.color.pictureDefaultTextColor),
                backgroundColor = colorResource(id = R.color.pictureDefaultBackground)
            )
        }
    }
}

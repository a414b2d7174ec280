package model

import com.weldaza.fma.model.Location

/** A location offered by the location quick picker. */
data class LocationItem(val location: Location, private val selected: Boolean) {
    fun isSelected() = selected
}

/*
 * A location paired with whether it is selected, read through isSelected().
 */
package model

import com.weldaza.fma.model.Location

data class LocationItem(val location: Location, private val selected: Boolean) {
    fun isSelected() = selected
}

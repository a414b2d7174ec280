/*
 * Describes one studio location. It is Serializable so it can be serialized as part of
 * ScheduleItem.
 */
package com.weldaza.fma.model

import java.io.Serializable

data class Location(
    val id: Int,
    val siteId: Int,
    val name: String,
    val address: String?,
    val address2: String?,
    val latitude: Double,
    val longitude: Double
) : Serializable

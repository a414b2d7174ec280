/*
 * Great-circle distance: latLngDistance turns a LatLng into a latitude/longitude pair, and
 * pairDistance scales the central angle in radians by an Earth radius picked from the default
 * locale.
 */
package com.weldaza.fma.feature.location.util

import com.weldaza.fma.util.UnitSystemUtils
import com.google.android.gms.maps.model.LatLng
import geo.coordinatePair
import java.util.Locale
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

fun LatLng.latLngDistance(latitude: Double, longitude: Double) =
    coordinatePair(this.latitude, this.longitude).pairDistance(latitude, longitude)

fun Pair<Double, Double>.pairDistance(latitude: Double, longitude: Double) = centralAngle(latitude, longitude).angleToLocalUnits()

// spherical law of cosines
fun Pair<Double, Double>.centralAngle(latitude: Double, longitude: Double): Double{
    // Turning latitudes into colatitudes, measured from the pole, gives the angles the cosine
    // formula expects.
    val a1 = Math.toRadians(90.0 - first)
    val a2 = Math.toRadians(90.0 - latitude)

    val b1 = Math.toRadians(second)
    val b2 = Math.toRadians(longitude)
    val c = cos(a1) * cos(a2) + sin(a1) * sin(a2) * cos(b1-b2)
    // Rounding can push c just outside ±1, where acos returns NaN, and clamping keeps identical
    // points at distance 0.
    return acos(c.coerceIn(-1.0, 1.0))
}

private fun Double.angleToLocalUnits(): Double {
    val system = Locale.getDefault()
    val factor = if(UnitSystemUtils.isMetric(system)) 6371.0 else 3958.8
    return this * factor // convert to km or miles
}

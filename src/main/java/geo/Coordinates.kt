/*
 * Pairs latitude with longitude, latitude first, with no range checks.
 */
package geo

fun coordinatePair(latitude: Double, longitude: Double) = Pair(latitude, longitude)

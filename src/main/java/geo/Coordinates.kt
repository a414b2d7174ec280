package geo

/** A latitude and longitude, in degrees. */
fun coordinatePair(latitude: Double, longitude: Double) = Pair(latitude, longitude)

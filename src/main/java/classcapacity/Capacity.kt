/*
 * Builds the capacity figures that the class header shows from a class record and two display
 * flags. `Capacity.of` is the only way this code creates one.
 */
package classcapacity

import entities.ClassEntity

data class Capacity(
    val showDuration: Boolean,
    val showSpots: Boolean,
    val hasWaitlist: Boolean,
    val available: Int,
    val total: Int,
    val isFull: Boolean,
    val isWaitlistFull: Boolean
) {
    companion object {
        /**
         * `available` is clamped at zero, so a capacity of 10 with 12 booked gives 0.
         * `hasWaitlist` is true only when someone is waitlisted.
         */
        fun of(entity: ClassEntity, showDuration: Boolean, showSpots: Boolean) = Capacity(
            showDuration = showDuration,
            showSpots = showSpots,
            hasWaitlist = entity.waitlisted > 0,
            available = (entity.capacity - entity.booked).coerceAtLeast(0),
            total = entity.capacity,
            isFull = entity.isFull,
            isWaitlistFull = entity.waitlisted >= entity.waitlistCapacity
        )
    }
}

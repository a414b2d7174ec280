/*
 * Shared formatters: a local ISO-style date-time without zone or fractions, and a header with full
 * weekday and month names.
 */
package formatters

import java.time.format.DateTimeFormatter

val isoDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

val headerFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")

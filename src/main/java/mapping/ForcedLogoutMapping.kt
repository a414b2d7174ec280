/*
 * Maps a forced-logout event to a "forced_logout" breadcrumb with user id, path and code.
 */
package mapping

import domain.ForcedLogoutEvent
import events.BreadcrumbEvent
import logging.LogEvent

fun ForcedLogoutEvent.toLogEvent(): LogEvent =
    BreadcrumbEvent("forced_logout", mapOf("user_id" to userId, "path" to path, "code" to code))

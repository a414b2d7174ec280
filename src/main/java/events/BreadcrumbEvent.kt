package events

import logging.LogEvent

/** A user action or screen, with its details. */
class BreadcrumbEvent(message: String, val details: Map<String, Any?> = emptyMap()) : LogEvent(message)

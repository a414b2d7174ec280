/*
 * A LogEvent that also carries key-value details, empty unless given.
 */
package events

import logging.LogEvent

class BreadcrumbEvent(message: String, val details: Map<String, Any?> = emptyMap()) : LogEvent(message)

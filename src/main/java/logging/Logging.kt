/*
 * Sends each event to every registered sink that accepts it. log copies the sink list under the
 * lock and calls the sinks outside it.
 */
package logging

open class LogEvent(val message: String)

interface LogSink {
    fun isLoggable(log: LogEvent): Boolean
    fun logEvent(log: LogEvent)
}

object LogHub {
    private val sinks = mutableListOf<LogSink>()

    fun register(sink: LogSink) {
        synchronized(sinks) { sinks += sink }
    }

    fun log(event: LogEvent) {
        synchronized(sinks) { sinks.toList() }.filter { it.isLoggable(event) }.forEach { it.logEvent(event) }
    }
}

object Logger {
    fun log(message: String) = LogHub.log(LogEvent(message))
}

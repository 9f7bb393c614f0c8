/*
 * Parses UTC timestamp strings with milliseconds into epoch milliseconds.
 */
package chat.rocket.common.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Reads the server's ISO 8601 times (2018-03-14T10:00:00.000Z) as epoch milliseconds. */
class CalendarISO8601Converter {
    /**
     * Text that does not match the pattern, such as text without milliseconds, makes parse throw a
     * ParseException.
     */
    fun toTimestamp(value: String): Long = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(value).time
}

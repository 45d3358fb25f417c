/*
 * Parses one xs:dateTime line into UTC epoch milliseconds. The regex splits the trimmed line into
 * numeric groups. A strict UTC calendar turns the date and time into millis, then the fraction is
 * added and any offset is subtracted. Every failure ends in the same IOException, from a
 * non-matching line to an out-of-range field.
 */
package util;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextParsing {
    // xs:dateTime: date T time, optional fraction, then Z, an offset or nothing (read as UTC).
    private static final Pattern DATE_TIME = Pattern.compile(
            "(\\d{4})-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)(\\.\\d+)?(?:Z|([+-])(\\d\\d):(\\d\\d))?");

    /** Epoch ms of an xs:dateTime line. */
    public static long parseLine(String line) throws IOException {
        Matcher m = DATE_TIME.matcher(line == null ? "" : line.trim());
        if (m.matches()) {
            Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // Non-lenient, so day 31 of April throws at getTimeInMillis instead of rolling into
            // May.
            c.setLenient(false);
            c.clear();
            c.set(n(m, 1), n(m, 2) - 1, n(m, 3), n(m, 4), n(m, 5), n(m, 6));
            try {
                long ms = c.getTimeInMillis();
                if (m.group(7) != null) {
                    // A fraction of ".25" parses as 0.25 and adds 250 ms.
                    ms += Math.round(Double.parseDouble(m.group(7)) * 1000);
                }
                if (m.group(8) != null) {
                    // For "+02:30" the factor is 1 and the offset is 150 minutes, so 9,000,000 ms
                    // is subtracted to reach UTC; a "-" sign flips the factor and adds instead.
                    ms -= (m.group(8).equals("-") ? -1 : 1) * (n(m, 9) * 60 + n(m, 10)) * 60000L;
                }
                return ms;
            } catch (IllegalArgumentException e) {
                // a field out of range, such as month 13
            }
        }
        throw new IOException("Not an xs:dateTime: " + line);
    }

    private static int n(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }
}

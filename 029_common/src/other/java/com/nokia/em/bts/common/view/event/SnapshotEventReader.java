/*
 * Parses an events file back into SnapshotEvent objects, one per line. Each line loses its first
 * and last character, is split on a constant pattern, and drops fields equal to one constant. The
 * number of fields left decides whether a time zone and property pairs are present. Dates are
 * parsed with a per-instance SimpleDateFormat using US date symbols. Results build up in an
 * instance Vector that is returned and never cleared, so repeated calls on one reader append to
 * the same collection.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.sitemgr.services.event.EventProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotEventReader
{
    public SnapshotEventReader()
    {
        log = Logger.getLogger(getClass());
    }

    public Vector<SnapshotEvent> readEvents(File file)
    {
        BufferedReader reader = null;
        // message logged if closing the reader fails, depends on how reading ended
        String closeErrorMessage = STRINGS[2];
        try
        {
            log.debug(STRINGS[7] + file);
            String line;
            reader = new BufferedReader(new FileReader(file));

            while ((line = reader.readLine()) != null)
            {
                // An empty line makes substring throw. The outer catch then stops the read, and
                // the rest of the file is skipped.
                String[] fields = Arrays.stream(line.substring(1, line.length() - 1).split(STRINGS[8]))
                        .filter(field -> !STRINGS[1].equals(field)).toArray(String[]::new);

                EventProperties properties = null;
                // The layout is inferred from parity. An odd count means date, description, time
                // zone, then name/value pairs; an even count means date, description, then pairs.
                // Example: 7 fields gives start index 3 and pairs at 3-4 and 5-6, while 4 fields
                // gives start 2 and one pair at 2-3.
                if (fields.length > 2 + fields.length % 2)
                {
                    int i = 2 + fields.length % 2;
                    try
                    {
                        properties = new EventProperties(fields[i++], fields[i++]);

                        // The start index and the field count share parity, so the fields left are
                        // always even in number and the two reads per pass never run past the
                        // array.
                        while (i < fields.length)
                        {
                            properties.addProperty(fields[i++], fields[i++]);
                        }
                    } catch (Exception e)
                    {
                        log.error(STRINGS[5], e);
                    }
                }
                Date eventDate = null;
                try
                {
                    // A date that cannot be parsed is logged, and the event is still created with
                    // a null date.
                    eventDate = dateFormat.parse(fields[0]);
                } catch (Exception e)
                {
                    log.error(STRINGS[3], e);
                }

                SnapshotEvent event = (properties == null) ? new SnapshotEvent(eventDate, fields[1])
                        : new SnapshotEvent(eventDate, fields[1], properties, 0, 0);

                // An odd field count is the layout that carries a time zone at index 2. Otherwise
                // the event keeps whatever zone its constructor set.
                if (fields.length % 2 == 1)
                {
                    event.setTimeZone(TimeZone.getTimeZone(fields[2]));
                }

                events.add(event);
            }
            // Reached only after the whole file was read. It selects the message used if closing
            // fails.
            closeErrorMessage = STRINGS[9];
        } catch (Exception e)
        {
            // Any failure, such as a missing file or a line with fewer than two fields, ends the
            // read. Events parsed before it stay in the returned vector.
            log.error(STRINGS[6], e);
            closeErrorMessage = STRINGS[4];
        } finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                } catch (IOException e)
                {
                    log.debug(closeErrorMessage, e);
                }
            }
        }

        return events;
    }

    /* ------------------------------------------------------------------- */

    private Vector<SnapshotEvent> events = new Vector<SnapshotEvent>();
    /**
     * Shared by every readEvents call on this instance.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(STRINGS[0], new DateFormatSymbols(
            Locale.US));
    private Logger log;

    private static final String[] STRINGS;

    static
    {
        String[] strings = new String[10];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        STRINGS = strings;
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}

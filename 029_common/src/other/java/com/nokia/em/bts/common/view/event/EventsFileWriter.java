/*
 * Writes a list of snapshot events to a text file, one line per event. Each line holds the event's
 * date, description and time zone ID, then every string of every property if the event has any,
 * each wrapped by escape in a constant prefix and suffix. The line ends with one of two constant
 * markers, chosen by whether the event has properties. The constants are built by decode in the
 * static block when the class is initialized. write is the only entry point, and the class cannot
 * be instantiated.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.sitemgr.services.event.EventProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventsFileWriter
{
    private EventsFileWriter()
    {
        // prevent instantiation
    }

    /**
     * Write all events from provided list into provided file.
     */
    public static void write(File file, List events) throws FileNotFoundException
    {
        FileOutputStream fos = null;
        PrintWriter pw = null;

        // Opening the stream truncates any existing file, and a FileNotFoundException reaches the
        // caller before anything is written.
        fos = new FileOutputStream(file);
        pw = new PrintWriter(fos);

        // Iterates over a copy made up front. Every element must be a SnapshotEvent, or the cast
        // below throws ClassCastException.
        ArrayList allEvents = new ArrayList(events);
        Iterator it = allEvents.iterator();
        while (it.hasNext())
        {
            SnapshotEvent event = (SnapshotEvent) it.next();
            pw.print(escape(event.getDate().toString()));
            pw.print(escape(event.getDescription()));
            pw.print(escape(event.getTimeZone().getID()));

            if (event.hasProperties())
            {
                EventProperties properties = event.getProperties();
                // Properties are indexed from 0 to getPropertyCount() - 1. Each getProperty result
                // is an array whose strings are written in order, with nothing between them except
                // escape's prefix and suffix.
                for (int i = 0; i < properties.getPropertyCount(); i++)
                {
                    String[] propDetails = properties.getProperty(i);
                    for (int j = 0; j < propDetails.length; j++)
                    {
                        pw.print(escape(propDetails[j]));
                    }
                }
                pw.println(STRINGS[0]);
            } else
                pw.println(STRINGS[1]);
        }

        // PrintWriter does not throw IOException, so a failure while printing, flushing or closing
        // never reaches the caller.
        pw.flush();
        pw.close();
    }

    private static String escape(String string)
    {
        StringBuilder temp = new StringBuilder();
        temp.append(PREFIX);
        temp.append(string);
        temp.append(SUFFIX);
        return temp.toString();
    }

    private static final String PREFIX = "";
    private static final String SUFFIX = "";

    private static final String LABEL, STRINGS[];

    static
    {
        LABEL = decode("");
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String decode(String encoded)
    {
        // Each character is XORed with a mask chosen by its index modulo 5, so index 5 reuses the
        // mask of index 0. The result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}

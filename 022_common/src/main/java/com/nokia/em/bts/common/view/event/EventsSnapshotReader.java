/*
 * Turns a snapshot events text file into EventData objects, one per line. Each line is bracketed
 * fields joined as "][", with "EOR" tokens dropped. The fields hold a date in the Date.toString
 * form, a description, an optional time zone and optional extra-info pairs. Each read call appends
 * to the same vector and returns it, so entries from earlier calls stay in the result.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.view.event.EventExtraInfo;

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

public class EventsSnapshotReader {
    private Logger myLogger;

    private Vector<EventData> myReadData = new Vector<EventData>();
    // Format produced by Date.toString()
    private final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
            new DateFormatSymbols(Locale.US));

    public EventsSnapshotReader() {
        myLogger = Logger.getLogger(getClass());
    }


    public Vector<EventData> read(File file) {
        String line;
        BufferedReader br = null;

        try {
            myLogger.debug("File=" + file);

            br = new BufferedReader(new FileReader(file));

            while ((line = br.readLine()) != null) {
                // Drops the first and last character, the outer brackets, so that splitting on
                // "][" leaves only the field texts.
                line = line.substring(1, line.length() - 1);

	            String[] parts = Arrays.stream(line.split("\\]\\["))
			            .filter(s -> !"EOR".equals(s)).toArray(String[]::new);

                EventExtraInfo extrainfo = null;
	            // An odd field count means a time zone sits at parts[2], so the extra info starts
	            // at 3; otherwise it starts at 2. For example, 5 fields give index 3 with the pair
	            // parts[3], parts[4], while 4 fields give index 2 with the pair parts[2],
	            // parts[3].
	            int index = 2 + (parts.length % 2);
	            if (index < parts.length) {
                    try {
                        // The first pair goes to the constructor and each later pair to
                        // addInfoRow. An unpaired last field throws here; the error is logged and
                        // the rows built so far are kept.
                        extrainfo = new EventExtraInfo(parts[index++], parts[index++]);

                        while (index < parts.length) {
                            extrainfo.addInfoRow(parts[index++],parts[index++]);
                        }
                    } catch(Exception e) {
                        myLogger.error("Invalid snapshot event extrainfo format", e);
                    }
                }
                Date date = null;

                try {
                    // If parsing fails, the date stays null and the event is still added.
                    date = sdf.parse(parts[0]);
                } catch(Exception e) {
                    myLogger.error("Failed to parse date", e);
                }

                EventData data;

                if (extrainfo == null)
                    data = new EventData(date, parts[1]);
                else
                    data = new EventData(date, parts[1], extrainfo, 0, 0);

                if (parts.length % 2 == 1)
                    data.setTimeZone(TimeZone.getTimeZone(parts[2]));

                myReadData.add(data);
            }
        }
        catch (Exception e) {
            // An exception outside the inner catches, such as a line with fewer than two fields,
            // stops reading; the events collected up to that point are still returned.
            myLogger.error("Failed to read snapshot events", e);
        }
        finally {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    myLogger.debug("Failed to close buffered reader", e);
                }
            }
        }

        return myReadData;
    }

}

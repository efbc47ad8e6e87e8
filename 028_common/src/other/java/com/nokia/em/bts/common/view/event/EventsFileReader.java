/*
 * Reads an events file line by line into Event2 objects. Each line loses its first and last
 * character and is split into fields, dropping any equal to a stored filter string. Field 0 is the
 * date and field 1 goes to the Event2 constructor. An odd count makes field 2 a time zone id, and
 * any remaining fields are metadata pairs.
 */
package com.nokia.em.bts.common.view.event;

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

import com.nokia.em.sitemgr.services.event.EventMetadata;

public class EventsFileReader {

	/**
	 * Instance field, never cleared: a second readEvents call on the same reader returns the
	 * earlier events plus the new ones.
	 */
	private Vector<Event2> events = new Vector<>();
	private Logger logger;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(TEXTS[1], new DateFormatSymbols(Locale.US));

	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	public EventsFileReader(){
		this.logger = Logger.getLogger(getClass());
	}

	public Vector<Event2> readEvents(File eventsFile){

		BufferedReader br = null;
		String line;
		// Message logged when closing fails; depends on how reading ended
		String closeErrorMessage = TEXTS[6];

		try {
			logger.debug(TEXTS[4] + eventsFile);

			br = new BufferedReader(new FileReader(eventsFile));
			while ((line = br.readLine()) != null) {
				String[] values = Arrays.stream(line.substring(1, line.length() - 1).split(TEXTS[2]))
						.filter(s -> !TEXTS[0].equals(s))
						.toArray(String[]::new);
				EventMetadata all_metadata =null;
				// Metadata starts after the optional time zone: 5 fields give 2 + 1 = 3, pair
				// (3,4); 4 fields give 2 + 0 = 2, pair (2,3). The remainder is always even, so
				// pairs complete.
				int metaData_Count=2+values.length%2;
				if(metaData_Count < values.length) {
					try {
						all_metadata = new EventMetadata(values[metaData_Count++],values[metaData_Count++]);
						while(metaData_Count < values.length) {
							all_metadata.add(values[metaData_Count++],values[metaData_Count++]);
						}
					}catch(Exception e) {
						logger.error(TEXTS[9], e);
					}
				}

				Date eventDate = null;
				try {
					// A date that fails to parse is logged, and the event is still built with a
					// null date rather than skipped.
					eventDate = dateFormat.parse(values[0]);
				} catch (Exception e) {
					logger.error(TEXTS[5], e);
				}
				Event2 event=null;
				if(all_metadata == null) {
					event = new Event2(eventDate, values[1]);
				}else {
					event = new Event2(eventDate, values[1],all_metadata,0,0);
				}
				try {
					if (values.length % 2 == 1) {
						event.setTimeZone(TimeZone.getTimeZone(values[2]));
					}
				} catch (Exception e) {
					throw e;
				}
				events.add(event);
			}
			closeErrorMessage = TEXTS[3];
		} catch (Exception e) {
			// Any failure outside the inner catches, such as a line with fewer than two fields or
			// the rethrow from the time zone step, ends reading here; events added before it are
			// still returned.
			logger.error(TEXTS[8], e);
			closeErrorMessage = TEXTS[7];
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					logger.debug(closeErrorMessage, e);
				}
			}	
		}
		return events;
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 83;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}

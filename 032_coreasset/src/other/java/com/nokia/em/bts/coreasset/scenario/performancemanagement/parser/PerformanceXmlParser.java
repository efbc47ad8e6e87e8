/*
 * Streams a performance XML file with StAX and hands each measurement element it finds to a
 * PerformanceSink. Each measurement goes out with the iteration end time, iteration id and node id
 * taken from elements read earlier in the same file. parseFile walks the events, and parseDate
 * with findTimeZone turns the end-time attribute into a Date, caching the time zone per timestamp
 * string. The date format and the zone cache are instance state, so one parser instance serves one
 * thread at a time.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class PerformanceXmlParser {
	/**
	 * Shared by every parseDate call, which resets its time zone before each parse.
	 */
	private final SimpleDateFormat dateFormat;
	private PerformanceSink sink;
	/**
	 * Maps a whole timestamp string to the zone found in it, growing by one entry for each
	 * distinct timestamp that matches.
	 */
	private Map<String,TimeZone> timeZones;

	public static boolean verbose;

	/**
	 * When the static verbose flag is set, each construction flips the shared BTSFactory.enabled
	 * flag.
	 */
	public PerformanceXmlParser (PerformanceSink sink) {
		boolean tmpVerbose = verbose;
		dateFormat = new SimpleDateFormat (strings[10]);
		timeZones = new HashMap<String,TimeZone>();

		this.sink = sink;
		if (tmpVerbose) {
			BTSFactory.enabled = !BTSFactory.enabled;
		}
	}

	public void parse (File file) throws Exception {
		parseFile (file);
	}

	private void parseFile (File file) throws Exception {
		boolean tmpVerbose = verbose;
		XMLStreamReader reader;
		// Set by an element whose name starts with strings[1] and cleared by an end element whose
		// name starts with strings[6]; only elements read while it is set are reported as
		// measurements.
		boolean inside = false;
		Date iterationEndTime = null;
		String iterationId = "";
		String nodeId = "";
		String measInfoName = "";
		String measInstanceId = "";
		String measObjInstId = "";
		URL url = new URL (strings[4] + file.getAbsolutePath());
		InputStream input = null;

		try {
			input = url.openStream();
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// external entities are not resolved
			factory.setProperty (XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			reader = factory.createXMLStreamReader(input);
			// Without verbose, the loop reads events until the reader is exhausted. With verbose
			// the condition is false, so only one event is handled and each check falls through to
			// the next.
			do {
				if (!reader.hasNext()) {
					return;
				}
				switch (reader.next()) {
					case XMLStreamConstants.START_ELEMENT:
						if (strings[2].equals (reader.getLocalName())) {
							iterationEndTime = parseDate (reader.getAttributeValue (null, strings[5]));
							if (!tmpVerbose) {
								continue;
							}
						}
						// Only the first such element sets the iteration id, while the node id
						// below is overwritten by each occurrence.
						if (strings[7].equals (reader.getLocalName()) && iterationId.length() == 0) {
							iterationId = reader.getElementText();
							if (!tmpVerbose) {
								continue;
							}
						}
						if (strings[3].equals (reader.getLocalName())) {
							nodeId = reader.getElementText();
							if (!tmpVerbose) {
								continue;
							}
						}
						if (reader.getLocalName().startsWith (strings[1])) {
							inside = true;
							if (!tmpVerbose) {
								continue;
							}
						}
						if (!inside) {
							continue;
						}
						measInfoName = reader.getLocalName();
						// getElementText reads up to this element's end tag, so that END_ELEMENT
						// never reaches the switch; it throws if the element holds child elements.
						measInstanceId = reader.getElementText();
						sink.addMeasurement (iterationEndTime, iterationId, nodeId, measInfoName, measInstanceId);
						if (!tmpVerbose) {
							continue;
						}
						// in verbose mode the element is checked as an end element as well
					case XMLStreamConstants.END_ELEMENT:
						if (reader.getLocalName().startsWith (strings[6])) {
							inside = false;
						}
						break;
					default:
						break;
				}
			} while (!tmpVerbose);
		} finally {
			// Closes the stream on every exit, including the early return when events run out.
			FileUtils.closeQuietly (input);
		}
	}

	private Date parseDate (String date) throws ParseException {
		TimeZone tz = findTimeZone (date);

		// A zone found in the timestamp wins, and otherwise the fixed zone strings[0] applies.
		dateFormat.setTimeZone (tz != null ? tz : TimeZone.getTimeZone (strings[0]));

		Date dt = dateFormat.parse (date);
		// The calendar round trip yields a new Date for the same instant.
		Calendar calendar = Calendar.getInstance();

		calendar.setLenient (true);
		calendar.setTime (dt);
		return calendar.getTime();
	}

	private TimeZone findTimeZone (String date) {
		TimeZone tz = timeZones.get (date);

		if (tz != null) {
			return tz;
		}

		// On a match, the two captured groups are joined after the prefix strings[9] to form the
		// zone ID; the pattern is compiled again on every cache miss.
		Matcher matcher = Pattern.compile(strings[8]).matcher (date);

		if (matcher.find()) {
			tz = TimeZone.getTimeZone (strings[9] + matcher.group(1) + matcher.group(2));
			timeZones.put (date, tz);
			return tz;
		}

		// Unmatched strings are not cached, so each later call matches them again.
		return null;
	}

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		// Each character is XORed with a mask chosen by its position modulo 5, and the resulting
		// string is interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			// the first character is always decoded, the rest while any remain
			do {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 17;
						break;
					case 2:
						mask = 108;
						break;
					case 3:
						mask = 60;
						break;
					default:
						mask = 102;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
				i++;
			} while (i < chars.length);
			strings[n] = new String(chars).intern();
		}
	}
}

/*
 * Streams an XML performance report and reports each counter value to the Scenario listener given
 * at construction. A flagged section is opened by a start element whose name starts with
 * strings[4]'s neighbour strings[5] and closed by an end element starting with strings[10]. Inside
 * it, every other start element is one counter, sent with the latest timestamp, managed object and
 * parameter seen so far. Each timestamp attribute is parsed with one shared date format, whose
 * zone comes from a regex match on the date text, cached per distinct string.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.bts.coreasset.CoreAssetFactory;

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

public class ReportParser {
    /**
     * Static and shared by every instance; when true, each constructor call adds one to
     * CoreAssetFactory.activeCount.
     */
    public static boolean trace = false;

	private static final String[] strings = new String[11];

	// Decodes the XOR-encoded string table.
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		final char[] key = { 86, 97, 59, 88, 62 };
		// The key has five chars and is applied cyclically by position, so position 7 uses key[7 %
		// 5] = key[2] = 59.
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
	}


	/**
	 * Built once per parser, but parseDate resets its time zone on every call, so it keeps
	 * whichever zone was used last.
	 */
	private final SimpleDateFormat dateFormat;
	private Scenario listener;
	/**
	 * Keyed by the whole date string, not by offset, so two timestamps with the same offset but
	 * different times get separate entries.
	 */
	private Map<String, TimeZone> timeZones;

	public ReportParser(final Scenario listener) {
		this.dateFormat = new SimpleDateFormat(strings[1]);
		this.timeZones = new HashMap<String, TimeZone>();
		this.listener = listener;
		if (trace) CoreAssetFactory.activeCount++;
	}

	public void parseFile(final File file) throws Exception {
		parseRecords(file);
	}

	/**
	 * timestamp, mo and param persist across elements, so each counter carries the most recent
	 * values seen before it in the document.
	 */
	private void parseRecords(final File file) throws Exception {
		boolean proceed = false;
		Date timestamp = null;
		String mo = "";
		String param = "";
		String counter = "";
		String increment = "";
		final URL url = new URL(strings[7] + file.getAbsolutePath());
		InputStream in = null;
		try {
			in = url.openStream();
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader r = factory.createXMLStreamReader(in);

			while(r.hasNext()) {
				int e = r.next();
				switch(e) {
					case XMLStreamConstants.START_ELEMENT:
						// A new timestamp element replaces the value for all later counters;
						// counters before the first one are reported with a null timestamp.
						if(strings[4].equals(r.getLocalName())) {
							timestamp = parseDate(r.getAttributeValue(null, strings[6]));
						} else if(strings[8].equals(r.getLocalName()) && mo.length() == 0) {
							mo = r.getElementText();
						} else if(strings[9].equals(r.getLocalName())) {
							param = r.getElementText();
						} else if (r.getLocalName().startsWith(strings[5])) {
							proceed = true;
						} else if (proceed) {
							counter = r.getLocalName();
							// getElementText reads through the matching end tag, so a counter must
							// hold only text, and its END_ELEMENT never reaches the switch below.
							increment = r.getElementText();
							listener.onCounter(timestamp, mo, param, counter, increment);
						}
						break;
					case XMLStreamConstants.END_ELEMENT:
						if (r.getLocalName().startsWith(strings[10])) {
							proceed = false;
						}
						break;
					default:
				}
			}
		} finally {
			// Runs even when parsing throws; in is still null if openStream failed.
			FileUtils.closeQuietly(in);
		}
	}

	/**
	 * Falls back to the zone named strings[0] when no offset is found; the lenient Calendar round
	 * trip returns the same instant that the format parsed.
	 */
	private Date parseDate(final String dateString) throws ParseException {
		TimeZone tz = findTimeZone(dateString);
		dateFormat.setTimeZone(tz != null ? tz : TimeZone.getTimeZone(strings[0]));
		Date parsedDate = dateFormat.parse(dateString);
		Calendar cal = Calendar.getInstance();
		cal.setLenient(true);
		cal.setTime(parsedDate);
		return cal.getTime();
	}

	/**
	 * Looks in the cache first; on a miss, the zone ID is strings[2] followed by regex groups 1
	 * and 2, and only matching strings are cached.
	 */
	private TimeZone findTimeZone(String dateTime) {
		TimeZone timeZone = timeZones.get(dateTime);
		if (timeZone != null) {
			return timeZone;
		}
		final Matcher matcher = Pattern.compile(strings[3]).matcher(dateTime);
		if (matcher.find()) {
			timeZone = TimeZone.getTimeZone(strings[2] + matcher.group(1) + matcher.group(2));
			timeZones.put(dateTime, timeZone);
			return timeZone;
		}
		// Non-matching strings are not cached, so the pattern is compiled and run again each time
		// they occur.
		return null;
	}

}

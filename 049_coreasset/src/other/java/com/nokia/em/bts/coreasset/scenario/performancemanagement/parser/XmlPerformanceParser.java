/*
 * Streams an XML performance file with StAX and passes each measurement value to a
 * MeasurementListener, together with the latest timestamp, measurement id and granularity period
 * read before it. readXml opens the file as a URL built from a string prefix plus the absolute
 * path and walks its start and end events. A start tag whose name begins with one prefix opens a
 * measurement block, each element inside it becomes one listener callback, and an end tag
 * beginning with another prefix closes the block. parseDate turns timestamp attributes into Dates,
 * using a zone found in the text or a fixed fallback zone. The static mode is read once per
 * constructor and per parse; when nonzero the constructor flips CoreAsset.ConfigFlags and the read
 * loop stops after its first event.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import com.nokia.em.bts.coreasset.CoreAsset;

public class XmlPerformanceParser {

	/**
	 * Copied into a local by the constructor and by readXml, so changing it during a parse does
	 * not affect that parse; zero gives the full pass over the file.
	 */
	public static int mode;

	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * parseDate changes this formatter's time zone on every call and SimpleDateFormat keeps that
	 * state, so concurrent parses on one instance would interfere.
	 */
	private final SimpleDateFormat dateFormat;
	private MeasurementListener listener;

	public XmlPerformanceParser(MeasurementListener listener) {
		int currentMode = mode;
		dateFormat = new SimpleDateFormat(strings[0]);
		this.listener = listener;
		if (currentMode != 0) {
			CoreAsset.ConfigFlags = !CoreAsset.ConfigFlags;
		}
	}

	// Strings are kept XOR-masked with a five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public void parseFile(File f, int interval) throws Exception {
		// Exceptions from opening, reading or date parsing propagate to the caller.
		readXml(f);
	}

	private void readXml(File file) throws Exception {
		int currentMode = mode;
		String measurementId = "";
		String granularityPeriod = "";
		String measurementName;
		Date timeStamp = null;
		InputStream is = new URL(strings[6] + file.getAbsolutePath()).openStream();
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// With external entities off, the reader does not resolve entities that point outside the
		// document.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader xmlReader = factory.createXMLStreamReader(is);
		boolean inMeasurement = false;

		while (xmlReader.hasNext()) {
			switch (xmlReader.next()) {
				case XMLStreamConstants.START_ELEMENT:
					startElement: {
						// In mode 0 each matching branch leaves the labelled block, so one element
						// is handled by at most one branch, checked in this order: timestamp, id,
						// period, block opener, measurement value.
						if (strings[9].equals(xmlReader.getLocalName())) {
							timeStamp = parseDate(xmlReader.getAttributeValue(null, strings[5]));
							if (currentMode == 0) {
								break startElement;
							}
						}
						// Only the first id element is kept, because measurementId is filled only
						// while it is still empty.
						if (strings[7].equals(xmlReader.getLocalName()) && measurementId.length() == 0) {
							measurementId = xmlReader.getElementText();
							if (currentMode == 0) {
								break startElement;
							}
						}
						if (strings[8].equals(xmlReader.getLocalName())) {
							granularityPeriod = xmlReader.getElementText();
							if (currentMode == 0) {
								break startElement;
							}
						}
						if (xmlReader.getLocalName().startsWith(strings[4])) {
							inMeasurement = true;
							if (currentMode == 0) {
								break startElement;
							}
						}

						// getElementText reads through the element's own end tag, so the switch
						// never sees END_ELEMENT for a value element and the block closes only on
						// an enclosing end tag. A value seen before any timestamp element is
						// reported with a null timestamp.
						if (inMeasurement) {
							measurementName = xmlReader.getLocalName();
							String value = xmlReader.getElementText();
							listener.onMeasurement(timeStamp, measurementId, granularityPeriod, measurementName, value);
							if (currentMode != 0 && xmlReader.getLocalName().startsWith(strings[3])) {
								inMeasurement = false;
							}
						}
					}
					break;
				case XMLStreamConstants.END_ELEMENT:
					if (xmlReader.getLocalName().startsWith(strings[3])) {
						inMeasurement = false;
					}
					break;
				default:
					break;
			}
			if (currentMode != 0) {
				break;
			}
		}
	}

	private Date parseDate(String dateStr) throws ParseException {
		// If the text carries no matching zone, the fallback zone is used; the zone stays set on
		// the shared formatter until the next call.
		dateFormat.setTimeZone(parseTimeZone(dateStr) != null ? parseTimeZone(dateStr) : TimeZone.getTimeZone(strings[10]));
		Date date = dateFormat.parse(dateStr);

		// The Calendar round trip returns a Date for the same instant that was parsed.
		Calendar calendar = Calendar.getInstance();
		calendar.setLenient(true);
		calendar.setTime(date);

		return calendar.getTime();
	}

	/**
	 * Returns null only when the pattern finds no match; otherwise the zone id is a prefix plus
	 * the first two groups, and since TimeZone.getTimeZone falls back to GMT for unknown ids, a
	 * match always yields a zone.
	 */
	private TimeZone parseTimeZone(String dateStr) {
		Pattern timeZonePat = Pattern.compile(strings[2]);
		Matcher timeZoneMatcher = timeZonePat.matcher(dateStr);
		TimeZone timeZone = null;
		if (timeZoneMatcher.find()) {
			String input = strings[1] + timeZoneMatcher.group(1) + timeZoneMatcher.group(2);
			timeZone = TimeZone.getTimeZone(input);
		}

		return timeZone;
	}
}

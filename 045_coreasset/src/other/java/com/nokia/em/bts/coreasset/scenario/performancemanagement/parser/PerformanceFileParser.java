/*
 * Reads a performance XML file as a stream of StAX events and passes measurement values to a
 * PerformanceDataConsumer. Particular start elements supply the begin time, parsed from an
 * attribute, plus a location text and a software version. An element whose name starts with one
 * prefix opens a section, and each later start element inside it goes to the consumer as name and
 * text together with those three values. An end element with another prefix closes the section.
 * Dates use one shared SimpleDateFormat whose zone is changed on each call, so one instance must
 * not be shared across threads.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAsset;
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
import javax.xml.stream.XMLStreamReader;

public class PerformanceFileParser {

    private static final String[] strings;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[2]);
    private PerformanceDataConsumer consumer;
    /**
     * Caches the zone found for each full date string; strings with no zone match are not cached
     * and are searched again each time.
     */
    private Map<String, TimeZone> zoneCache = new HashMap<String, TimeZone>();
    /**
     * A static counter read by every parser; nothing in this class changes it.
     */
    public static int instances = 0;

    public PerformanceFileParser(PerformanceDataConsumer consumer) {
        this.consumer = consumer;

        // CoreAsset.instanceCounter is bumped only when instances is non-zero.
        if (instances != 0) {
            CoreAsset.instanceCounter++;
        }
    }

    public void parse(File xmlFile) throws Exception {
        this.parseXml(xmlFile);
    }

    private void parseXml(File xmlFile) throws Exception {
        // With d at 0, each handled element continues the loop and the whole document is read.
        int d = instances;
        boolean countMandatoryParameters = false;
        Date beginTime = null;
        String softwareVersion = "";
        String loca = "";
        String gnbId = "";
        String gnbdudId = "";
        // The file is opened through a URL built from a string-table prefix followed by the
        // absolute path.
        URL input = new URL(strings[10] + xmlFile.getAbsolutePath());
        InputStream in = null;

        try {
            in = input.openStream();
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // External entities are switched off, so entity references in the file are not
            // fetched.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(in);

            // when the shared flag is set, only a single event is handled
            do {
                // Returns normally at end of document; the finally block still closes the stream.
                if (!reader.hasNext()) {
                    return;
                }
                // Event 1 is a start element and 2 an end element, as in XMLStreamConstants.
                int eventType = reader.next();

                switch (eventType) {
                    case 1:
                        if (strings[5].equals(reader.getLocalName())) {
                            beginTime = this.parseDate(reader.getAttributeValue(null, strings[9]));
                            if (d == 0) {
                                continue;
                            }
                        }

                        // Only the first location element is kept, because loca must still be
                        // empty.
                        if (strings[8].equals(reader.getLocalName()) && loca.length() == 0) {
                            loca = reader.getElementText();
                            if (d == 0) {
                                continue;
                            }
                        }

                        if (strings[7].equals(reader.getLocalName())) {
                            softwareVersion = reader.getElementText();
                            if (d == 0) {
                                continue;
                            }
                        }

                        if (reader.getLocalName().startsWith(strings[4])) {
                            countMandatoryParameters = true;
                            if (d == 0) {
                                continue;
                            }
                        }

                        // Start elements outside an open section are skipped.
                        if (!countMandatoryParameters) {
                            continue;
                        }

                        String tagName = reader.getLocalName();
                        // getElementText reads through this element's end tag, so the element must
                        // hold only text, and its end event is consumed here rather than reaching
                        // case 2.
                        String tagContents = reader.getElementText();
                        this.consumer.consume(beginTime, loca, softwareVersion, tagName, tagContents);

                        if (d == 0) {
                            continue;
                        }
                        // falls through to the end element handling
                    case 2:
                        // An end element with the closing prefix ends the section, so later
                        // elements are no longer passed to the consumer.
                        if (reader.getLocalName().startsWith(strings[6])) {
                            countMandatoryParameters = false;
                        }
                }
            } while (d == 0);
        } finally {
            FileUtils.closeQuietly(in);
        }

    }

    private Date parseDate(String s) throws ParseException {
        TimeZone zone = this.findTimeZone(s);
        // When no zone is found in the string, a default zone named in the string table is used.
        this.dateFormat.setTimeZone(zone != null ? zone : TimeZone.getTimeZone(strings[3]));
        Date date = this.dateFormat.parse(s);
        // The parsed date is passed through a lenient Calendar before it is returned.
        Calendar cal = Calendar.getInstance();
        cal.setLenient(true);
        cal.setTime(date);
        return cal.getTime();
    }

    private TimeZone findTimeZone(String s) {
        TimeZone zone = this.zoneCache.get(s);
        if (zone != null) {
            return zone;
        } else {
            // Groups 1 and 2 appended to a prefix form the ID given to TimeZone.getTimeZone, which
            // yields GMT rather than null for an unrecognised ID; the pattern is compiled again
            // for every uncached string.
            Matcher m = Pattern.compile(strings[1]).matcher(s);
            if (m.find()) {
                zone = TimeZone.getTimeZone(strings[0] + m.group(1) + m.group(2));
                this.zoneCache.put(s, zone);
                return zone;
            } else {
                return null;
            }
        }
    }

    static {
        // decodes the string table; the first character is decoded before the length is checked
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        char[] key = { 3, 68, 85, 75, 16 };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                ++pos;
            } while (pos < chars.length);
            decoded[n] = (new String(chars)).intern();
        }
        strings = decoded;
    }

}

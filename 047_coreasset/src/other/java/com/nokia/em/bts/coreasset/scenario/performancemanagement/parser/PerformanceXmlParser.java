/*
 * Streams a performance measurement XML file with StAX and turns each counter element into a call
 * to PerformanceDataSink.addCounter. Each call is tagged with the most recent measurement
 * timestamp, measurement type and core asset seen before the counter. parseXml keeps that context
 * in local variables while it walks the events. Marker start elements update the context; a start
 * element with one name prefix switches counter mode on, and an end element with another prefix
 * switches it off. Timestamps go through parseDate, which takes a time zone from an offset inside
 * the text (cached per string) or falls back to a default zone. The date format and zone cache are
 * instance state, so each parser should be used by one thread at a time.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.poseidon.util.file.IoUtil;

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
     * Eleven texts, used as element and attribute names, the date pattern, the zone regex, the
     * zone-id prefix, the name prefixes, the default zone and the URL prefix; filled by the static
     * initializer at the end of the class.
     */
    private static final String[] strings;
    private PerformanceDataSink sink;
    /**
     * Uses strings[3] as its pattern; the static initializer always runs before any instance is
     * created, so the table is already filled here.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[3]);
    /**
     * Maps a full date string to the zone found in it. Entries are never removed, so each distinct
     * timestamp with an offset adds one entry.
     */
    private Map<String, TimeZone> zoneCache = new HashMap<>();

    public PerformanceXmlParser(PerformanceDataSink sink) {
        // When traceEnabled is set, each construction increments the shared
        // CoreAssetState.counter.
        boolean trace = traceEnabled;
        this.sink = sink;
        if (trace) {
            int objId = CoreAssetState.counter;
            CoreAssetState.counter = ++objId;
        }
    }

    public void parse(File data) throws Exception {
        parseXml(data);
    }

    private void parseXml(File data) throws Exception {
        boolean trace = traceEnabled;
        boolean isEM70Mode = false;
        java.util.Date currentMeasurementDateTime = null;
        String currentMeasurementType = "";
        String currentMeasurementCoreAsset = "";
        String firstMeasurementType = "";

        // The file is opened through a URL built from strings[6] and the file's absolute path.
        URL xml = new URL(strings[6] + data.getAbsolutePath());
        InputStream in = null;
        try {
            in = xml.openStream();
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // Support for external entities and DTDs is switched off before the reader is created.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(in);

            // With traceEnabled false the loop runs until the stream ends; with it set, the loop
            // stops after its first pass.
            do {
                // This is the normal end: once the stream is exhausted, the finally block closes
                // the input.
                if (!reader.hasNext()) {
                    return;
                }
                int event = reader.next();
                endElement:
                {
                    // Only start and end element events matter; text, comments and all other
                    // events are skipped. End elements jump past the block to the counter-mode
                    // check.
                    switch (event) {
                        case XMLStreamConstants.START_ELEMENT:
                            break;
                        case XMLStreamConstants.END_ELEMENT:
                            break endElement;
                        default:
                            continue;
                    }
                    // The timestamp element sets the date from its strings[10] attribute. A
                    // missing or malformed value makes parseDate throw, which aborts the whole
                    // parse.
                    if (strings[4].equals(reader.getLocalName())) {
                        String previousMeasurementDateTime = reader.getAttributeValue(null, strings[10]);
                        currentMeasurementDateTime = parseDate(previousMeasurementDateTime);
                        if (!trace) {
                            continue;
                        }
                    }
                    // Only the first non-empty type counts, because later type elements are
                    // ignored once currentMeasurementType has a value. getElementText also
                    // consumes the element's end tag.
                    if (strings[5].equals(reader.getLocalName()) && currentMeasurementType.length() == 0) {
                        currentMeasurementType = reader.getElementText();
                        if (!trace) {
                            continue;
                        }
                    }
                    // Unlike the type, the core asset is replaced by every such element.
                    if (strings[9].equals(reader.getLocalName())) {
                        currentMeasurementCoreAsset = reader.getElementText();
                        if (!trace) {
                            continue;
                        }
                    }
                    // An element whose name starts with strings[8] opens counter mode; that
                    // element itself is not reported as a counter.
                    if (reader.getLocalName().startsWith(strings[8])) {
                        isEM70Mode = true;
                        if (!trace) {
                            continue;
                        }
                    }
                    // Outside counter mode, unrecognized start elements are ignored.
                    if (!isEM70Mode) {
                        continue;
                    }
                    // In counter mode the element name is the counter name and its text is the
                    // value. getElementText throws if the element has child elements, which aborts
                    // the parse. The context values may still be null or empty if no marker
                    // element came first.
                    String pmCounterName = reader.getLocalName();
                    String pmCounterValue = reader.getElementText();
                    sink.addCounter(currentMeasurementDateTime, currentMeasurementType, currentMeasurementCoreAsset,
                            pmCounterName, pmCounterValue);
                    if (!trace) {
                        continue;
                    }
                }
                // Reached only for end elements; a name with the strings[7] prefix closes counter
                // mode. Elements read through getElementText never arrive here, because their end
                // tag is consumed together with their text.
                if (reader.getLocalName().startsWith(strings[7])) {
                    isEM70Mode = false;
                }
            } while (!trace);
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    private Date parseDate(String string) throws ParseException {
        TimeZone timeZone = findTimeZone(string);
        // Without an offset in the text, the zone falls back to strings[0]. The zone must be set
        // on the shared format before every parse, since the previous call may have changed it.
        dateFormat.setTimeZone(timeZone != null ? timeZone : TimeZone.getTimeZone(strings[0]));
        Date date = dateFormat.parse(string);

        // The parsed date is passed through a lenient Calendar and returned as a new Date for the
        // same instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        calendar.setTime(date);

        return calendar.getTime();
    }

    private TimeZone findTimeZone(String string) {
        // A cache hit on the exact input string skips the regex.
        TimeZone timeZone = zoneCache.get(string);
        if (timeZone != null) {
            return timeZone;
        }

        // The pattern is compiled on every cache miss. Groups 1 and 2 are appended to strings[2]
        // to form a zone id, and TimeZone.getTimeZone returns GMT for an id it does not recognize.
        // Only matches are cached; a miss returns null and is looked up again the next time.
        Matcher matcher = Pattern.compile(strings[1]).matcher(string);
        if (matcher.find()) {
            timeZone = TimeZone.getTimeZone(strings[2] + matcher.group(1) + matcher.group(2));
            zoneCache.put(string, timeZone);
            return timeZone;
        } else {
            return null;
        }
    }

    /**
     * Public mutable flag, read at construction and at the start of each parseXml call; it changes
     * the event loop as noted there.
     */
    public static boolean traceEnabled = false;

    // Decodes the obfuscated string table
    static {
        // Fills 11 slots. Each pass XOR-s the current source string's characters with a key chosen
        // by index modulo 5 (38, 69, 88, 17, 22), interns the result and stores it in the next
        // slot. last starts at -1, so the passes write slots 0, 1, 2 and so on up to 10. After
        // slot 10 is written, the table is published as strings.
        String[] decoded = new String[11];
        String[] dest = decoded;
        int index = 0;
        String raw = "";
        int last = -1;
        outer:
        while (true) {
            int lastCopy = last;
            char[] rawChars = raw.toCharArray();
            int len = rawChars.length;
            int offset = 0;
            int limit = len;
            char[] chars = rawChars;
            boolean checkDone = len > 1;
            while (true) {
                if (!checkDone) {
                    char[] work = chars;
                    int pos = offset;
                    while (true) {
                        char c = work[pos];
                        int key;
                        switch (offset % 5) {
                            case 0: {
                                key = 38;
                                break;
                            }
                            case 1: {
                                key = 69;
                                break;
                            }
                            case 2: {
                                key = 88;
                                break;
                            }
                            case 3: {
                                key = 17;
                                break;
                            }
                            default: {
                                key = 22;
                            }
                        }
                        work[pos] = (char) (c ^ key);
                        ++offset;
                        if (limit != 0) {
                            break;
                        }
                        work = chars;
                        pos = limit;
                    }
                    checkDone = true;
                    continue;
                }
                if (limit <= offset) {
                    String str = new String(chars).intern();
                    switch (lastCopy) {
                        case 0: {
                            dest[index] = str;
                            dest = decoded;
                            index = 2;
                            raw = "";
                            last = 1;
                            continue outer;
                        }
                        case 1: {
                            dest[index] = str;
                            dest = decoded;
                            index = 3;
                            raw = "";
                            last = 2;
                            continue outer;
                        }
                        case 2: {
                            dest[index] = str;
                            dest = decoded;
                            index = 4;
                            raw = "";
                            last = 3;
                            continue outer;
                        }
                        case 3: {
                            dest[index] = str;
                            dest = decoded;
                            index = 5;
                            raw = "";
                            last = 4;
                            continue outer;
                        }
                        case 4: {
                            dest[index] = str;
                            dest = decoded;
                            index = 6;
                            raw = "";
                            last = 5;
                            continue outer;
                        }
                        case 5: {
                            dest[index] = str;
                            dest = decoded;
                            index = 7;
                            raw = "";
                            last = 6;
                            continue outer;
                        }
                        case 6: {
                            dest[index] = str;
                            dest = decoded;
                            index = 8;
                            raw = "";
                            last = 7;
                            continue outer;
                        }
                        case 7: {
                            dest[index] = str;
                            dest = decoded;
                            index = 9;
                            raw = "";
                            last = 8;
                            continue outer;
                        }
                        case 8: {
                            dest[index] = str;
                            dest = decoded;
                            index = 10;
                            raw = "";
                            last = 9;
                            continue outer;
                        }
                        case 9: {
                            dest[index] = str;
                            strings = decoded;
                            break outer;
                        }
                        default: {
                            dest[index] = str;
                            dest = decoded;
                            index = 1;
                            raw = "";
                            last = 0;
                            continue outer;
                        }
                    }
                }
                checkDone = false;
            }
        }
    }
}

/*
 * Streams a performance XML file with StAX and turns each value element into one call to
 * `RecordHandler.handle`, together with the measurement context seen before it. A timestamp
 * attribute gives the current date, a name element gives the measurement name (first occurrence
 * only) and a unit element gives the unit; a block whose name starts with a set prefix turns on
 * record mode, and a matching end element turns it off. Dates are parsed with a per-instance
 * `SimpleDateFormat` whose zone is taken from the date string itself, through a per-instance
 * cache, or a fixed default.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.poseidon.util.file.StreamUtil;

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

/**
 * Performance data XML parser.
 */
public class PerformanceXmlParser {

    /**
     * Static, so one setting affects every instance; it changes both the constructor and how the
     * parse loop continues.
     */
    public static boolean verbose;

    /**
     * Shared by every date parsed by this instance and re-zoned before each parse, so an instance
     * must parse one date at a time.
     */
    private final SimpleDateFormat dateFormat;
    private RecordHandler recordHandler;
    /**
     * Keyed by the full date string, and filled only for strings whose zone pattern matched.
     */
    private Map<String, TimeZone> zoneCache;

    public PerformanceXmlParser(RecordHandler recordHandler) {
        zoneCache = new HashMap<>();
        dateFormat = new SimpleDateFormat(STRINGS[0]);
        this.recordHandler = recordHandler;
        // Each construction made while the flag is on flips `CoreAssetUtil.verbose`, so two such
        // constructions leave it as it was.
        if (verbose) {
            CoreAssetUtil.verbose = !CoreAssetUtil.verbose;
        }
    }

    /**
     * @param performanceFile
     *            the performance XML file to parse.
     */
    public void parse(final File performanceFile) throws Exception {
        parseFile(performanceFile);
    }

    /**
     * Date, name, unit and record mode are locals carried across events, so each file starts with
     * empty context.
     */
    private void parseFile(final File performanceFile) throws Exception {

        Date date = null;
        String measName = "";
        String unit = "";
        String recordInfo = "";
        String fileName = "";
        boolean readValue = false;

        // The file is opened through a URL formed from a fixed prefix and the file's absolute
        // path.
        URL url = new URL(STRINGS[5] + performanceFile.getAbsolutePath());

        InputStream in = null;
        try {
            in = url.openStream();
            XMLInputFactory stf = XMLInputFactory.newInstance();
            // External entities are switched off, so the reader does not resolve them while
            // reading the file.
            stf.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader sr = stf.createXMLStreamReader(in);

            // With the flag false, each `continue` jumps to the loop condition, so reading goes on
            // until `hasNext` is false; that `return` still runs the `finally` block.
            do {
                if (!sr.hasNext()) {
                    return;
                }
                int evt = sr.next();
                switch (evt) {
                case XMLStreamReader.START_ELEMENT:
                    if (STRINGS[4].equals(sr.getLocalName())) {
                        // The date is replaced each time this element appears; a `ParseException`
                        // propagates out of `parse`.
                        date = parseDate(sr.getAttributeValue(null, STRINGS[8]));
                        if (!verbose)
                            continue;
                    }
                    // Only the first name element in a file is kept, because of the empty-name
                    // check.
                    if (STRINGS[9].equals(sr.getLocalName()) && (measName.length() == 0)) {
                        // `getElementText` reads up to the element's end tag, so that end tag
                        // never reaches the switch.
                        measName = sr.getElementText();
                        if (!verbose)
                            continue;
                    }
                    if (STRINGS[6].equals(sr.getLocalName())) {
                        unit = sr.getElementText();
                        if (!verbose)
                            continue;
                    }
                    // A prefix match, so any element whose name starts with the marker turns on
                    // record mode.
                    if (sr.getLocalName().startsWith(STRINGS[10])) {
                        readValue = true;
                        if (!verbose)
                            continue;
                    }
                    // In record mode every other start element becomes one record: with the
                    // current date, name "M" and unit "U", element `<v1>42</v1>` calls
                    // handle(date, "M", "U", "v1", "42").
                    if (readValue) {
                        String value = sr.getLocalName();
                        String text = sr.getElementText();
                        recordHandler.handle(date, measName, unit, value, text);
                        if (!verbose)
                            continue;
                    } else {
                        continue;
                    }
                    // falls through to the end-element check

                case XMLStreamReader.END_ELEMENT:
                    // Leaving a block whose name starts with the closing marker ends record mode,
                    // so later elements are not taken as values.
                    if (sr.getLocalName().startsWith(STRINGS[7])) {
                        readValue = false;
                    }
                    break;
                }
            } while (!verbose);
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    /**
     * Uses the zone found in the string when there is one, and otherwise a fixed default zone,
     * then parses with the shared format.
     */
    private Date parseDate(String dateStr) throws ParseException {

        TimeZone zone = findTimeZone(dateStr);

        dateFormat.setTimeZone(zone != null ? zone : TimeZone.getTimeZone(STRINGS[1]));
        Date date = dateFormat.parse(dateStr);
        // The lenient `Calendar` is set to the parsed instant and read straight back, so the
        // returned `Date` is that same instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        calendar.setTime(date);
        return calendar.getTime();
    }

    /**
     * A cache hit returns at once; on a miss the pattern is compiled again, and groups 1 and 2 are
     * appended to a fixed prefix to form a zone ID.
     */
    private TimeZone findTimeZone(final String data) {
        TimeZone zone = zoneCache.get(data);
        if (zone != null) return zone;

        Matcher matcher = Pattern.compile(STRINGS[3]).matcher(data);

        if (matcher.find()) {
            zone = TimeZone.getTimeZone(STRINGS[2] + matcher.group(1) + matcher.group(2));
            zoneCache.put(data, zone);
            return zone;
        }
        // Strings that do not match are not cached, so they are scanned again on every call.
        return null;
    }

    /**
     * Eleven-entry table built once at class load by the same position-keyed XOR; `i` starts at -1
     * so the default branch fills entry 0, and case 9 fills entry 10 and publishes the table.
     */
    private static final String STRINGS[];
    static {
        String table[] = new String[11];
        String target[] = table;
        byte index = 0;
        String s = "";
        int i = -1;
        decode:
        do {
            String encoded = s;
            int j = i;
            char chars[] = encoded.toCharArray();
            int k = chars.length;
            int l = 0;
            char source[] = chars;
            int checkFirst;
            if(k <= 1) {
                checkFirst = 0;
            } else {
                checkFirst = 1;
            }
            do {
                if(checkFirst != 0) {
                    if(k <= l) {
                        break;
                    }
                }
                char c = source[l];
                // The key cycles with position modulo 5; for example, position 6 uses the key for
                // 6 % 5 = 1, which is 42.
                chars[l] = (char)(c ^ (l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 33 : 123 : 42 : 42 : 127));
                l++;
                source = chars;
                checkFirst = 1;
            } while(true);
            s = (new String(source)).intern();
            String decoded = s;
            String entry = decoded;
            switch(j) {
            default:
                target[index] = decoded;
                target = table;
                index = 1;
                s = "";
                i = 0;
                break;

            case 0:
                target[index] = entry;
                target = table;
                index = 2;
                s = "";
                i = 1;
                break;

            case 1:
                target[index] = entry;
                target = table;
                index = 3;
                s = "";
                i = 2;
                break;

            case 2:
                target[index] = entry;
                target = table;
                index = 4;
                s = "";
                i = 3;
                break;

            case 3:
                target[index] = entry;
                target = table;
                index = 5;
                s = "";
                i = 4;
                break;

            case 4:
                target[index] = entry;
                target = table;
                index = 6;
                s = "";
                i = 5;
                break;

            case 5:
                target[index] = entry;
                target = table;
                index = 7;
                s = "";
                i = 6;
                break;

            case 6:
                target[index] = entry;
                target = table;
                index = 8;
                s = "";
                i = 7;
                break;

            case 7:
                target[index] = entry;
                target = table;
                index = 9;
                s = "";
                i = 8;
                break;

            case 8:
                target[index] = entry;
                target = table;
                index = 10;
                s = "";
                i = 9;
                break;

            case 9:
                target[index] = entry;
                STRINGS = target;
                break decode;
            }
        } while(true);
    }
}

/*
 * Streams a performance XML file with StAX and passes each measured value to a
 * PerformanceDataHandler. Each value is tagged with the current period start, owner name and
 * property name, all taken from earlier elements. parseFile hands the file to parseDocument, which
 * walks start elements in document order and keeps that context in local variables. An element
 * whose name begins with a fixed prefix opens a block, and that block's child elements are the
 * reported values. Period start attributes go through parseDate, which picks a zone with
 * findTimeZone and the zone cache and then parses with the shared formatter. All element and
 * attribute names come from the class's string table, which the static initializer fills before
 * any constructor runs.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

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

import com.nokia.em.bts.coreasset.BtsCoreFacade;

public class PerformanceXmlParser {

    /**
     * Every parseDate call on this instance shares this formatter and resets its time zone before
     * parsing, so one instance should parse one file at a time.
     */
    private final SimpleDateFormat dateFormat;
    private PerformanceDataHandler handler;
    /**
     * Maps a whole timestamp attribute text to the zone found in it; only texts whose offset
     * matched are stored.
     */
    private Map<String, TimeZone> zoneCache;

    /**
     * Read once per constructor and once per parseDocument call; when it is nonzero, constructing
     * a parser also bumps the shared BtsCoreFacade.retryCount.
     */
    public static int initFlag = 0;

    /**
     * Nine entries, indexed 0 to 8, used below as the date pattern, the default zone ID and zone
     * prefix, the offset regex, element and attribute names, and the URL prefix.
     */
    private static final String[] STRINGS;

    /**
     * Constructs the Performance XML parser which receives the found comparable data in an
     * instance of <code>PerformanceDataHandler</code>.
     * 
     * @param handler the callback which receives comparable data
     */
    public PerformanceXmlParser(PerformanceDataHandler handler) {
        int flag = initFlag;
        this.dateFormat = new SimpleDateFormat(STRINGS[0]);
        this.zoneCache = new HashMap<String, TimeZone>();
        this.handler = handler;
        // Each parser built while initFlag is nonzero adds one to the shared
        // BtsCoreFacade.retryCount.
        if (flag != 0) {
            BtsCoreFacade.retryCount++;
        }
    }

    /**
     * Nothing here catches: failures from opening the URL, reading the stream or parsing a date
     * reach the caller.
     */
    public void parseFile(final File file) throws Exception {
        parseDocument(file);
    }

    private void parseDocument(final File file) throws Exception {
        int flag = initFlag;
        // validState is true from the start of an element whose name begins with STRINGS[4] until
        // an end tag with such a name; only then are other elements reported as values.
        boolean validState = false;
        // hourStart stays null until the first period element, so any value before it reaches the
        // handler with a null time.
        java.util.Date hourStart = null;
        String objectName = "";
        String ownerName = "";
        String propertyName = "";
        String cellName = "";
        String resourceId = "";

        // The file's absolute path is appended to STRINGS[7] to form a URL, and the stream is read
        // from that URL.
        final URL url = new URL(STRINGS[7] + file.getAbsolutePath());
        InputStream inputStream = url.openStream();

        final XMLInputFactory factory = XMLInputFactory.newInstance();
        // The reader does not resolve external entities in the document.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        final XMLStreamReader reader = factory.createXMLStreamReader(inputStream);

        while (reader.hasNext()) {
            // Only start and end elements are handled; text, comments and all other events fall to
            // the default branch and are skipped.
            switch (reader.next()) {
                case XMLStreamConstants.START_ELEMENT: {
                    // with initFlag set, the remaining checks also run for the same element
                    if (STRINGS[6].equals(reader.getLocalName())) {
                        // parseDate throws ParseException for an attribute that doesn't fit the
                        // pattern, and that ends the whole parse.
                        hourStart = parseDate(reader.getAttributeValue(null, STRINGS[5]));
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (STRINGS[8].equals(reader.getLocalName())) {
                        // The first non-empty owner text wins and later owner elements are
                        // ignored; an owner element with empty text leaves ownerName empty, so the
                        // next one is taken.
                        if (ownerName.length() == 0) {
                            ownerName = reader.getElementText();
                            if (flag == 0) {
                                continue;
                            }
                        }
                    }
                    if (STRINGS[3].equals(reader.getLocalName())) {
                        // getElementText leaves the reader on this element's end tag, so that end
                        // tag never reaches the END_ELEMENT branch; the same holds for the owner
                        // and value reads.
                        propertyName = reader.getElementText();
                        if (flag == 0) {
                            continue;
                        }
                    }
                    // The block opener is not reported itself, only its children are.
                    if (reader.getLocalName().startsWith(STRINGS[4])) {
                        validState = true;
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (validState) {
                        // Inside a block, every other start element is reported, with its local
                        // name as the property and its text as the value. Example: a child named X
                        // with text 12 gives handleValue(hourStart, ownerName, propertyName, "X",
                        // "12").
                        String property = reader.getLocalName();
                        String value = reader.getElementText();
                        handler.handleValue(hourStart, ownerName, propertyName, property, value);
                        if (flag == 0) {
                            continue;
                        }
                        break;
                    }
                    continue;
                }
                case XMLStreamConstants.END_ELEMENT:
                    break;
                default:
                    continue;
            }
            // Reached for END_ELEMENT events, and with initFlag set also after a reported value; a
            // closing block element ends the value region.
            if (reader.getLocalName().startsWith(STRINGS[4])) {
                validState = false;
            }
        }
    }

    /**
     * When findTimeZone finds an offset in the text, the formatter uses that zone; otherwise it
     * uses the zone named by STRINGS[1] alone. The Calendar round trip returns a Date for the same
     * instant that was parsed.
     */
    private Date parseDate(final String text) throws ParseException {
        TimeZone zone = findTimeZone(text);
        this.dateFormat.setTimeZone((zone != null) ? zone : TimeZone.getTimeZone(STRINGS[1]));
        Date parsedTime = this.dateFormat.parse(text);
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        calendar.setTime(parsedTime);
        return calendar.getTime();
    }

    private TimeZone findTimeZone(final String text) {
        // A hit returns the zone stored for this exact text and skips the regex.
        TimeZone cachedZone = zoneCache.get(text);
        if (cachedZone != null) {
            return cachedZone;
        }
        // On a miss the pattern is compiled again, and groups 1 and 2 are appended to STRINGS[1]
        // to form a zone ID. For text that doesn't match, nothing is cached and null is returned,
        // so the same text repeats the match on its next call.
        Matcher matcher = Pattern.compile(STRINGS[2]).matcher(text);
        if (matcher.find()) {
            TimeZone zone = TimeZone.getTimeZone(STRINGS[1] + matcher.group(1) + matcher.group(2));
            zoneCache.put(text, zone);
            return zone;
        }
        return null;
    }

    // Decodes the class's string table.
    static {
        // Builds the table one pass at a time. Each pass turns encoded into a char array, XORs
        // each char with a key picked by its position mod 5, interns the result and stores it at
        // slot.
        String[] decoded = new String[9];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 44;
                                break;
                            case 1:
                                key = 80;
                                break;
                            case 2:
                                key = 96;
                                break;
                            case 3:
                                key = 94;
                                break;
                            default:
                                key = 26;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String text = new String(buffer).intern();
                    // The first pass runs with nextCase -1 and lands in default, filling slot 0;
                    // each case n then fills slot n+1, and case 7 fills slot 8 and leaves the
                    // loop.
                    switch (currentCase) {
                        case 0:
                            target[slot] = text;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[slot] = text;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[slot] = text;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[slot] = text;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[slot] = text;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            target[slot] = text;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            nextCase = 6;
                            continue outer;
                        case 6:
                            target[slot] = text;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            nextCase = 7;
                            continue outer;
                        case 7:
                            target[slot] = text;
                            break outer;
                        default:
                            target[slot] = text;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
        STRINGS = decoded;
    }

}

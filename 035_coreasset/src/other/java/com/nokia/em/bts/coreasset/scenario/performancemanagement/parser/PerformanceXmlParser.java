package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.poseidon.util.file.StreamUtils;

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

/**
 * Performance XML parser. Parses XML files and generates events to an event sink.
 *
 */
public class PerformanceXmlParser {

    private XmlEventSink sink;             
    private final SimpleDateFormat dateFormat;
    private Map<String, TimeZone> timeZoneCache;
    
    public static boolean traceEnabled;

    /** Encoded texts used by the parser. */
    private static final String[] STRINGS;
    
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }
    

    /**
     * Constructor.
     * 
     * @param sink the sink to receive generated events.
     */
    public PerformanceXmlParser(XmlEventSink sink) {
        // hand over the sink to receive generated events.
        this.sink = sink;    
        this.dateFormat = new SimpleDateFormat(STRINGS[3]);
        this.timeZoneCache = new HashMap<>();
        if (traceEnabled) {
            CoreAssetFactory.callCount++;
        }
    }

    /**
     * Reverses the XOR encoding of a stored text.
     *
     * @param encoded the encoded text
     * @return the decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }


    /**
     * Parses a performance XML file.
     * 
     * @param file file to parse
     * @throws Exception if parsing failed.
     */
    public void parse(File file) throws Exception {
        parseXml(file);
    }
    
    /**
     * Parses a performance file.
     * 
     * @param file parsed file
     * @throws Exception if parsing failed.
     */
    private void parseXml(File file) throws Exception {
        boolean measDataFound = false;
        Date measTime = null;
        String smdtage = "";
        String neProfileId = "";
        URL url = new URL(STRINGS[5] + file.getAbsolutePath());
        InputStream stream = null;
        try {
            stream = url.openStream();
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // external entities are not resolved
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(stream);
            while (reader.hasNext()) {
                int eventType = reader.next();
                String tempStr = "";
                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT: {
                        if (STRINGS[10].equals(reader.getLocalName())) {
                            measTime = parseDate(reader.getAttributeValue(null, STRINGS[9]));
                        } else if (STRINGS[8].equals(reader.getLocalName()) && neProfileId.length() == 0) {
                            neProfileId = reader.getElementText();
                        } else if (STRINGS[4].equals(reader.getLocalName())) {
                            smdtage = reader.getElementText();
                        } else if (reader.getLocalName().startsWith(STRINGS[7])) {
                            measDataFound = true;
                        } else if (measDataFound) {
                            tempStr = reader.getLocalName();
                            sink.onElement(measTime, neProfileId, smdtage, tempStr, reader.getElementText());
                        }
                    } break;
                    case XMLStreamConstants.END_ELEMENT: {
                        if (reader.getLocalName().startsWith(STRINGS[6])) {
                            measDataFound = false;
                        }
                    } break;
                }
            }
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }
    
    /**
     * Parse date from string
     * 
     * @param in date string
     * @return actual java date derived from string
     * @throws ParseException if parsing failed
     */
    private Date parseDate(String in) throws ParseException { 
        TimeZone timeZone = findTimeZone(in);
        dateFormat.setTimeZone(timeZone != null ? timeZone : TimeZone.getTimeZone(STRINGS[2]));
        Date date = dateFormat.parse(in);
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        calendar.setTime(date);
        return calendar.getTime();
    }
    
    /**
     * Find time zone.
     * 
     * @param in date string
     * @return time zone
     */
    private TimeZone findTimeZone(String in) {
        TimeZone timeZone = timeZoneCache.get(in);
        if (timeZone != null) {
            return timeZone;
        } else {
            Matcher matcher = Pattern.compile(STRINGS[0]).matcher(in);
            if (matcher.find()) {
                timeZone = TimeZone.getTimeZone(STRINGS[1] + matcher.group(1) + matcher.group(2));
                timeZoneCache.put(in, timeZone);
                return timeZone;
            } else {
                return null;
            }
        }
    }
}

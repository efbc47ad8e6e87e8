/*
 * Streams a performance XML file with StAX and passes each counter value to a PerformanceSink,
 * along with the latest date, id and name read before it. parseFile tracks that context in locals
 * plus a flag that a marker start element sets and a closing element clears, and only elements
 * read while the flag is set become records. Dates go through one shared SimpleDateFormat whose
 * zone is reset on each call from a cache keyed by the raw date text.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.poseidon.util.file.FileUtil;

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

public class PerformanceXmlParser
{
  /**
   * Shared by every parseDate call; its zone is overwritten before each parse, so calls on one
   * instance depend on that order.
   */
  private final SimpleDateFormat dateFormat;
  private PerformanceSink sink;
  /**
   * Maps a raw date string to the zone found in it; only successful matches are stored.
   */
  private Map<String, TimeZone> zoneCache;
  public static boolean debug;
  // XOR-encoded string table
  private static final String[] STRINGS = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };
  
  /**
   * XORs each char with a key that cycles through five values by index modulo 5, so applying it
   * twice gives back the input; results are interned.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 52;
        break;
      case 1:
        key = 41;
        break;
      case 2:
        key = 15;
        break;
      case 3:
        key = 106;
        break;
      default:
        key = 86;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public PerformanceXmlParser(PerformanceSink sink)
  {
    this.dateFormat = new SimpleDateFormat(STRINGS[10]);
    this.zoneCache = new HashMap();
    this.sink = sink;
    // Counts constructions only while the static debug flag is set.
    if (debug) CoreAssetFactory.invocationCount += 1;
  }
  
  public void parse(File file) throws Exception
  {
    parseFile(file);
  }
  
  private void parseFile(File file)
    throws Exception
  {
    Date date = null;
    String id = "";
    String name = "";
    boolean namedata = false;
    
    URL fileURL = new URL(STRINGS[3] + file.getAbsolutePath());
    InputStream is = null;
    try {
      is = fileURL.openStream();
      XMLInputFactory factory = XMLInputFactory.newInstance();
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      XMLStreamReader reader = factory.createXMLStreamReader(is);
      
      while (reader.hasNext()) {
        // Event 1 is START_ELEMENT and 2 is END_ELEMENT in XMLStreamConstants; all other events
        // are ignored.
        switch (reader.next()) {
        case 1: 
          if (STRINGS[6].equals(reader.getLocalName())) {
            date = parseDate(reader.getAttributeValue(null, STRINGS[4]));
          }
          else if ((STRINGS[9].equals(reader.getLocalName())) && (id.length() == 0)) {
            // Only the first matching element sets id, since later ones are skipped once id is
            // non-empty.
            id = reader.getElementText();
          }
          else if (STRINGS[5].equals(reader.getLocalName())) {
            name = reader.getElementText();
          }
          else {
            // The marker element opens a counter block and is not recorded itself.
            boolean hasParent = reader.getLocalName().startsWith(STRINGS[7]);
            if (hasParent) {
              namedata = true;
            }
            else if (namedata) {
              String counterName = reader.getLocalName();
              // getElementText leaves the reader on this element's end tag, so case 2 never sees
              // it; a counter with child elements makes it throw.
              String counterValue = reader.getElementText();
              // date is still null here if no date element came earlier.
              this.sink.record(date, id, name, counterName, counterValue); }
          }
          break;
        case 2: 
          if (reader.getLocalName().startsWith(STRINGS[8]))
          {
            namedata = false;
          }
          break;
        }
      }
    } finally {
      // Runs whether parsing succeeds or throws; is is still null if openStream failed.
      FileUtil.close(is);
    }
  }
  
  private Date parseDate(String date) throws ParseException {
    TimeZone tz = findTimeZone(date);
    this.dateFormat.setTimeZone(tz != null ? tz : TimeZone.getTimeZone(STRINGS[0]));
    Date myDate = this.dateFormat.parse(date);
    Calendar cal = Calendar.getInstance();
    
    cal.setLenient(true);
    cal.setTime(myDate);
    return cal.getTime();
  }
  
  private TimeZone findTimeZone(String date) {
    TimeZone tz = (TimeZone)this.zoneCache.get(date);
    if (tz != null) {
      return tz;
    }
    // The pattern is compiled on every cache miss, and text with no match is never cached, so it
    // is matched again each call and returns null.
    Matcher m = Pattern.compile(STRINGS[2]).matcher(date);
    if (m.find()) {
      tz = TimeZone.getTimeZone(STRINGS[1] + m.group(1) + m.group(2));
      this.zoneCache.put(date, tz);
    }
    return tz;
  }
}

/*
 * Reads an XML performance file as a stream and passes each counter value, with the current
 * timestamp, unit id and sub-unit id, to the registry given at construction. readRecords walks the
 * start and end events. A timestamp element sets the date through parseDate, and unit and sub-unit
 * elements set the ids. An element whose name starts with one stored prefix opens a section in
 * which each further start element is reported as a counter, until an end element with another
 * prefix closes it. parseDate takes its zone from findTimeZone, which caches zones per timestamp
 * string, and otherwise uses a stored default.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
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
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class PerformanceFileParser {

  /**
   * Built once from a stored pattern and shared by every parse; its time zone is overwritten
   * before each parse, so concurrent parses on one instance would interfere.
   */
  private final SimpleDateFormat dateFormat;
  private ScenarioRegistry sink;
  /**
   * Keys are whole timestamp strings, so every distinct timestamp gets its own entry even when the
   * offset repeats; values with no regex match are not cached.
   */
  private Map<String, TimeZone> timeZoneCache;
  /**
   * Static and shared by all instances; it is read once per constructor and once per readRecords
   * call, so a change only affects later calls.
   */
  public static int parseFlag;

  private static final String[] lookupStrings;

  static {
    lookupStrings = new String[] {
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
  }

  // Restores a string constant stored XOR-masked with a five-character key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 32;
          break;
        case 2:
          mask = 76;
          break;
        case 3:
          mask = 24;
          break;
        default:
          mask = 57;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public PerformanceFileParser(ScenarioRegistry registry) {
    int y = parseFlag;
    dateFormat = new SimpleDateFormat(lookupStrings[0]);
    timeZoneCache = new HashMap<String, TimeZone>();

    sink = registry;
    // A non-zero flag bumps a static counter kept in BTSCoreFactory.
    if (y != 0) {
      BTSCoreFactory.callCount++;
    }

    return;
  }

  public void parseFile(File aXmlFile) throws Exception {
    readRecords(aXmlFile);

    return;
  }

  private void readRecords(File aXmlFile) throws Exception {
    int flag = parseFlag;
    boolean writeXml = false;
    Date dateTime = null;
    String unitId = "";
    String subUnitId = "";
    String rowId = "";
    String counter = "";
    String value = "";
    InputStream inputStream = null;

    // The absolute path is appended to a stored prefix and read through URL.openStream; a
    // malformed result throws before the try, when there is no stream to close.
    URL url = new URL(new StringBuilder(lookupStrings[5]).append(aXmlFile.getAbsolutePath()).toString());
    try {
      inputStream = url.openStream();
      XMLInputFactory factory = XMLInputFactory.newInstance();
      // Turns off external entity support so the reader does not pull in content referenced from
      // outside the document.
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      XMLStreamReader xmlr = factory.createXMLStreamReader(inputStream);
      while (xmlr.hasNext()) {
        int eventType = xmlr.next();
        switch (eventType) {
          case XMLStreamConstants.START_ELEMENT:
            // The attribute's date applies to every following counter until the next timestamp
            // element; counters seen before any timestamp are reported with a null date.
            if (lookupStrings[7].equals(xmlr.getLocalName())) {
              String string0 = xmlr.getAttributeValue(null, lookupStrings[4]);
              dateTime = parseDate(string0);
              if (flag == 0) {
                continue;
              }
            }

            // Only the first unit id in the file is kept because unitId must still be empty;
            // sub-unit ids are replaced each time one appears.
            if (lookupStrings[8].equals(xmlr.getLocalName()) && unitId.length() == 0) {
              // getElementText reads up to the matching end tag, so that end event is consumed
              // here and never reaches the END_ELEMENT case.
              unitId = xmlr.getElementText();
              if (flag == 0) {
                continue;
              }
            }

            if (lookupStrings[10].equals(xmlr.getLocalName())) {
              subUnitId = xmlr.getElementText();
              if (flag == 0) {
                continue;
              }
            }

            // The opening element of a section only sets the flag; with a zero flag it is not
            // itself reported as a counter.
            if (xmlr.getLocalName().startsWith(lookupStrings[9])) {
              writeXml = true;
              if (flag == 0) {
                continue;
              }
            }

            if (!writeXml) {
              continue;
            }

            String localName = xmlr.getLocalName();
            // The counter's name and full text go to the registry; getElementText throws if the
            // counter element contains child elements.
            String elementText = xmlr.getElementText();
            sink.addCounterValue(dateTime, unitId, subUnitId, localName, elementText);
            if (flag == 0) {
              continue;
            }
            // A non-zero flag also runs the end-element check.

          case XMLStreamConstants.END_ELEMENT:
            // Because counters consume their own end tags, only end tags not read by
            // getElementText arrive here, such as a section's closing tag.
            if (xmlr.getLocalName().startsWith(lookupStrings[6])) {
              writeXml = false;
            }
            continue;

          default:
            continue;
        }
      }
    } finally {
      // Runs on success and on failure; inputStream is still null here if openStream threw.
      FileUtil.close(inputStream);
    }

    return;
  }

  private Date parseDate(String aValue) throws ParseException {
    TimeZone timeZone = findTimeZone(aValue);

    SimpleDateFormat simpleDateFormat = dateFormat;
    TimeZone gmtOffset;
    if (timeZone != null) {
      gmtOffset = timeZone;
    } else {
      // Used when the value has no recognisable offset, so the date is read in a fixed default
      // zone.
      gmtOffset = TimeZone.getTimeZone(lookupStrings[3]);
    }
    simpleDateFormat.setTimeZone(gmtOffset);

    // Throws ParseException when the value does not fit the stored pattern, which stops the whole
    // readRecords call.
    Date parsedDate = this.dateFormat.parse(aValue);

    // Setting and reading back the Calendar time returns a Date for the same instant as
    // parsedDate.
    Calendar calendar = Calendar.getInstance();
    calendar.setLenient(true);
    calendar.setTime(parsedDate);

    return calendar.getTime();
  }

  private TimeZone findTimeZone(String aValue) {
    TimeZone cachedTimeZone = timeZoneCache.get(aValue);
    if (cachedTimeZone != null) {
      return cachedTimeZone;
    }

    // The pattern is compiled again on every cache miss.
    Pattern pattern = Pattern.compile(lookupStrings[1]);
    Matcher matcher = pattern.matcher(aValue);
    if (!matcher.find()) {
      return null;
    }

    // The zone id is the stored prefix followed by capture groups 1 and 2 of the first match.
    String gmtOffset = new StringBuilder(lookupStrings[2]).append(matcher.group(1))
        .append(matcher.group(2)).toString();

    // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a bad offset gives a
    // zero offset rather than an error.
    TimeZone gmtTimeZone = TimeZone.getTimeZone(gmtOffset);
    timeZoneCache.put(aValue, gmtTimeZone);
    return gmtTimeZone;
  }
}

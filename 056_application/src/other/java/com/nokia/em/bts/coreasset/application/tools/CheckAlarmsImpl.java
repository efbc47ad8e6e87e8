/*
 * Collects per-site alarm results, keeps only alarms whose number or additional ID appears in the
 * configured filter files, and renders them as a status line, a summary and a details table.
 * execute stores the parameter map as settings before calling the base class, so every config
 * lookup in that run reads the new map. createSingle supplies an AlarmChecker, and processResult
 * filters each result it receives and stores it in resultsByName, which getDetails and
 * getStatusText later read. The alarm label and the no-alarm text are read from a single
 * configured file and cached after the first call.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.application.util.TextFormatter;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.util.ParameterMap;
import com.nokia.em.poseidon.util.StringCodec;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CheckAlarmsImpl
  extends ToolImpl
{
  /**
   * Settings key whose values are file paths; when the key is present, filtering and label
   * overrides are switched on.
   */
  protected static final String settingsKey;
  private static final String[] strings;
  
  static
  {
    settingsKey = decode("");
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }
  
  private Map<String, AlarmCheckingResult> resultsByName;
  private String noAlarmText = null;
  private String alarmLabel = null;
  
  /**
   * One parser per tool instance, reused by formatDate for every alarm time.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat(strings[6]);
  protected ParameterMap settings = new ParameterMap();
  
  // Stored strings are XOR-masked with a repeating five-value mask
  private static String decode(String masked)
  {
    // Each character is XORed with 57, 64, 57, 63 or 70, chosen by its index mod 5, so index 7
    // uses mask 57; the result is interned so that equal texts share one instance.
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
      case 0: 
        mask = 57;
        break;
      case 1: 
        mask = 64;
        break;
      case 2: 
        mask = 57;
        break;
      case 3: 
        mask = 63;
        break;
      default: 
        mask = 70;
      }
      chars[index] = (char)(chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
  
  public CheckAlarmsImpl(String toolName)
  {
    super(toolName);
    resultsByName = new HashMap();
  }
  
  @Override
  public String getHeader()
  {
    // The header joins the summary words with a space, while getSummary joins them with no
    // divider.
    return buildSummary(" ");
  }
  
  @Override
  public String getTitle()
  {
    return strings[7];
  }
  
  @Override
  public String getSummary()
  {
    return buildSummary("");
  }
  
  private String buildSummary(String divider)
  {
    // The default joins two fixed texts; it is replaced only when exactly one path is configured
    // and that file has a line starting with the strings[0] prefix.
    String summary = strings[2] + divider + strings[1];
    List<String> summaryValues = getConfigValues(settingsKey);
    String value;
    if ((summaryValues != null) && (summaryValues.size() == 1) && 
      (null != (value = findValueWithPrefix((String)summaryValues.get(0), strings[0]))))
    {
      // Spaces in the configured text become the divider, so an empty divider removes them.
      summary = value.replaceAll(" ", divider);
    }
    return summary;
  }
  
  @Override
  public OperationResult execute(ConnectionState connectionState, ParameterMap parameterMap)
  {
    // Later filtering and label lookups read this map, so it has to be set before the base run
    // starts.
    settings = parameterMap;
    return super.execute(connectionState, parameterMap);
  }
  
  private String findValueWithPrefix(String path, String prefix)
  {
    // The first line with the prefix wins; null means no line matched or the file could not be
    // read.
    String key = prefix;
    try
    {
      for (String line : readLines(path)) {
        if (line.startsWith(key)) {
          return line.substring(line.indexOf("") + 1);
        }
      }
    }
    catch (IOException e)
    {
      // A read failure is logged and treated as no match, so callers keep their defaults.
      Logger.getLogger(getClass()).error(strings[15] + key + strings[14] + path, e);
    }
    return null;
  }
  
  @Override
  public String getDetails()
  {
    // Rows of all stored results are concatenated in HashMap order, so results do not appear
    // sorted by name.
    List<String[]> rows = new ArrayList();
    for (AlarmCheckingResult partialResult : resultsByName.values()) {
      rows.addAll(collectRows(partialResult));
    }
    // Eight headers, matching the eight cells that toRow creates.
    return formatTable(rows, new String[] { strings[24], strings[25], strings[29], strings[12], strings[26], strings[27], strings[28], strings[23] });
  }
  
  @Override
  public String getStatusText()
  {
    try
    {
      // Only the first key of the map is examined; an empty map throws, and any exception here
      // falls through to strings[10].
      int alarmCount = ((AlarmCheckingResult)resultsByName.get(resultsByName.keySet().iterator().next())).getAlarms().size();
      if (alarmCount == 0) {
        return getNoAlarmText();
      }
      // For three alarms this returns "3" followed by the pluralized form of strings[9].
      return alarmCount + TextFormatter.pluralize(strings[9], alarmCount);
    }
    catch (Exception e) {}
    return strings[10];
  }
  
  protected String formatTable(List<String[]> rows, String[] headers)
  {
    String[][] rowsArray = new String[rows.size()][];
    for (int i = 0; i < rows.size(); i++) {
      rowsArray[i] = ((String[])rows.get(i));
    }
    return TextFormatter.toTable(rowsArray, headers);
  }
  
  @Override
  protected ToolBase createSingle()
  {
    return new AlarmChecker();
  }
  
  @Override
  protected void processResult(OperationResult result)
  {
    String siteName = result.getName();
    AlarmCheckingResult resultCasted = (AlarmCheckingResult)result;
    // Alarms are filtered before storing, so counts and the table only ever show wanted alarms.
    List<Alarm> filteredList = filterAlarms(resultCasted.getAlarms());
    resultCasted.setAlarms(filteredList);
    // A later result with the same name replaces the earlier one.
    resultsByName.put(siteName, resultCasted);
    if (resultCasted.isSuccessful())
    {
      int alarmCount = filteredList.size();
      AppLogger.logDebug(strings[17] + alarmCount + " " + TextFormatter.pluralize(getAlarmLabel(), alarmCount) + strings[16] + siteName);
      // Code 37 is set only when no filter files are configured and at least one alarm is present.
      if ((alarmCount > 0) && (getConfigValues(settingsKey) == null)) {
        result.setCode(37);
      }
    }
    else
    {
      AppLogger.logDebug(strings[18] + siteName);
    }
  }
  
  private List<String[]> collectRows(AlarmCheckingResult partialResult)
  {
    // A result gives one of three shapes: an invalid result adds a two-cell name and type row
    // after its alarm rows; a valid result with no alarms adds a three-cell row holding the
    // no-alarm text; otherwise the first alarm row has its empty leading cells filled.
    String[] typeRow = null;
    List<String[]> rows = new ArrayList();
    for (Alarm alarm : partialResult.getAlarms()) {
      rows.add(toRow(alarm));
    }
    if (!partialResult.isValid())
    {
      typeRow = new String[2];
      typeRow[0] = partialResult.getName();
      typeRow[1] = partialResult.getType();
      rows.add(typeRow);
    }
    else if (rows.isEmpty())
    {
      typeRow = new String[3];
      typeRow[0] = partialResult.getName();
      typeRow[1] = partialResult.getType();
      typeRow[2] = getNoAlarmText();
      rows.add(typeRow);
    }
    else
    {
      // The first alarm row also carries the result's name and type
      typeRow = (String[])rows.get(0);
      typeRow[0] = partialResult.getName();
      typeRow[1] = partialResult.getType();
      typeRow[2] = strings[5];
    }
    return rows;
  }
  
  private List<Alarm> filterAlarms(List<Alarm> allAlarms)
  {
    // Every line of every configured file is decoded and pooled into one list of wanted values.
    List<String> wanted = loadValues(getConfigValues(settingsKey));
    // Without configured filter files every alarm is kept
    boolean allowAll = getConfigValues(settingsKey) == null;
    List<Alarm> filtered = new ArrayList();
    if (allAlarms != null) {
      for (Alarm alarm : allAlarms) {
        // An alarm with number 7 is kept when any decoded line equals "7", or when its additional
        // ID matches in the same way.
        if ((allowAll) || (wanted.contains(String.valueOf(alarm.getNumber()))) || 
          (wanted.contains(String.valueOf(alarm.getAdditionalId())))) {
          filtered.add(alarm);
        }
      }
    }
    return filtered;
  }
  
  private String getAlarmLabel()
  {
    // Cached after the first call, including the default, so later settings changes do not update
    // it.
    if (alarmLabel == null)
    {
      alarmLabel = strings[12];
      List<String> summaryValues = getConfigValues(settingsKey);
      String value;
      if ((summaryValues != null) && (summaryValues.size() == 1) && 
        (null != (value = findValueWithPrefix((String)summaryValues.get(0), strings[11])))) {
        alarmLabel = value;
      }
    }
    return alarmLabel;
  }
  
  private String getNoAlarmText()
  {
    // Cached the same way as the alarm label, with its default taken from strings[4].
    if (noAlarmText == null)
    {
      noAlarmText = strings[4];
      List<String> summaryValues = getConfigValues(settingsKey);
      String value;
      if ((summaryValues != null) && (summaryValues.size() == 1) && 
        (null != (value = findValueWithPrefix((String)summaryValues.get(0), strings[3])))) {
        noAlarmText = value;
      }
    }
    return noAlarmText;
  }
  
  protected List<String> loadValues(List<String> pathsToRead)
  {
    List<String> allAlarms = new ArrayList();
    try
    {
      String path;
      // A null list yields an empty result; an IOException stops reading the remaining paths but
      // keeps values already loaded.
      if (pathsToRead != null) {
        for (Iterator iterator = pathsToRead.iterator(); iterator.hasNext();)
        {
          path = (String)iterator.next();
          allAlarms.addAll(decodeValues(readLines(path)));
        }
      }
    }
    catch (IOException e)
    {
      AppLogger.logError(strings[8] + e.getMessage(), e);
    }
    return allAlarms;
  }
  
  private List<String> decodeValues(List<String> encoded)
  {
    List<String> decoded = new ArrayList();
    for (String s : encoded) {
      decoded.add(StringCodec.decode(s));
    }
    return decoded;
  }
  
  protected List<String> getConfigValues(String key)
  {
    return settings.getValues(key);
  }
  
  protected String[] toRow(Alarm alarm)
  {
    // Cells 0 to 2 stay null so that collectRows can fill name, type and marker for the first row.
    String[] row = new String[8];
    row[3] = TextFormatter.describeAlarm(alarm);
    row[4] = getAlarmId(alarm);
    row[5] = getSeverityText(alarm.getSeverity());
    row[6] = formatDate(alarm.getTime());
    row[7] = alarm.getDescription();
    return row;
  }
  
  protected String getAlarmId(Alarm alarm)
  {
    int additionalId = alarm.getAdditionalId();
    // An additional ID of zero means there is none, so the alarm code is shown instead.
    if (additionalId == 0) {
      return String.valueOf(alarm.getCode());
    }
    return String.valueOf(additionalId);
  }
  
  protected String formatDate(String date)
  {
    try
    {
      // Unparseable text is logged and returned unchanged, so the table still shows the raw time.
      Date alarmDate = dateFormat.parse(date);
      Calendar cal = Calendar.getInstance();
      cal.setTime(alarmDate);
      return TextFormatter.formatCalendar(cal);
    }
    catch (ParseException e)
    {
      Logger.getLogger(getClass()).error(strings[13], e);
    }
    return date;
  }
  
  protected String getSeverityText(int sev)
  {
    // Severities 16, 17 and 18 have their own texts; any other value maps to strings[22].
    switch (sev)
    {
    case 16: 
      return strings[21];
    case 17: 
      return strings[19];
    case 18: 
      return strings[20];
    }
    return strings[22];
  }
}

/*
 * Collects, filters and reports the alarms read from each target station, on top of the inherited
 * tool run. createTool supplies the checker, and each result returned by a run comes back through
 * processResult. processResult filters the alarms, stores the result under its station name and,
 * when alarms remain, may request a follow-up operation. getSummary and getDetails later render
 * the stored results. Optional texts, filters and follow-up settings are read from the
 * configuration passed to run, and all fixed labels come from the static strings table.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.Formats;
import com.nokia.em.bts.coreasset.application.util.StringChecks;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.util.ArgumentMap;
import com.nokia.em.poseidon.util.TextCodec;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CheckAlarmsImpl extends ToolImpl {
    protected static final String toolName;
    /**
     * These instance initializers index the static table, which the static block fills before any
     * instance is created.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat(strings[13]);
    private SimpleDateFormat mediumDateFormat = new SimpleDateFormat(strings[12]);
    private SimpleDateFormat longDateFormat = new SimpleDateFormat(strings[14]);
    /**
     * Keyed by station name, so a second result for the same name replaces the earlier one.
     */
    private Map<String, AlarmCheckingResult> alarmResults = new HashMap<String, AlarmCheckingResult>();
    private String noAlarmsText = null;
    private String countUnit = null;

    /**
     * Starts as an empty map so configuration lookups made before run have something to query; run
     * replaces it.
     */
    protected ArgumentMap configReader = new ArgumentMap();

    public CheckAlarmsImpl(String name) {
        super(name);
    }

    @Override
    public String getTitle() {
        // The title joins the default words with a space, while getKey joins them with nothing.
        // For example, a configured value "Check X" gives the title "Check X" and the key
        // "CheckX".
        return buildSummary(" ");
    }

    @Override
    public String getDescription() {
        return strings[33];
    }

    @Override
    public String getKey() {
        return buildSummary("");
    }

    /**
     * Returns the default two-part text unless exactly one section is configured and a line in it
     * starts with the expected prefix. In that case the rest of that line is returned, with its
     * spaces replaced by the separator. It is recomputed on every call.
     */
    private String buildSummary(final String separator) {
        String summary = new StringBuilder(strings[28]).append(separator).append(strings[25]).toString();
        List<String> configValues = getConfigValues(strings[27]);
        if (configValues != null) {
            if (configValues.size() == 1) {
                String value = findValueByPrefix(configValues.get(0), strings[26]);
                if (value != null) {
                    summary = value.replaceAll(" ", separator);
                }
            }
        }
        return summary;
    }

    @Override
    public OperationResult run(ConnectionInformation ci, ArgumentMap config) {
        // Stored before delegating so that the configuration lookups made during this run read the
        // new settings. Values already cached by getCountUnit and getNoAlarmsText are not
        // refreshed.
        configReader = config; 
        return super.run(ci, config);
    }

    /**
     * Returns the rest of the first line in the named section that starts with the prefix, or null
     * if no line matches. A read error is logged and also yields null.
     */
    private String findValueByPrefix(final String sectionName, final String prefix) {
        try {
            for(String line : readLines(sectionName)) {
                if(line.startsWith(prefix)) {
                    final int valueStartIndex = line.indexOf("") + 1;
                    return line.substring(valueStartIndex);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(getClass()).error(new StringBuilder(strings[11]).append(prefix).append(strings[10]).append(sectionName).toString(), ex);
        }
        return null;
    }

    @Override
    public String getDetails() {
        List<String[]> lines = new ArrayList<String[]>();
        for(AlarmCheckingResult acr : alarmResults.values()) {
            lines.addAll(toRows(acr));
        }
        // The eight headers line up with the eight columns built by toRow and completed by toRows.
        return formatTable(lines, new String[]{strings[5], strings[6], strings[0], strings[3], strings[7], strings[4], strings[2], strings[1]});
    }

    @Override
    public String getSummary() {
        try {
            // Only the first stored result is counted
            int alarmCount = alarmResults.get(alarmResults.keySet().iterator().next()).getAlarms().size();
            if(alarmCount == 0) {
                return getNoAlarmsText();
            }
            return new StringBuilder(String.valueOf(alarmCount)).append(Formats.pluralize(strings[9], alarmCount)).toString();
        } catch(Exception ex) {
            return strings[8];
        }
    }

    protected String formatTable(final List<String[]> rows, final String[] header) {
        // Copies the rows into the array-of-arrays form that Formats.formatTable takes.
        String[][] cells = new String[rows.size()][];
        for(int i = 0; i < rows.size(); i++) {
            cells[i] = rows.get(i);
        }
        return Formats.formatTable(cells, header);        
    }

    @Override
    protected ToolBase createTool() {
        return new AlarmChecker();
    }

    @Override
    protected void processResult(OperationResult or) {
        String stationName = or.getTargetName();
        AlarmCheckingResult result = (AlarmCheckingResult)or;
        // The filtered list replaces the alarms on the result itself, so getSummary and getDetails
        // only ever see filtered alarms.
        List<Alarm> alarms = filterAlarms(result.getAlarms());
        result.setAlarms(alarms);
        alarmResults.put(stationName, result);

        if(result.isSuccessful()) {
            final int alarmCount = alarms.size();
            AppLog.info(new StringBuilder(strings[29]).append(alarmCount).append(" ").append(Formats.pluralize(getCountUnit(), alarmCount)).append(strings[32]).append(stationName).toString());
            if(alarmCount > 0) {
                // A follow-up operation is requested only for a successful result with at least
                // one remaining alarm, and only when the reset-command section is configured at
                // all.
                final List<String> resetCommands = getConfigValues(strings[31]);
                if(resetCommands != null) {
                    or.requestOperation(37);
                }
            }
        } else {
            AppLog.error(new StringBuilder(strings[30]).append(stationName).toString());
        }
    }

    /**
     * Alarm rows come first. An incomplete result then gets a two-cell station row appended, and
     * its alarm rows are left without station columns.
     */
    private List<String[]> toRows(final AlarmCheckingResult result) {
        List<String[]> rows = new ArrayList<String[]>();
        for(Alarm alarm : result.getAlarms()) {
            rows.add(toRow(alarm));
        }
        if(!result.isCompleted()) {
            rows.add(new String[] {result.getTargetName(), result.getTargetInfo()});
            return rows;
        }
        // A completed result with no alarms becomes one three-cell row carrying the no-alarms
        // text.
        if(rows.isEmpty()) {
            rows.add(new String[] {result.getTargetName(), result.getTargetInfo(), getNoAlarmsText()});
            return rows;
        }
        // The first alarm row also carries the station columns
        String[] first = rows.get(0);
        first[0] = result.getTargetName();
        first[1] = result.getTargetInfo();
        first[2] = strings[24];
        return rows;
    }

    // Keeps every alarm unless a filter is configured; then only alarms whose id, fault id or reference prefix is listed
    private List<Alarm> filterAlarms(final List<Alarm> alarms) {
        // With no filter files configured, readFileLines returns an empty list. Unless the
        // all-allowed check below passes, every alarm is then dropped.
        List<String> filterEntries = readFileLines(getConfigValues(strings[35]));
        final boolean allAllowed = getConfigValues(strings[34]) == null;
        List<Alarm> resultSet = new ArrayList<Alarm>();
        if(alarms != null) {
            for(Alarm alarm : alarms) {
                if(allAllowed
                        || filterEntries.contains(String.valueOf(alarm.getId()))
                        || filterEntries.contains(String.valueOf(alarm.getFaultId()))
                        || filterEntries.contains(getAlarmPrefix(alarm)) ) {
                    resultSet.add(alarm);
                }
            }
        }
        return resultSet;
    }

    /**
     * Returns the first four characters of the reference, but only when the reference is longer
     * than four characters. A four-character reference therefore yields "". Any exception is
     * swallowed and also yields "".
     */
    private String getAlarmPrefix(Alarm alarm) {
        String prefix = "";
        try {
            int start = 0;
            int length = 4;
            if(StringChecks.hasText(alarm.getReference()) && alarm.getReference().length() > (start + length)) {
                prefix = alarm.getReference().substring(start, length);
            }
        } catch (Exception ex) {
        }
        return prefix;
    }

    /**
     * Computed on the first call and cached for the life of the instance. The default text is
     * replaced only when exactly one section is configured and it holds a line with the expected
     * prefix.
     */
    private String getCountUnit() {
        if(countUnit == null) {
            countUnit = strings[38];
            final List<String> configValues = getConfigValues(strings[36]);
            if(configValues != null) {
                if(configValues.size() == 1) {
                    String value = findValueByPrefix(configValues.get(0), strings[37]);
                    if (value != null) {
                        countUnit = value;
                    }
                }
            }
        }
        return countUnit;
    }

    /**
     * Lazily cached in the same way as getCountUnit, with its own default, section and prefix.
     */
    private String getNoAlarmsText() {
        if(noAlarmsText == null) {
            noAlarmsText = strings[22];
            final List<String> configValues = getConfigValues(strings[20]);
            if(configValues != null) {
                if(configValues.size() == 1) {
                    String value = findValueByPrefix(configValues.get(0), strings[21]);
                    if (value != null) {
                        noAlarmsText = value;
                    }
                }
            }
        }
        return noAlarmsText;
    }

    /**
     * A null list gives an empty result. An IOException is logged and stops reading, so lines
     * gathered from earlier files are still returned.
     */
    protected List<String> readFileLines(final List<String> fileNames) {
        List<String> lines = new ArrayList<String>();
        try {
            if(fileNames != null) {
                for(String fileName : fileNames) {
                    lines.addAll(decodeLines(readLines(fileName)));
                }
            }
        } catch (IOException ex) {
            AppLog.error(new StringBuilder(strings[23]).append(ex.getMessage()).toString(), ex);
        }
        return lines;
    }

    private List<String> decodeLines(final List<String> encodedLines) {
        List<String> decodedLines = new ArrayList<String>();
        for(String encodedLine : encodedLines) {
            // Each line is stored encoded and decoded with TextCodec before it is compared with
            // alarm ids.
            decodedLines.add(TextCodec.decode(encodedLine));
        }
        return decodedLines;
    }

    protected List<String> getConfigValues(final String section) {
        return configReader.getValues(section);
    }

    protected String[] toRow(final Alarm alarm) {
        // Columns 0 to 2 are left null here. toRows fills them in only for a station's first alarm
        // row.
        String[] alarmRow = new String[8];
        alarmRow[3] = Formats.formatSource(alarm);
        String prefix = getAlarmPrefix(alarm);
        // The reference prefix takes precedence, and the numeric id is shown only when there is no
        // prefix.
        alarmRow[4] = prefix.isEmpty() ? getAlarmNumber(alarm) : prefix;
        alarmRow[5] = getSeverityText(alarm.getSeverity());
        alarmRow[6] = formatDate(alarm.getTime());
        alarmRow[7] = alarm.getText();
        return alarmRow;
    }

    protected String getAlarmNumber(final Alarm alarm) {
        final int alarmId = alarm.getFaultId();
        // A fault id of zero means none is set, so the alarm number is used instead. For example,
        // fault id 0 with number 7 gives "7", while fault id 1234 gives "1234".
        if(alarmId == 0) {
            return String.valueOf(alarm.getNumber());
        }
        return String.valueOf(alarmId);
    }

    protected String formatDate(String date) {
        String formattedDate = date;
        try {
            Date alarmDate;
            // Strings longer than 19 characters try the long pattern first and fall back to the
            // medium one. Shorter strings use the short pattern.
            if(date.length() > 19) {
                try {
                    alarmDate = longDateFormat.parse(date);
                } catch(Exception y) {
                    alarmDate = mediumDateFormat.parse(date);
                }
            } else {
                alarmDate = shortDateFormat.parse(date);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(alarmDate);
            formattedDate = Formats.formatDate(calendar);
        } catch(ParseException x) {
            Logger.getLogger(getClass()).error(strings[15], x);
        }
        return formattedDate;
    }

    protected String getSeverityText(final int severityCode) {
        String severityText;
        // Three severity codes have their own labels, and every other code falls back to a shared
        // default label.
        switch(severityCode) {
            case 16: severityText = strings[18]; break;
            case 17: severityText = strings[19]; break;
            case 18: severityText = strings[17]; break;
            default: severityText = strings[16];
        }
        return severityText;
    }
    private static final String[] strings;

    static {
        // The table is filled completely before it is published to the static field.
        String[] decoded = new String[39];
        toolName = decode("");
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        decoded[22] = decode("");
        decoded[23] = decode("");
        decoded[24] = decode("");
        decoded[25] = decode("");
        decoded[26] = decode("");
        decoded[27] = decode("");
        decoded[28] = decode("");
        decoded[29] = decode("");
        decoded[30] = decode("");
        decoded[31] = decode("");
        decoded[32] = decode("");
        decoded[33] = decode("");
        decoded[34] = decode("");
        decoded[35] = decode("");
        decoded[36] = decode("");
        decoded[37] = decode("");
        decoded[38] = decode("");
        strings = decoded;
    }

    // XORs each character with a mask chosen by its position modulo 5
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0: mask = 49; break;
                case 1: mask = 21; break;
                case 2: mask = 10; break;
                case 3: mask = 88; break;
                default: mask = 32; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // XOR with the same mask sequence is its own inverse. Results are interned, so equal
        // decoded texts share one String instance.
        return new String(chars).intern();
    }
}

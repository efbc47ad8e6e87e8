/*
 * Writes a list of alarms to an output stream as a fixed-width plain-text report, through the one
 * instance returned by getInstance. saveAlarmsRequest stores the writer, site name and filter
 * criteria in fields. It then sizes each column from its label and the widest alarm value, and
 * sums the widths into the table width. That width drives the '=' separators, the centering of the
 * banner and footer, and the '-' underline, while addIndention pads each cell to its column. The
 * widths must exist before any write method runs, since all of them read those widths.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.List;

/**
 * This class creates a file which contains a list of alarms in human readable
 * format.
 */
public class PDefaultAlarmFileWriter implements PAlarmFileWriter {

    /**
     * Width in characters of each of the eight columns, in the order of writeAlarm; rebuilt on
     * every save.
     */
    private int[] myColumnLength;
    /**
     * Wraps the caller's stream for one save; closing it at the end of saveAlarmsRequest also
     * closes that stream.
     */
    private PrintWriter myWriter;
    private ResourceBundle myResourceBundle;
    private String mySiteName;
    private PFilteringCriteria myFilteringCriteria;
    /**
     * Created at class load; its per-save fields are overwritten at the start of each
     * saveAlarmsRequest call.
     */
    private static PDefaultAlarmFileWriter theInstance = new PDefaultAlarmFileWriter();

    private PDefaultAlarmFileWriter() {
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    public static PDefaultAlarmFileWriter getInstance() {
        return theInstance;
    }

    /**
     * This method saves the alarms the user selected to a file.
     */
    public void saveAlarmsRequest(OutputStream aOutputStream, List<PAlarmEntry> aAlarmList, String aSiteName, PFilteringCriteria aFilteringCriteria, boolean noAlarmsChecked) {
        myWriter = new PrintWriter(aOutputStream);
        mySiteName = aSiteName;
        myFilteringCriteria = aFilteringCriteria;
        // Order matters: widths first, then the table width that every later write uses.
        initColumnLengths(aAlarmList);
        int tableWidth = defineTableWidth();

        writeHeader(tableWidth);

        // With the flag set, the indication text takes the place of the column headers. Otherwise
        // the headers appear only for a non-empty list. The loop below still writes every entry in
        // both cases.
        if (noAlarmsChecked) {
            //Add indication text to the file even if no alarms are seen.
            myWriter.println(myResourceBundle.getString("PDefaultAlarmFileWriter.NoAlarms_Text"));
            myWriter.println();
        } else if (!aAlarmList.isEmpty()) {
            writeAlarmHeaders(tableWidth);
        }
        for (PAlarmEntry iteratedAlarm : aAlarmList) {
            writeAlarm(iteratedAlarm);
        }

        myWriter.println();

        writeFooter(tableWidth);
        myWriter.flush();
        myWriter.close();
    }

    /**
     * Pads each of the first seven values to its column width, ends the line with the additional
     * information, and adds an empty line after each alarm.
     */
    private void writeAlarm(PAlarmEntry aIteratedAlarm) {
        myWriter.print(addIndention(0, aIteratedAlarm.serverityToString()));
        myWriter.print(addIndention(1, AlarmTextFormatter.formatAlarmTimeStamp(aIteratedAlarm)));
        myWriter.print(addIndention(2, aIteratedAlarm.getDescription()));
        myWriter.print(addIndention(3, aIteratedAlarm.getSource()));
        myWriter.print(addIndention(4, AlarmTextFormatter.formatAlarmState(aIteratedAlarm)));
        myWriter.print(addIndention(5, AlarmTextFormatter.formatAlarmClearTime(aIteratedAlarm)));
        // The cell is the code, a space and the scope, or the code and a trailing space when the
        // scope is null; updateColumnLengths measures the same text.
        myWriter.print(addIndention(6, aIteratedAlarm.getAlarmCode() + " " + (aIteratedAlarm.getAlarmScope() != null ? aIteratedAlarm.getAlarmScope() : "")));
        // Column 7 is never widened by alarm values, so longer additional information is printed
        // unpadded at the end of the line.
        myWriter.println(addIndention(7, aIteratedAlarm.getAdditionalInformation()));
        myWriter.println();
    }

    private void writeAlarmHeaders(int aTableWidth) {
        myWriter.print(addIndention(0, myResourceBundle.getString("PAlarmView.Column.Severity_Text")));
        myWriter.print(addIndention(1, myResourceBundle.getString("PDefaultAlarmFileWriter.Time_Text")));
        myWriter.print(addIndention(2, myResourceBundle.getString("PAlarmView.Column.Description_Text")));
        myWriter.print(addIndention(3, myResourceBundle.getString("PDefaultAlarmFileWriter.Source_Text")));
        myWriter.print(addIndention(4, myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text")));
        myWriter.print(addIndention(5, myResourceBundle.getString("PDefaultAlarmFileWriter.ClearTime_Text")));
        myWriter.print(addIndention(6, myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text")));
        myWriter.print(addIndention(7, myResourceBundle.getString("PAlarmDetailsView.Addtional_Information")));
        myWriter.println();

        // The underline uses the same total width as the '=' separators, so it spans all columns
        // and their gaps.
        for (int k = 0; k < aTableWidth; k++) {
            myWriter.print("-");
        }
        myWriter.println();
    }

    private int defineTableWidth() {
        int tableWidth = 0;
        for (int column = 0; column < myColumnLength.length; column++) {
            tableWidth += myColumnLength[column];
        }
        return tableWidth;
    }

    /**
     * Right-pads with spaces to the column width, treating null as empty. For a width of 10 and
     * "Major", 5 spaces are added. Text at or beyond the width gets none, since the difference is
     * zero or negative.
     */
    private String addIndention(int aColumn, String aText) {
        if (aText == null) {
            aText = "";
        }
        StringBuilder result = new StringBuilder();
        result.append(aText);
        int lenghtDifference = myColumnLength[aColumn] - aText.length();
        for (int i = 0; i < lenghtDifference; i++) {
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * Writes the banner between '=' lines. It holds the title with optional site name, current
     * time, time-zone text and PC-time label, a blank line, then the filter description, followed
     * by two blank lines.
     */
    private void writeHeader(int aTableWidth) {
        writeSeparatorLine(aTableWidth);

        StringBuilder alarmsHeaderText = new StringBuilder();
        alarmsHeaderText.append(myResourceBundle.getString("PDefaultAlarmFileWriter.ReportHeader_Text"));
        if (mySiteName != null) {
            alarmsHeaderText.append(" " + mySiteName);
        }
        alarmsHeaderText.append("  ").append(PAlarmUtils.getTime()).append(" ").append(PAlarmUtils.getTimezoneText(Calendar.getInstance().getTimeZone()));
        alarmsHeaderText.append(" " + myResourceBundle.getString("PAlarmView.TimeStamp_PcTime_Text"));

        StringBuilder filteringText = new StringBuilder();
        filteringText.append(AlarmTextFormatter.formatFilteringCriterias(myFilteringCriteria));
        // An empty filter description becomes the all-filtered label; otherwise the saved-alarms
        // suffix is appended after the slash is replaced.
        if (filteringText.length() == 0) {
            filteringText.append(myResourceBundle.getString("PDefaultAlarmFileWriter.AllFiltered_Text"));
        } else {
            //Replace the last "/" with a space.
            filteringText.replace(filteringText.lastIndexOf("/"), filteringText.lastIndexOf("/") + 1, " ");
            filteringText.append(myResourceBundle.getString("PDefaultAlarmFileWriter.AlarmsSaved_Text"));
        }

        int headerLen = 0;
        int filterLen = 0;
        if (alarmsHeaderText.length() < aTableWidth) {
            // Centers with leading spaces: for a width of 60 and a 25-character title, (60 - 25) /
            // 2 = 17 spaces. Text as wide as the table or wider starts flush left.
            headerLen = (aTableWidth - alarmsHeaderText.length()) / 2;
            while (headerLen > 0) {
                myWriter.print(" ");
                headerLen--;
            }
        }
        myWriter.println(alarmsHeaderText.toString());
        myWriter.println();
        if (filteringText.length() < aTableWidth) {
            filterLen = (aTableWidth - filteringText.length()) / 2;
            while (filterLen > 0) {
                myWriter.print(" ");
                filterLen--;
            }
        }
        myWriter.println(filteringText.toString());

        writeSeparatorLine(aTableWidth);
        myWriter.println();
        myWriter.println();
    }

    private void writeFooter(int aTableWidth) {
        writeSeparatorLine(aTableWidth);
        String footerText = myResourceBundle.getString("PDefaultAlarmFileWriter.ReportFooter_Text");

        int footerLen = 0;
        if (footerText.length() < aTableWidth) {
            footerLen = (aTableWidth - footerText.length()) / 2;
            while (footerLen > 0) {
                myWriter.print(" ");
                footerLen--;
            }
        }
        myWriter.println(footerText);

        writeSeparatorLine(aTableWidth);
    }

    private void writeSeparatorLine(int aTableWidth) {
        for (int j = 0; j < aTableWidth; j++) {
            myWriter.print("=");
        }
        myWriter.println();
    }

    /**
     * Starts each width at its label length, widens columns 0 to 6 to the longest alarm value, and
     * only then adds the gaps, so the padding never takes part in the comparisons.
     */
    private void initColumnLengths(List<PAlarmEntry> aAlarmList) {

        myColumnLength = new int[PDefaultAlarmPrinter.PRINTABLE_FIELDS];

        myColumnLength[0] = myResourceBundle.getString("PAlarmView.Column.Severity_Text").length();
        myColumnLength[1] = myResourceBundle.getString("PDefaultAlarmFileWriter.Time_Text").length();
        myColumnLength[2] = myResourceBundle.getString("PAlarmView.Column.Description_Text").length();
        myColumnLength[3] = myResourceBundle.getString("PDefaultAlarmFileWriter.Source_Text").length();
        myColumnLength[4] = myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text").length();
        myColumnLength[5] = myResourceBundle.getString("PDefaultAlarmFileWriter.ClearTime_Text").length();
        myColumnLength[6] = myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text").length();
        myColumnLength[7] = myResourceBundle.getString("PAlarmDetailsView.Addtional_Information").length();

        for (PAlarmEntry alarmEntry : aAlarmList) {
            updateColumnLengths(alarmEntry);
        }

        addIndentForColumns();
    }

    /**
     * Adds a three-space gap after each of the first seven columns; the last column gets none
     * because nothing follows it.
     */
    private void addIndentForColumns() {
        myColumnLength[0] = myColumnLength[0] + 3;
        myColumnLength[1] = myColumnLength[1] + 3;
        myColumnLength[2] = myColumnLength[2] + 3;
        myColumnLength[3] = myColumnLength[3] + 3;
        myColumnLength[4] = myColumnLength[4] + 3;
        myColumnLength[5] = myColumnLength[5] + 3;
        myColumnLength[6] = myColumnLength[6] + 3;
    }

    private void updateColumnLengths(PAlarmEntry aAlarmEntry) {
        updateColumnLength(0, aAlarmEntry.serverityToString());
        updateColumnLength(1, AlarmTextFormatter.formatAlarmTimeStamp(aAlarmEntry));
        updateColumnLength(2, aAlarmEntry.getDescription());
        updateColumnLength(3, aAlarmEntry.getSource());
        updateColumnLength(4, AlarmTextFormatter.formatAlarmState(aAlarmEntry));
        updateColumnLength(5, AlarmTextFormatter.formatAlarmClearTime(aAlarmEntry));
        updateColumnLength(6, aAlarmEntry.getAlarmCode() + " " + (aAlarmEntry.getAlarmScope() != null ? aAlarmEntry.getAlarmScope() : ""));
    }

    /**
     * Keeps the larger of the current width and this text's length, so a width only grows across
     * the list.
     */
    private void updateColumnLength(int aColumn, String aText) {
        int maxLen = Math.max(myColumnLength[aColumn], aText.length());
        myColumnLength[aColumn] = maxLen;
    }
}

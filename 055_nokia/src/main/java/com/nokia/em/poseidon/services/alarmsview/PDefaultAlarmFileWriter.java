package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.helper.WriterInterFace;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the alarms into a file
 */
public final class PDefaultAlarmFileWriter implements PAlarmFileWriter, WriterInterFace {

    /**
     * The only instance of PDefaultAlarmFileWriter
     */
    private static PDefaultAlarmFileWriter theInstance = new PDefaultAlarmFileWriter();

    /**
     * The resource bundle
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    /**
     * Customized print columns mapping column name to the list of alarm entry values
     */
    private Map<String, List<String>> myCustomizedPrintableColumns;

    /**
     * This array contains the max length of every column.
     */
    private int[] myColumnLength;

    /**
     * The maximum line length
     */
    private int myMaxLineLength;

    /**
     * The document writer that will be used to write into the document
     */
    private PrintWriter myWriter;

    /**
     * The title of the report
     */
    private String myTitle;

    /**
     * This class generates the title, table header and footer of the report
     */
    private FileWriterHelper myFileWriterHelper;
    
    /**
     * Path additional attribute key
     */
    private static final String PATH_NODE = "Path";

    /**
     * Singleton
     */
    private PDefaultAlarmFileWriter() {
        // singleton class
    }

    public static PDefaultAlarmFileWriter getInstance() {
        return theInstance;
    }
    
    @Override
    public void saveAlarmsRequest(
        OutputStream outputStream, List<PAlarmEntry> alarms,
        String siteName, PFilteringCriteria criteria, boolean noAlarms) {        
        // Column widths must be computed before anything is printed, because every cell is padded
        // to them and the table width is their sum.
        initColumnLengths(alarms);
        // The table width is the start of one past the last column, which is the sum of all column
        // widths, including padding.
        myMaxLineLength = defineTableWidth();

        // The writer is created only here and the helper below reads it through getWriter, so this
        // must run before the helper is built and the header is written.
        initializeFields(outputStream, myResourceBundle.getString("PDefaultAlarmFileWriter.ReportHeader_Text"));
        myFileWriterHelper = new FileWriterHelper(this);

        writeHeader(alarms);
        // Even with noAlarms set, any entries in the list are still printed below, just without
        // column headers.
        if (noAlarms) {
            myWriter.println(myResourceBundle.getString("PDefaultAlarmFileWriter.NoAlarms_Text"));
            myWriter.println();
        } else {           
            writeAlarmHeaders(myMaxLineLength);
        }
    
        // Each alarm is one row; a multi-line value in the additional information or Path column
        // adds lines to that row.
        for (PAlarmEntry alarm : alarms) {
            writeAlarm(alarm);
        }
        myWriter.println();
        writeFooter();
        
        myWriter.flush();
        // Closing the PrintWriter also closes the caller's output stream, so the stream cannot be
        // used after saving.
        myWriter.close();
    }
    
    /**
     * Writes an alarm to the current line and adds the correct indentions.
     * 
     * @param alarmEntry The alarm to print.
     */
    private void writeAlarm(PAlarmEntry alarmEntry) {
        myWriter.print(addIndention(0, alarmEntry.serverityToString()));
        myWriter.print(addIndention(1, AlarmTextFormatter.formatAlarmTimeStamp(alarmEntry)));
        myWriter.print(addIndention(2, alarmEntry.getDescription()));
        myWriter.print(addIndention(3, alarmEntry.getSource()));
        myWriter.print(addIndention(4, AlarmTextFormatter.formatAlarmState(alarmEntry)));
        myWriter.print(addIndention(5, AlarmTextFormatter.formatAlarmClearTime(alarmEntry)));
        // A null scope leaves a trailing space after the code, for example "1234 ". The width pass
        // uses the same text, so the column is wide enough.
        myWriter.print(addIndention(6, String.valueOf(alarmEntry.getAlarmCode()) + " "
            + (alarmEntry.getAlarmScope() != null ? alarmEntry.getAlarmScope() : "")));
        writeAdditionalInformation(alarmEntry.getAdditionalInformationPrintValue() == null
            ? "" : alarmEntry.getAdditionalInformationPrintValue());
        // Customized columns start at index 8 and follow the key order of the LinkedHashMap, which
        // is the same order used in the header and width passes.
        int i = 8;
        for (String key : myCustomizedPrintableColumns.keySet()) {
            if (alarmEntry.getPrintableValues().containsKey(key)) {
                // Only the Path key can hold several lines; they are written under its own column.
                // Any other multi-line value prints its line breaks as they stand.
                if (key.equals(PATH_NODE)) {
                    writeAdditionalAttributes(addIndention(i, alarmEntry.getPrintableValues().get(key)), i);
                } else {
                    myWriter.print(addIndention(i, alarmEntry.getPrintableValues().get(key)));
                }

            } else {
                myWriter.print(addIndention(i, ""));
            }
            i++;
        }
        myWriter.println();
    }

    /**
     * Writes the additional information. 
     * It takes into account also multi line additional info and the needed indentation for every line.
     * 
     * @param additionalInformationString The String containing the additional Information.
     */
    private void writeAdditionalInformation(String additionalInformationString) {
        if (additionalInformationString == null) {
            return;
        }
        // get the start column position of additional info
        int columnPosition = getColumnPosition(7);

        // The split uses the platform line separator, so text that uses another separator stays on
        // one line here and in the width pass.
        String[] subInfo = additionalInformationString.split(System.getProperty("line.separator"));
        for (int infoIndex = 0; infoIndex < subInfo.length; infoIndex++) {
            // start a new line and indent from the beginning of
            // additional info column
            if (infoIndex > 0) {
                myWriter.println();
                for (int position = 0; position < columnPosition; position++) {
                    myWriter.print(" ");
                }

            }
            myWriter.print(addIndention(7, subInfo[infoIndex]));
        }
    }

    /**
     * Writes the additional attributes.
     * It takes into account also multi line attributes and the needed indentation for every line.
     * 
     * @param additionalTedAttributesString The String containing the attributes.
     * @param column The column to which the attributes are written
     */
    private void writeAdditionalAttributes(String additionalTedAttributesString, int column) {
        if (additionalTedAttributesString == null) {
            return;
        }
        // get the start column position of the attributes
        int columnPosition = getColumnPosition(column);

        String[] subInfo = additionalTedAttributesString.split(System.getProperty("line.separator"));
        for (int infoIndex = 0; infoIndex < subInfo.length; infoIndex++) {
            // start a new line and indent from the beginning of
            // the attributes column
            if (infoIndex > 0) {
                myWriter.println();
                for (int position = 0; position < columnPosition; position++) {
                    myWriter.print(" ");
                }

            }
            myWriter.print(addIndention(column, subInfo[infoIndex]));
        }
    }

    /**
     * Returns the startPosition of a column.
     * 
     * @param col The column
     * @return The startPosition
     */
    private int getColumnPosition(int col) {
        int position = 0;
        // When col is larger than the number of columns, the guard makes the loop do nothing and
        // the result is 0, not an exception.
        for (int i = 0; i < col && col <= myColumnLength.length; i++) {
            position += myColumnLength[i];
        }
        return position;
    }

    /**
     * Adds the header columns for the alarm table to the current line with an underline under them.
     * 
     * @param tableWidth The width of the table (used for defining the length of the header line).
     */
    private void writeAlarmHeaders(int tableWidth) {
        myWriter.print(addIndention(0, myResourceBundle.getString("PAlarmView.Column.Severity_Text")));
        myWriter.print(addIndention(1, myResourceBundle.getString("PDefaultAlarmFileWriter.Time_Text")));
        myWriter.print(addIndention(2, myResourceBundle.getString("PAlarmView.Column.Description_Text")));
        myWriter.print(addIndention(3, myResourceBundle.getString("PDefaultAlarmFileWriter.Source_Text")));
        myWriter.print(addIndention(4, myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text")));
        myWriter.print(addIndention(5, myResourceBundle.getString("PDefaultAlarmFileWriter.ClearTime_Text")));
        myWriter.print(addIndention(6, myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text")));
        myWriter.print(addIndention(7, myResourceBundle.getString("PAlarmDetailsView.Addtional_Information")));
        int i = 8;
        for (String key : myCustomizedPrintableColumns.keySet()) {
            myWriter.print(addIndention(i, key));
            i++;
        }
        myWriter.println();
        // The dashed rule spans the full table width, for example widths 10, 12 and 8 give 30
        // dashes.
        for (int index = 0; index < tableWidth; index++) {
            myWriter.print("-");
        }
        myWriter.println();
    }

    /**
     * Defines the width of the table (which is the beginning of the last column + its maximum length).
     * 
     * @return The table width
     */
    private int defineTableWidth() {
        return getColumnPosition(myColumnLength.length);
    }

    /**
     * Adds indentation to the originalText.
     * 
     * @param column The column used for the calculation of the number of blank spaces to add to the Text.
     * @param originalText The text to indent
     * @return The indented text
     */
    private String addIndention(int column, String originalText) {
        String textToAdd = originalText == null ? "" : originalText;
        StringBuilder indention = new StringBuilder();
        indention.append(textToAdd);
        // Text longer than the column gets no padding and shifts the rest of the line; a width of
        // at least the longest value stops this.
        int indentionInt = myColumnLength[column] - textToAdd.length();
        for (int i = 0; i < indentionInt; i++) {
            indention.append(" ");
        }
        return indention.toString();
    }

    /**
     * Writes the header part for the alarm report.
     * 
     * @param alarms The list of alarms
     */
    private void writeHeader(List<PAlarmEntry> alarms) {
        final String reportTitle = myResourceBundle.getString("PDefaultAlarmFileWriter.ReportHeader_Text");
        final String subTitle =
            MessageFormat.format(myResourceBundle.getString("PDefaultAlarmFileWriter.ReportSubHeader_Text"),
                AlarmTextFormatter.formatAlarmReportSubHeader(alarms));
        myFileWriterHelper.writeHeaderByRow(reportTitle, subTitle);
    }
    
    /**
     * Writes the footer of the report
     */
    private void writeFooter() {
        myFileWriterHelper.writeFooter();
    }

    /**
     * Checks every alarm for the max length a column can take.
     * 
     * @param alarms The list of alarms
     */
    private void initColumnLengths(List<PAlarmEntry> alarms) {
        // The map is rebuilt on every save because this singleton holds per-report state between
        // calls. Two saves at the same time would overwrite each other's state.
        myCustomizedPrintableColumns = new LinkedHashMap<String, List<String>>();
        // init customized columns
        for (PAlarmEntry alarm : alarms) {
            for (String key : alarm.getPrintableValues().keySet()) {
                List<String> customizeValue;
                if (myCustomizedPrintableColumns.containsKey(key)) {
                    myCustomizedPrintableColumns.get(key).add(alarm.getPrintableValues().get(key));
                } else {
                    // add new list
                    customizeValue = new ArrayList<String>();
                    customizeValue.add(alarm.getPrintableValues().get(key));
                    myCustomizedPrintableColumns.put(key, customizeValue);
                }
            }
        }
        // There are 8 fixed columns, followed by one column per distinct printable key found in
        // any alarm.
        myColumnLength = new int[8 + myCustomizedPrintableColumns.keySet().size()];
        // Each fixed column starts at the width of its localized header, so the header always
        // fits.
        myColumnLength[0] = myResourceBundle.getString("PAlarmView.Column.Severity_Text").length();
        myColumnLength[1] = myResourceBundle.getString("PDefaultAlarmFileWriter.Time_Text").length();
        myColumnLength[2] = myResourceBundle.getString("PAlarmView.Column.Description_Text").length();
        myColumnLength[3] = myResourceBundle.getString("PDefaultAlarmFileWriter.Source_Text").length();
        myColumnLength[4] = myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text").length();
        myColumnLength[5] = myResourceBundle.getString("PDefaultAlarmFileWriter.ClearTime_Text").length();
        myColumnLength[6] = myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text").length();
        myColumnLength[7] = myResourceBundle.getString("PAlarmDetailsView.Addtional_Information").length();
        int i = 8;
        // check fields lengths
        for (String key : myCustomizedPrintableColumns.keySet()) {
            // A customized column is as wide as its longest key or value plus 3 spaces. Its
            // padding is added here, because addIndentForColumns pads only columns 0 to 7.
            int lenght = key.length();
            for (String value : myCustomizedPrintableColumns.get(key)) {
                if (key.equals(PATH_NODE)) {
                    // For Path only the longest line counts. A two-line value of 5 and 20
                    // characters gives 20, not 26.
                    lenght = Math.max(lenght, calculatePathMaxStringSize(value));
                } else {
                    // A null value in printableValues would throw here.
                    lenght = Math.max(lenght, value.length());
                }
            }
            myColumnLength[i] = lenght + 3;
            i++;
        }
        for (PAlarmEntry alarm : alarms) {
            updateColumnLengths(alarm);
        }

        // Padding must come after every alarm has been measured, or the 3 spaces could be lost
        // when updateColumnLength takes a maximum.
        addIndentForColumns();
    }


    /**
     * Adds indentation to all Columns
     */
    private void addIndentForColumns() {
        myColumnLength[0] = myColumnLength[0] + 3; // three spaces will be added to the severity column
        myColumnLength[1] = myColumnLength[1] + 3; // three spaces will be added to the time column
        myColumnLength[2] = myColumnLength[2] + 3; // three spaces will be added to the description column
        myColumnLength[3] = myColumnLength[3] + 3; // three spaces will be added to the source column
        myColumnLength[4] = myColumnLength[4] + 3; // three spaces will be added to the status column
        myColumnLength[5] = myColumnLength[5] + 3; // three spaces will be added to the clear time column
        myColumnLength[6] = myColumnLength[6] + 3; // three spaces will be added to the reported alarm column
        myColumnLength[7] = myColumnLength[7] + 3; // three spaces will be added to the additional information column
    }

    /**
     * @param alarm The alarm to check
     */
    private void updateColumnLengths(PAlarmEntry alarm) {
        updateColumnLength(0, alarm.serverityToString());
        updateColumnLength(1, AlarmTextFormatter.formatAlarmTimeStamp(alarm));
        updateColumnLength(2, alarm.getDescription());
        updateColumnLength(3, alarm.getSource());
        updateColumnLength(4, AlarmTextFormatter.formatAlarmState(alarm));
        updateColumnLength(5, AlarmTextFormatter.formatAlarmClearTime(alarm));
        updateColumnLength(6, String.valueOf(alarm.getAlarmCode()) + " "
                + (alarm.getAlarmScope() != null ? alarm.getAlarmScope() : ""));
        updateColumnLength(7, alarm.getAdditionalInformationPrintValue() == null
                ? "" : alarm.getAdditionalInformationPrintValue());
     }

    /**
     * Checks a text for its max length and changes the column.
     * 
     * @param column The column to check
     * @param text The text to check
     */
    private void updateColumnLength(int column, String text) {
        if (text == null) {
            return;
        }
        int maxLength = 0;
        // The width is that of the longest line, so multi-line text does not widen the column by
        // its whole length.
        String[] subTexts = text.split(System.getProperty("line.separator"));
        for (int index = 0; index < subTexts.length; index++) {
            if (maxLength < subTexts[index].length()) {
                maxLength = subTexts[index].length();
            }
        }
        myColumnLength[column] = Math.max(myColumnLength[column], maxLength);
    }

    /**
     * Initializes the variables which are application independent.
     * 
     * @param outputStream
     *            The outputStream to write the data to.
     * @param title
     *            The title for the report
     */
    public void initializeFields(OutputStream outputStream, String title) {
        // The previous writer is replaced without being closed; saveAlarmsRequest closes each
        // writer when it is done.
        myWriter = new PrintWriter(outputStream);
        myTitle = title;
    }

    @Override
    public PrintWriter getWriter() {
        return myWriter;
    }

    @Override
    public String getTitle() {
        return myTitle;
    }

    /**
     * Calculate Path value max string size
     * @param value String 
     * @return max string size
     */
    private int calculatePathMaxStringSize(String value) {
        int maxLength = 0;
        String[] subTexts = value.split(System.getProperty("line.separator"));
        for (int index = 0; index < subTexts.length; index++) {
            if (maxLength < subTexts[index].length()) {
                maxLength = subTexts[index].length();
            }
        }
        return maxLength;
    }

}

package com.nokia.em.poseidon.util.helper;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helper class for writing header and footer to export files.
 */
public class FileWriterHelper {
    /**
     * One width governs wrapping, centring and the separator line.
     */
    private static final int MAX_LINE_LENGTH = 100;

    private PrintWriter myWriter;

    private String myTitle;

    private boolean myHasPcTime;

    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    private Logger myLogger = Logger.getLogger(this.getClass());

    private static final String EMPTY_STRING = "";

    private static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * FileWriterHelper constructor.
     */
    public FileWriterHelper(WriterInterFace writerInterface) {
        super();
        // The title-only constructor leaves the writer null, so the write methods need this
        // constructor.
        myWriter = writerInterface.getWriter();
        myTitle = writerInterface.getTitle();
    }

    /**
     * Constructor for the helper class that will be used for creating header, without a writer.
     * 
     * @param title
     */
    public FileWriterHelper(String title) {
        super();
        myTitle = title;
    }

    /**
     * write appropriate header
     * 
     */
    public void writeHeader() {
        String header = getHeader();

        // Write the line break before adding the headers
        myWriter.println();

        writeSeparatorLine();

        // Write the line break before adding the headers
        myWriter.println();

        writeHeaderOrFooterToFile(getFormattedReport(header, MAX_LINE_LENGTH));

        // Write the line break before adding the separator line
        myWriter.println();

        writeSeparatorLine();

        // Write the 2 line breaks before writing the column names
        myWriter.println();
        myWriter.println();

    }

    /**
     * write appropriate header with user defined format, it's recommended to use 4 whitespaces as delimeter "    ", if
     * whitespace is not used or not exact, then system is not be able to do specific breaking point for string
     * 
     */
    public void writeHeaderWithDefinedFormat(String header) {
        // Write the line break before adding the headers
        myWriter.println();

        writeSeparatorLine();

        // Write the line break before adding the headers
        myWriter.println();

        writeHeaderOrFooterToFile(getFormattedReport(header, MAX_LINE_LENGTH));

        // Write the line break before adding the separator line
        myWriter.println();

        writeSeparatorLine();

        // Write the 2 line breaks before writing the column names
        myWriter.println();
        myWriter.println();
    }

    /**
     * write header with desired rows, applicable for single string input and also dynamic string input for each rows
     * 
     */
    public void writeHeaderByRow(String... headers) {
        writeSeparatorLine();
        myWriter.println();
        writeHeaderOrFooterToFile(getHeadersByRow(headers));
        myWriter.println();
        writeSeparatorLine();
        myWriter.println();

        // Write the 2 line breaks before writing the column names
        myWriter.println();
    }

    /**
     * Dynamic construction for string input on format, can be used for csv
     */
    public String getHeadersByRow(String... headers) {
        List<String> headersList = Arrays.asList(headers);
        StringBuilder reportHeader = new StringBuilder(3);

        for (String header : headersList) {
            try {
                // Rows are matched to the first string by equals, so any later row with the same
                // text is also expanded into the full title line. Matching rows also overwrite
                // myTitle.
                if (header.equals(headersList.get(0))) {
                    myTitle = header;
                    reportHeader.append(getFormattedReport(getHeader(), MAX_LINE_LENGTH));
                } else {
                    reportHeader.append(getFormattedReport(header, MAX_LINE_LENGTH));
                }
                // No line break follows the last row. Any row equal to the last one also gets no
                // break.
                if (!header.equals(headersList.get(headersList.size() - 1)))
                    reportHeader.append(NEW_LINE);
            } catch (Exception e) {
                myLogger.error("[ERROR] An error has occured, invalid string input.", e);
            }
        }
        return reportHeader.toString();
    }

    /**
     * Returns appropriate header
     * 
     */
    public String getHeader() {
        // The four-space gaps are the only places where getFormattedReport can break a line, so
        // they must stay.
        String header = getReportTitle() + "    " + getSiteName() + "    " + getCurrentDateAndTime();

        return header;
    }

    /**
     * Returns the header used in csv format
     * 
     */
    public String getHeaderForCsv() {
        String header = getReportTitle() + " " + getSiteName() + " " + getCurrentDateAndTime();

        return header;
    }

    /**
     * Fit string into a desire length, breaking will happen on specific breaking point if possible
     */
    public String getFormattedReport(String report, int width) {
        if (report == null) {
            return EMPTY_STRING;
        }
        // Found the end of the report
        if (report.length() <= width)
            return alignTextToCenter(report);
        // The sub-string of this report
        String subString = EMPTY_STRING;
        // Index of the end of line.
        int breakPoint = report.lastIndexOf("    ", width);
        if (breakPoint < 0)
            breakPoint = width;

        subString = report.substring(0, breakPoint);

        if (subString.length() <= width)
            subString = alignTextToCenter(subString);

        return alignTextToCenter(subString + NEW_LINE + getFormattedReport(report.substring(breakPoint).trim(), width)); // recursive
                                                                                                                        // call

    }

    /**
     * Perform alignment on text
     */
    public String alignTextToCenter(String report) {
        String centeredString = report;

        // Pads with (100 - length) / 2 spaces. For example, a 40-character line gets 30 spaces,
        // and a line of 100 or more gets none.
        for (int index = ((MAX_LINE_LENGTH - report.length()) / 2); index > 0; index--) {
            centeredString = " " + centeredString;
        }

        return centeredString;
    }

    /**
     * Returns report title
     * 
     */
    public String getReportTitle() {
        return myTitle + " " + myResourceBundle.getString("FileWriterHelper.ReportHeader_Text");
    }

    /**
     * Returns site name
     * 
     */
    public String getSiteName() {
        // Find connection for latest connected event.
        ConnectionInfo connectionInfoService = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        // The site name is empty when there is no connection service or no connected event.
        if (connectionInfoService != null) {
            ConnectionEvent event = connectionInfoService.getLatestConnectionEvent(new BasicConnectionFilter(
                    ConnectionStatus.CONNECTED));

            if (event != null) {
                return event.getNetworkElementName();
            }
        }
        return EMPTY_STRING;
    }

    /**
     * Returns file and content creation date and time with additional time zone info
     * 
     */
    public String getCurrentDateAndTime() {
        Date currentDate = new Date(System.currentTimeMillis());
        String additionalTextString = EMPTY_STRING;

        if (myHasPcTime) {
            // Only after setHasPcTime is the extra time zone text appended.
            additionalTextString = " " + myResourceBundle.getString("FileWriterHelper.Timezone_AdditionalInfo_Text");
        }

        return TimestampFormatter.applyLongFormat(currentDate) + " "
                + TimeZoneFormatter.formatGMTText(Calendar.getInstance().getTimeZone(), currentDate) + additionalTextString;
    }

    /**
     * Write appropriate footer
     * 
     */
    public void writeFooter() {
        writeSeparatorLine();
        myWriter.println();
        writeHeaderOrFooterToFile(getFormattedReport(getFooter(), MAX_LINE_LENGTH));
        myWriter.println();
        writeSeparatorLine();
    }

    /**
     * Writes the header or footer to the file
     * 
     */
    public void writeHeaderOrFooterToFile(String report) {
        // No line break is added here, so callers write their own println calls around it.
        myWriter.write(report.toCharArray(), 0, report.length());
    }

    /**
     * Returns appropriate footer
     * 
     */
    public String getFooter() {
        Object[] args = { myTitle };
        return MessageFormat.format(myResourceBundle.getString("FileWriterHelper.ReportFooter_Text"), args);
    }

    /**
     * Writes a separator line used for headers and footer
     * 
     */
    private void writeSeparatorLine() {
        writeHeaderOrFooterToFile(generateLineSeparators());
    }

    /**
     * Generates separator line
     * 
     */
    public String generateLineSeparators() {
        StringBuilder separatorLine = new StringBuilder(MAX_LINE_LENGTH);
        for (int index = 0; index < MAX_LINE_LENGTH; index++)
            separatorLine.append("=");
        return separatorLine.toString();
    }

    /**
     * Sets whether report's timestamp is PC time
     * 
     */
    public void setHasPcTime() {
        myHasPcTime = true;
    }

    /**
     * Returns write writer
     * 
     */
    public PrintWriter getWriter() {
        return myWriter;
    }

    /**
     * Returns report title
     * 
     */
    public String getTitle() {
        return myTitle;
    }

}

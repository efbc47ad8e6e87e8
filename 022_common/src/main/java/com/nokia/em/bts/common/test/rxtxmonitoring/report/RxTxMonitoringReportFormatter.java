package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModelConfiguration;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitoringViewFactory;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableObject;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Provides all necessary methods for formatting the Report Tab (Save/Print).
 * Contains methods to view and print the whole report and its subsections.
 * Uses {@code RxTxMonitoringViewFactory} and {@code AbstractRxTxMonitoringTableModel} to get
 * values which it writes to the report.
 *
 */
public class RxTxMonitoringReportFormatter {

    private static int TABLE_MAX_WIDTH = 800;
    /**
     * Tab character.
     */
    public static final String TAB = "  ";
    /**
     * Line character.
     */
    public static final String LINE = "-";
    private static final String SPACE = " ";

    private ResourceBundle myRb;
    private DateFormat myTimestampFormatter;
    private String myNewLine;
    private RxTxMonitoringMeasurementFormatter myMeasurementFormatter;
    private List<StaticParameter> myStaticParams;
    private List<MeasurementType> myMeasurementTypes;
    private List<OpticalInterfaceParameter> myOptParameters;
    private boolean myIsHistoryValuesSupported;
    private RxTxMonitoringViewFactory myViewFactory;
    private boolean myShouldReplaceInvalidAndTemperatureValue;
    private boolean myShouldGetPortNameInSiteConf;
    private boolean myIsCurrentValuesHeaderNeeded;

    public RxTxMonitoringReportFormatter(RxTxMonitoringMeasurementFormatter measurementFormatter,
            RxTxMonitoringModelConfiguration modelConfiguration, RxTxMonitoringViewFactory viewFactory,
            boolean shouldReplaceInvalidValueAndTemperature, boolean isHistogramSupported,
            boolean shouldGetPortNameInSiteConf) {
        myRb = I18n.getI18n().getBundle(RxTxMonitoringReportFormatter.class);
        myTimestampFormatter = TimestampFormatter.getLongFormatter();
        myTimestampFormatter.setTimeZone(TimeInfo.getBTSTimeZone());
        myMeasurementFormatter = measurementFormatter;
        myStaticParams = modelConfiguration.getStaticParameters();
        myMeasurementTypes = modelConfiguration.getMeasurementTypes();
        myOptParameters = modelConfiguration.getOptParameters();
        myNewLine = System.getProperty("line.separator");
        myIsHistoryValuesSupported = isHistogramSupported;
        myIsCurrentValuesHeaderNeeded = isHistogramSupported;
        myShouldReplaceInvalidAndTemperatureValue = shouldReplaceInvalidValueAndTemperature;
        myViewFactory = viewFactory;
        myShouldGetPortNameInSiteConf = shouldGetPortNameInSiteConf;
    }

    /**
     * Creates a string consisting of tab character repeated n times. If the input
     * parameter is equal to or less than 0, empty string is created.
     *
     * @param tabCount times to be repeated.
     * @return the created string.
     */
    public String buildTab(int tabCount) {
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < tabCount; i++) {
            tabs.append(TAB);
        }
        return tabs.toString();
    }

    /**
     * Returns length of the longest string in a list of strings.<br>
     * Throws IllegalArgumentException if list is empty
     *
     * @param strings List of Strings to be compared to determine the length of.
     * @return length of longest string in the list.
     */
    public int getLongestStringLength(List<String> strings) {
        if (strings.isEmpty()) {
            throw new IllegalArgumentException("Empty list");
        }
        // The list is never empty here, so max is always replaced by at least 0. The -1 is never
        // returned.
        int max = -1;
        for (String s : strings) {
            max = Math.max(max, s.length());
        }
        return max;
    }

    /**
     * Creates a line (single or content) for the RxTxMonitoring tab report.
     *
     * @param fields which is either the Table Header Field or the Content to be added in the report.
     * @param lengths the lengths associated with every field.
     *                Must be same size with fields or fields-1 (where last field in fields has no formatting).
     * @return the line.
     */
    public String buildLine(List<String> fields, List<Integer> lengths) {
        int fieldsCount = fields.size();
        int lengthsCount = lengths.size();
        int tabSize = 1;

        // lengths may have one entry less than fields. In that case the last field is written at
        // its own length, so the row widths may differ.
        if (lengthsCount != fieldsCount && lengthsCount != fieldsCount - 1) {
            throw new IllegalArgumentException("Invalid lengths size");
        }
        StringBuilder line = new StringBuilder();
        for (int index = 0; index < fieldsCount; index++) {
            String field = fields.get(index);
            int size;
            // A zero width would give the format "%-0.0s", and a zero width is not accepted by
            // String.format with the '-' flag, so a width of 0 is raised to 1.
            if (isLastField(fieldsCount, lengthsCount, index)) {
                int fieldLength = field.length();
                size = fieldLength != 0 ? fieldLength : 1;
            } else {
                int fieldSize = lengths.get(index).intValue();
                size = fieldSize != 0 ? fieldSize : 1;
            }
            // Each field is padded on the right and cut to exactly size characters, so a value
            // longer than its column is cut off, never wrapped. Example: size 4 gives "%-4.4s",
            // "ab" becomes "ab  " and "abcdef" becomes "abcd".
            String format = "%-" + size + "." + size + "s";
            // One TAB (two spaces) goes between columns, none after the last, so each column takes
            // its width plus 2. buildHeaderLine adds the same TAB.length() so the dashes line up
            // under the text.
            int tabSizeAfterField = index != fieldsCount - 1 ? tabSize : 0;
            line.append(String.format(format, field) + buildTab(tabSizeAfterField));
        }
        // A line made only of blanks collapses to an empty string with no line end, so callers can
        // test for "" to skip a row. Any other line keeps its trailing padding and gets endLine().
        return line.toString().trim().isEmpty() ? "" : line + endLine();
    }

    private boolean isLastField(int fieldsCount, int lengthsCount, int index) {
        // Only when lengths is one entry shorter than fields is the last field free-width, sized
        // to its own text. When the sizes match, the last field is padded and cut like the rest.
        return index == fieldsCount - 1 && lengthsCount != fieldsCount;
    }

    /**
     * Returns a line end terminator.
     *
     * @return a line end terminator string.
     */
    public String endLine() {
        // Every line end starts with a space, and so does every blank line the report builds. For
        // that reason emptiness checks elsewhere trim before they compare.
        return SPACE + myNewLine;
    }

    /**
     * Adds line end terminator to a String if it is not empty.
     *
     * @param s input string to be added to if it is not empty.
     * @return A newly created string with line end terminator added.
     *         Returns an empty string if input string is empty.
     */
    public String addNewLine(String s) {
        // Only a truly empty string is left alone. A string of blanks still gets a line end.
        if (s.isEmpty()) {
            return "";
        }
        return s + endLine();
    }

    /**
     * Returns a dual line end terminator.
     *
     * @return a dual line end terminator string.
     */
    public String dualEndLine() {
        return endLine() + endLine();
    }

    /**
     * Formats the line for header or header separator.
     *
     * @param lengths size for each field.
     * @return string of concatenated lines for header and content separation
     */
    public String buildHeaderLine(List<Integer> lengths) {
        StringBuilder headerLine = new StringBuilder("");
        for (int i = 0; i < lengths.size(); i++) {
            int length = lengths.get(i).intValue();
            // Every segment but the last gets TAB.length() more dashes to cover the gap buildLine
            // leaves after each column. Example: lengths [10, 6, 8] give 12 + 8 + 8 = 28 dashes.
            length = i == lengths.size() - 1 ? length : length + TAB.length();
            for (int j = 0; j < length; j++) {
                headerLine.append(LINE);
            }
        }
        return headerLine.append(endLine()).toString();
    }

    /**
     * Utility method to determine if all of the vararg element is true.
     *
     * @param bools vararg that takes in any number of boolean elements.
     * @return [/true] if all vararg elements are true.
     */
    public boolean allTrue(boolean... bools) {
        for (boolean bool : bools) {
            if (!bool) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the content of the report for each static parameter.
     * Parameters:
     * parameterName: content of field for static parameter name.
     * parameterNameFieldSize: size of field for static parameter name.
     * port1Value: value for Port 1 column.
     * port1ValueFieldSize: size of field for port 1 column value.
     * port2Value: value for Port 2 column.
     *
     * @return string of line representing a static parameter
     */
    public String buildStaticParameterLine(String parameterName,
            int parameterNameFieldSize,
            Object port1Value,
            int port1ValueFieldSize,
            Object port2Value) {
        List<String> fields = Arrays.asList(
            parameterName,
            port1Value.toString(),
            port2Value.toString());
        List<Integer> lengths = Arrays.asList(
            parameterNameFieldSize,
            port1ValueFieldSize);
        return buildLine(fields, lengths);
    }

    /**
     * Builds the content header of Report of Static Parameter Table.
     * Parameters:
     * parameterHeaderSize: size of header for static parameter column.
     * port1Name: name of port 1 for port column header.
     * port1NameSize: size of port header for port 1 column.
     * port2Name: name of port 2 for port column header.
     *
     * @return string of line representing the static parameter header
     */
    public String buildStaticParameterFieldHeader(int parameterHeaderSize,
            String port1Name,
            int port1NameSize,
            String port2Name) {

        List<String> fields = Arrays.asList(
            myRb.getString("RxTxMonitoring.CurrentValue.StaticParameters.Parameter_Text"),
            port1Name,
            port2Name);
        List<Integer> lengths = Arrays.asList(
            parameterHeaderSize,
            port1NameSize);
        return buildLine(fields, lengths);
    }

    /**
     * Builds the header for static parameter section.
     *
     * @return string of line representing the section header.
     */
    public String buildStaticParameterSectionHeader() {
        return myRb.getString("RxTxMonitoring.CurrentValueStaticParametersTableLabel_Text") + endLine();
    }

    /**
     * Builds content for static parameter section.
     * Constructs header and separator like this:
     * Parameter Header               portName1        portName2
     * -------------------------------------------------------
     *
     * @return string of line of each port as retrieved from the service provider.
     */
    public String buildStaticParameterSectionContent(String port1Name,
            HardwareModuleInfo port1,
            String port2Name,
            HardwareModuleInfo port2) {

        List<String> parameterNames = new ArrayList<>();
        List<String> port1StaticParamValues = new ArrayList<>();
        List<String> port2StaticParamValues = new ArrayList<>();
        // The three lists are filled in step, one entry per configured static parameter, so index
        // ctr lines up a name with both port values. A missing port adds "" to keep the lists the
        // same length.
        for (int ctr = 0; ctr < myStaticParams.size(); ctr++) {
            parameterNames.add(RxTxMonitoringUtility.getStaticParametersName(myStaticParams.get(ctr)));
            addStaticParameters(port1, port1StaticParamValues, ctr);
            addStaticParameters(port2, port2StaticParamValues, ctr);
        }

        boolean port1AllEmpty = areAllValuesEmptyOrNull(port1StaticParamValues);

        boolean port2AllEmpty = areAllValuesEmptyOrNull(port2StaticParamValues);

        // The section is dropped only when both ports have no value for any parameter, including
        // when both ports are null. A value made only of a unit, such as " dBm", still counts as
        // present.
        if (allTrue(port1AllEmpty, port2AllEmpty)) {
            return myRb.getString("RxTxMonitoring.PrintSave.NoStaticParameters") + endLine();
        }
        // The headers are put at index 0 before the widths are worked out, so each column is at
        // least as wide as its header. Row 0 then becomes the header line and the rows from 1 on
        // are data.
        parameterNames.add(0, myRb.getString("RxTxMonitoring.CurrentValue.StaticParameters.Parameter_Text"));
        port1StaticParamValues.add(0, port1Name);
        port2StaticParamValues.add(0, port2Name);
        int parametersNameLength = getLongestStringLength(parameterNames);
        int port1ValuesLength = getLongestStringLength(port1StaticParamValues);
        int port2ValuesLength = getLongestStringLength(port2StaticParamValues);
        StringBuilder sBuilder = new StringBuilder();
        for (int itr = 0; itr < parameterNames.size(); itr++) {
            if (itr == 0) {
                sBuilder.append(buildStaticParameterFieldHeader(
                    parametersNameLength,
                    port1Name,
                    port1ValuesLength,
                    port2Name));
                sBuilder.append(buildHeaderLine(
                    Arrays.asList(parametersNameLength, port1ValuesLength, port2ValuesLength)));
            } else {
                sBuilder.append(
                    buildStaticParameterLine(
                        parameterNames.get(itr),
                        parametersNameLength,
                        port1StaticParamValues.get(itr),
                        port1ValuesLength,
                        port2StaticParamValues.get(itr)));
            }
        }
        return sBuilder.toString();
    }

    private void addStaticParameters(HardwareModuleInfo port, List<String> portStaticParamValues, int index) {
        if (port != null) {
            StaticParameter staticParam = myStaticParams.get(index);
            String portVal = port
                    .getStaticParameter(staticParam)
                    .orElse("");
            // The raw value is replaced before the unit is added, so the unit stays even when the
            // display value is swapped.
            if (myShouldReplaceInvalidAndTemperatureValue) {
                portVal = RxTxMonitoringUtility.getDisplayValue(staticParam.isTemperature(), portVal);
            }
            // When the value is empty but a unit exists, the entry is only the unit with a space
            // in front. areAllValuesEmptyOrNull treats that as not empty.
            portStaticParamValues.add(portVal + getMeasurementUnit(port, index));
        } else {
            portStaticParamValues.add("");
        }
    }

    private String getMeasurementUnit(HardwareModuleInfo port, int index) {
        String unitValue = port
                .getStaticParameterUnit(myStaticParams.get(index))
                .orElse("");
        // A unit made only of blanks is dropped, so no stray space is left after the value.
        if (unitValue.trim().isEmpty()) {
            return "";
        }
        return SPACE + unitValue;
    }

    /**
     * Checks if all values inside a list are null or empty.
     *
     * @param values being checked.
     * @return [/true] if all of <code>values</code> elements are null or empty [/false] otherwise.
     */
    public boolean areAllValuesEmptyOrNull(Collection<String> values) {
        boolean allEmptyOrNull = true;
        for (String value : values) {
            // Null entries and entries made only of blanks both count as empty. The loop stops at
            // the first real value.
            if (value != null && !value.trim().isEmpty()) {
                allEmptyOrNull = false;
                break;
            }
        }
        return allEmptyOrNull;
    }

    /**
     * Builds content for static parameter section as a table with the parameter name
     * and the values of both ports.
     *
     * @return TableModel, or null if no port has static parameter values.
     */
    public TableModel buildStaticParameterSectionContentAsTable(String port1Name,
            HardwareModuleInfo port1,
            String port2Name,
            HardwareModuleInfo port2) {

        List<String> parameterNames = new ArrayList<>();
        List<String> port1StaticParamValues = new ArrayList<>();
        List<String> port2StaticParamValues = new ArrayList<>();
        for (int ctr = 0; ctr < myStaticParams.size(); ctr++) {
            parameterNames.add(RxTxMonitoringUtility.getStaticParametersName(myStaticParams.get(ctr)));
            addStaticParameters(port1, port1StaticParamValues, ctr);
            addStaticParameters(port2, port2StaticParamValues, ctr);
        }

        boolean port1AllEmpty = areAllValuesEmptyOrNull(port1StaticParamValues);

        boolean port2AllEmpty = areAllValuesEmptyOrNull(port2StaticParamValues);

        if (allTrue(port1AllEmpty, port2AllEmpty)) {
            return null;
        }

        Object[] columnNames = {
            myRb.getString("RxTxMonitoring.CurrentValue.StaticParameters.Parameter_Text"),
            port1Name,
            port2Name
        };

        // Row i holds parameter i in column 0 and the two port values in columns 1 and 2, matching
        // the list order built above. Unlike the text version, no header row is part of the data.
        Object[][] dataVector = new Object[myStaticParams.size()][3];

        for (int i = 0; i < myStaticParams.size(); i++) {
            dataVector[i][0] = parameterNames.get(i);
            dataVector[i][1] = port1StaticParamValues.get(i);
            dataVector[i][2] = port2StaticParamValues.get(i);
        }

        return new DefaultTableModel(dataVector, columnNames);
    }

    /**
     * Builds the whole static parameter section of the report which starts after
     * optical interface line.
     *
     * @param optIf as retrieved from service provider.
     * @param port1Name the string to be printed in the Port 1 cell (below the Port header)
     * @param port2Name the string to be printed in the Port 2 cell (below the Port header)
     * @return static parameter section
     */
    public String buildStaticParameterSection(
            OpticalInterface optIf,
            String port1Name,
            String port2Name) {

        HardwareModuleInfo port1  = optIf.getStartLink();
        HardwareModuleInfo port2 = optIf.getEndLink();

        String staticParameterSection = addNewLine(buildStaticParameterSectionHeader())
            + buildStaticParameterSectionContent(port1Name, port1, port2Name, port2);
        return staticParameterSection;
    }

    /**
     * Builds the the contents of measurement data subsection for the given port.
     *
     * @param port as retrieved from service provider.
     * @return measurement data subsection content builder
     */
    public String buildMeasurementDataPortSubsectionContent(HardwareModuleInfo port) {
        if (port == null) {
            return "";
        }
        AbstractRxTxMonitoringTableModel tableModel = myViewFactory.getMeasurementTableReport(port, myMeasurementTypes);
        int columnCount = tableModel.getColumnCount();
        int rowCount = tableModel.getRowCount();
        List<LinkedList<String>> tableRows = new ArrayList<>();

        // tableRows holds one list per column of the table model, not one list per row. Each inner
        // list is filled top to bottom, and the column name is later pushed onto its front.
        createColumns(columnCount, tableRows);
        populateValuesInEachColumn(tableModel, columnCount, rowCount, tableRows);

        // Column 0 is skipped, so a table that has only row labels and no values anywhere shows
        // the no-measurements text instead.
        boolean areAllValuesEmpty = areAllValuesInColumnEmpty(tableRows);
        if (areAllValuesEmpty) {
            return myRb.getString("RxTxMonitoring.PrintSave.NoMeasurements") + endLine();
        }

        // Names are added only after the empty check, so header text can't count as a value. They
        // are pushed to index 0 so the header becomes line 0.
        populateColumnName(tableModel, columnCount, tableRows);
        List<Integer> nameSizes = new ArrayList<>();
        for (List<String> row : tableRows) {
            // Each column's width is the longest string in it, header included. This needs at
            // least one entry per column, which the pushed header gives.
            nameSizes.add(Integer.valueOf(getLongestStringLength(row)));
        }
        List<Integer> headerLengths = getHeaderLengths(columnCount, nameSizes);
        List<Integer> lengths = new ArrayList<>();
        for (int i = 0; i < nameSizes.size(); i++) {
            lengths.add(nameSizes.get(i));
        }
        StringBuilder content = new StringBuilder("");
        // Row count comes from column 0. All columns have the same length because each got one
        // value per table row plus one header.
        for (int i = 0; i < tableRows.get(0).size(); i++) {
            List<String> fields = new ArrayList<>();
            for (List<String> row : tableRows) {
                fields.add(row.get(i));
            }
            content = content.append(buildLine(fields, lengths));
            // The dashed separator goes in only after line 0, the header line.
            content = (i == 0) ? content.append(buildHeaderLine(headerLengths)) : content;
        }
        return content.toString();
    }

    /**
     * The widths are copied one to one, so the dashes match the column widths, with the tab gaps
     * that buildHeaderLine adds.
     */
    private List<Integer> getHeaderLengths(int columnCount, List<Integer> nameSizes) {
        List<Integer> headerLengths = new ArrayList<>();
        for (int i = 0; i < columnCount; i++) {
            headerLengths.add(nameSizes.get((i)));
        }
        return headerLengths;
    }

    private void populateColumnName(AbstractRxTxMonitoringTableModel tableModel,
            int columnCount,
            List<LinkedList<String>> tableRows) {
        for (int ctr = 0; ctr < columnCount; ctr++) {
            tableRows.get(ctr).push(tableModel.getColumnName(ctr));
        }
    }

    private boolean areAllValuesInColumnEmpty(List<LinkedList<String>> tableRows) {
        boolean areAllValuesEmpty = true;
        // The loop starts at 1 on purpose. It does not stop early, but the result is the same:
        // false as soon as any value column has a value.
        for (int columnCtr = 1; columnCtr < tableRows.size(); columnCtr++) {
            if (!areAllValuesEmptyOrNull(tableRows.get(columnCtr))) {
                areAllValuesEmpty = false;
            }
        }
        return areAllValuesEmpty;
    }

    private void populateValuesInEachColumn(AbstractRxTxMonitoringTableModel tableModel,
            int columnCount,
            int rowCount,
            List<LinkedList<String>> tableRows) {
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                // The cast assumes every cell of the measurement table model is a String or null.
                // Any other type throws ClassCastException.
                tableRows.get(columnIndex).add((String) tableModel.getValueAt(rowIndex, columnIndex));
            }
        }
    }

    private void createColumns(int columnCount, List<LinkedList<String>> tableRows) {
        for (int i = 0; i < columnCount; i++) {
            tableRows.add(new LinkedList<>());
        }
    }

    /**
     * Builds the the contents of measurement data subsection for the given port.
     *
     * @param port as retrieved from service provider.
     * @return measurement data subsection content as TableModel object.
     */
    public TableModel buildMeasurementDataPortSubsectionContentAsTable(HardwareModuleInfo port) {
        // The table is returned only when the port has diagnostic data. Otherwise the caller
        // prints a fallback text.
        if (port != null && !port.getDiagnosticData().isEmpty()) {
            return myViewFactory.getMeasurementTableReport(port, myMeasurementTypes);
        }
        return null;
    }

    /**
     * Utility method for getting the formatted timestamp only if <code>value</code> and its timestamp are not null.
     *
     * @param value which contains the Date to be retrieved if not null.
     * @return a space if <code>value</code> or its timestamp is null, otherwise the timestamp formatted
     *         in the BTS timezone.
     */
    protected String getFormattedDateOrSpace(MeasurementValue value) {
        // The timestamp is shown in the BTS time zone set on the formatter in the constructor. A
        // single space, not "", stands for missing, so column padding still has something to
        // place.
        return value != null && value.getTimestamp() != null ? myTimestampFormatter.format(value.getTimestamp()) : SPACE;
    }

    /**
     * Utility method for creating field values for Value column headers containing
     * measurement values only if <code>value</code> is not null.
     *
     * @param value which contains the values to be retrieved if not null.
     * @param unit of the measurement value.
     * @return a space if <code>value</code> is null, otherwise the value formatted by the measurement formatter
     *         with <code>unit</code>.
     */
    protected String getFormattedValueOrSpace(MeasurementValue value, String unit) {
        return value != null ? myMeasurementFormatter.appendUnitToValidValue(value.getValue(), unit) : SPACE;
    }

    /**
     * Utility method for creating field values for Value column headers containing
     * measurement values only if <code>value</code> is not null.
     *
     * @param value which contains the values to be retrieved if not null.
     * @param unit of the measurement value.
     * @return a space if <code>value</code> is null, otherwise the value formatted by the measurement formatter
     *         with <code>unit</code>.
     */
    protected String getFormattedValueOrSpace(String value, String unit) {
        return value != null ? myMeasurementFormatter.appendUnitToValidValue(value, unit) : SPACE;
    }

    /**
     * Utility method for returning a space for input if value is null.
     *
     * @param value which contains the value to be parsed to string.
     * @return a space if <code>value</code> is null, object's equivalent string otherwise.
     */
    protected String getStringValueOrEmpty(Object value) {
        return value != null ? value.toString() : SPACE;
    }

    /**
     * Builds the measurement data subsection for the given port: the port name line followed
     * by the measurement table content.
     *
     * @return measurement data subsection, or an empty string if <code>portName</code> is empty.
     */
    public String buildMeasurementDataPortSubsection(String portName, HardwareModuleInfo port) {
        // An empty port name drops the whole subsection, data included. buildReportContent gives
        // "" to a null port, so a missing end of the link produces no output.
        if (portName.isEmpty()) {
            return "";
        }
        return buildPortNameLine(portName) + buildMeasurementDataPortSubsectionContent(port);
    }

    /**
     * Builds the header for measurement data section.
     *
     * @return string of line representing the section header.
     */
    public String buildMeasurementDataSectionHeader() {
        return myRb.getString("RxTxMonitoring.CurrentValueMeasurements_Text") + endLine();
    }

    /**
     * Builds the whole measurement data section of the report which starts after
     * optical interface line and after static parameter section.
     *
     * @param optIf as retrieved from service provider.
     * @param port1Name for annotating the first port data.
     * @param port2Name for annotating the second port data.
     * @return measurement data section
     */
    public String buildMeasurementDataSection(
            OpticalInterface optIf,
            String port1Name,
            String port2Name) {

        HardwareModuleInfo port1  = optIf.getStartLink();
        HardwareModuleInfo port2 = optIf.getEndLink();

        String port1MeasurementContent = buildMeasurementDataPortSubsection(port1Name, port1);

        String port2MeasurementContent = buildMeasurementDataPortSubsection(port2Name, port2);

        StringBuilder measurementDataSection = new StringBuilder();
        measurementDataSection.append(buildMeasurementDataSectionHeader());
        // Each port block is written only when it is not empty, and each gets a blank line first.
        if (!port1MeasurementContent.isEmpty()) {
            measurementDataSection.append(endLine() + port1MeasurementContent);
        }
        if (!port2MeasurementContent.isEmpty()) {
            measurementDataSection.append(endLine() + port2MeasurementContent);
        }
        return measurementDataSection.toString();
    }

    /**
     * Builds the current values section of the report.
     *
     * @return current values header.
     */
    public String buildCurrentValuesHeader() {
        return myRb.getString("RxTxMonitoring.CurrentValueTabTitle_Text") + endLine();
    }

    /**
     * Builds the optical interface line given port 1 and port 2 names. This is based on one of the following 3 cases:
     * <ul>
     * <li>if port1Name is empty: single optical interface text with port2Name</li>
     * <li>if port2Name is empty: single optical interface text with port1Name</li>
     * <li>otherwise: optical interface line text with port1Name and port2Name</li>
     * </ul>
     *
     * @param port1Name name for port 1.
     * @param port2Name name for port 2.
     * @return optical interface string which is a concatenation of ported parameters.
     */
    public String buildOpticalInterfaceLine(String port1Name, String port2Name) {
        // If only one name is empty, the single-interface text is used with the name that remains.
        // When both are empty, the first branch runs with an empty name.
        if (port1Name.isEmpty()) {
            return MessageFormat.format(myRb.getString("RxTxMonitoring.Report.SingleOpticalInterface_Text"),
                                        port2Name) + endLine();
        } else if (port2Name.isEmpty()) {
            return MessageFormat.format(myRb.getString("RxTxMonitoring.Report.SingleOpticalInterface_Text"),
                                        port1Name) + endLine();
        } else {
            return MessageFormat.format(myRb.getString("RxTxMonitoring.Report.OpticalInterfaceLine_Text"),
                                        port1Name,
                                        port2Name) + endLine();
        }
    }

    /**
     * Builds the current values for the whole Report. Shall contain following:
     * <ul>
     * <li>Current values header</li>
     * <li>Optical interface information</li>
     * <li>Link parameters</li>
     * <li>Static parameters</li>
     * <li>Measurement data</li>
     * </ul>
     *
     * @param optIfs which contains the data to be parsed.
     * @param port1NamesMap for mapping optical interface to port 1 names.
     * @param port2NamesMap for mapping optical interface to port 2 names.
     * @return current values string.
     */
    public String buildCurrentValues(List<OpticalInterface> optIfs,
            Map<OpticalInterface, String> port1NamesMap,
            Map<OpticalInterface, String> port2NamesMap) {
        StringBuilder currentValues = new StringBuilder();
        // The current-values title follows the histogram flag passed in the constructor. It is
        // shown only when history values are reported too.
        if (myIsCurrentValuesHeaderNeeded) {
            currentValues.append(addNewLine(buildCurrentValuesHeader()));
        }
        for (OpticalInterface optIf : optIfs) {
            // The maps are keyed by the same OpticalInterface objects in optIfs. An interface
            // missing from a map gives a null name, and the isEmpty calls further down would then
            // throw.
            String port1Name = port1NamesMap.get(optIf);
            String port2Name = port2NamesMap.get(optIf);
            currentValues.append(addNewLine(buildOpticalInterfaceCurrentValues(optIf, port1Name, port2Name)));
        }
        return currentValues.toString();
    }

    /**
     * Builds the current values for one optical interface. This builds the Report contents for the selected
     * optical interface, including the optical interface information line, link parameters, static parameters,
     * and measurement values.
     *
     * @param optIf which contains the data to be parsed.
     * @param port1Name for mapping optical interface to port 1 names.
     * @param port2Name for mapping optical interface to port 2 names.
     * @return current values string for one optical interface
     */
    public String buildOpticalInterfaceCurrentValues(OpticalInterface optIf, String port1Name, String port2Name) {
        String opticalInterfaceCurrentValues = buildOpticalInterfaceLine(port1Name, port2Name)
                + buildLinkParametersLineWithSpaces(optIf)
                + addNewLine(buildStaticParameterSection(optIf, port1Name, port2Name))
                + buildMeasurementDataSection(optIf, port1Name, port2Name);
        return opticalInterfaceCurrentValues;

    }

    private String buildLinkParametersLineWithSpaces(OpticalInterface optIf) {
        StringBuilder sb = new StringBuilder();
        // The link parameters label is added only when there is more than one link parameter. One
        // or none is written with no label, straight after the interface line.
        if (optIf.getLinkParameters().size() > 1) {
            sb.append(endLine() + RxTxMonitoringUtility.getString("RxTxMonitoring.LinkParametersLabel_Text")
                    + dualEndLine());
        }
        sb.append(buildLinkParametersLine(optIf));
        return sb.toString();
    }

    /**
     * Builds a line for History Values Port SubSection from the field name, the formatted
     * measurement value and the formatted timestamp.
     *
     * @param fieldName which is the value parameter string to be displayed in the first column of the table.
     * @param measurement which contains the data to be parsed.
     * @param unit which is the unit to be displayed in the measurement value.
     * @return history values port sub-section measurement line.
     */
    public String buildHistoryValueHistoryPortSubsectionLine(String fieldName, MeasurementValue measurement, String unit) {
        String value = getFormattedValueOrSpace(measurement, unit);
        String time = getFormattedDateOrSpace(measurement);
        return MessageFormat.format(
            myRb.getString("RxTxMonitoring.Report.ValueHistory.PortSubsectionLine_Text") + endLine(), fieldName, value,
            time);
    }

    /**
     * Builds the value history content for one port.
     *
     * @param data The diagnostic data of the measurement.
     * @return history values content port sub-section with first, min, and max value.
     */
    public String buildValueHistoryPortSubsectionContent(DiagnosticData data) {
        MeasurementValue first = (data != null) ? data.getFirstValue() : null;
        MeasurementValue min = (data != null) ? data.getMinValue() : null;
        MeasurementValue max = (data != null) ? data.getMaxValue() : null;
        String unit = (data != null) ? data.getUnit() : null;
        boolean firstAllEmpty = isMeasurementValueNullOrEmpty(first);
        boolean minAllEmpty = isMeasurementValueNullOrEmpty(min);
        boolean maxAllEmpty = isMeasurementValueNullOrEmpty(max);
        // The "no history" text is used only when first, min and max all lack both a value and a
        // timestamp. If any one has data, all three rows are written, and the missing parts show
        // as a space.
        if (allTrue(firstAllEmpty, minAllEmpty, maxAllEmpty)) {
            // The literal text "No value history" is used as the bundle key.
            return myRb.getString("No value history") + endLine();
        }
        return buildHistoryValueHistoryPortSubsectionLine(
            myRb.getString("RxTxMonitoring.ValueHistoryTableFirstRowName"),
            first, unit)
            + buildHistoryValueHistoryPortSubsectionLine(myRb.getString("RxTxMonitoring.ValueHistoryTableMinRowName"),
                                                         min, unit)
            + buildHistoryValueHistoryPortSubsectionLine(myRb.getString("RxTxMonitoring.ValueHistoryTableMaxRowName"),
                                                         max, unit);
    }

    private boolean isMeasurementValueNullOrEmpty(MeasurementValue value) {
        if (value == null) {
            return true;
        }
        boolean valueEmpty = value.getValue() == null || value.getValue().trim().isEmpty();
        boolean timestampEmpty =
            getFormattedDateOrSpace(value).trim().isEmpty();
        return allTrue(valueEmpty, timestampEmpty);
    }

    /**
     * Utility method which constructs a line with the port name string.
     *
     * @param portName which is the string to be displayed.
     * @return the port name line.
     */
    public String buildPortNameLine(String portName) {
        return portName.isEmpty() ? "" : portName + endLine();
    }

    /**
     * Utility method which builds a unit prefix depending on the measurement Type.
     *
     * @param data The diagnostic data of the measurement.
     * @param type The measurement type.
     * @return "Log (EBER) " if <code>type</code> is estimated BER and <code>data</code> is not null,
     *         otherwise an empty string.
     */
    public String buildMeasurementTypeUnitPrefix(DiagnosticData data, MeasurementType type) {
        // The prefix is only for estimated BER with data present. It goes before the port name on
        // the same line, with no line end of its own.
        return (type == MeasurementType.LINK_ESTIMATED_BER && data != null) ? "Log (EBER) " : "";
    }

    /**
     * Builds a port subsection for History Tab, containing the portname and the content builder for a single port.
     *
     * @param portName An optional name assigned to the port.
     * @param data The diagnostic data of the measurement.
     * @return port name line plus value history port sub-section builder.
     * @see #buildValueHistoryPortSubsectionContent
     * @see #buildPortNameLine(String)
     */
    public String buildValueHistoryPortSubsection(String portName, DiagnosticData data) {
        return buildPortNameLine(portName)
            + buildValueHistoryPortSubsectionContent(data);
    }

    /**
     * Builds the header for Historical Section.
     *
     * @return value history section header.
     */
    public String buildValueHistorySectionHeader() {
        return myRb.getString("RxTxMonitoring.HistoryValueValueHistoryLabel") + endLine();
    }

    /**
     * Builds the value history section for a measurement type. Containing the section header line,
     * the first port subsection, and the second port subection.
     *
     * @param optIf as retrieved from service provider.
     * @param type which is the history value history section to be parsed.
     * @param port1Name for annotating the first port data.
     * @param port2Name for annotating the second port data.
     * @return value history section as string builder.
     * @see #buildValueHistoryPortSubsection
     * @see #buildPortNameLine(String)
     * @see #buildValueHistorySectionHeader
     */
    public String buildValueHistorySection(OpticalInterface optIf, MeasurementType type, String port1Name,
            String port2Name) {
        HardwareModuleInfo port1 = optIf.getStartLink();
        HardwareModuleInfo port2 = optIf.getEndLink();
        DiagnosticData data1 = port1 != null ? port1.getDiagnosticData(type) : null;
        DiagnosticData data2 = port2 != null ? port2.getDiagnosticData(type) : null;
        // Only port 1's block gets an extra line end, so there is a blank gap between the two
        // ports and none after the last.
        return buildValueHistorySectionHeader()
            + addNewLine(buildValueHistoryPortSubsection(port1Name, data1))
            + buildValueHistoryPortSubsection(port2Name, data2);
    }

    /**
     * Builds a table with Range and Number of Samples.
     *
     * @param data which is the port histogram data to be parsed.
     * @return the measurement report content builder.
     */
    public String buildHistogramPortSubsectionContent(DiagnosticData data) {
        List<String> ranges = new LinkedList<>();
        List<String> samples = new LinkedList<>();
        // A null data gives empty lists, and the no-histogram text is shown.
        if (data != null) {
            for (HistogramDataItem item : data.getHistogramDataList()) {
                String unit = data.getUnit();
                String range = myMeasurementFormatter.format(item, unit);
                String sample = getStringValueOrEmpty(item.getRangeCounter());

                ranges.add(range);
                samples.add(sample);
            }
        }
        boolean rangesAllEmpty = areAllValuesEmptyOrNull(ranges);
        boolean samplesAllEmpty = areAllValuesEmptyOrNull(samples);

        // The section is treated as empty only when no range and no sample has text. Null counters
        // are shown as a space, which counts as empty.
        if (allTrue(rangesAllEmpty, samplesAllEmpty)) {
            return myRb.getString("RxTxMonitoring.PrintSave.NoHistogram") + endLine();
        }
        ((LinkedList<String>) ranges).push(myRb.getString("RxTxMonitoring.HistogramTableRangeColumnName_Text"));
        ((LinkedList<String>) samples).push(myRb.getString("RxTxMonitoring.HistogramTableNumberOfSamplesColumnName_Text"));
        int rangesFieldSize = getLongestStringLength(ranges);
        int samplesFieldSize = getLongestStringLength(samples);
        List<Integer> hlLengths = Arrays.asList(rangesFieldSize, samplesFieldSize);
        // Only the range column has a fixed width. The samples column is the last field and is
        // written at its own length.
        List<Integer> lengths = Arrays.asList(rangesFieldSize);
        StringBuilder content = new StringBuilder("");
        for (int i = 0; i < ranges.size(); i++) {
            List<String> fields = Arrays.asList(ranges.get(i), samples.get(i));
            content.append(buildLine(fields, lengths));
            content = (i == 0) ? content.append(buildHeaderLine(hlLengths)) : content;
        }
        return content.toString();
    }

    /**
     * Builds a table with Range and Number of Samples.
     *
     * @param data which is the port histogram data to be parsed.
     * @return the measurement report content as TableModel object.
     */
    public TableModel buildHistogramPortSubsectionContentAsTable(DiagnosticData data) {
        Vector<String> columnNames = new Vector<>();
        columnNames.add(myRb.getString("RxTxMonitoring.HistogramTableRangeColumnName_Text"));
        columnNames.add(myRb.getString("RxTxMonitoring.HistogramTableNumberOfSamplesColumnName_Text"));
        List<String> ranges = new LinkedList<>();
        List<String> samples = new LinkedList<>();
        Vector<Vector<String>> rows = new Vector<>();

        if (data != null) {
            for (HistogramDataItem item : data.getHistogramDataList()) {
                String unit = data.getUnit();
                String range = myMeasurementFormatter.format(item, unit);
                String sample = getStringValueOrEmpty(item.getRangeCounter());

                ranges.add(range);
                samples.add(sample);

                Vector<String> row = new Vector<>();
                row.add(range);
                row.add(sample);
                rows.add(row);
            }
        }

        boolean rangesAllEmpty = areAllValuesEmptyOrNull(ranges);
        boolean samplesAllEmpty = areAllValuesEmptyOrNull(samples);

        // The same emptiness rule as the text version. Here the caller gets null and prints the
        // no-histogram text.
        if (allTrue(rangesAllEmpty, samplesAllEmpty)) {
            return null;
        }

        return new DefaultTableModel(rows, columnNames);
    }

    /**
     * Builds a port subsection for histogram values, which contains the port name
     * and the table of ranges and number of samples for a port for a certain measurement type.
     *
     * @param portName An optional name assigned to the port.
     * @param data which is the port histogram data to be parsed.
     * @param type which is the histogram port sub-section to be parsed.
     * @return the measurement report content builder.
     * @see #buildMeasurementTypeUnitPrefix
     * @see #buildPortNameLine(String)
     * @see #buildHistogramPortSubsectionContent
     */
    public String buildHistogramPortSubsection(String portName, DiagnosticData data, MeasurementType type) {
        return buildMeasurementTypeUnitPrefix(data, type)
            + buildPortNameLine(portName)
            + buildHistogramPortSubsectionContent(data);
    }

    /**
     * Builds the header for History Value Histogram section.
     *
     * @return value history histogram section header.
     */
    public String buildHistogramSectionHeader() {
        return myRb.getString("RxTxMonitoring.HistoryValueHistogramLabel") + endLine();
    }

    /**
     * Builds the histogram section for a measurement type. It includes the port names.
     *
     * @param optIf as retrieved from service provider.
     * @param type which is the histogram section to be built.
     * @param port1Name for annotating the first port data.
     * @param port2Name for annotating the second port data.
     * @return history value histogram section as string builder.
     * @see #buildHistogramPortSubsection
     * @see #buildPortNameLine(String)
     * @see #buildHistogramSectionHeader
     */
    public String buildHistogramSection(OpticalInterface optIf, MeasurementType type, String port1Name,
            String port2Name) {
        HardwareModuleInfo port1 = optIf.getStartLink();
        HardwareModuleInfo port2 = optIf.getEndLink();
        DiagnosticData data1 = port1 != null ? port1.getDiagnosticData(type) : null;
        DiagnosticData data2 = port2 != null ? port2.getDiagnosticData(type) : null;
        return buildHistogramSectionHeader()
            + addNewLine(buildHistogramPortSubsection(port1Name, data1, type))
            + buildHistogramPortSubsection(port2Name, data2, type);
    }

    /**
     * Builds the history values measurement header.
     *
     * @param type which is the measurement type whose name is displayed in the header.
     * @return the measurement history header as string builder.
     */
    public String buildMeasurementHistoryHeader(MeasurementType type) {
        return MessageFormat.format(
            myRb.getString("RxTxMonitoring.Report.HistoryValues.MeasurementHeader_Text") + endLine(),
            RxTxMonitoringUtility.getMeasurementTypeName(type));
    }

    /**
     * Builds the measurement history for one measurement type.
     * It contains the measurement header, the value history section, and the histogram section.
     *
     * @param optIf as retrieved from service provider.
     * @param port1Name for annotating the first port data.
     * @param port2Name for annotating the second port data.
     * @param type which is the measurement unit for the value history section to be parsed.
     * @return measurement value as string builder.
     * @see #buildMeasurementHistoryHeader
     * @see #buildValueHistorySection
     * @see #buildHistogramSection
     */
    public String buildMeasurementHistory(OpticalInterface optIf, String port1Name, String port2Name,
            MeasurementType type) {
        return buildMeasurementHistoryHeader(type)
            + addNewLine(buildValueHistorySection(optIf, type, port1Name, port2Name))
            + buildHistogramSection(optIf, type, port1Name, port2Name);
    }

    /**
     * Builds the history values tab for Report.
     *
     * @return the history tab header as string builder.
     */
    public String buildHistoryValuesHeader() {
        return myRb.getString("RxTxMonitoring.HistoryValueTabTitle_Text") + endLine();
    }

    /**
     * Builds the history values measurement data section.
     *
     * @param optIfs which contains the data to be parsed.
     * @param port1NamesMap for mapping optical interface to port 1 names.
     * @param port2NamesMap for mapping optical interface to port 2 names.
     * @return measurement report content builder.
     * @see #buildHistoryValuesHeader
     * @see #buildOpticalInterfaceHistoryValues
     */
    public String buildHistoryValues(List<OpticalInterface> optIfs,
            Map<OpticalInterface, String> port1NamesMap,
            Map<OpticalInterface, String> port2NamesMap) {
        // The history header is always written here. buildReportContent calls this method only
        // when history values are supported.
        StringBuilder historyValuesSB = new StringBuilder(addNewLine(buildHistoryValuesHeader()));
        for (OpticalInterface optIf : optIfs) {
            String port1Name = port1NamesMap.get(optIf);
            String port2Name = port2NamesMap.get(optIf);
            historyValuesSB.append(
                addNewLine(buildOpticalInterfaceHistoryValues(optIf, port1Name, port2Name)));
        }
        return historyValuesSB.toString();
    }

    /**
     * Build the History Values section of the file for one optical interface.
     * This assumes we already know the optical interface we are building the values for.
     *
     * @param optIf which contains the data to be parsed.
     * @param port1Name for annotating the first port data.
     * @param port2Name for annotating the second port data.
     * @see #buildOpticalInterfaceLine
     * @see #buildMeasurementHistory
     */
    public String buildOpticalInterfaceHistoryValues(OpticalInterface optIf,
            String port1Name,
            String port2Name) {
        StringBuilder historyValues = new StringBuilder(buildOpticalInterfaceLine(port1Name, port2Name));
        for (MeasurementType type : myMeasurementTypes) {
            // The last type gets no trailing line end. The check uses equals, so a type that
            // appears more than once also drops the line end at each of its earlier positions.
            if (!type.equals(myMeasurementTypes.get(myMeasurementTypes.size() - 1))) {
                historyValues.append(addNewLine(buildMeasurementHistory(optIf,
                                                                        port1Name,
                                                                        port2Name,
                                                                        type)));
            } else {
                historyValues.append(buildMeasurementHistory(optIf,
                                                             port1Name,
                                                             port2Name,
                                                             type));
            }
        }
        return historyValues.toString();
    }

    /**
     * Creates the content of the whole report out of the report model.
     * Contains methods for building the current values and the history values part of the report.
     *
     * @param model which is the retrieved data from the service provider.
     * @see #buildCurrentValues
     * @see #buildHistoryValues
     */
    public String buildReportContent(RxTxMonitoringModel model) {
        // The order of the identifiers sets the order of the interfaces in the report. Each one is
        // looked up again by link name to get its interface.
        List<OpticalInterfaceIdentifier> optIfIds = RxTxMonitoringUtility.createOpticalInterfaceIdentifiers(
            model.getOpticalIntefaceMap(), myShouldGetPortNameInSiteConf);
        Map<OpticalInterface, String> port1NamesMap = new HashMap<>();
        Map<OpticalInterface, String> port2NamesMap = new HashMap<>();
        List<OpticalInterface> optIfs = new ArrayList<>();
        for (OpticalInterfaceIdentifier optIfId : optIfIds) {
            OpticalInterface optIf = RxTxMonitoringUtility.getOpticalInterfaceByLinkDistName(model.getOpticalIntefaceMap(),
                                                                                             optIfId.getLinkDistName());
            // A lookup that returns null would throw here, so each identifier must resolve to an
            // interface in the model.
            HardwareModuleInfo port1 = optIf.getStartLink();
            HardwareModuleInfo port2 = optIf.getEndLink();
            // A null port gets an empty name. Later steps treat an empty name as "leave this port
            // out".
            String port1Name = "";
            if (port1 != null) {
                port1Name = RxTxMonitoringUtility.getPortName(port1,
                                                              myShouldGetPortNameInSiteConf);
            }
            port1NamesMap.put(optIf, port1Name);
            String port2Name = "";
            if (port2 != null) {
                port2Name = RxTxMonitoringUtility.getPortName(port2,
                                                              myShouldGetPortNameInSiteConf);
            }
            port2NamesMap.put(optIf, port2Name);
            optIfs.add(optIf);
        }
        String historyVal = "";
        if (myIsHistoryValuesSupported) {
            historyVal = buildHistoryValues(optIfs, port1NamesMap, port2NamesMap);
        }
        // Current values always come first, then history values, which are only built when
        // supported.
        return (buildCurrentValues(optIfs,
                                   port1NamesMap,
                                   port2NamesMap)
            + historyVal);
    }

    /**
     * Creates the header of the report. It includes the BTS Site Name, date and time,
     * and the time zone of where it was generated.
     *
     * @param date corresponding to the date the report was generated.
     * @return the report header as string builder.
     */
    public String buildReportHeader(Date date) {
        return MessageFormat.format(
            myRb.getString("RxTxMonitoring.Report.Header.HeaderLine_Text"),
            StaticInfo.getSiteNameReturnUnknown(),
            myTimestampFormatter.format(date),
            TimeInfo.getTimezoneText());
    }

    /**
     * Gets the title of the report header for the current date and time.
     *
     * @return the header title as a string builder.
     */
    public String getReportHeaderTitle() {
        return buildReportHeader(new Date());
    }

    /**
     * Gets the title of the report.
     *
     * @return RxTxMonitoring report title.
     */
    public String getReportTitle() {
        return myRb.getString("RxTxMonitoring.Report.Title_Text");
    }

    /**
     * Creates the End of Report line displayed at the last line of the Report Tab.
     *
     * @return the end of report display text.
     */
    public String buildEndOfReport() {
        return myRb.getString("RxTxMonitoring.Report.End.EndLine_Text");
    }

    /**
     * Creates the printable object of the Table Summary List (Static Parameters).
     *
     * @param parentArea of the printable object being created.
     * @param port1Name of the Port 1 value.
     * @param port1 which is the Port1 HardwareModuleInfo.
     * @param port2Name of the Port 2 value.
     * @param port2 which is the Port2 HardwareModuleInfo.
     */
    public PPrintableObject buildPrintableStaticParameterSectionContent(
            PPrintableArea parentArea,
            String port1Name,
            HardwareModuleInfo port1,
            String port2Name,
            HardwareModuleInfo port2) {
        TableModel table = buildStaticParameterSectionContentAsTable(
                port1Name,
                port1,
                port2Name,
                port2);
        PPrintableObject pPrintObject;
        if (table != null) {
            pPrintObject = createPrintTable(parentArea, table);
        } else {
            pPrintObject = new PPrintText(
                myRb.getString("RxTxMonitoring.PrintSave.NoStaticParameters") + endLine(),
                parentArea);
        }
        return pPrintObject;
    }

    /**
     * Creates the printable object of the Static Parameter Section.
     *
     * @param parentArea of the printable object being created.
     * @param optIf which is the OpticalInterface currently being processed.
     * @param port1Name of the Port 1 value.
     * @param port2Name of the Port 2 value.
     */
    public void buildPrintableStaticParameterSection(
            PPrintableArea parentArea,
            OpticalInterface optIf,
            String port1Name,
            String port2Name) {

        HardwareModuleInfo port1  = optIf.getStartLink();
        HardwareModuleInfo port2 = optIf.getEndLink();

        parentArea.add(new PPrintText(
            buildStaticParameterSectionHeader(),
            parentArea));
        parentArea.add(
            buildPrintableStaticParameterSectionContent(parentArea, port1Name, port1, port2Name, port2));
    }

    /**
     * Creates the printable object of the Table Summary List (Measurement Data).
     *
     * @param parentArea of the printable object being created.
     * @param port which is the HardwareModuleInfo.
     */
    public PPrintableObject buildPrintableMeasurementDataPortSubsectionContent(PPrintableArea parentArea,
            HardwareModuleInfo port) {
        TableModel table = buildMeasurementDataPortSubsectionContentAsTable(port);
        PPrintableObject pPrintObject;
        if (table != null) {
            pPrintObject = createPrintTable(parentArea, table);
        } else {
            // A null port gives an empty text so the layout keeps its place. A port without data
            // gives the no-measurements text, which has no endLine, unlike the other fallbacks.
            if (port != null) {
                pPrintObject = new PPrintText(
                    myRb.getString("RxTxMonitoring.PrintSave.NoMeasurements"),
                    parentArea);
            } else {
                pPrintObject = new PPrintText(
                    "",
                    parentArea);
            }
        }
        return pPrintObject;
    }

    private PPrintTable createPrintTable(PPrintableArea parentArea, TableModel table) {
        PPrintTable pPrintTable = new PPrintTable(table, parentArea);
        // The 800-unit budget is shared out evenly among the columns. Example: 3 columns get 266
        // each and 2 get 400 each, using integer division.
        pPrintTable.setColumnMaxWidth(TABLE_MAX_WIDTH / table.getColumnCount());
        pPrintTable.setDrawTableLines(false);
        pPrintTable.setPaintTableHeader(true);
        pPrintTable.setPaintHeaderLine(true);
        pPrintTable.setCellBottomMarginal(3);
        pPrintTable.setCellLeftMarginal(0);
        pPrintTable.setCellRightMarginal(0);
        pPrintTable.setCellTopMarginal(0);
        return pPrintTable;
    }

    /**
     * Creates the printable object of the Measurement Data Port Subsection.
     *
     * @param parentArea of the printable object being created.
     * @param portName which is the port name.
     * @param port which is the Port HardwareModuleInfo.
     */
    public void buildPrintableMeasurementDataPortSubsection(PPrintableArea parentArea,
            String portName,
            HardwareModuleInfo port) {
        parentArea.add(new PPrintText(buildPortNameLine(portName), parentArea));
        parentArea.add(buildPrintableMeasurementDataPortSubsectionContent(parentArea, port));
    }

    /**
     * Creates the printable object of the Measurement Data Section.
     *
     * @param parentArea of the printable object being created.
     * @param optIf which is the OpticalInterface currently being processed.
     * @param port1Name of the Port 1 value.
     * @param port2Name of the Port 2 value.
     */
    public void buildPrintableMeasurementDataSection(PPrintableArea parentArea,
            OpticalInterface optIf,
            String port1Name,
            String port2Name) {

        HardwareModuleInfo port1  = optIf.getStartLink();
        HardwareModuleInfo port2 = optIf.getEndLink();

        parentArea.add(new PPrintText(buildMeasurementDataSectionHeader(), parentArea));
        buildPrintableMeasurementDataPortSubsection(
            parentArea,
            port1Name,
            port1);
        parentArea.add(new PPrintText(endLine(), parentArea));
        buildPrintableMeasurementDataPortSubsection(
            parentArea,
            port2Name,
            port2);
    }

    /**
     * Creates the printable object of the Current Values of Optical Interface.
     *
     * @param parentArea of the printable object being created.
     * @param optIf which is the OpticalInterface currently being processed.
     * @param port1Name of the Port 1 value.
     * @param port2Name of the Port 2 value.
     */
    public void buildPrintableOpticalInterfaceCurrentValues(PPrintableArea parentArea,
            OpticalInterface optIf,
            String port1Name,
            String port2Name) {
        parentArea.add(new PPrintText(buildOpticalInterfaceLine(port1Name, port2Name), parentArea));
        parentArea.add(new PPrintText(buildLinkParametersLineWithSpaces(optIf), parentArea));
        buildPrintableStaticParameterSection(parentArea, optIf, port1Name, port2Name);
        parentArea.add(new PPrintText(endLine(), parentArea));
        buildPrintableMeasurementDataSection(parentArea, optIf, port1Name, port2Name);
    }

    /**
     * Creates the printable object of the Current Values Section.
     *
     * @param parentArea of the printable object being created.
     * @param optIfs which is the OpticalInterface currently being processed.
     * @param port1NamesMap of port 1 names.
     * @param port2NamesMap which contains the port 2 names.
     */
    public void buildPrintableCurrentValues(PPrintableArea parentArea,
            List<OpticalInterface> optIfs,
            Map<OpticalInterface, String> port1NamesMap,
            Map<OpticalInterface, String> port2NamesMap) {
        // Only the header text depends on the flag. The blank line after it is always added.
        if (myIsCurrentValuesHeaderNeeded) {
        parentArea.add(new PPrintText(buildCurrentValuesHeader(), parentArea));
        }
        parentArea.add(new PPrintText(endLine(), parentArea));
        for (OpticalInterface optIf : optIfs) {
            String port1Name = port1NamesMap.get(optIf);
            String port2Name = port2NamesMap.get(optIf);
            buildPrintableOpticalInterfaceCurrentValues(
                parentArea,
                optIf,
                port1Name,
                port2Name);
            parentArea.add(new PPrintText(endLine(), parentArea));
        }
    }

    /**
     * Creates the printable object of  the Value History Section of a Measurement Type.
     *
     * @param parentArea of the printable object being created.
     * @param optIf which is the OpticalInterface currently being processed.
     * @param type which is the MeasurementType.
     * @param port1Name which is the name of the Port 1.
     * @param port2Name which is the name of the Port 2.
     * @see #buildValueHistorySection
    */
    public void buildPrintableValueHistorySection(PPrintableArea parentArea,
            OpticalInterface optIf,
            MeasurementType type,
            String port1Name,
            String port2Name) {
        String valueHistorySectionString = buildValueHistorySection(optIf, type, port1Name, port2Name);
        // The section is split into one printable line per separator. StringTokenizer skips empty
        // tokens, so blank lines are dropped, and each token keeps the trailing space from
        // endLine().
        StringTokenizer lineTokenizer = new StringTokenizer(valueHistorySectionString,
            System.getProperty("line.separator"));
        while (lineTokenizer.hasMoreTokens()) {
            PPrintText printableContentLine = new PPrintText(lineTokenizer.nextToken(), parentArea);
            parentArea.add(printableContentLine);
        }
    }

    /**
     * Creates the printable object of a Histogram Port Subsection.
     *
     * @param parentArea of the printable object being created.
     * @param data which is the Diagnostic Data corresponding to the given Port.
     */

    public PPrintableObject buildPrintableHistogramPortSubsectionContent(PPrintableArea parentArea,
            DiagnosticData data) {
        TableModel table = buildHistogramPortSubsectionContentAsTable(data);
        PPrintableObject pPrintObject;
        if (table != null) {
            pPrintObject = createPrintTable(parentArea, table);
        } else {
            pPrintObject = new PPrintText(
                myRb.getString("RxTxMonitoring.PrintSave.NoHistogram") + endLine(),
                parentArea);
        }
        return pPrintObject;
    }

    /**
     * Creates the printable object of a Histogram Port Subsection of a Measurement Type.
     *
     * @param parentArea of the printable object being created.
     * @param portName which is the Port Name.
     * @param data which is the Diagnostic Data corresponding to the given Port.
     * @param type which is the MeasurementType.
     * @see #buildMeasurementTypeUnitPrefix
     * @see #buildPortNameLine
     * @see #buildPrintableHistogramPortSubsectionContent
     */
    public void buildPrintableHistogramPortSubsection(PPrintableArea parentArea,
            String portName,
            DiagnosticData data,
            MeasurementType type) {
        parentArea.add(new PPrintText(
            buildMeasurementTypeUnitPrefix(data, type) + buildPortNameLine(portName),
            parentArea));
        parentArea.add(buildPrintableHistogramPortSubsectionContent(parentArea, data));
    }

    /**
     * Creates the printable object of the Histogram Section of a Measurement Type.
     *
     * @param parentArea of the printable object being created.
     * @param optIf which is the OpticalInterface currently being processed.
     * @param type which is the MeasurementType.
     * @param port1Name which is the name of the Port 1.
     * @param port2Name which is the name of the Port 2.
     * @see #buildHistogramSectionHeader
     * @see #buildPrintableHistogramPortSubsection
     */
    public void buildPrintableHistogramSection(PPrintableArea parentArea,
            OpticalInterface optIf,
            MeasurementType type,
            String port1Name,
            String port2Name) {

        HardwareModuleInfo port1  = optIf.getStartLink();
        HardwareModuleInfo port2 = optIf.getEndLink();
        DiagnosticData data1 = port1 != null ? port1.getDiagnosticData(type) : null;
        DiagnosticData data2 = port2 != null ? port2.getDiagnosticData(type) : null;

        parentArea.add(new PPrintText(buildHistogramSectionHeader(), parentArea));
        buildPrintableHistogramPortSubsection(
            parentArea,
            port1Name,
            data1,
            type);
        // Two line ends separate the ports' histograms in print, where the text report uses only
        // one.
        parentArea.add(new PPrintText(endLine(), parentArea));
        parentArea.add(new PPrintText(endLine(), parentArea));
        buildPrintableHistogramPortSubsection(
            parentArea,
            port2Name,
            data2,
            type);
        parentArea.add(new PPrintText(endLine(), parentArea));
    }

    /**
     * Creates the printable object of the Measurement History of a certain Measurement Type.
     *
     * @param parentArea of the printable object being created.
     * @param optIf which is the OpticalInterface currently being processed.
     * @param type which is the Measurement Type.
     * @param port1Name about which the measurement data will be associated.
     * @param port2Name about which the measurement data will be associated.
     * @see #buildMeasurementHistoryHeader
     * @see #buildPrintableValueHistorySection
     * @see #buildPrintableHistogramSection
     */
    public void buildPrintableMeasurementHistory(PPrintableArea parentArea,
            OpticalInterface optIf,
            String port1Name,
            String port2Name,
            MeasurementType type) {
        parentArea.add(new PPrintText(buildMeasurementHistoryHeader(type), parentArea));
        buildPrintableValueHistorySection(
            parentArea,
            optIf,
            type,
            port1Name,
            port2Name);
        parentArea.add(new PPrintText(endLine(), parentArea));
        buildPrintableHistogramSection(
            parentArea,
            optIf,
            type,
            port1Name,
            port2Name);
    }

    /**
     * Creates the printable object of the History Values of a certain OpticalInterface.
     *
     * @param parentArea of the printable object being created.
     * @param optIf which is the OpticalInterface currently being processed.
     * @param port1Name of the Port 1 value.
     * @param port2Name of the Port 2 value.
     * @see #buildOpticalInterfaceHistoryValues
     */
    public void buildPrintableOpticalInterfaceHistoryValues(PPrintableArea parentArea,
            OpticalInterface optIf,
            String port1Name,
            String port2Name) {
        parentArea.add(new PPrintText(buildOpticalInterfaceLine(port1Name, port2Name), parentArea));
        // Unlike the text version, every measurement type, including the last, is followed by a
        // line end.
        for (MeasurementType type : myMeasurementTypes) {
            buildPrintableMeasurementHistory(
                parentArea,
                optIf,
                port1Name,
                port2Name,
                type);
            parentArea.add(new PPrintText(endLine(), parentArea));
        }
    }

    /**
     * Creates the printable object of the History Values Section.
     *
     * @param parentArea of the printable object being created.
     * @param optIfs which is the OpticalInterface currently being processed.
     * @param port1NamesMap of port 1 names.
     * @param port2NamesMap which contains the port 2 names.
     * @see #buildHistoryValuesHeader
     * @see #buildPrintableOpticalInterfaceHistoryValues
     */
    public void buildPrintableHistoryValues(PPrintableArea parentArea,
            List<OpticalInterface> optIfs,
            Map<OpticalInterface, String> port1NamesMap,
            Map<OpticalInterface, String> port2NamesMap) {
        parentArea.add(new PPrintText(buildHistoryValuesHeader(), parentArea));
        parentArea.add(new PPrintText(endLine(), parentArea));
        for (OpticalInterface optIf : optIfs) {
            String port1Name = port1NamesMap.get(optIf);
            String port2Name = port2NamesMap.get(optIf);
            buildPrintableOpticalInterfaceHistoryValues(parentArea, optIf, port1Name, port2Name);
            parentArea.add(new PPrintText(endLine(), parentArea));
        }
    }

    /**
     * Creates the printable object of the Report Content.
     *
     * @param parentArea of the printable object being created.
     * @param model which is the RxTxMonitoringModel.
     * @see #buildPrintableCurrentValues
     * @see #buildPrintableHistoryValues
     */
    public void buildPrintableReportContent(PPrintableArea parentArea, RxTxMonitoringModel model) {

        // This builds the same interface list and name maps as buildReportContent, so print and
        // save show interfaces in the same order.
        List<OpticalInterfaceIdentifier> optIfIds = RxTxMonitoringUtility.createOpticalInterfaceIdentifiers(
            model.getOpticalIntefaceMap(), myShouldGetPortNameInSiteConf);
        Map<OpticalInterface, String> port1NamesMap = new HashMap<>();
        Map<OpticalInterface, String> port2NamesMap = new HashMap<>();
        List<OpticalInterface> optIfs = new ArrayList<>();
        for (OpticalInterfaceIdentifier optIfId : optIfIds) {
            OpticalInterface optIf = RxTxMonitoringUtility.getOpticalInterfaceByLinkDistName(model.getOpticalIntefaceMap(),
                                                                                             optIfId.getLinkDistName());
            HardwareModuleInfo port1 = optIf.getStartLink();
            HardwareModuleInfo port2 = optIf.getEndLink();
            String port1Name = "";
            if (port1 != null) {
                port1Name = RxTxMonitoringUtility.getPortName(port1,
                                                              myShouldGetPortNameInSiteConf);
            }
            String port2Name = "";
            if (port2 != null) {
                port2Name = RxTxMonitoringUtility.getPortName(port2,
                                                              myShouldGetPortNameInSiteConf);
            }
            port1NamesMap.put(optIf, port1Name);
            port2NamesMap.put(optIf, port2Name);
            optIfs.add(optIf);
        }
        buildPrintableCurrentValues(parentArea, optIfs, port1NamesMap, port2NamesMap);
        parentArea.add(new PPrintText(endLine(), parentArea));
        if (myIsHistoryValuesSupported) {
            buildPrintableHistoryValues(parentArea, optIfs, port1NamesMap, port2NamesMap);
        }

    }

    /**
     * Creates the printable object of the Report Header.
     *
     * @param parentArea of the printable object being created.
     * @param date which is the date where the report was generated.
     * @see #buildReportHeader
     */
    public PPrintText buildPrintableReportHeader(PPrintableArea parentArea, Date date) {
        PPrintText reportHeader = new PPrintText(buildReportHeader(date), parentArea);
        reportHeader.setAlignment(PPrintText.ALIGN.CENTER);
        return reportHeader;
    }

    /**
     * Creates the printable object of the End of Report.
     *
     * @param parentArea of the printable object being created.
     * @see #buildEndOfReport
     */
    public PPrintText buildPrintableEndOfReport(PPrintableArea parentArea) {
        PPrintText endOfReport = new PPrintText(buildEndOfReport(), parentArea);
        endOfReport.setAlignment(PPrintText.ALIGN.CENTER);
        return endOfReport;
    }

    /**
     * Creates one line for each link parameter that has a value or a unit, in the following format:
     *    <param> <value> <unit>
     * An extra line end is always appended.
     *
     * @param optIf which contains all the data to be parsed.
     * @return string which is the list of parameter lines followed by a line end.
     */
    public String buildLinkParametersLine(OpticalInterface optIf) {
        StringBuilder lp = new StringBuilder();
        for (OpticalInterfaceParameter linkParam : myOptParameters) {
            String linkParameter = optIf
                    .getOpticalInterfaceParameter(linkParam)
                    .orElse("");
            String linkParamUnit = optIf
                    .getOpticalInterfaceParameterUnit(linkParam)
                    .orElse("");
            // A parameter is skipped only when both its value and its unit are empty. Either one
            // alone still gets a line.
            if (linkParameter.isEmpty() && linkParamUnit.isEmpty()) {
                continue;
            }
            // The whole line, label plus value plus unit plus line end, is appended as it is.
            lp.append(
                    RxTxMonitoringUtility.getString(
                        "RxTxMonitoring.CurrentValue.LinkParameters.Text."
                            + linkParam.toString())
                   + " "
                   + optIf.getOpticalInterfaceParameter(linkParam)
                           .orElse("")
                   + " "
                   + optIf.getOpticalInterfaceParameterUnit(linkParam)
                           .orElse("")
                   + endLine());
        }
        // The closing endLine() is added even when no parameter had any data, so this method never
        // returns an empty string.
        lp.append(endLine());
        return lp.toString();
    }
}

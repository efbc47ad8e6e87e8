/*
 * Saves the Rx/Tx monitoring model into a test snapshot and reads it back. readSnapshotFile parses
 * the XML data file at the snapshot location into SFPDiagnosticData and hands it to the model.
 * saveTestData builds a target directory under the given url, then writes the model's optical
 * interfaces as an XML file followed by a report produced by the file handler. getSnapshotData and
 * its static helpers build that XML by string concatenation: for each optical interface, an SFP
 * element for each link end that is present, plus a cable link element when both ends are present.
 * Element names come from NodeName constants and from the shared static data map.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.NodeName;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxMonitoringDataMap;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringFileHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class RxTxMonitoringSnapshotHandler implements TestSnapshotHandler {

    /**
     * The degree sign is stripped from measurement units before they are written into the XML.
     */
    private static final String DEGREE = "\u00B0";
    private RxTxMonitoringModel myModel;
    private Logger myLogger;
    private RxTxMonitoringFileHandler myFileHandler;
    /**
     * Static, so it is shared by all instances and used by the static XML builders to map each
     * parameter to its element name.
     */
    private static RxTxMonitoringDataMap myDataMap = new RxTxMonitoringDataMap();

    public RxTxMonitoringSnapshotHandler(final RxTxMonitoringModel model, final RxTxMonitoringFileHandler fileHandler) {

        myModel = model;
        myLogger = Logger.getLogger(getClass());
        myFileHandler = fileHandler;
    }

    @Override
    public void readSnapshotFile() {

        // Any exception while locating, parsing or converting the file is logged and swallowed, so
        // the caller never sees the failure. If the failure happens before setOpticalInterfaceMap
        // runs, the model keeps its previous data.
        try {
            final String fileLocation = RxTxMonitoringUtility.getSnapshotDataFileLocation();

            final Element root = Tools.parseElementFromFile(fileLocation);

            final SFPDiagnosticData data = new SFPDiagnosticData(root);

            myModel.setOpticalInterfaceMap(data);

        } catch (Exception ex) {
            myLogger.error("Failed to read Rx/Tx Monitoring snapshot file", ex);
        }
    }

    @Override
    public boolean saveTestData(final String url, final SaverProgressListener listener,
            final boolean isLocalisationRequired) {

        // The target path is url, then the common tests directory name, then the Rx/Tx directory
        // name. For example, "/tmp/snap" becomes "/tmp/snap/" followed by the two resource names,
        // each separated by File.separator.
        final File dir = createDirectoryFile(url);
        return doSaveTestsData(dir, listener, isLocalisationRequired);
    }

    private boolean doSaveTestsData(final File dir, final SaverProgressListener listener, final boolean isLocalisationRequired) {

        // An empty model counts as a successful save with nothing written, so no directory is
        // created and no failure reaches the snapshot saver.
        if (myModel.isEmpty()) {
            return true;
        }

        // If the directory is missing and cannot be created, the method returns false without
        // notifying the listener.
        if (dir.exists() || dir.mkdirs()) {
            final String absolutePath = dir.getAbsolutePath();

            try {
                // The XML file is written before the report, so a failure while writing the XML
                // means the report is never attempted.
                doSaveXmlData(absolutePath);
                doSaveReport(absolutePath);
                return true;
            } catch (IOException e) {
                // Only IOException, including the FileNotFoundException from the report step, is
                // reported to the listener and turned into false. Runtime exceptions propagate to
                // the caller.
                listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, isLocalisationRequired);
                myLogger.error("Failed to write Rx/Tx Monitoring Data to snapshot. Exception occurred", e);
                return false;
            }
        }
        return false;
    }

    private void doSaveXmlData(final String path) throws IOException {

        // The file name comes from a resource key. FileOutputStream overwrites any existing file
        // of that name.
        final File xml = new File(
                path + File.separator + RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveFileName"));

        OutputStreamWriter out = null;
        // With no charset argument, the writer encodes the XML in the platform's default charset.
        out = new OutputStreamWriter(new FileOutputStream(xml));
        out.write(getSnapshotData(myModel.getOpticalInterfaceList()));

        out.flush();
        out.close();
    }

    private File createDirectoryFile(final String url) {

        // A separator is added only when url doesn't already end in a backslash or slash, so "a"
        // and "a/" both give "a/" where the separator is a slash.
        final String dirPath = (url.endsWith("\\") || url.endsWith("/")) ? url : (url + File.separator);

        final String snapshotUrl = dirPath + RxTxMonitoringUtility.getString("Common.Tests.SnapshotSaveDirectory")
                + File.separator + RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveDirectory");
        final File dir = RxTxMonitoringUtility.createFile(snapshotUrl);

        return dir;
    }

    private void doSaveReport(final String path) throws FileNotFoundException {

        final String filename = path + File.separator
                + RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveReportFileName");

        // FileNotFoundException from creating the stream propagates to doSaveTestsData, which
        // catches it as an IOException.
        final OutputStream outputStream = RxTxMonitoringUtility.createOutputStream(filename);

        saveMonitoringReportToFile(outputStream);
    }

    private void saveMonitoringReportToFile(final OutputStream outputStream) {

        // This is the same save call the controller uses for the view's Save action, so the
        // snapshot report matches a user-saved report for the same model.
        myFileHandler.save(myModel, outputStream);
    }

    /**
     * Public and static, so any list of interfaces can be serialized without a handler instance.
     * Each interface adds zero, one or two SFP elements and at most one cable link element. An
     * empty list gives only the opening and closing root tags.
     */
    public static String getSnapshotData(final List<OpticalInterface> optList) {

        final StringBuilder builder = new StringBuilder("<SFPDiagnosticDataMonitoringNotification>");

        for (OpticalInterface optIf : optList) {

            final HardwareModuleInfo startLink = optIf.getStartLink();
            final HardwareModuleInfo endLink = optIf.getEndLink();

            final boolean isStartLinkExists = isExists(startLink);
            final boolean isEndLinkExists = isExists(endLink);

            if (isStartLinkExists) {
                addInterfaceNode(builder, startLink);
            }
            if (isEndLinkExists) {
                addInterfaceNode(builder, endLink);
            }
            // the cable link node needs both ends
            if (isStartLinkExists && isEndLinkExists) {
                addCablinkNode(builder, optIf);
            }
        }

        builder.append("</SFPDiagnosticDataMonitoringNotification>");

        return builder.toString();
    }

    private static boolean isExists(final HardwareModuleInfo link) {

        return (null != link);
    }

    /**
     * Called only when both links are non-null, because it reads getDistName from both of them
     * directly.
     */
    private static void addCablinkNode(final StringBuilder builder, final OpticalInterface optIf) {

        builder.append("<" + NodeName.NODE_CABLE_LINK + ">");

        // isDeleted is boxed, so the Object overloads of getOrDefault and addValueNode are chosen,
        // and the element text is "true" or "false".
        builder.append(addValueNode(NodeName.NODE_IS_DELETED, getOrDefault(Boolean.valueOf(optIf.isDeleted()))));
        builder.append(addValueNode(NodeName.NODE_START_LINK, getOrDefault(optIf.getStartLink().getDistName())));
        builder.append(addValueNode(NodeName.NODE_END_LINK, getOrDefault(optIf.getEndLink().getDistName())));

        addCablinkParams(builder, optIf);

        builder.append("</" + NodeName.NODE_CABLE_LINK + ">");
    }

    private static void addCablinkParams(final StringBuilder builder, final OpticalInterface optIf) {

        // Each parameter adds a value element and a matching "_unit" element. A key, value or unit
        // that is missing becomes an empty string.
        for (OpticalInterfaceParameter parameter : optIf.getLinkParameters()) {

            String xmlNode = myDataMap.getOptIfKey(parameter).orElse("");
            String value = optIf.getOpticalInterfaceParameter(parameter).orElse("");
            String unit = optIf.getOpticalInterfaceParameterUnit(parameter).orElse("");

            builder.append(addValueNode(xmlNode, value));
            builder.append(addUnitNode(xmlNode, unit));
        }
    }

    /**
     * One SFP element holds the link's getDistName value, then its static parameters, then its
     * dynamic measurements, in that order.
     */
    private static void addInterfaceNode(final StringBuilder builder, final HardwareModuleInfo link) {

        builder.append("<" + NodeName.NODE_SFP + ">");

        builder.append(addValueNode(NodeName.NODE_DISTNAME, getOrDefault(link.getDistName())));

        addStaticParamsNode(builder, link);

        addDynamicParamsNode(builder, link);

        builder.append("</" + NodeName.NODE_SFP + ">");
    }

    private static void addStaticParamsNode(final StringBuilder builder, final HardwareModuleInfo hw) {

        for (StaticParameter parameter : hw.getStaticParameters()) {

            // This uses the same value-plus-unit pattern as the cable link parameters, with keys
            // taken from the static section of the data map.
            String xmlNode = myDataMap.getStaticKey(parameter).orElse("");
            // Static parameter values and units are read as String, so any other type fails here.
            String value = hw.getStaticParameter(parameter).orElse("");
            String staticParameterUnit = hw.getStaticParameterUnit(parameter).orElse("");

            builder.append(addValueNode(xmlNode, value));
            builder.append(addUnitNode(xmlNode, staticParameterUnit));
        }
    }

    private static void addDynamicParamsNode(final StringBuilder builder, final HardwareModuleInfo hw) {

        for (MeasurementType parameter : hw.getDynamicParameters()) {

            String xmlNode = myDataMap.getMeasurementKey(parameter).orElse("");
            // The cast requires getDiagnosticData to return a DiagnosticDataImpl; any other
            // implementation throws ClassCastException.
            DiagnosticDataImpl diagnosticData = (DiagnosticDataImpl) hw.getDiagnosticData(parameter);

            // Each measurement element holds, in order: first, min, max and current values, each
            // with a timestamp; the unit; the error timestamp; the whole-session min and max; and
            // the histogram.
            builder.append("<" + xmlNode + ">");

            builder.append(addFirstValueNode(diagnosticData));
            builder.append(addMinValueNode(diagnosticData));
            builder.append(addMaxValueNode(diagnosticData));
            builder.append(addCurrentValueNode(diagnosticData));

            // The unit is written with its degree sign removed, so "°C" becomes "C".
            String unit = stripDegreeSymbol(getOrDefault(diagnosticData.getUnit()));
            builder.append(addValueNode("_unit", (unit)));

            // The error timestamp and session extremes are built as strings first and appended
            // afterwards, which keeps them after the unit element in the output.
            String errorTimestamp = addValueNode("_errorTimestamp", getOrDefault(diagnosticData.getErrorTimestamp()));
            String sessionMinValue = addValueNode("_sessionMinValue",
                    getOrDefault(diagnosticData.getMinValueOfEntireSession()));
            String sessionMaxValue = addValueNode("_sessionMaxValue",
                    getOrDefault(diagnosticData.getMaxValueOfEntireSession()));

            builder.append(errorTimestamp);
            builder.append(sessionMinValue);
            builder.append(sessionMaxValue);

            builder.append(addHistogramNode(diagnosticData));

            builder.append("</" + xmlNode + ">");

        }
    }

    /**
     * A blank or whitespace-only unit is returned unchanged. Otherwise every degree sign is
     * removed, so "°C" becomes "C" and "mW" stays "mW".
     */
    private static String stripDegreeSymbol(String unit) {

        if (unit.trim().length() > 0) {
            if (unit.contains(DEGREE)) {
                return unit.replace(DEGREE, "");
            }
        }
        return unit;
    }

    private static String addHistogramNode(final DiagnosticDataImpl diagnosticData) {

        StringBuilder builder = new StringBuilder();

        // Produces a _histogram element with one item per histogram entry, each holding the range
        // start, end, counter and flag. An empty list gives an empty _histogram element.
        String historgram = "_histogram";
        String itemNode = NodeName.NODE_ITEM;
        String rangeStart = NodeName.NODE_RANGE_START;
        String rangeEnd = NodeName.NODE_RANGE_END;
        String rangeCounter = NodeName.NODE_RANGE_COUNTER;
        String rangeFlag = NodeName.NODE_RANGE_FLAG;

        builder.append("<" + historgram + ">");

        List<HistogramDataItem> items = diagnosticData.getHistogramDataList();

        for (HistogramDataItem item : items) {
            builder.append("<" + itemNode + ">");
            builder.append(addValueNode(rangeStart, getOrDefault(item.getRangeStart())));
            builder.append(addValueNode(rangeEnd, getOrDefault(item.getRangeEnd())));
            builder.append(addValueNode(rangeCounter, getOrDefault(item.getRangeCounter())));
            builder.append(addValueNode(rangeFlag, getOrDefault(item.getRangeFlag())));
            builder.append("</" + itemNode + ">");
        }
        builder.append("</" + historgram + ">");

        return builder.toString();
    }

    /**
     * Like the first, min and max helpers, this reads the MeasurementValue directly, so
     * getCurrentValue must return non-null. A null value or timestamp inside it becomes an empty
     * element.
     */
    private static String addCurrentValueNode(final DiagnosticDataImpl diagnosticData) {

        StringBuilder builder = new StringBuilder();

        MeasurementValue value = diagnosticData.getCurrentValue();

        builder.append(addValueNode("_currentValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_currentValueTimestamp", getOrDefault(value.getTimestamp())));

        return builder.toString();
    }

    private static String addMaxValueNode(final DiagnosticDataImpl diagnosticData) {

        StringBuilder builder = new StringBuilder();

        MeasurementValue value = diagnosticData.getMaxValue();

        builder.append(addValueNode("_maxValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_maxValueTimestamp", getOrDefault(value.getTimestamp())));

        return builder.toString();
    }

    private static String addMinValueNode(final DiagnosticDataImpl diagnosticData) {

        StringBuilder builder = new StringBuilder();

        MeasurementValue value = diagnosticData.getMinValue();

        builder.append(addValueNode("_minValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_minValueTimestamp", getOrDefault(value.getTimestamp())));

        return builder.toString();
    }

    /**
     * The first value is written first, ahead of min, max and current, which fixes the order of
     * children inside every measurement element.
     */
    private static String addFirstValueNode(final DiagnosticDataImpl diagnosticData) {

        StringBuilder builder = new StringBuilder();

        MeasurementValue value = diagnosticData.getFirstValue();

        builder.append(addValueNode("_firstValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_firstValueTimestamp", getOrDefault(value.getTimestamp())));

        return builder.toString();
    }

    /**
     * StringBuilder.append(Object) writes "null" for a null value, which is why callers pass
     * values through getOrDefault first.
     */
    private static Object addValueNode(final String xmlNode, final Object value) {

        StringBuilder builder = new StringBuilder();

        builder.append("<" + xmlNode + ">");
        builder.append(value);
        builder.append("</" + xmlNode + ">");

        return builder.toString();
    }

    /**
     * This overload is chosen when the value's static type is String; its output is identical to
     * the Object overload.
     */
    public static String addValueNode(final String xmlNode, final String value) {

        StringBuilder builder = new StringBuilder();

        builder.append("<" + xmlNode + ">");
        builder.append(value);
        builder.append("</" + xmlNode + ">");

        return builder.toString();
    }

    /**
     * The element name is the key with "_unit" appended, so key "temp" and unit "mW" give
     * "<temp_unit>mW</temp_unit>".
     */
    public static String addUnitNode(final String xmlNode, final String unit) {

        StringBuilder builder = new StringBuilder();

        builder.append("<" + xmlNode + "_unit" + ">");
        builder.append(unit);
        builder.append("</" + xmlNode + "_unit" + ">");

        return builder.toString();
    }

    /**
     * Overload resolution follows the argument's static type: a null Object becomes "", and a
     * non-null one is passed through for its toString text.
     */
    private static Object getOrDefault(final Object o) {

        return (null != o) ? o : "";
    }

    private static String getOrDefault(final String value) {

        return Optional.ofNullable(value).orElse("");
    }

    /**
     * Dates are written as text from the long timestamp formatter rather than as raw values. A
     * null date becomes an empty string.
     */
    private static String getOrDefault(final Date date) {

        DateFormat timeFormatter = TimestampFormatter.getLongFormatter();
        return (null != date) ? timeFormatter.format(date) : "";
    }
}

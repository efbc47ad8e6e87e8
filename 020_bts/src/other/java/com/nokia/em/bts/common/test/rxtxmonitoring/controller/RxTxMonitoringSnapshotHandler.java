/*
 * Saves Rx/Tx monitoring test data into a snapshot directory and reads it back into the model.
 * saveTestData builds the target directory, then writes an XML file produced by getSnapshotData
 * and a report written by the file handler. getSnapshotData builds the XML by string
 * concatenation: for each optical interface, one SFP element for each end that is present, and a
 * Cablink element only when both ends are present. Parameter enums are turned into element names
 * through a shared static data map, and null values become empty text through the getOrDefault
 * overloads.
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
     * Removed from measurement units before they are written to the XML.
     */
    private static final String DEGREE = "\u00B0";

    private RxTxMonitoringModel myModel;

    private Logger myLogger;

    private RxTxMonitoringFileHandler myFileHandler;

    /**
     * Static so the static XML builders can use it; one instance is shared by all handlers.
     */
    private static RxTxMonitoringDataMap myDataMap = new RxTxMonitoringDataMap();

    public RxTxMonitoringSnapshotHandler(RxTxMonitoringModel model, RxTxMonitoringFileHandler fileHandler) {
        myModel = model;
        myLogger = Logger.getLogger(this.getClass());
        myFileHandler = fileHandler;
    }

    @Override
    public void readSnapshotFile() {
        // Any failure while locating, parsing or converting the file is only logged, and the model
        // is then left unchanged.
        try {
            String fileLocation = RxTxMonitoringUtility.getSnapshotDataFileLocation();
            Element root = Tools.parseElementFromFile(fileLocation);
            SFPDiagnosticData data = new SFPDiagnosticData(root);
            myModel.setOpticalInterfaceMap(data);
        } catch (Exception ex) {
            myLogger.error("Failed to read Rx/Tx Monitoring snapshot file", ex);
        }
    }

    @Override
    public boolean saveTestData(String url, SaverProgressListener listener, boolean isLocalisationRequired) {
        File dir = createDirectoryFile(url);
        return doSaveTestsData(dir, listener, isLocalisationRequired);
    }

    private boolean doSaveTestsData(File dir, SaverProgressListener listener, boolean isLocalisationRequired) {
        // An empty model counts as a successful save; no directory or file is created.
        if (myModel.isEmpty()) {
            return true;
        }

        // The directory is created with its parents when missing, and the save fails if creation
        // fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }

        String absolutePath = dir.getAbsolutePath();
        try {
            // The XML is written before the report; an IOException from either, including a report
            // file that cannot be opened, updates the listener with code 4 and returns false.
            doSaveXmlData(absolutePath);
            doSaveReport(absolutePath);
            return true;
        } catch (IOException e) {
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, isLocalisationRequired);
            myLogger.error("Failed to write Rx/Tx Monitoring Data to snapshot. Exception occurred", e);
            return false;
        }
    }

    private void doSaveXmlData(String path) throws IOException {
        File xml = new File(path + File.separator
                + RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveFileName"));
        OutputStreamWriter out = null;
        out = new OutputStreamWriter(new FileOutputStream(xml));
        out.write(getSnapshotData(myModel.getOpticalInterfaceList()));
        out.flush();
        out.close();
    }

    private File createDirectoryFile(String url) {
        // Adds a separator only when the URL lacks a trailing slash or backslash, e.g. "out"
        // becomes "out" plus separator, then the common snapshot directory, a separator and the
        // Rx/Tx directory name.
        String dirPath = url.endsWith("\\") || url.endsWith("/") ? url : url + File.separator;
        String snapshotUrl = dirPath + RxTxMonitoringUtility.getString("Common.Tests.SnapshotSaveDirectory")
                + File.separator + RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveDirectory");
        File dir = RxTxMonitoringUtility.createFile(snapshotUrl);
        return dir;
    }

    private void doSaveReport(String path) throws FileNotFoundException {
        String filename = path + File.separator
                + RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveReportFileName");
        OutputStream outputStream = RxTxMonitoringUtility.createOutputStream(filename);
        saveMonitoringReportToFile(outputStream);
    }

    private void saveMonitoringReportToFile(OutputStream outputStream) {
        myFileHandler.save(myModel, outputStream);
    }

    /**
     * Example: an interface with only a start link adds one SFP element and no Cablink; one with
     * both links adds two SFP elements followed by a Cablink.
     */
    public static String getSnapshotData(List<OpticalInterface> optList) {
        StringBuilder builder = new StringBuilder("<SFPDiagnosticDataMonitoringNotification>");

        for (OpticalInterface optIf : optList) {
            HardwareModuleInfo startLink = optIf.getStartLink();
            HardwareModuleInfo endLink = optIf.getEndLink();
            boolean isStartLinkExists = isExists(startLink);
            boolean isEndLinkExists = isExists(endLink);
            if (isStartLinkExists) {
                addInterfaceNode(builder, startLink);
            }
            if (isEndLinkExists) {
                addInterfaceNode(builder, endLink);
            }
            if (isStartLinkExists && isEndLinkExists) {
                addCablinkNode(builder, optIf);
            }
        }

        builder.append("</SFPDiagnosticDataMonitoringNotification>");
        return builder.toString();
    }

    private static boolean isExists(HardwareModuleInfo link) {
        return null != link;
    }

    /**
     * Called only when both links are non-null, because it reads the distinguished names of both
     * ends.
     */
    private static void addCablinkNode(StringBuilder builder, OpticalInterface optIf) {
        builder.append("<Cablink>");
        builder.append(addValueNode("_isDeleted", getOrDefault(optIf.isDeleted())));
        builder.append(addValueNode("_endPoint1", getOrDefault(optIf.getStartLink().getDistName())));
        builder.append(addValueNode("_endPoint2", getOrDefault(optIf.getEndLink().getDistName())));

        addCablinkParams(builder, optIf);
        builder.append("</Cablink>");
    }

    private static void addCablinkParams(StringBuilder builder, OpticalInterface optIf) {
        for (OpticalInterfaceParameter parameter : optIf.getLinkParameters()) {
            // A parameter missing from the map gets an empty element name.
            String xmlNode = myDataMap.getOptIfKey(parameter).orElse("");
            String value = optIf.getOpticalInterfaceParameter(parameter).orElse("");
            String unit = optIf.getOpticalInterfaceParameterUnit(parameter).orElse("");
            builder.append(addValueNode(xmlNode, value));
            // The unit element is named after the value element plus "_unit", e.g. key k gives
            // <k>v</k><k_unit>u</k_unit>.
            builder.append(addUnitNode(xmlNode, unit));
        }
    }

    private static void addInterfaceNode(StringBuilder builder, HardwareModuleInfo link) {

        builder.append("<SFP>"); // document->SFPDiagnosticDataMonitoringNotification->SFP
        // The distinguished name comes first, followed by static and then dynamic parameters.
        builder.append(addValueNode("_distname", getOrDefault(link.getDistName())));
        addStaticParamsNode(builder, link);
        addDynamicParamsNode(builder, link);
        builder.append("</SFP>");
    }

    private static void addStaticParamsNode(StringBuilder builder, HardwareModuleInfo hw) {
        for (StaticParameter parameter : hw.getStaticParameters()) {
            String xmlNode = myDataMap.getStaticKey(parameter).orElse("");
            String value = hw.getStaticParameter(parameter).orElse("");
            String staticParameterUnit = hw.getStaticParameterUnit(parameter).orElse("");
            builder.append(addValueNode(xmlNode, value));
            builder.append(addUnitNode(xmlNode, staticParameterUnit));
        }
    }

    private static void addDynamicParamsNode(StringBuilder builder, HardwareModuleInfo hw) {
        for (MeasurementType parameter : hw.getDynamicParameters()) {
            String xmlNode = myDataMap.getMeasurementKey(parameter).orElse("");
            // Assumes the diagnostic data is a DiagnosticDataImpl; any other implementation throws
            // ClassCastException here.
            DiagnosticDataImpl diagnosticData = (DiagnosticDataImpl) hw.getDiagnosticData(parameter);
            // Inside this element the children are written in fixed order: first, min, max and
            // current values, unit, error timestamp, session min and max, then the histogram.
            builder.append("<" + xmlNode + ">"); // document->SFPDiagnosticDataMonitoringNotification->SFP->*Xml Node

            builder.append(addFirstValueNode(diagnosticData));
            builder.append(addMinValueNode(diagnosticData));
            builder.append(addMaxValueNode(diagnosticData));
            builder.append(addCurrentValueNode(diagnosticData));
            String unit = getOrDefault(diagnosticData.getUnit());
            // E.g. a unit of "°C" is written as "C".
            unit = stripDegreeSymbol(unit);
            builder.append(addValueNode("_unit", unit));
            String errorTimestamp = addValueNode("_errorTimestamp", getOrDefault(diagnosticData.getErrorTimestamp()));
            String sessionMinValue = addValueNode("_sessionMinValue",
                    getOrDefault(diagnosticData.getMinValueOfEntireSession()));
            String sessionMaxValue = addValueNode("_sessionMaxValue",
                    getOrDefault(diagnosticData.getMaxValueOfEntireSession()));

            builder.append(errorTimestamp);
            builder.append(sessionMinValue);
            builder.append(sessionMaxValue);
            builder.append(addHistogramNode(diagnosticData));

            // document->SFPDiagnosticDataMonitoringNotification->SFP->*Xml Node
            builder.append("</" + xmlNode + ">");
        }
    }

    private static String stripDegreeSymbol(String unit) {
        // Blank units are returned unchanged.
        if (unit.trim().length() > 0 && unit.contains(DEGREE)) {
            return unit.replace(DEGREE, "");
        }
        return unit;
    }

    /**
     * An empty histogram list still yields an empty _histogram element.
     */
    private static String addHistogramNode(DiagnosticDataImpl diagnosticData) {
        StringBuilder builder = new StringBuilder();

        String historgram = "_histogram";
        String itemNode = "_item";
        String rangeStart = "_rangeStart";
        String rangeEnd = "_rangeEnd";
        String rangeCounter = "_rangeCounter";
        String rangeFlag = "_rangeFlag";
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

    private static String addCurrentValueNode(DiagnosticDataImpl diagnosticData) {
        StringBuilder builder = new StringBuilder();
        // The current value must be non-null; only its value and timestamp are defaulted when
        // null.
        MeasurementValue value = diagnosticData.getCurrentValue();
        builder.append(addValueNode("_currentValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_currentValueTimestamp", getOrDefault(value.getTimestamp())));
        return builder.toString();
    }

    private static String addMaxValueNode(DiagnosticDataImpl diagnosticData) {
        StringBuilder builder = new StringBuilder();
        MeasurementValue value = diagnosticData.getMaxValue();
        builder.append(addValueNode("_maxValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_maxValueTimestamp", getOrDefault(value.getTimestamp())));
        return builder.toString();
    }

    private static String addMinValueNode(DiagnosticDataImpl diagnosticData) {
        StringBuilder builder = new StringBuilder();
        MeasurementValue value = diagnosticData.getMinValue();
        builder.append(addValueNode("_minValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_minValueTimestamp", getOrDefault(value.getTimestamp())));
        return builder.toString();
    }

    private static String addFirstValueNode(DiagnosticDataImpl diagnosticData) {
        StringBuilder builder = new StringBuilder();
        MeasurementValue value = diagnosticData.getFirstValue();
        builder.append(addValueNode("_firstValue", getOrDefault(value.getValue())));
        builder.append(addValueNode("_firstValueTimestamp", getOrDefault(value.getTimestamp())));
        return builder.toString();
    }

    /**
     * Chosen when the value's static type is Object, as with results of getOrDefault(Object); the
     * value's string form is appended.
     */
    private static Object addValueNode(String xmlNode, Object value) {
        StringBuilder builder = new StringBuilder();
        builder.append("<" + xmlNode + ">");
        builder.append(value);
        builder.append("</" + xmlNode + ">");
        return builder.toString();
    }

    /**
     * Public String overload used for values that are already text, including the static and link
     * parameters.
     */
    public static String addValueNode(String xmlNode, String value) {
        StringBuilder builder = new StringBuilder();
        builder.append("<" + xmlNode + ">");
        builder.append(value);
        builder.append("</" + xmlNode + ">");
        return builder.toString();
    }

    public static String addUnitNode(String xmlNode, String unit) {
        StringBuilder builder = new StringBuilder();
        builder.append("<" + xmlNode + "_unit" + ">");
        builder.append(unit);
        builder.append("</" + xmlNode + "_unit" + ">");
        return builder.toString();
    }

    /**
     * Overloads are picked by the argument's static type: Date values are formatted, Strings and
     * other objects pass through, and null becomes an empty string.
     */
    private static Object getOrDefault(Object o) {
        return null != o ? o : "";
    }

    private static String getOrDefault(String value) {
        return Optional.ofNullable(value).orElse("");
    }

    private static String getOrDefault(Date date) {
        // Dates use the long timestamp format.
        DateFormat timeFormatter = TimestampFormatter.getLongFormatter();
        return null != date ? timeFormatter.format(date) : "";
    }

}

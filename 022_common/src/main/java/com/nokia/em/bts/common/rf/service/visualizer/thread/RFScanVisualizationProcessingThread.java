/*
 * Visualizes an RF scan result by running RFScanProcess in the child JVM with no extra arguments.
 * It reads one RFScanOutputData object from the result file and builds a component with a chart
 * view, a graph image view, a sparkline and a details pane. The details pane is built from the
 * file referenced by that output data.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFScanOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFScanProcess;
import com.nokia.em.bts.common.rf.view.files.visualize.RFFilesTabDetailsPaneFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFChartFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFScanChart;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * Processing thread implementation of
 * {@link AbstractRFVisualizationProcessingThread} for visualizing RF scan data.
 */
public class RFScanVisualizationProcessingThread extends AbstractRFVisualizationProcessingThread {
    /**
     * This class keeps its own logger because the base class logger is private.
     */
    private final Logger myLogger = Logger.getLogger(getClass());

    public RFScanVisualizationProcessingThread(Path visualizeFilePath, RFVisualizeServiceListener listener) {
        super(visualizeFilePath, listener);
    }

    @Override
    public RFTestMetadata getMetadata() {
        return getMetadata(RFTestEnum.RFSCAN);
    }

    @Override
    public Class getComputationProcessClass() {
        return RFScanProcess.class;
    }

    @Override
    public void addAdditionalArguments() {

    }

    @Override
    public RFVisualizeComponent getVisualizationComponent(File resultFile) {
        RFVisualizeComponent component = new RFVisualizeComponent();
        // This is null when the file cannot be read; outputData.getFile() below then throws,
        // process() fails, and done() reports FAILED_INCORRECT_FILE.
        RFScanOutputData outputData = parseResultFile(resultFile.toString());
        // Unlike the other visualizations, no metadata is passed to the chart factory; the cast
        // requires an RFScanChart for RFSCAN.
        RFScanChart chart = (RFScanChart) RFChartFactory.getChart(RFTestEnum.RFSCAN, resultFile.toString());
        // The chart view is added before the image view, so the graphs keep that order in the
        // component.
        component.addGraph(chart.getChartView());
        component.addGraph(chart.getGraphImageView());
        component.setDetailsPane(RFFilesTabDetailsPaneFactory.createRFScanDetailsPane(outputData.getFile()));
        component.setSparkline(chart.getChartSparkLine());
        return component;
    }

    /**
     * Reads a single serialized RFScanOutputData object; any exception, including a failed cast,
     * is logged and becomes null.
     */
    private RFScanOutputData parseResultFile(String path) {
        try {
            return (RFScanOutputData) RFFileStreamUtils.readFileStream(path);
        } catch (Exception e) {
            myLogger.error("Failed to read output data for DTP", e);
            return null;
        }
    }

}

/*
 * Visualizes a desensitization result by running RFDesensitizationProcess in the child JVM with no
 * extra arguments. It reads the list of output records from the result file and builds a component
 * with a result table, a chart and an energy chart. It also adds a details pane built from the
 * records and the metadata, and a sparkline.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFDesensitizationProcess;
import com.nokia.em.bts.common.rf.view.files.visualize.RFFilesTabDetailsPaneFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFChartFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFDesensitizationChart;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Processing thread implementation of
 * {@link AbstractRFVisualizationProcessingThread} for visualizing Desensitization data.
 */
public class RFDesensitizationVisualizationProcessingThread extends AbstractRFVisualizationProcessingThread {
    /**
     * This class keeps its own logger because the base class logger is private.
     */
    private final Logger myLogger = Logger.getLogger(getClass());

    public RFDesensitizationVisualizationProcessingThread(Path visualizeFilePath, RFVisualizeServiceListener listener) {
        super(visualizeFilePath, listener);
    }

    @Override
    public void addAdditionalArguments() {
    }

    @Override
    public RFTestMetadata getMetadata() {
        return getMetadata(RFTestEnum.DESENS);
    }

    @Override
    public Class getComputationProcessClass() {
        return RFDesensitizationProcess.class;
    }

    @Override
    public RFVisualizeComponent getVisualizationComponent(File resultFile) {
        RFVisualizeComponent component = new RFVisualizeComponent();
        // May be null when the file cannot be read; the null list is passed on to the details pane
        // factory unchanged.
        List<RFDesensitizationOutputData> outputData = loadResults(resultFile.toString());
        RFTestMetadata metadata = getMetadata();
        // The cast requires the factory to return an RFDesensitizationChart for DESENS; otherwise
        // a ClassCastException fails the run, and done() reports FAILED_INCORRECT_FILE.
        RFDesensitizationChart chart = (RFDesensitizationChart) RFChartFactory.getChart(RFTestEnum.DESENS, resultFile.toString(), metadata);
        // Graphs are added in this order: result table, main chart, energy chart.
        component.addGraph(chart.getTestResultTablePanel());
        component.addGraph(chart.getChartView());
        component.addGraph(chart.getEnergyChart());
        component.setDetailsPane(RFFilesTabDetailsPaneFactory.createDesensitizationDetailsPane(outputData, metadata));
        component.setSparkline(chart.getChartSparkLine());
        return component;
    }

    /**
     * Reads the result file as a list of RFDesensitizationOutputData; any exception is logged and
     * turned into null.
     */
    private List<RFDesensitizationOutputData> loadResults(String file) {
        try {
            return RFFileStreamUtils.readFileStream(file, RFDesensitizationOutputData.class);
        } catch (Exception e) {
            myLogger.error("Failed to read output data for DTP", e);
            return null;
        }
    }

}

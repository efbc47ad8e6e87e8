/*
 * Visualizes a DTP result by running RFDTPProcess in the child JVM with four custom parameters
 * from the test metadata appended. The result is shown as a chart with its sparkline and a DTP
 * details pane.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFDTPProcess;
import com.nokia.em.bts.common.rf.view.files.visualize.RFFilesTabDetailsPaneFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFChart;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFChartFactory;

import java.io.File;
import java.nio.file.Path;

/**
 * Processing thread implementation of
 * {@link AbstractRFVisualizationProcessingThread} for visualizing DTP data.
 */
public class RFDTPVisualizationProcessingThread extends AbstractRFVisualizationProcessingThread {
    /**
     * These four values are filled from metadata just before the child starts and are used only as
     * its arguments.
     */
    private String myCalDelayN;
    private String myCalDelayFine;
    private String myVelocityFactor;
    private String myCableLength;

    public RFDTPVisualizationProcessingThread(Path visualizeFilePath, RFVisualizeServiceListener listener) {
        super(visualizeFilePath, listener);
    }

    @Override
    public RFTestMetadata getMetadata() {
        return getMetadata(RFTestEnum.DTP);
    }

    @Override
    public Class getComputationProcessClass() {
        return RFDTPProcess.class;
    }

    @Override
    public RFVisualizeComponent getVisualizationComponent(File resultFile) {
        RFVisualizeComponent component = new RFVisualizeComponent();
        RFTestMetadata metadata = getMetadata();
        // The chart reads the child's result file here, before the base class deletes it.
        RFChart chartView = RFChartFactory.getChart(RFTestEnum.DTP, resultFile.toString(), metadata);
        component.addGraph(chartView.getChartView());
        component.setSparkline(chartView.getChartSparkLine());
        component.setDetailsPane(RFFilesTabDetailsPaneFactory.createDTPDetailsPane(metadata));
        return component;
    }

    @Override
    public void addAdditionalArguments() {
        initializeData();
        // Order is calDelayN, calDelayFine, velocityFactor, cableLength; the child receives them
        // after the three file paths.
        addArguments(myCalDelayN, myCalDelayFine, myVelocityFactor, myCableLength);
    }

    private void initializeData() {
        // A null result here makes the next line throw inside process(), so the run ends with
        // FAILED_INCORRECT_FILE instead of launching the child.
        RFTestMetadata metadata = getMetadata();
        myCalDelayN = metadata.getCustomParameter("calDelayN");
        myCalDelayFine = metadata.getCustomParameter("calDelayFine");
        myCableLength = metadata.getCustomParameter("cableLength");
        myVelocityFactor = metadata.getCustomParameter("velocityFactor");
    }
}

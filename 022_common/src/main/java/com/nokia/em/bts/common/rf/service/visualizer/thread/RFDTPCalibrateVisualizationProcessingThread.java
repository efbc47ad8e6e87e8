/*
 * Visualizes a DTP calibrate result by running RFDTPCalibrateProcess in the child JVM with the
 * cable length and velocity factor from the test metadata appended, then showing one chart and a
 * DTP details pane.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFDTPCalibrateProcess;
import com.nokia.em.bts.common.rf.view.files.visualize.RFFilesTabDetailsPaneFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFChart;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFChartFactory;

import java.io.File;
import java.nio.file.Path;

/**
 * Implementation of {@link AbstractRFVisualizationProcessingThread} that starts
 * the visualization process of a DTP Calibrate Test Result file.
 */
public class RFDTPCalibrateVisualizationProcessingThread extends AbstractRFVisualizationProcessingThread {
    /**
     * Filled from the metadata just before the child starts and used only to build its arguments.
     */
    private String myVelocityFactor;
    private String myCableLength;

    public RFDTPCalibrateVisualizationProcessingThread(Path visualizeFilePath, RFVisualizeServiceListener listener) {
        super(visualizeFilePath, listener);
    }

    @Override
    public RFTestMetadata getMetadata() {
        return getMetadata(RFTestEnum.DTP_CALIBRATE);
    }

    @Override
    public Class getComputationProcessClass() {
        return RFDTPCalibrateProcess.class;
    }

    @Override
    public RFVisualizeComponent getVisualizationComponent(File resultFile) {
        // The metadata is read again here rather than reused from initializeData().
        RFTestMetadata metadata = getMetadata();
        RFChart chart = RFChartFactory.getChart(RFTestEnum.DTP_CALIBRATE, resultFile.toString(), metadata);
        RFVisualizeComponent component = new RFVisualizeComponent();
        component.addGraph(chart.getChartView());
        component.setDetailsPane(RFFilesTabDetailsPaneFactory.createDTPDetailsPane(metadata));
        return component;
    }

    @Override
    public void addAdditionalArguments() {
        initializeData();
        // Appended as cable length, then velocity factor; the plain DTP thread passes these two in
        // the opposite order.
        addArguments(myCableLength, myVelocityFactor);
    }

    private void initializeData() {
        // If the metadata cannot be read this is null and the next call throws inside process();
        // run() records the exception, and done() reports FAILED_INCORRECT_FILE.
        RFTestMetadata metadata = getMetadata();
        myCableLength = metadata.getCustomParameter("cableLength");
        myVelocityFactor = metadata.getCustomParameter("velocityFactor");
    }
}

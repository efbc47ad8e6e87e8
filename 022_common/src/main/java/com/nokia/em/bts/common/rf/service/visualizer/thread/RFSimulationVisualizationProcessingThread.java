/*
 * Builds the charts for a PIM simulation over a list of cells. The constructor looks up the uplink
 * and downlink frequency ranges for the band of the first cell, and those four bounds size every
 * chart and become extra arguments for the computation process. process() either hands off to the
 * inherited processing when myIsMatlabInstalled is true, or draws only a schematic chart plus a
 * fly-in message. After a computation, getVisualizationComponent reads spectrum series from the
 * result file, keeps RX and the selected intermodulation orders, and stacks them under the
 * schematic. The schematic always comes from the basic analyzer: RX/TX bands first, then one PIM
 * set per selected order.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.RFSimulationBasicAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSimulationSpectrumOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFSimulationProcess;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.RFSimulationChart;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationCellRequestData;
import com.nokia.em.bts.common.rf.view.utils.RFMessageComponentFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYSeries;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFSimulationVisualizationProcessingThread extends AbstractRFVisualizationProcessingThread {

    /**
     * Resolved from the runtime when the instance is created, before the constructor body runs, so
     * the provider must already be registered.
     */
    private RFCarrierProvider myCarrierProvider =
            PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);

    private static final String RX = "RX";

    private boolean myIsMatlabInstalled;
    /**
     * Intermodulation orders kept as strings; each must parse as an integer for the schematic and
     * match a spectrum series name suffix for the spectrum chart.
     */
    private List<String> mySelectedIntermodulation;
    private List<RFSimulationCellRequestData> myCellList;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private double myMinRX;
    private double myMaxRX;
    private double myMinTX;
    private double myMaxTX;

    /**
     * Shared by the public constructor, which then fills the fields and computes the ranges.
     */
    private RFSimulationVisualizationProcessingThread(final Path visualizeFilePath,
        final RFVisualizeServiceListener visualizeServiceListener) {
        super(visualizeFilePath, visualizeServiceListener);
    }

    public RFSimulationVisualizationProcessingThread(final Path visualizeFilePath,
                                                     final RFVisualizeServiceListener visualizeServiceListener,
                                                     List<RFSimulationCellRequestData> cellList,
                                                     List<String> selectedIntermodulation,
                                                     boolean isMatlabInstalled) {

        this(visualizeFilePath, visualizeServiceListener);
        myCellList = cellList;
        myIsMatlabInstalled = isMatlabInstalled;
        mySelectedIntermodulation = selectedIntermodulation;

        // Only the first cell's band decides the ranges, so cellList must hold at least one cell;
        // get(0) on an empty list throws.
        int eutraBand = RFCellDataUtils.getUtraFreqBandAsInt(myCellList.get(0).getFrequencyBand());
        double[] rxRange = myCarrierProvider.getUplinkFrequencyRange(eutraBand);
        double[] txRange = myCarrierProvider.getDownlinkFrequencyRange(eutraBand);
        // Index 0 of each range is read as the lower bound and index 1 as the upper bound.
        myMinRX = rxRange[0];
        myMaxRX = rxRange[1];
        myMinTX = txRange[0];
        myMaxTX = txRange[1];
        myLogger.debug("RX range for PIM simulation: " + myMinRX + " ... " + myMaxRX);
        myLogger.debug("TX range for PIM simulation: " + myMinTX + " ... " + myMaxTX);
    }

    @Override
    protected RFVisualizeComponent process() throws Exception {

        // With the flag set the inherited processing path runs; otherwise no spectrum is computed
        // and the user only gets the schematic.
        if (myIsMatlabInstalled) {
            return super.process();
        } else {
            final RFSimulationChart rfSimulationChart = new RFSimulationChart(myMinRX, myMaxRX, myMinTX, myMaxTX);

            rfSimulationChart.createSchematicChart(computeSchematicOutputData(myCellList, mySelectedIntermodulation));
            RFVisualizeComponent visualizeComponentContainer = createSchematicVisualizeComponent(rfSimulationChart);
            // The fly-in message goes under the schematic, centred with 12-pixel gaps above and
            // below.
            visualizeComponentContainer.addGraphWithLayout(RFMessageComponentFactory.createFlyInMessageForSimulationTab(),
                        "wrap, al center, gaptop 12, gapbottom 12");
            return visualizeComponentContainer;
        }
    }

    @Override
    public void addAdditionalArguments() {
        // The RX range is widened by 5 on each side
        String minRXs = String.valueOf(myMinRX - 5);
        String maxRXs = String.valueOf(myMaxRX + 5);
        // The TX bounds pass through unchanged, so a TX range of 2110.0 to 2170.0 yields "2110.0"
        // and "2170.0"; String.valueOf on a double always includes a decimal point.
        String minTXs = String.valueOf(myMinTX);
        String maxTXs = String.valueOf(myMaxTX);

        // The four values are added in the order min RX, max RX, min TX, max TX.
        addArguments(minRXs, maxRXs, minTXs, maxTXs);
    }

    @Override
    public RFTestMetadata getMetadata() {
        return null;
    }

    @Override
    public Class getComputationProcessClass() {
        return RFSimulationProcess.class;
    }

    /**
     * Puts the chart view first so callers can add more graphs below it in the same container.
     */
    private RFVisualizeComponent createSchematicVisualizeComponent(RFSimulationChart rfSimulationChart) {
        final RFVisualizeComponent visualizeComponentContainer = new RFVisualizeComponent();
        visualizeComponentContainer.addGraphWithLayout(rfSimulationChart.getChartView(), "wrap 6, push, grow, span");
        return visualizeComponentContainer;
    }

    @Override
    public RFVisualizeComponent getVisualizationComponent(File resultFile) {
        // A fresh chart is built for each result file, using the same four bounds as the
        // schematic-only path.
        RFSimulationChart rfSimulationChart = new RFSimulationChart(myMinRX, myMaxRX, myMinTX, myMaxTX);

        // An empty list here covers both an empty result stream and a read failure, and either one
        // leads to the else branch.
        List<RFSimulationSpectrumOutputData> spectrumOutputList = getOutputData(resultFile.toString());
        RFVisualizeComponent visualizeComponentContainer = null;
        // The schematic is computed in both branches, so it always appears whether or not spectrum
        // data was read.
        XYDataSet schematicDataSet = computeSchematicOutputData(myCellList, mySelectedIntermodulation);
        if (!spectrumOutputList.isEmpty()) {
            rfSimulationChart.createAllCharts(schematicDataSet, getXYData(spectrumOutputList));
            visualizeComponentContainer = createSchematicVisualizeComponent(rfSimulationChart);
            visualizeComponentContainer.addGraphWithLayout(rfSimulationChart.getSpectrumGraph(), "wrap, push, grow, span");

        } else {
            rfSimulationChart.createSchematicChart(schematicDataSet);

            visualizeComponentContainer = createSchematicVisualizeComponent(rfSimulationChart);

            myLogger.error("There is no spectrum data. There might have a problem in the simulation process");
        }

        return visualizeComponentContainer;
    }

    /**
     * Starts from an empty list and replaces it only when the stream is non-empty.
     * ClassNotFoundException and IOException are logged and the empty list is returned, so callers
     * never see these exceptions.
     */
    private List<RFSimulationSpectrumOutputData> getOutputData(String resultFile) {
        List<RFSimulationSpectrumOutputData> spectrumOutputList = new ArrayList<RFSimulationSpectrumOutputData>();
        try {
            if (!RFFileStreamUtils.isFileStreamEmpty(resultFile.toString())) {
                spectrumOutputList =
                        RFFileStreamUtils.readFileStream(resultFile.toString(), RFSimulationSpectrumOutputData.class);
            }
        } catch (ClassNotFoundException | IOException e) {
            myLogger.error("Failed to read output data for simulation", e);
        }
        return spectrumOutputList;
    }

    private XYDataSet getXYData(List<RFSimulationSpectrumOutputData> outputData) {
        XYDataSet resultSet = new XYDataSet();

        // Keeps only wanted series and wraps each one as an XYSeries named after the output entry.
        outputData.stream().filter(this::isIntermodulationIncluded)
                .forEach(data -> resultSet.add(new XYSeries(data.getName(), data.getPairList())));
        return resultSet;
    }

    // Series names other than RX carry a two-character prefix before the intermodulation order
    private boolean isIntermodulationIncluded(RFSimulationSpectrumOutputData data) {
        // A series whose name is two prefix characters followed by "5" is kept only when "5" is
        // among the selected orders. The RX series is always kept.
        return RX.equals(data.getName()) || mySelectedIntermodulation.contains(data.getName().substring(2));
    }

    private XYDataSet computeSchematicOutputData(List<RFSimulationCellRequestData> cellList,
        List<String> selectedIntermodulation) {
        // A new analyzer is built on every call, so the schematic reflects the current cell list.
        RFSimulationBasicAnalyzer simulator = new RFSimulationBasicAnalyzer(cellList);
        XYDataSet schematicData = simulator.calculateRXTXBands();
        // Orders are appended in list order, after the RX/TX band series.
        selectedIntermodulation.forEach(intermodulation -> computeSchematicPIMPerIntermodulation(simulator, schematicData, intermodulation));

        return schematicData;
    }

    private void computeSchematicPIMPerIntermodulation(RFSimulationBasicAnalyzer simulator,
                                          XYDataSet schematicData, String intermodulation){
        try {
            // A non-numeric order is logged and skipped, and the remaining orders are still drawn.
            // Other exceptions from the analyzer propagate.
            schematicData.addAll(simulator.calculateSchematicPIM(Integer.parseInt(intermodulation)).getAllSeries());
        } catch (NumberFormatException e) {
            myLogger.error("Error in computing for intermodulation " + intermodulation + ": ", e);
        }
    }

    /**
     * True only while the status is STARTED.
     */
    public boolean isSimulationOngoing() {
        return RFProcessingThread.Status.STARTED.equals(getStatus());
    }
}

/*
 * Reads desensitization output records from a result file and turns them into Swing views: a
 * column chart of total power and intermodulation power against center frequency, a sparkline of
 * the same data set, a results table, and a panel of per-cell correlation charts shown as images.
 * initializeDataFromMetadata must be called before createChartView, because cell ids and the table
 * header both read the stored metadata. createChartView loads the records into a shared list that
 * every builder then reads, and the table, chart and sparkline getters return null until it has
 * run.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;
import com.nokia.em.bts.common.rf.view.test.table.RFDesensitizationTestResultsTableModel;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.text.NumberFormatter;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class RFDesensitizationChart extends RFChart {

    /**
     * Lowest top value of the power y axis: the axis stops at 50 unless the largest total power
     * goes above it.
     */
    private static final int MAX_EXPECTED_POWER = 50;

    /**
     * Looked up once when the class loads and used as the background of every panel and chart
     * built here.
     */
    private static final Color DRILLDOWN_BACKGROUND_COLOR = UIManager.getColor("Drilldown.background");
    /**
     * Prefix of intermodulation series names, so IM order 3 gives the series "IM3".
     */
    private static final String IM = "IM";

    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    private RFTestMetadata myRFTestMetadata;
    private List<RFDesensitizationOutputData> myOutputDataList;
    /**
     * With the 0.0 to 1.0 range below, 11 value lines put a grid line every 0.1 on both axes of
     * each energy chart.
     */
    private static final int AXIS_VALUE_LINE_COUNT = 11;
    private static final double AXIS_MAX_VALUE = 1.0;
    private static final double AXIS_MIN_VALUE = 0.0;
    /**
     * Two-column layout: the header and info button share the first row, then the per-cell energy
     * chart images fill two to a row.
     */
    private JPanel myEnergyChart = new PPanel(new MigLayout("ins 0, wrap 2"));
    private JComponent myChartSparkLine;
    private JPanel myChartView;
    private PPanel myTestResultPanel;
    private static final int POWER_Y_AXIS_STEP_INTERVAL = 5;
    private static final int FREQUENCY_X_AXIS_STEP_INTERVAL = 5;
    /**
     * A span of n steps needs n + 1 value lines because both ends of the axis get a line.
     */
    private static final int LINE_COUNT_OFFSET = 1;
    /**
     * A desensitization at or above this value gets the "above" note, which shows no number.
     */
    private static final int MAX_DESENS_VALUE = 8;

    /**
     * For each record, adds a single-point series named by cell id (center frequency, total power)
     * and then files its IM point into a series shared by every record with the same IM order.
     */
    private XYDataSet createXYDataSet() {
        XYDataSet dataSet = new XYDataSet();

        for (RFDesensitizationOutputData outputData : myOutputDataList) {
            String seriesNote = getSeriesNote(outputData);
            XYSeries totalPower = createTotalPowerSeries(outputData, seriesNote);
            dataSet.add(totalPower);
            addIMSeriesToDataSet(dataSet, outputData, seriesNote);
        }

        return dataSet;
    }

    /**
     * A hit order n above zero maps to IM order 2n + 1, so hit 1 gives IM3 and hit 2 gives IM5,
     * and palette color n - 1 is used. Records with hit order zero or below add no IM point.
     */
    private void addIMSeriesToDataSet(XYDataSet dataSet, RFDesensitizationOutputData outputData, String seriesNote) {
        double centerFreqeuncy = outputData.getCenterFreqeuncy();
        double pimPower = outputData.getPIMPower();
        int hitOrder = (int) outputData.getImOrder();

        if (hitOrder > 0) {
            int imOrder = 2 * hitOrder + 1;

            Color imColor = RFVisualizationUtils.getColors()[hitOrder - 1];
            String seriesName = IM + imOrder;

            // Looks up an existing series of this name so that points from several records collect
            // in one IM series.
            Optional<XYSeries> optionalSeries = Optional.ofNullable(dataSet.getSeries(seriesName));
            XYSeries imSeries = optionalSeries.orElse(createIMSeries(seriesName, imColor));

            imSeries.addXYPair(new XYPair(centerFreqeuncy, pimPower));
            // The note is replaced for each appended point, so a shared IM series ends up with the
            // note of the last record added to it.
            imSeries.setNote(seriesNote);

            // An existing series is taken out and added back after its new point is appended; a
            // newly created one is only added.
            if (optionalSeries.isPresent()) {
                dataSet.remove(seriesName);
            }

            dataSet.add(imSeries);
        }
    }

    private XYSeries createIMSeries(String seriesName, Color imColor) {
        XYSeries imSeries = new XYSeries(seriesName);
        imSeries.setColor(imColor);
        return imSeries;
    }

    /**
     * Builds a record's tooltip note from its cell id, desensitization value and hit order.
     */
    private String getSeriesNote(RFDesensitizationOutputData outputData) {
        String cellId = RFVisualizationUtils.getCellId(outputData, myRFTestMetadata);
        double pimDesensitization = outputData.getPIMDesensitization();
        double hit = outputData.getHitOrder();
        return getSeriesNote(cellId, pimDesensitization, hit);
    }

    /**
     * Chooses one of three texts. Hit 0 uses the no-hit text with a leading space and only the
     * cell id. A desensitization of 8 or more uses the "above" text with only the cell id.
     * Otherwise the cell id and the value both fill the text, e.g. 3.5 with a hit.
     */
    private String getSeriesNote(String cellId, double pimDesensitization, double hit) {
        String note = myResourceBundle.getString("RFScanVisualizationView_DesensNote_Text");
        String pimDesenDataString = "";
        if (hit == 0) {
            note = " " + myResourceBundle.getString("RFScanVisualizationView_DesensNoteNoHit_Text");
            pimDesenDataString = String.format(note, cellId);
        } else if (pimDesensitization >= MAX_DESENS_VALUE) {
            note = myResourceBundle.getString("RFScanVisualizationView_DesensNoteAbove_Text");
            pimDesenDataString = String.format(note, cellId);
        } else {
            note = myResourceBundle.getString("RFScanVisualizationView_DesensNote_Text");
            pimDesenDataString = String.format(note, cellId, pimDesensitization);
        }
        return pimDesenDataString;
    }

    /**
     * The series is named by cell id and holds one point, so each record appears as its own column
     * and legend entry.
     */
    protected XYSeries createTotalPowerSeries(RFDesensitizationOutputData outputData, String seriesNote) {
        double centerFreqeuncy = outputData.getCenterFreqeuncy();
        double power = outputData.getTotalPower();
        String cellId = RFVisualizationUtils.getCellId(outputData, myRFTestMetadata);
        XYSeries totalPower = new XYSeries(cellId);
        totalPower.addXYPair(new XYPair(centerFreqeuncy, power));
        totalPower.setNote(seriesNote);
        return totalPower;
    }

    private JPanel createDesensitizationChart(XYDataSet dataSet, double minXValue, double maxXValue, double maxPower) {
        PPanel desensitizationPanel = new PPanel(new MigLayout("ins 0"));

        desensitizationPanel.setBackground(DRILLDOWN_BACKGROUND_COLOR);

        PLabel label = PLabel.createSubHeader(myResourceBundle.getString("RFPIMDesensitizationTest_ChartLabel_Text"));

        Chart desensChart = ChartFactory.createXYColumnChart("",
                                                myResourceBundle.getString("RFScanSimulationView_ChartXLabel_Text"),
                                                myResourceBundle.getString("RFPIMDesensitizationTest_PowerLevelLabel_Text"),
                                                dataSet,
                                                false,
                                                false);

        desensChart.setProperty("paintOutline", true);
        desensChart.setProperty("chartbackgroundcolor", DRILLDOWN_BACKGROUND_COLOR);

        desensChart.setProperty("showlegend", true);
        desensChart.setProperty("gridvisibility", 0x03);
        desensChart.setProperty("legendboxbackground", null);
        // One legend column per series keeps the whole legend on a single row below the chart.
        desensChart.setProperty("legendboxcolumncount", dataSet.getAllSeries().size());
        desensChart.setProperty("legendboxshowborder", false);
        desensChart.setProperty("legendboxshowcheckbox", false);
        desensChart.setProperty("Location", "South");
        desensChart.setProperty("chartMargin", new Insets(0, 0, 0, 0));
        desensChart.setProperty("graphnotetooltip", true);

        // axis index 2 is the x axis, 0 the left y axis
        Axis xAxis = desensChart.getAxis(2);
        Axis yAxis = desensChart.getAxis(0);

        // The x range is widened out to multiples of 5 around the lowest and highest center
        // frequencies, and the y range is sized from the largest total power.
        configureXAxis(xAxis, minXValue, maxXValue);
        configureYAxis(yAxis, maxPower);

        JPanel view = desensChart.getView();
        view.setMinimumSize(new Dimension(1000, 400));
        desensitizationPanel.add(label, "wrap");
        desensitizationPanel.add(view);

        return desensitizationPanel;
    }

    /**
     * Fixes an energy chart axis to 0.0 through 1.0 with two-decimal labels.
     */
    private void configureChartAxis(Axis axis) {
        axis.setMinValue(AXIS_MIN_VALUE);
        axis.setMaxValue(AXIS_MAX_VALUE);
        axis.setValueLineCount(AXIS_VALUE_LINE_COUNT);
        axis.setDataFormatter(new NumberFormatter(new DecimalFormat("0.00")));
    }

    /**
     * Pads the sparkline x range by 4 on each side, so center frequencies from 1800 to 1840 show
     * from 1796 to 1844.
     */
    private JComponent createChartSparkline(XYDataSet data, double minRX, double maxRX) {
        Chart sparkline = ChartFactory.createXYColumnSparkline(data);
        sparkline.getAxis(2).setMinValue(minRX - 4);
        sparkline.getAxis(2).setMaxValue(maxRX + 4);
        return sparkline.getView();
    }

    /**
     * Logs any read failure and returns null in place of a list.
     */
    private List<RFDesensitizationOutputData> getOutputData(String file) {
        try {
            return RFFileStreamUtils.readFileStream(file,RFDesensitizationOutputData.class);
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error("Failed to read output data for DTP", e);
        }

        return null;
    }

    public JPanel getEnergyChart() {
        return myEnergyChart;
    }

    /**
     * Adds a header row with an info button. Then each record's correlation chart is laid out at
     * 500x300 and rendered to an image, so the panel holds fixed pictures and not live charts.
     */
    private void initializeEnergyChart() {
        myEnergyChart.setBackground(DRILLDOWN_BACKGROUND_COLOR);

        myEnergyChart.add(PLabel.createSubHeader(myResourceBundle.getString("RFScanVisualizationView_DesensSubHeader_Text")),
                "split 2");

        InfoButton infoButton = new InfoButton(myResourceBundle.getString("RFScanVisualizationView_Desens_InfoTip"));
        myEnergyChart.add(infoButton, "gapleft related, wrap");
        myEnergyChart.setOpaque(false);

        for (RFDesensitizationOutputData rxChannel : myOutputDataList) {
            String cellId = RFVisualizationUtils.getCellId(rxChannel, myRFTestMetadata);

            Chart chart = createEnergyChart(rxChannel, cellId);

            JPanel view = chart.getView();
            view.setPreferredSize(new Dimension(500, 300));

            myEnergyChart.add(new JLabel(new ImageIcon(RFVisualizationUtils.createComponentImage(false, view))));
        }

        JPanel energyChart = new JPanel(new MigLayout());
        energyChart.setBackground(DRILLDOWN_BACKGROUND_COLOR);
        energyChart.add(myEnergyChart);
    }

    /**
     * Builds a line chart of the record's correlation values titled with the cell id. The highest
     * correlation fills the note twice, once scaled by 100 and once as it stands, so 0.83 supplies
     * 83.0 and 0.83.
     */
    private Chart createEnergyChart(RFDesensitizationOutputData rxChannel, String cellId) {
        XYSeries energy = new XYSeries(cellId, rxChannel.getCorrelation());

        double highest = energy.getHighestYAsNumber().doubleValue();
        energy.setNote(String.format(myResourceBundle.getString("RFScanVisualizationView_DesensEnergyNote_Text"),
                                                        highest * 100,
                                                        highest));
        energy.setNotePosition(new Point(50, 16));

        Chart chart = ChartFactory.createXYLineChart("Cell " + cellId, myResourceBundle.getString("RFScanVisualizationView_DesensNote_XLabel"),
                myResourceBundle.getString("RFScanVisualizationView_DesensNote_YLabel"), new XYDataSet(energy), false, false);

        chart.setProperty("linewidth", 1.0f);
        chart.setProperty("showValueMarkers", false);
        chart.setProperty("graphtooltip", false);

        configureChartAxis(chart.getAxis(0));
        configureChartAxis(chart.getAxis(2));

        chart.setProperty("chartbackgroundcolor", DRILLDOWN_BACKGROUND_COLOR);
        chart.setProperty("chartMargin", new Insets(0, 0, 0, 0));
        return chart;
    }
    
    /**
     * Traced example: a minimum of 1802.4 floors to 1802 and rounds down to 1800. A maximum of
     * 1837.6 ceils to 1838 and rounds up to 1840. The count is (1840 - 1800) / 5 = 8, giving 9
     * value lines.
     */
    private void configureXAxis(Axis xAxis, double minValue, double maxValue) {
        double minValueDivisibleByFive = getRoundDownValueToNearestDivisibleByStepInterval(minValue, FREQUENCY_X_AXIS_STEP_INTERVAL);
        double maxValueDivisibleByFive = getRoundUpToNearestDivisibleByStepInterval(maxValue, FREQUENCY_X_AXIS_STEP_INTERVAL);
        
        int count = (int) ((maxValueDivisibleByFive - minValueDivisibleByFive) / FREQUENCY_X_AXIS_STEP_INTERVAL);
        xAxis.setMinValue(minValueDivisibleByFive);
        xAxis.setMaxValue(maxValueDivisibleByFive);
        xAxis.setValueLineCount(count + LINE_COUNT_OFFSET);
    }

    /**
     * Floors to an int, then subtracts the remainder of the step, so 1802.4 with step 5 gives 1802
     * - 2 = 1800.
     */
    private double getRoundDownValueToNearestDivisibleByStepInterval(double num, int stepInterval) {
        int number = (int) Math.floor(num);
        int remainder = number % stepInterval;
        return number - remainder;
    }

    /**
     * Ceils to an int, then adds whatever completes the step. A value already on a multiple still
     * moves up a full step, so 1840 gives 1845 and 1838 gives 1840.
     */
    private double getRoundUpToNearestDivisibleByStepInterval(double num, int stepInterval) {
        int number = (int) Math.ceil(num);
        int remainder = number % stepInterval;
        return number + (stepInterval - remainder);
    }

    /**
     * Only the upper bound is set. By default the axis tops out at 50 with 10 steps and 11 lines.
     * A larger maximum such as 53.2 ceils to 54 and rounds up to 55, giving 11 steps and 12 lines.
     */
    private void configureYAxis( Axis yAxis, double maxPower) {
        int count = 10;
        double maxPowerDivisibleByFive = MAX_EXPECTED_POWER;

        if( maxPower > maxPowerDivisibleByFive ) {
            maxPowerDivisibleByFive = getRoundUpToNearestDivisibleByStepInterval(maxPower, POWER_Y_AXIS_STEP_INTERVAL);
            count = (int) (maxPowerDivisibleByFive / POWER_Y_AXIS_STEP_INTERVAL);
        }

        yAxis.setMaxValue(maxPowerDivisibleByFive);
        yAxis.setValueLineCount(count + LINE_COUNT_OFFSET);
    }

    /**
     * The stored metadata is read later for cell ids, the antenna name and the table model.
     */
    @Override
    public void initializeDataFromMetadata(RFTestMetadata metadata) {
        myRFTestMetadata = metadata;
    }

    /**
     * Steps run in a fixed order: load the records, find the frequency and power extents, build
     * the shared data set, then build the table, column chart, sparkline and energy charts. Each
     * extent falls back to -1.0 when the list is empty.
     */
    @Override
    public void createChartView(String resultFile) {
        myOutputDataList = getOutputData(resultFile);

        double minRx = myOutputDataList.stream().map(RFDesensitizationOutputData::getCenterFreqeuncy).min(Double::compare).orElse(-1.0);
        double maxRx = myOutputDataList.stream().map(RFDesensitizationOutputData::getCenterFreqeuncy).max(Double::compare).orElse(-1.0);
        double maxPower = myOutputDataList.stream().map(RFDesensitizationOutputData::getTotalPower).max(Double::compare).orElse(-1.0);

        // A single data set instance is passed to both the column chart and the sparkline.
        XYDataSet dataSet = createXYDataSet();

        // A null antenna becomes an empty string so the table header format still has a value.
        String antenna = Optional.ofNullable(myRFTestMetadata.getAntenna()).orElse("");

        createTestResultsTable(antenna);
        myChartView = createDesensitizationChart(dataSet, minRx, maxRx, maxPower);
        myChartSparkLine = createChartSparkline(dataSet, minRx, maxRx);
        initializeEnergyChart();
    }

    /**
     * Builds the results table from the loaded records and metadata. The header is stacked above
     * the table as a separate component because the table is not placed in a scroll pane.
     */
    private void createTestResultsTable(String antenna) {
        String label = myResourceBundle.getString("RFPIMDesensitizationTest_TableChartLabel_Text");

        RFDesensitizationTestResultsTableModel tableModel = new RFDesensitizationTestResultsTableModel();
        tableModel.setRFDesensitizationData(myOutputDataList);
        tableModel.setTestMetadata(myRFTestMetadata);
        
        PTable table = new PTable(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.packCells(100);
        table.setBorder(BorderFactory.createEmptyBorder());

        myTestResultPanel = new PPanel(new MigLayout("ins 0"));
        myTestResultPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
        myTestResultPanel.setBackground(DRILLDOWN_BACKGROUND_COLOR);
        myTestResultPanel.add(PLabel.createHeader(String.format(label, antenna)), "split, flowy");
        myTestResultPanel.add(table.getTableHeader(), "wrap 0");
        myTestResultPanel.add(table, "gapleft 3");
    }

    /**
     * Returns the panel built by createTestResultsTable, which is null before createChartView has
     * run.
     */
    public JComponent getTestResultTablePanel() {
        return myTestResultPanel;
    }

    @Override
    public JComponent getChartView() {
        return myChartView;
    }

    @Override
    public JComponent getChartSparkLine() {
        return myChartSparkLine;
    }
}

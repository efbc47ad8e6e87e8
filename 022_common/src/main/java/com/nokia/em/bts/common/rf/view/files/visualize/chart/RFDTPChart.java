/*
 * Draws a distance-to-PIM result. The output object read from the file supplies the distance and
 * strength arrays, which become a single XY series. That series drives a full line chart and a
 * small sparkline. Both use axes scaled from the "cableLength" custom metadata parameter and a
 * fixed y maximum of 1.0. The sparkline is drawn into an image and shown as the icon of a plain
 * JLabel.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPOutputData;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYSeries;

import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * RFDTPChart
 */
public class RFDTPChart extends RFChart {

    private static final int STEP_INTERVAL = 5;

    private static final int LINE_COUNT_OFFSET = 1;

    private double myCableLength;

    private JComponent myChartView;

    private JComponent myChartSparkLine;

    // max expected value is fixed to 1
    private static final double MAX_PIM_POWER = 1.0;

    private final ResourceBundle theRB = I18n.getI18n().getBundle(RFDTPChart.class);

    public RFDTPChart() {
        // NOP
    }

    @Override
    public void createChartView(String filename) {
        RFDTPOutputData outputData = getOutputData(filename);
        XYSeries[] series = new XYSeries[1];
        series[0] = XYSeries.create(theRB.getString("RFDTPTest_ChartTitle_Text"),
                outputData.getDistanceOfPIMtoAntennaPort(), outputData.getStrengthOfPIM());
        XYDataSet dataSet = new XYDataSet(series);

        Chart chart = ChartFactory.createXYLineChart(theRB.getString("RFDTPTest_ChartTitle_Text"),
                theRB.getString("RFDTPTest_ChartXAxisLabel_Text"),
                theRB.getString("RFDTPTest_ChartYAxisLabel_Text"), dataSet, false, false);

        chart.setProperty("showValueMarkers", false);
        chart.setProperty("gridvisibility", 0);

        // Axis 2 is set up as the x axis and axis 0 as the y axis. The sparkline below uses the
        // same indices.
        Axis xAxis = chart.getAxis(2);
        Axis yAxis = chart.getAxis(0);
        configureXAxis(xAxis);
        configureYAxis(yAxis);
        myChartView = chart.getView();
        myChartView.setPreferredSize(new Dimension(1000, 400));

        createChartSparkLine(dataSet);
    }

    private RFDTPOutputData getOutputData(String filename) {
        try {
            return (RFDTPOutputData) RFFileStreamUtils.readFileStream(filename);
        } catch (Exception ex) {
            Logger.getLogger(getClass()).error("Failed to read output data for DTP", ex);
            return null;
        }
    }

    private void configureXAxis(Axis xAxis) {
        double maxValue;
        int count;
        // Above 10 the x maximum is rounded up to a multiple of five with one line per five units.
        // For example, 23.4 becomes 25, count 5, and 6 lines. At 10 or less the raw length is
        // used, so 7.5 gives a maximum of 7.5, count 7, and 8 lines.
        if (myCableLength > 10) {
            maxValue = roundUpToNearestDivisibleByFive(myCableLength);
            count = (int) (maxValue / 5);
        } else {
            maxValue = myCableLength;
            count = (int) myCableLength;
        }
        xAxis.setMaxValue(maxValue);
        xAxis.setValueLineCount(count + LINE_COUNT_OFFSET);
    }

    private double roundUpToNearestDivisibleByFive(double num) {
        // The ceiling comes first, so 20 stays 20 while 20.1 becomes 21, then 25.
        int remainder = ((int) Math.ceil(num)) % STEP_INTERVAL;
        int adden = (remainder > 0) ? (STEP_INTERVAL - remainder) : remainder;
        return Math.ceil(num) + adden;
    }

    private void configureYAxis(Axis yAxis) {
        yAxis.setMaxValue(MAX_PIM_POWER);
        yAxis.setValueLineCount(11);
        // Labels show two decimals, so 0.5 appears as "0.50".
        yAxis.setDataFormatter(new NumberFormatter(new DecimalFormat("0.00")));
    }

    private void createChartSparkLine(XYDataSet dataSet) {

        Chart sparkline = ChartFactory.createXYLineSparkline(dataSet.getAllSeries().get(0));
        sparkline.setProperty("HighlighType", "Lines");

        Axis xAxis = sparkline.getAxis(2);
        Axis yAxis = sparkline.getAxis(0);

        configureXAxis(xAxis);
        configureYAxis(yAxis);

        // configureXAxis has already run, but the sparkline overrides its x range to exactly 0 to
        // the cable length, without rounding.
        xAxis.setMinValue(0);
        xAxis.setMaxValue(myCableLength);

        myChartSparkLine = new JLabel(new ImageIcon(RFVisualizationUtils.createComponentImage(true, sparkline.getView())));
    }

    @Override
    public void initializeDataFromMetadata(RFTestMetadata metaData) {
        // Runs before createChartView by way of createChart. A missing or non-numeric value throws
        // here, from Double.valueOf.
        myCableLength = Double.valueOf(metaData.getCustomParameter("cableLength"));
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

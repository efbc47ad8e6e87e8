/*
 * Builds two charts of the RF simulation from XY data sets: a stacked-area schematic chart and a
 * line spectrum chart, keeping each chart's Swing view in a field. createAllCharts builds the
 * schematic first, then hands that chart's axis 2 bounds to the spectrum chart so both charts
 * share one range on that axis. The schematic range comes from the RX/TX limits given to the
 * constructor and from the sorted X values, widened outward to multiples of 20. setChartProperties
 * applies the shared layout and highlights the RX and TX bands on axis 2. getChartView and
 * getSpectrumGraph return null until the matching chart has been built.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.data.HighlightMarker;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.renderers.StackedAreaGraphRenderer;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Builds the schematic and spectrum charts of the RF simulation view.
 */
public class RFSimulationChart extends RFChart {

    private final ResourceBundle theResourceBundle = I18n.getI18n().getBundle(RFSimulationChart.class);
    
    /**
     * Limits of the RX and TX ranges, fixed at construction; they widen the axis 2 range and are
     * drawn as highlighted bands on both charts.
     */
    private double myMinRX;
    private double myMaxRX;
    private double myMinTX;
    private double myMaxTX;

    private JPanel mySchematicGraph;
    private JPanel mySpectrumGraph;

    /**
     * Step for the outward rounding done by getChartMaxValue and getChartMinValue, which also
     * keeps more than 10 units of headroom at each end.
     */
    private static final int ROUNDING_FACTOR = 20;

    public RFSimulationChart(double minRX, double maxRX, double minTX, double maxTX) {
        super();
        myMinRX = minRX;
        myMaxRX = maxRX;
        myMinTX = minTX;
        myMaxTX = maxTX;
    }

    @Override
    public void createChartView(String resultFile) {

    }

    public void createAllCharts(XYDataSet schematicOutputData, XYDataSet spectrumOutputData) {

        // The schematic must be built first, because its axis 2 bounds are read back here and
        // reused as the spectrum chart's range.
        Chart schematiChart = createSchematicChart(schematicOutputData);
        Object minValue = schematiChart.getAxis(2).getMinValue();
        Object maxValue = schematiChart.getAxis(2).getMaxValue();

        Chart spectrumChart = createSpectrumChart(spectrumOutputData, minValue, maxValue, myMinRX, myMaxRX, myMinTX, myMaxTX);

        // Only the spectrum view is stored here; createSchematicChart has already stored the
        // schematic view.
        mySpectrumGraph = spectrumChart.getView();

    }

    public Chart createSchematicChart(XYDataSet schematicOutputData) {

        // Delegates to the private overload with the limits stored at construction, then keeps the
        // view so getChartView can return it.
        Chart schematiChart = createSchematicChart(schematicOutputData, myMinRX, myMaxRX, myMinTX, myMaxTX);

        mySchematicGraph = schematiChart.getView();
        return schematiChart;
    }

    private Chart createSpectrumChart(XYDataSet data, Object chartMinValue, Object chartMaxValue, double minRX, double maxRX, double minTX, double maxTX) {

        JLabel label = new JLabel(theResourceBundle.getString("RFScanSimulationView_ChartTitle_Text"));
        label.setBorder(BorderFactory.createEmptyBorder(0, 29, 0, 0));
        Chart simulationChart = ChartFactory.createXYLineChart(label, theResourceBundle.getString("RFScanSimulationView_ChartXLabel_Text"), "", data, false, false);

        setChartProperties(simulationChart, chartMinValue, chartMaxValue, minTX, maxTX, minRX, maxRX);
        // These settings come after setChartProperties. The margin set here overrides that
        // method's wider Insets(6, 12, 12, 12), and axis 0 is capped at 10.0.
        simulationChart.getAxis(0).setMaxValue(10.0);
        simulationChart.setProperty("chartMargin", new Insets(3, 12, 0, 12));
        simulationChart.setProperty("showValueMarkers", false);
        simulationChart.setProperty("graphtooltip", false);

        return simulationChart;
    }

    private Chart createSchematicChart(XYDataSet data, double minRX, double maxRX, double minTX, double maxTX) {

        // The list is sorted in place because the range helpers read only its first element as the
        // minimum and its last as the maximum. An empty list makes those reads throw, and elements
        // that are not Double fail the casts.
        List xValues = data.getXValues(); // assuming sequential Xvalues
        Collections.sort(xValues);

        int chartMaxValue = getChartMaxValue(maxRX, maxTX, xValues, ROUNDING_FACTOR);
        int chartMinValue = getChartMinValue(minRX, minTX, xValues, ROUNDING_FACTOR);

        // The renderer overrides only the legend image: a rounded box in the series colour,
        // starting 2 px in and 5 px smaller than the requested size.
        final StackedAreaGraphRenderer renderer = new StackedAreaGraphRenderer() {

            public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {

                int margin = 5;

                BufferedImage image = ImageUtils.createEmptyImage(size.width, size.height);
                Graphics2D imageGraphics = image.createGraphics();
                Object oldAa = NetUtils.antiAliasingOn(imageGraphics);

                imageGraphics.setColor(xySeries.getColor());
                imageGraphics.fillRoundRect(2, 2, size.width - margin, size.height - margin, 6, 6);

                imageGraphics.dispose();
                NetUtils.setAntialiasing(imageGraphics, oldAa);

                return image;
            }
        };

        JLabel label = new JLabel(theResourceBundle.getString("RFScanSimulationView_ShematicPlotTitle_Text"));
        label.setBorder(BorderFactory.createEmptyBorder(0, 29, 0, 0));

        Chart schematicChart = ChartFactory.createChart(label, theResourceBundle.getString("RFScanSimulationView_ChartXLabel_Text"), "", data, renderer, false, false);
        schematicChart.setProperty("paintOutline", true);
        // The layout is applied after creation, and the axis 0 maximum of 220 is set afterwards so
        // it is the final value.
        setChartProperties(schematicChart, chartMinValue, chartMaxValue, minTX, maxTX, minRX, maxRX);
        schematicChart.getAxis(0).setMaxValue(220);
        schematicChart.setProperty("showlegend", true);

        return schematicChart;
    }

    /**
     * Applies the common chart layout and marks the RX and TX ranges.
     */
    private void setChartProperties(Chart chart, Object chartMinValue, Object chartMaxValue, double minTX, double maxTX, double minRX, double maxRX) {

        chart.setProperty("chartMargin", new Insets(6, 12, 12, 12));
        chart.getAxis(2).setMinValue(chartMinValue);
        chart.getAxis(2).setMaxValue(chartMaxValue);
        chart.setProperty("showVerticalAxisLabels", false);
        chart.setProperty("gridvisibility", 3);
        chart.setProperty("titlefont", UIManager.getFont("Label.subHeadersFont"));
        chart.setProperty("Location", "North");
        chart.setProperty("HighlighType", "Lines");
        chart.setProperty("legendboxshowborder", false);
        chart.setProperty("showlegend", true);
        chart.setProperty("legendboxbackground", null);
        chart.setProperty("ChartHighLightColor", new Color(159, 253, 151));
        chart.setProperty("legendboxcolumncount", 6);
        chart.setProperty("ShowHighlightLegend", false);
        chart.getView().setPreferredSize(new Dimension(400, 300));

        // Each call marks a band on axis 2 from the minimum marker value to the given maximum,
        // labelled with the RX or TX tip text.
        chart.getAxis(2).markHighlightedData(new HighlightMarker(minRX, theResourceBundle.getString("RFScanSimulationView_RXTip_Text")), maxRX);
        chart.getAxis(2).markHighlightedData(new HighlightMarker(minTX, theResourceBundle.getString("RFScanSimulationView_TXTip_Text")), maxTX);

    }

    /**
     * @param maxRX
     * @param maxTX
     * @param xValues
     * @param roundingFactor
     * @return
     */
    private static int getChartMaxValue(double maxRX, double maxTX, List<?> xValues, int roundingFactor) {

        // The top of the range is the largest of the RX maximum, the TX maximum and the last
        // sorted X value, truncated to int. It is then rounded up to the next multiple of the
        // factor. If that leaves 10 or less headroom, one more step is added. With a factor of 20,
        // 745 gives 760 (15 headroom), and 760 gives 780 (20 headroom), so the headroom is always
        // between 11 and 30.
        int chartMaxValue = (int) Math.max(maxRX, maxTX);

        Double maxX = (Double) xValues.get(xValues.size() - 1);

        chartMaxValue = Math.max(maxX.intValue(), chartMaxValue);
        int ceilOfMaxToFactor = ((chartMaxValue / roundingFactor) + 1) * roundingFactor; // example 755
        // -> 760
        chartMaxValue = ceilOfMaxToFactor - chartMaxValue > 10 ? ceilOfMaxToFactor : ceilOfMaxToFactor + roundingFactor; // example
        // 751to 760,
        // get 780

        return chartMaxValue;
    }

    /**
     * @param minRX
     * @param minTX
     * @param xValues
     * @param roundingFactor
     * @return
     */
    private static int getChartMinValue(double minRX, double minTX, List<?> xValues, int roundingFactor) {

        // The bottom of the range is the smallest of the RX minimum, the TX minimum and the first
        // sorted X value, truncated to int. It is rounded down to a multiple of the factor, and
        // one step lower if that leaves 10 or less headroom. With a factor of 20, 1815 gives 1800
        // and 1805 gives 1780.
        Double minX = (Double) xValues.get(0);

        int chartMinValue = (int) Math.min(minRX, minTX);
        chartMinValue = Math.min(minX.intValue(), chartMinValue);
        int floorOfMinToFactor = (chartMinValue / roundingFactor) * roundingFactor;
        chartMinValue = chartMinValue - floorOfMinToFactor > 10 ? floorOfMinToFactor : floorOfMinToFactor - roundingFactor;

        return chartMinValue;

    }

    @Override
    public void initializeDataFromMetadata(RFTestMetadata metaData) {

    }

    /**
     * Returns the schematic view, not the spectrum view, which is available through
     * getSpectrumGraph.
     */
    @Override
    public JComponent getChartView() {

        return mySchematicGraph;

    }

    /**
     * @return mySpectrumGraph
     */
    public JComponent getSpectrumGraph() {
        return mySpectrumGraph;
    }

    /**
     * No sparkline is provided for this chart.
     */
    @Override
    public JComponent getChartSparkLine() {
        return null;
    }

}

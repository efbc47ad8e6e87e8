package com.nokia.em.bts.gui.common.pm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.ChartView;
import com.jalsalor.widgets.chart.impl.GraphModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Graph renderer that implements very simple column graph.
 * This class uses the properties <code>columnbordercolor</code>,
 * <code>columnwidthpct</code> and <code>graphtooltip</code>
 * to define the column width and border color.
 *
 */
public class CascadedColumnGraphRenderer implements GraphRenderer {

    private Chart myChart;
    private double cascadeNumber[];
    
    /**
     * Get image for the small color rectangle in legend box.
     */
    public Image getLegendBoxImage(XYSeries aSeries, Dimension aPreferredSize) {
        BufferedImage img = new BufferedImage(aPreferredSize.width, aPreferredSize.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = img.createGraphics();
        g2d.setColor(java.awt.Color.WHITE);
        g2d.fillRect(0, 0, aPreferredSize.width, aPreferredSize.height);
        g2d.setColor(aSeries.getColor());

        final int w = aPreferredSize.width;
        // A band half the legend height, centred vertically; e.g. height 20 gives a bar from 5 to
        // 15.
        final int h = aPreferredSize.height / 2;
        g2d.fillRect(0, (aPreferredSize.height/2)-(h/2), w, h);

        return img;
    }

    /**
     * The method for initializing graph rendering process.
     * This method is called before any of <code>paintThresholds</code>
     * or <code>paintGraphs</code> methods.
     *
     * @param aChart graph data source, to read chart properties.
     */
    public void init(Chart aChart) {
        initCascadeNumber();
        this.myChart = aChart;
    }
    
    /**
     * Graph paint plugin point for painting possible graphs to the target
     *        graph area.
     *
     * @param aXYSerieslist data series to be painted.
     * @param aGraphics graphics context to paint the graph.
     * @param aGraphArea graph area context, allows accessing axes and e.g.,
     *        doing coordinate conversions.
     */
    private List <XYSeries> myXYSeriesList;
    public void paintGraphs(List aXYSerieslist, Graphics2D aGraphics, GraphArea aGraphArea) {
        // Cleared per paint so the offsets do not carry over from the previous repaint.
        this.cascadeNumber = null;

        Iterator iter = aXYSerieslist.iterator();
        while(iter.hasNext()) {
            XYSeries aSeries = (XYSeries)iter.next();
            if (this.cascadeNumber == null){
                this.cascadeNumber = new double[aSeries.getXYPairsCount()];
                this.myXYSeriesList = new ArrayList<XYSeries>();                
            } else if (this.cascadeNumber.length < aSeries.getXYPairsCount()) {
                // Grows the offsets to the longest series seen, keeping existing values and
                // zero-filling new ones.
                this.cascadeNumber = Arrays.copyOf(Arrays.copyOf(this.cascadeNumber, this.cascadeNumber.length), aSeries.getXYPairsCount());
            }
            
            this.myXYSeriesList.add(aSeries);
            // Columns are drawn only after as many series have arrived as the chart shows graphs,
            // then last series first.
            if (this.myXYSeriesList.size() == this.getSeriesCount()) {
                for (int i = this.myXYSeriesList.size() - 1; i >= 0; i--) {
                    this.paintGraphColumn(this.myXYSeriesList.get(i), aGraphics, aGraphArea);
                }
            }
        }
    }
    
    /**
     * Threshold paint plugin point for painting possible thresholds or
     *        other special graphics to the target graph area. This method
     *        could be used in the case graphs don't support thresholds
     *        paint functionality.
     *
     * @param aThresholdsList list of thresholds to be painted. This list
     *         might contain also graphs, but the order is not predefined
     *         (thresholds could be placed in the middle of the list).
     * @param aGraphics graphics context to paint the thresholds.
     * @param aGraphArea graph area context, allows accessing axes and e.g.,
     *        doing coordinate conversions.
     */
    public void paintThresholds(List aThresholdsList, Graphics2D aGraphics, GraphArea aGraphArea) {
        // Do nothing because the columns doesn't support thresholds.
    }

    public void initCascadeNumber(){
        this.cascadeNumber = null;
        this.myXYSeriesList = null;
    }

    /**
     * Counts shown graph models, assuming the chart is a ChartView; any other Chart fails the
     * cast.
     */
    private int getSeriesCount() {
        int count = 0;
        
        // Count number of XYSeries that have to be painted (graph must be shown)
        ChartView chartView = (ChartView) this.myChart; 
        Iterator iter = chartView.getGraphModels().iterator();
        while(iter.hasNext()){
            GraphModel graphModel = (GraphModel)iter.next();
            if (graphModel.isGraphShown()){
                count += 1;
            }
        }

        return count;
    }
    /**
     * Paint the XYSeries to target graph area
     * @param aSeries data to be painted.
     * @param aGraphics graphics context to paint the graph.
     * @param aGraphArea graph area context, allows accessing axes and e.g.,
     *        doing coordinate conversions.
     */
    protected void paintGraphColumn(XYSeries aSeries, Graphics2D aGraphics, GraphArea aGraphArea) {
        final double preferredColumnWidth = getPreferredColumnWidth(aGraphArea);
        final Color columnLineColor = (Color) this.myChart.getProperty("columnbordercolor");
        // The graphtooltip property must be set; a null value throws here.
        final boolean useTooltips = ((Boolean) this.myChart.getProperty("graphtooltip")).booleanValue();

        for (int i = 0; i < aSeries.getXYPairsCount(); i++) {
            // 1. Calculate position
            final Object xValue = aSeries.getXValues().get(i);
            final Object yValue = aSeries.getYValues().get(i);

            final double x = aGraphArea.getXAxisPositionForValue(xValue) - preferredColumnWidth / 2;
            final double y = aGraphArea.getLeftYAxisPositionForValue(yValue);
            // Pixel height from the value down to the area's bottom edge.
            final double h = ((aGraphArea.getBounds().y + aGraphArea.getBounds().height) - y);

            // 2. Draw the column
            this.myValueColumn.setFrame(x, y, preferredColumnWidth, h);

            // Stack on top of the columns already painted at this position
            this.myValueColumn.y = this.myValueColumn.y - this.cascadeNumber[i];
            this.cascadeNumber[i] += myValueColumn.height;

            // 2.1 Draw the background
            aGraphics.setColor(aSeries.getColor());
            aGraphics.fill(this.myValueColumn);
            // 2.2 Draw the border
            aGraphics.setColor(columnLineColor);
            aGraphics.draw(this.myValueColumn);

            // 3. Add tooltip to the graph position
            if (useTooltips) {
                // Clones the column because myValueColumn is reused for each point.
                aGraphArea.addToolTip((Shape) this.myValueColumn.clone(), yValue.toString());
            }
        }   // for (int i=0; i<aSeries.getXYPairsCount(); i++)
    }

    private Rectangle2D.Double myValueColumn = new Rectangle2D.Double();

    /**
     * Calculate width of the column (pixels)
     *
     * @param aGraphArea for calculating width of column.
     * @return column width in pixels
     */
    private double getPreferredColumnWidth(GraphArea aGraphArea) {
        // The property must hold a Double; null or another type throws here.
        final double pct = (Double) this.myChart.getProperty("columnwidthpct");
        final int defaultCountersCountPerColumn = Integer.parseInt(I18n.getI18n().getBundle(this.getClass()).getString("PM.CountersFileAmount_Text"));
        // Integer division by count minus 1 happens before the percentage is applied; e.g. width
        // 600, count 7, pct 0.5 gives 50. A count of 1 divides by zero.
        return (Math.floor(aGraphArea.getBounds().width / (defaultCountersCountPerColumn - 1) * pct));
    }
}

package com.nokia.em.bts.gui.common.pm;

import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

/**
 * Graph renderer that implements very simple Stacked Area graph.
 *
 */
public class CascadedAreaGraphRenderer implements GraphRenderer {
    
    /**
     * Polygon which is used to draw the area under the graph curve.
     */
    private Polygon myStackedArea = new Polygon();
    
    /**
     * Reference to the chart object for property reading.
     */    
    private Chart myChart;

    /**
     * Screen points of the previous series' top edge, one row per data point (two for a single
     * point), used to close the next series' area.
     */
    private int originAxisPosition[][];
    
    /**
     * Builds one closed polygon per series: either the bottom edge of the area or the previous
     * series' points in reverse, followed by this series' points.
     */
    protected void updatePolygonPoints(XYSeries aSeries, GraphArea aGraphArea) {
        myStackedArea.reset();
        int x = 0;
        int y = 0;
        Object xValue = null;
        Object yValue = null;
        
        // Null only for the first series of a paint, which starts from the bottom edge of the
        // area.
        if (cascadeNumber==null) {
            // 1. Initialise cascadeNumber
            cascadeNumber = new double[aSeries.getXYPairsCount()];
            if (aSeries.getXYPairsCount() == 1){
                // A single point needs a second row for the extra point drawn at the right edge.
                originAxisPosition = new int [2][2];
            } else {
                originAxisPosition = new int [aSeries.getXYPairsCount()][2];
            }
            
            // 2. Add the baseline points along the X axis
            if ((x - aGraphArea.getBounds().x) < (aGraphArea.getBounds().x+aGraphArea.getBounds().width - x)){
                // Left part is smaller than right part: baseline from right to left
                this.myStackedArea.addPoint(aGraphArea.getBounds().x+aGraphArea.getBounds().width, aGraphArea.getBounds().y+aGraphArea.getBounds().height);
                this.myStackedArea.addPoint(aGraphArea.getBounds().x+1, aGraphArea.getBounds().y+aGraphArea.getBounds().height);
            } else {
                // Otherwise baseline from left to right
                this.myStackedArea.addPoint(aGraphArea.getBounds().x+1, aGraphArea.getBounds().y+aGraphArea.getBounds().height);
                this.myStackedArea.addPoint(aGraphArea.getBounds().x+aGraphArea.getBounds().width, aGraphArea.getBounds().y+aGraphArea.getBounds().height);
            }
        } else {
            // Close the area along the previous series' points, in reverse order
            for (int i = originAxisPosition.length-1; i >= 0; i--) {
                // Walking the previous points backwards joins them to this series' points as one
                // closed outline.
                this.myStackedArea.addPoint(originAxisPosition[i][0], originAxisPosition[i][1]);
            }
            // Grow the stacking state when this series has more points than the earlier ones
            int count = aSeries.getXYPairsCount();
            if (count > cascadeNumber.length) {
                double grown[] = new double[count];
                System.arraycopy(cascadeNumber, 0, grown, 0, cascadeNumber.length);
                cascadeNumber = grown;
            }
            int rows = (count == 1) ? 2 : count;
            if (rows > originAxisPosition.length) {
                originAxisPosition = new int [rows][2];
            }
        }

        for (int i = 0; i < aSeries.getXYPairsCount(); i++) {
            xValue = aSeries.getXValues().get(i);
            yValue = aSeries.getYValues().get(i);
            
            // Non-number y values add nothing, so that point keeps the running total of the
            // earlier series.
            if (yValue instanceof Number) {
                // 1. Accumulate the cascaded value
                cascadeNumber[i] += ((Number)yValue).doubleValue();
            }
            
            Double y_t = cascadeNumber[i];
            x = (int)aGraphArea.getXAxisPositionForValue(xValue);
            // Moves one pixel right of the left edge so a point there is not drawn over the Y
            // axis.
            if (x == aGraphArea.getBounds().x){
                // Sometime this number is very less compare with X axle, it nearly equal Y axle
                x += 1;
            }
            y = (int)aGraphArea.getLeftYAxisPositionForValue(y_t);

            myStackedArea.addPoint(x, y); // add next point: right side if exist
            originAxisPosition[i][0] = x;
            originAxisPosition[i][1] = y;
            // 2. For only 1 point, last point should on X axle
            if (aSeries.getXYPairsCount() == 1){
                // With one point, the area extends flat to the right edge so it still has width.
                myStackedArea.addPoint(aGraphArea.getBounds().x+aGraphArea.getBounds().width, y);
                originAxisPosition[1][0] = aGraphArea.getBounds().x+aGraphArea.getBounds().width;
                originAxisPosition[1][1] = y;
            }
        }
    }

    /**
     * Space for calculating cascaded value.
     */
    private double cascadeNumber[];
    
    /**
     * Clears the stacking state so the next paint starts from the X axis.
     */
    public void initCascadeNumber(){
        this.cascadeNumber = null;
        this.originAxisPosition = null;
    }
    
    /**
     * Method for initializing graph rendering process.
     * This method is called before any of <code>paintThresholds</code>
     * or <code>paintGraphs</code> methods.
     *
     * @param aChart graph data source, to read chart properties.
     */
    public void init(Chart aChart) {
        // Resets stacking at each rendering pass.
        initCascadeNumber();
        this.myChart = aChart;
    }
    
    /**
     * Get image for legend box.
     * @param aSeries data series to get color information for graph.
     * @param aPreferredSize preferred size of the legend box.
     * @return image which is used as legend box.
     */
    public Image getLegendBoxImage(XYSeries aSeries, Dimension aPreferredSize) {
        BufferedImage img = new BufferedImage(aPreferredSize.width, aPreferredSize.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = img.createGraphics();
        // 1. Draw the background white color
        g2d.setColor(java.awt.Color.WHITE);
        g2d.fillRect(0, 0, aPreferredSize.width, aPreferredSize.height);
        // 2. Draw the backgroup the stacked part
        g2d.setColor(aSeries.getColor());
        Polygon stackedArea = new Polygon();
        // Five points form a peaked band: bottom at 3/4 height, sides at 1/2, peak at 1/4 midway.
        stackedArea.addPoint(0, (int)(aPreferredSize.height*0.75));
        stackedArea.addPoint(0, (int)(aPreferredSize.height*0.5));
        stackedArea.addPoint(aPreferredSize.width/2, (int)(aPreferredSize.height*0.25));
        stackedArea.addPoint(aPreferredSize.width, (int)(aPreferredSize.height*0.5));
        stackedArea.addPoint(aPreferredSize.width, (int)(aPreferredSize.height*0.75));
        // 3. Draw the border
        g2d.drawPolygon(stackedArea);
        // 4. Fill the inside part
        g2d.fillPolygon(stackedArea);
        return img;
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
    public void paintGraphs(List aXYSerieslist, Graphics2D aGraphics, GraphArea aGraphArea) {
        // For updating cascaded data use for stackedarea graph.
        this.cascadeNumber = null;

        Iterator iter = aXYSerieslist.iterator();
        while(iter.hasNext()) {
            XYSeries aSeries = (XYSeries)iter.next();
            this.updatePolygonPoints(aSeries, aGraphArea);

            // Paint the area limited stackedarea part with optional other color for the area boundary lines
            Color color = (Color) this.myChart.getProperty("stackedareacolor");
            if (color != null) {
                aGraphics.setColor(color);
                aGraphics.draw(this.myStackedArea);
            }

            // Paint the base color on the area
            aGraphics.setColor(aSeries.getColor());
            aGraphics.fill(this.myStackedArea);
            
        }   // while(iter.hasNext())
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
    }
}

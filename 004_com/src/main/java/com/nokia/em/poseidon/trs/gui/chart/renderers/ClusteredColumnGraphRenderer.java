/*
 * Draws columns from several graph models side by side, with one cluster for each shared X value.
 * paintClusteredColumnGraphs empties the cluster map and refills it from every model's rows. It
 * then works out one cluster width from the smallest gap between X keys and the number of keys,
 * and paints each cluster by splitting that width evenly among its columns. The map and the
 * reusable rectangle are kept between paints and rebuilt on each call, and the single-model
 * paintGraphValues path draws nothing, so columns come only through this method.
 */
package com.nokia.em.poseidon.trs.gui.chart.renderers;

import com.nokia.em.poseidon.trs.gui.chart.GraphModel;
import com.nokia.em.poseidon.trs.gui.chart.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders graph as a clustered column graph
 */
public class ClusteredColumnGraphRenderer extends GraphRenderer {

    /**
     * Starting value for the gap search; with fewer than two keys the loops never run and this
     * value is returned unchanged.
     */
    private static double GAP_NOT_CALCULATED = 1.0E7; // large enough
    /**
     * Reused for every column frame, so each tooltip must get its own copy.
     */
    private Rectangle2D.Double myClusteredValueColumn = new Rectangle2D.Double();
    // For each key (on X-axis) value, there can be one or more columns
    private Map<Object, List<ColumnInfo>> myColumnClusters = new HashMap<Object, List<ColumnInfo>>();

    public ClusteredColumnGraphRenderer(GraphView graphView) {
        super(graphView);    
    }

    /**
     * clear runs first because it walks the map that is set to null next; after this the renderer
     * can no longer paint or clear.
     */
    public void destroy() {
        clear();
        myColumnClusters = null;
        myClusteredValueColumn = null;
        super.destroy();
    }

    public void clear() {

        // destroy all values each ColumnInfo instance has
        for (List<ColumnInfo> columnList : myColumnClusters.values()) {
            for (ColumnInfo columnInfo : columnList) {
                columnInfo.destroy();
            }
        }

        myColumnClusters.clear();
    }

    /*
     * Overrides method from GraphRenderer to prevent it from drawing anything.
     */
    @Override
    public void paintGraphValues(Graphics2D graphics, GraphModel graphModel) {
    }

    /**
     * Draws all the given models together; clear and createColumnClusters run first so the
     * clusters hold only this call's models, and the width is then derived from the rebuilt key
     * set.
     */
    public void paintClusteredColumnGraphs(Graphics2D graphics, List<GraphModel> graphModels) {

        boolean hasTooltips = myGraphView.hasGraphTooltips();
        clear();
        createColumnClusters(graphModels);
        double clusterWidth = getPreferredColumnClusterWidth();
        Color borderColor = (Color) myGraphView.getChartProperty("columnbordercolor");

        for (Object xAxisValue : myColumnClusters.keySet()) {
            List<ColumnInfo> columns = myColumnClusters.get(xAxisValue);
            paintGraphClusteredColumns(graphics, xAxisValue, columns, clusterWidth, borderColor, hasTooltips);
        }
    }

    private void paintGraphClusteredColumns(Graphics2D graphics, Object xAxisValue,
            List<ColumnInfo> columns, double clusterWidth, Color borderColor, boolean hasTooltips) {

        double xPos = myGraphView.getXAxisPositionForValue(xAxisValue);
        double xOffset = 0.0;
        double yOffset = 0.0;
        double clusterXStart = 0.0;
        double halfWidth = clusterWidth/2.0;
        // Clips the cluster to the plot area. For example, xPos 15 with width 20 and graph start
        // 10 puts the left edge at 5, so the width becomes 15 and the cluster starts at 10; xPos
        // 95 with graph end 100 also cuts the width to 15 but keeps the start at 85.
        if (xPos-halfWidth < myGraphView.getGraphXStart()) {
            // left edge overlaps
            xOffset =  myGraphView.getGraphXStart() - (xPos-halfWidth);
            clusterWidth -= xOffset;
            clusterXStart = myGraphView.getGraphXStart();
        }
        else if (xPos+halfWidth > myGraphView.getGraphXEnd()) {
            // right edge overlaps
            xOffset =  (xPos+halfWidth) - myGraphView.getGraphXEnd();
            clusterWidth -= xOffset;
            clusterXStart = xPos-halfWidth;
        }
        else {
            clusterXStart = xPos - halfWidth;
        }    

        // Every column in a cluster gets an equal share, so three columns in the clipped 15-wide
        // cluster are 5 wide each.
        double columnWidth = clusterWidth / columns.size();

        for (ColumnInfo col : columns) {

            Object yValue = col.getYValue();
            double yPos = myGraphView.getYAxisPositionForValue(yValue, col.getUseLeftYAxis());
            // The column reaches from the value's position down to the graph bottom at
            // getGraphYEnd, since screen Y grows downward.
            double columnHeight = myGraphView.getGraphYEnd() - yPos;
            myClusteredValueColumn.setFrame(clusterXStart, yPos, columnWidth, columnHeight);

            graphics.setColor(col.getColumnColor());
            graphics.fill(myClusteredValueColumn);
            graphics.setColor(borderColor);
            graphics.draw(myClusteredValueColumn);
            if (hasTooltips) {
                // Cloned because myClusteredValueColumn is overwritten for the next column.
                addValueTooltip((Shape)myClusteredValueColumn.clone(), col.getYValue());
            }        
            // The next column starts where this one ends, in the order the models added their
            // columns.
            clusterXStart += columnWidth;  
        }          
    }

    private double getPreferredColumnClusterWidth() {

        double gap = getSmallestValueGap();    
        int columnCount = myColumnClusters.keySet().size();       
        return myGraphView.getPreferredColumnWidthOnXAxis(gap, columnCount);
    }

    private double getSmallestValueGap() {

        // This value is kept when the first key is neither a Date nor a Number, and an empty map
        // returns 0.0. The first key decides the type, and the helper then casts every key to that
        // type.
        double gap = -100.0;  
        if (myColumnClusters.keySet().size() < 1) {
            return 0.0;
        }   
        Object element = myColumnClusters.keySet().iterator().next();   
        if (element instanceof Date) {
            gap = getSmallestValueGapForDate();
        }
        else if (element instanceof Number) {
            gap = getSmallestValueGapForNumber();
        }   
        return gap;     
    }

    private double getSmallestValueGapForDate() {

        double smallestGap = GAP_NOT_CALCULATED;

        Object[] dateArray = myColumnClusters.keySet().toArray();
        long date1, date2, diff;
        // Compares each key with the next one in the key array, in milliseconds; keys of 1000 and
        // 4000 give 3000, and the smallest difference found is returned.
        for (int index=0; index+1 < dateArray.length; index++) {
            date1 = ((Date) dateArray[index]).getTime();
            date2 = ((Date) dateArray[index+1]).getTime();
            diff = Math.abs(date2-date1);
            if (diff < smallestGap) {
                smallestGap = diff;
            }
        }  
        return smallestGap;
    }

    private double getSmallestValueGapForNumber() {

        double smallestGap = GAP_NOT_CALCULATED;

        Object[] numberArray = myColumnClusters.keySet().toArray();
        double value1, value2, diff;
        // Same neighbour comparison, on the keys' double values.
        for (int i=0; i+1 < numberArray.length; i++) {
            value1 = ((Number) numberArray[i]).doubleValue();
            value2 = ((Number) numberArray[i+1]).doubleValue();
            diff = Math.abs(value2-value1);
            if (diff < smallestGap) {
                smallestGap = diff;
            }
        }  
        return smallestGap;
    }

    private void createColumnClusters(List<GraphModel> graphModels) {

        for (GraphModel graphModel : graphModels) {
            initializeColumnClusterData(
                    graphModel.getGraphValues(), graphModel.getGraphColor(), graphModel.getUseLeftYAxis());
        }
    }

    private void initializeColumnClusterData(Object[][] graphValueArray, Color graphColor, 
            boolean useLeftYAxis) {

        Object xAxisValue = null;
        Object yAxisValue = null;  
       
        // Each row holds the X value at index 0 and the Y value at index 1. An X value already
        // present, from this model or an earlier one, adds a column to that cluster, so a
        // duplicate X within one model also becomes an extra column.
        for (int i = 0; i < graphValueArray.length; i++) {
            
            xAxisValue = graphValueArray[i][0];
            yAxisValue = graphValueArray[i][1];             
            if (myColumnClusters.containsKey(xAxisValue)) {           
                List<ColumnInfo> columnList = myColumnClusters.get(xAxisValue);
                columnList.add(new ColumnInfo(yAxisValue, graphColor, useLeftYAxis));
            }
            else {
                List<ColumnInfo> columnList = new ArrayList<ColumnInfo>();  
                columnList.add(new ColumnInfo(yAxisValue, graphColor, useLeftYAxis));
                myColumnClusters.put(xAxisValue, columnList);   
            }            
        }
    }

    /**
     * Value, color and Y-axis of one column in a cluster
     */
    private class ColumnInfo {

        private Object myYValue;
        private Color myColumnColor;
        private boolean myUseLeftYAxis;

        protected ColumnInfo(Object yValue, Color color, boolean useLeftYAxis) {
            myYValue = yValue;
            myColumnColor = color;
            myUseLeftYAxis = useLeftYAxis;
        }

        protected void destroy() {
            myYValue = null;
            myColumnColor = null;
        }

        protected Object getYValue() {
            return myYValue;
        }

        protected Color getColumnColor() {
            return myColumnColor;
        }
        
        protected boolean getUseLeftYAxis() {
            return myUseLeftYAxis;
        }
    }

}

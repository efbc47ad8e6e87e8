/*
 * Draws one graph model as a polyline through its data points, with optional extras at each point:
 * a filled square marker, a threshold circle where the model reports the value as over threshold,
 * and a tooltip area. paintGraphValues sets the graph color once and skips models with no rows.
 * paintGraphLines then walks the rows in order, converts each one to screen coordinates and joins
 * it to the previous point. The line and marker shapes are reused for every point.
 */
package com.nokia.em.poseidon.trs.gui.chart.renderers;

import com.nokia.em.poseidon.trs.gui.chart.GraphModel;
import com.nokia.em.poseidon.trs.gui.chart.GraphView;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Renders graph as a line graph
 */
public class LineGraphRenderer extends GraphRenderer {

    /**
     * Marks that there is no previous point yet, so the first row draws no segment.
     */
    private static final double POSITION_NOT_DEFINED = -1.0;
    /**
     * Side of the tooltip square used when no value marker size is configured.
     */
    private static final double TOOLTIP_AREA_DIAMETER = 6.0;
    private Line2D.Double myValueLine = new Line2D.Double();
    private Rectangle2D.Double myValueMarker = new Rectangle2D.Double();

    public LineGraphRenderer(GraphView graphView) {
        super(graphView);    
    }

    public void destroy() {
        myValueLine = null;
        myValueMarker = null;
        super.destroy();
    }

    public void paintGraphValues(Graphics2D graphics, GraphModel graphModel) {

        Double valueMarkerSize = 
                (Double) myGraphView.getChartProperty("valuemarker");
        // Set only once here; paintValueOverThreshold restores the color it changes, so the
        // markers and segments drawn afterwards keep the graph color.
        graphics.setColor(graphModel.getGraphColor());

        if (graphModel.getGraphValues().length > 0) {
            paintGraphLines(graphics, graphModel, valueMarkerSize);
        }
    }

    private void paintGraphLines(Graphics2D graphics, GraphModel graphModel, Double valueMarkerSize) {

        double previousXPosition = POSITION_NOT_DEFINED;
        double previousYPosition = POSITION_NOT_DEFINED;         
        boolean hasTooltips = myGraphView.hasGraphTooltips();  

        Object[][] valuesArray = graphModel.getGraphValues();
        Object xAxisValue = null;
        Object yAxisValue = null;  
        double xPos = 0;
        double yPos = 0;

        for (int i = 0; i < valuesArray.length; i++) {

            xAxisValue = valuesArray[i][0];
            yAxisValue = valuesArray[i][1];

            xPos = myGraphView.getXAxisPositionForValue(xAxisValue);
            yPos = myGraphView.getYAxisPositionForValue(yAxisValue, graphModel.getUseLeftYAxis());

            // add location for tooltip before drawing graph
            if (hasTooltips) {
                addTooltipLocationAndValue(xPos, yPos, yAxisValue, valueMarkerSize);
            }          
            paintValueMarker(graphics, xPos, yPos, valueMarkerSize);

            // draw circle around value above threshold
            if (graphModel.isValueOverThreshold(yAxisValue, i, myGraphView)) {
                paintValueOverThreshold(graphics, graphModel.getThresholdColor(), xPos, yPos);
            }
            
            // Joins the previous point to this one, so n points give n-1 segments.
            if (previousXPosition != POSITION_NOT_DEFINED && previousYPosition != POSITION_NOT_DEFINED) {
                myValueLine.setLine(previousXPosition, previousYPosition, xPos, yPos);
                graphics.draw(myValueLine);
            }
            // Remembered so the next row can draw its segment back to this point.
            previousXPosition = xPos;
            previousYPosition = yPos; 
        }   
    }

    protected void paintValueMarker(Graphics2D graphics, double xPos, double yPos, Double valueMarkerSize) {

        if (valueMarkerSize != null) {
            double markerFrameSize = valueMarkerSize.doubleValue();
            // A null or non-positive size draws no marker; otherwise a filled square of that side
            // is centred on the point.
            if (markerFrameSize > 0) {
                myValueMarker.setFrame(xPos-markerFrameSize/2.0, yPos-markerFrameSize/2.0, 
                            markerFrameSize, markerFrameSize);
                graphics.fill(myValueMarker);
            }
        }      
    }

    private void addTooltipLocationAndValue(double xPos, double yPos, Object yValue, Double valueMarkerSize) {

        // The hit area matches the marker square when a marker size is set, and is otherwise a
        // 6-by-6 square; a point at (50, 40) then gets the area starting at (47, 37).
        Rectangle2D.Double area = null;
        if (valueMarkerSize != null) {
            area = new Rectangle2D.Double(xPos-valueMarkerSize.doubleValue()/2.0,
                        yPos-valueMarkerSize.doubleValue()/2.0,
                        valueMarkerSize.doubleValue(),
                        valueMarkerSize.doubleValue());
        }
        else {
            // create square size "diameter" around value 
            area = new Rectangle2D.Double(xPos-TOOLTIP_AREA_DIAMETER/2.0,
                            yPos-TOOLTIP_AREA_DIAMETER/2.0,
                            TOOLTIP_AREA_DIAMETER,
                            TOOLTIP_AREA_DIAMETER);
        }
        addValueTooltip(area, yValue);
    }
}

package com.nokia.em.poseidon.trs.gui.chart.renderers;

import com.nokia.em.poseidon.trs.gui.chart.GraphModel;
import com.nokia.em.poseidon.trs.gui.chart.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Super class for graph renderer classes.  Graph renderer classes render different
 * type of graphs.
 */
public abstract class GraphRenderer {

    protected GraphView myGraphView;
    private Ellipse2D.Double myValueOverThresholdMarker = new Ellipse2D.Double();
    private Line2D.Double myThresholdLine = new Line2D.Double();

    /**
     * The parameter shadows the field, so this.myGraphView is needed for the assignment.
     */
    public GraphRenderer(GraphView myGraphView) {
        this.myGraphView = myGraphView;
    }

    public void destroy() {
        myThresholdLine = null;
        myValueOverThresholdMarker = null;
        myGraphView = null;
    }

    /**
     * This method should not be overridden in subclasses.  This method 
     * calls subclass's paintGraphValues() which is subclass specific method for
     * rendering (vertical) bars, lines, etc.  This method also paints threshold line if 
     * threshold painting is enabled in the graphModel.
     */
    public void paintGraph(Graphics2D graphics, GraphModel graphModel) {
        // Values are painted first, so the threshold line is drawn on top of them.
        paintGraphValues(graphics, graphModel);
        if (graphModel.isPaintableThreshold()) {
            paintThreshold(graphics, graphModel);
        }
    }

    /**
     * This method is called from within method paintGraph() of the same class
     * This method should be overridden by subclasses to enable specific
     * rendering operations in subclasses such as rendering vertical lines, bars ...
     */
    public abstract void paintGraphValues(Graphics2D graphics, GraphModel graphModel);

    /**
     * Draws circle around value that is above threshold value
     */
    protected void paintValueOverThreshold(Graphics2D graphics, Color color, 
            double xPos, double yPos) {

        // Property "thresholdmarker" gives the circle diameter; a null or non-positive value draws
        // nothing.
        Double markerSize = (Double) myGraphView.getChartProperty("thresholdmarker");
        if (markerSize != null) {
            double circleFrameSize = markerSize.doubleValue();
            if (circleFrameSize > 0) {
                // The caller's color is restored so its following drawing is unaffected.
                Color oldColor = graphics.getColor();
                graphics.setColor(color);
                myValueOverThresholdMarker.setFrame(xPos-circleFrameSize/2.0, yPos-circleFrameSize/2.0, 
                            circleFrameSize, circleFrameSize);
                graphics.draw(myValueOverThresholdMarker);
                graphics.setColor(oldColor);
            }
        }   
    }

    /**
     * Draws the threshold horizontal separator line.
     */
    protected void paintThreshold(Graphics2D graphics, GraphModel graphModel) {

        graphics.setColor(graphModel.getThresholdColor());
        double yPosition = myGraphView.getYAxisPositionForValue(
                graphModel.getThresholdValue(), graphModel.getUseLeftYAxis());

        // draw only on spot where it is inside Y axis, otherwise ignore
        if (yPosition != myGraphView.getGraphYEnd()) {
            myThresholdLine.setLine(myGraphView.getGraphXStart(), yPosition, 
                    myGraphView.getGraphXEnd(), yPosition);
            graphics.draw(myThresholdLine);
        }  
    }

    protected void addValueTooltip(Shape shapeArea, Object yAxisValue) {
        myGraphView.addValueTooltip(shapeArea, yAxisValue);
    }
}

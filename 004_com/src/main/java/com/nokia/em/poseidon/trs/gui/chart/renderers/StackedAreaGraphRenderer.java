/*
 * Fills the region under one graph model's points as a polygon closed along the graph bottom.
 * paintGraphValues rebuilds the reused polygon from the rows and draws its outline only when a
 * "stackedareacolor" property is set. It then fills the polygon in the graph color, painting over
 * that outline.
 */
package com.nokia.em.poseidon.trs.gui.chart.renderers;

import com.nokia.em.poseidon.trs.gui.chart.GraphModel;
import com.nokia.em.poseidon.trs.gui.chart.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Renders stacked area graph 
 */
public class StackedAreaGraphRenderer extends GraphRenderer {

    private Polygon myStackedArea = new Polygon();

    public StackedAreaGraphRenderer(GraphView graphView) {
        super(graphView);    
    }

    public void destroy() {
        myStackedArea = null;
        super.destroy();
    }

    public void paintGraphValues(Graphics2D graphics, GraphModel graphModel) {

        
        updatePolygonPoints(graphModel);
        Color stackedAreaBorderColor = (Color) myGraphView.getChartProperty("stackedareacolor");
        if (stackedAreaBorderColor != null) {
            graphics.setColor(stackedAreaBorderColor);
            graphics.draw(myStackedArea);
        }
        graphics.setColor(graphModel.getGraphColor());
        graphics.fill(myStackedArea);
    }
    
    private void updatePolygonPoints(GraphModel graphModel){
        
        // Reset so that points from the previous paint don't remain.
        myStackedArea.reset();
        Object[][] valueArray = graphModel.getGraphValues();
        Object xAxisValue = null;
        Object yAxisValue = null;
        int xPos = 0;
        int yPos = 0;
        
        for (int i = 0; i < valueArray.length; i++) {
        
            xAxisValue = valueArray[i][0];
            yAxisValue = valueArray[i][1];            
            // Polygon points are ints, so screen positions are truncated.
            xPos = (int) myGraphView.getXAxisPositionForValue(xAxisValue);
            // move a point lying on the left edge of the graph area one pixel to the right
            if (xPos == (int) myGraphView.getGraphXStart()) {
                xPos = xPos + 1; 
            }    
            yPos = (int) myGraphView.getYAxisPositionForValue(yAxisValue, graphModel.getUseLeftYAxis());              
            myStackedArea.addPoint(xPos, yPos);            
        }
        
        // close the polygon 
        if (xPos - myGraphView.getGraphXStart() < myGraphView.getGraphXEnd()-xPos) {
            // vicinity of xPos is closer to left edge of graph
            myStackedArea.addPoint((int) myGraphView.getGraphXStart()+1, (int)myGraphView.getGraphYEnd());
            myStackedArea.addPoint((int) myGraphView.getGraphXEnd(), (int)myGraphView.getGraphYEnd()); 
        }
        else {
            // vicinity of xPos is closer to right edge of graph
            myStackedArea.addPoint((int) myGraphView.getGraphXEnd(), (int)myGraphView.getGraphYEnd());
            myStackedArea.addPoint((int) myGraphView.getGraphXStart()+1, (int)myGraphView.getGraphYEnd());
        }  
    }   
}

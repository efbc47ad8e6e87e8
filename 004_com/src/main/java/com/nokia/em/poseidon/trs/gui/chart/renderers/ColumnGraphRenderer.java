/*
 * Paints one graph model as one column per data row, each centred on its X position and rising
 * from the graph bottom to its Y value. paintGraphValues reads the column border color and the
 * tooltip flag once and works out a single column width from the model's sample density and row
 * count. It then passes each row to paintGraphColumn, which clips, fills and outlines the column
 * and, if tooltips are on, registers a tooltip for it. One rectangle is reused for every column.
 */
package com.nokia.em.poseidon.trs.gui.chart.renderers;

import com.nokia.em.poseidon.trs.gui.chart.GraphModel;
import com.nokia.em.poseidon.trs.gui.chart.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Renders graph as a column graph
 */
public class ColumnGraphRenderer extends GraphRenderer {

    private Rectangle2D.Double myValueColumn = new Rectangle2D.Double();

    public ColumnGraphRenderer(GraphView graphView) {
        super(graphView);    
    }

    public void destroy() {
        myValueColumn = null;
        super.destroy();
    }

    public void paintGraphValues(Graphics2D graphics, GraphModel graphModel) {

        Object xAxisValue = null; 
        Object yAxisValue = null;

        Object[][] valuesArray = graphModel.getGraphValues();
        double columnWidth = getPreferredColumnWidth(graphModel);
        Color borderColor = (Color) myGraphView.getChartProperty("columnbordercolor");
        boolean hasTooltips = myGraphView.hasGraphTooltips();

        for (int i = 0; i < valuesArray.length; i++) {
            paintGraphColumn(graphics, valuesArray[i][0], valuesArray[i][1],
                    graphModel, columnWidth, borderColor, hasTooltips);
        }
    }

    protected void paintGraphColumn(Graphics2D graphics, Object xAxisValue, Object yAxisValue, 
            GraphModel graphModel, double columnWidth, Color borderColor, boolean hasTooltips) {

        double xOffset = 0.0;
        double yOffset = 0.0;
        
        double halfColumnWidth = columnWidth/2.0;    
        double xPos = myGraphView.getXAxisPositionForValue(xAxisValue);

        // Columns that stick out of the plot area are cut. For example, xPos 12 with width 10 and
        // graph start 10 puts the left edge at 7, so the width shrinks by 3 to 7 and the column
        // starts at 10. A right overrun shrinks the width and keeps the usual left edge.
        if (xPos-halfColumnWidth < myGraphView.getGraphXStart()) {
            // left edge overlaps.  cut edge 
            xOffset =  myGraphView.getGraphXStart() - (xPos-halfColumnWidth);
            columnWidth -= xOffset;
            xPos = myGraphView.getGraphXStart();
        }
        else if (xPos+halfColumnWidth > myGraphView.getGraphXEnd()) {
            // right edge overlaps.  cut edge 
            xOffset =  (xPos+halfColumnWidth) - myGraphView.getGraphXEnd();
            columnWidth -= xOffset;
            xPos = xPos-halfColumnWidth;
        }
        else {
            xPos = xPos-halfColumnWidth;
        }

        double yPos = myGraphView.getYAxisPositionForValue(yAxisValue, graphModel.getUseLeftYAxis());
        // The height runs from the value's Y position down to the graph bottom.
        double columnHeight = myGraphView.getGraphYEnd() - yPos;
        myValueColumn.setFrame(xPos, yPos, columnWidth, columnHeight);

        graphics.setColor(graphModel.getGraphColor());
        graphics.fill(myValueColumn);
        graphics.setColor(borderColor);
        graphics.draw(myValueColumn);
            
        if (hasTooltips) {
            // Cloned because myValueColumn is overwritten by the next column.
            addValueTooltip((Shape)myValueColumn.clone(), yAxisValue);
        }    
    }   

    private double getPreferredColumnWidth(GraphModel graphModel) {

        double gap = graphModel.getSampleDensityOnXAxis();     
        // Both the sample density and the row count go to the view, which turns them into a pixel
        // width shared by all columns.
        int columnCount = graphModel.getGraphValues().length;       
        return myGraphView.getPreferredColumnWidthOnXAxis(gap, columnCount);
    }
}

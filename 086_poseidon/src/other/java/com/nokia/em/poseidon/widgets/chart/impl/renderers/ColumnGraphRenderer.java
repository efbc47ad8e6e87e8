/*
 * Paints one graph model as one column per value pair. The width comes from the view, using the
 * model's sample density and value count. Each column is centred on its x position, trimmed at the
 * graph's horizontal edges, filled in the model colour, outlined in the chart's border colour and,
 * when tooltips are on, registered for a tooltip. A single rectangle instance is reused for every
 * column.
 */
package com.nokia.em.poseidon.widgets.chart.impl.renderers;

import com.nokia.em.poseidon.widgets.chart.impl.GraphModel;
import com.nokia.em.poseidon.widgets.chart.impl.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * This class handles the painting of the basic graphs
 *
 */
public class ColumnGraphRenderer extends AbstractGraphRenderer {

    private Rectangle2D.Double columnRect = new Rectangle2D.Double();
    // chart property key of the column border color, kept in encoded form
    private static final String COLUMN_BORDER_COLOR_PROPERTY = decode("");

    /**
     * XORs each character with one of five fixed values, chosen by its position modulo 5, and
     * returns the interned result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * The constructor for this renderer
     * @param view The graph view for this renderer
     */
    public ColumnGraphRenderer(GraphView view) {
        super(view);
    }
    
    /**
     * Paints the column graph
     * @param controller The Graphics2D context for the painting
     * @param graphModel The graph model for the painting
     */
    @Override
    public void paintGraphValues(Graphics2D controller, GraphModel graphModel) {
        Object[][] values = graphModel.getGraphValues();
        // Computed once per model, so every column of the model has the same width before any
        // trimming.
        double columnWidth = getColumnWidth(graphModel);
        
        //first handle the columns
        Color borderColor = (Color) myGraphView.getChartProperty(COLUMN_BORDER_COLOR_PROPERTY);
        // Read once so that every column in this pass agrees on whether tooltips are added.
        boolean useTooltips = myGraphView.hasGraphTooltips();
        for (int i = 0; i < values.length; i++) {
            Object xValue = values[i][0];
            Object yValue = values[i][1];
            paintGraphColumn(controller, xValue, yValue, graphModel, columnWidth, borderColor, useTooltips);
        }
    }
    
    protected void paintGraphColumn(Graphics2D controller, Object xValue, Object yValue, GraphModel graphModel, double columnWidth, Color borderColor, boolean useTooltips) {
    	double availableColumnWidth = columnWidth;
    	double halfColumnWidth = columnWidth / 2;
        double xAxisPos = myGraphView.getXAxisPositionForValue(xValue);
        double columnX = 0;
        // Left overflow moves the column start to the graph start and shrinks the width. Example:
        // width 20, x position 105, graph start 100 gives a width of 15 starting at 100.
        if (xAxisPos - halfColumnWidth < myGraphView.getGraphXStart()) {
        	availableColumnWidth = availableColumnWidth - (myGraphView.getGraphXStart() - (xAxisPos - halfColumnWidth));
            columnX = myGraphView.getGraphXStart();
        } else if (xAxisPos + halfColumnWidth > myGraphView.getGraphXEnd()) {
        	availableColumnWidth = availableColumnWidth - (xAxisPos + halfColumnWidth - myGraphView.getGraphXEnd());			
            columnX = xAxisPos - halfColumnWidth;
        } else {
            columnX = xAxisPos - halfColumnWidth;
        }
        
        double yAxisPos = myGraphView.getYAxisPositionForValue(yValue, graphModel.getUseLeftYAxis());
        // The height runs from the value's y position down to the graph's y end.
        double columnHeight = myGraphView.getGraphYEnd() - yAxisPos;
        columnRect.setFrame(columnX, yAxisPos, availableColumnWidth, columnHeight);
        controller.setColor(graphModel.getGraphColor());
        controller.fill(columnRect);
        controller.setColor(borderColor);
        controller.draw(columnRect);
        if (useTooltips) {
            // A clone is stored because columnRect is reset for the next column.
            addValueTooltip((Shape)columnRect.clone(), yValue);
        }
    	
    }
   
    private double getColumnWidth(GraphModel graphModel) {
        // The model's value count stands in for the number of columns the view must fit on the x
        // axis.
        return myGraphView.getPreferredColumnWidthOnXAxis(graphModel.getSampleDensityOnXAxis(), graphModel.getGraphValues().length);
    }
}

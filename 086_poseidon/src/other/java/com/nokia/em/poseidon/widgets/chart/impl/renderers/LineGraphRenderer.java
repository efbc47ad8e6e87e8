/*
 * Draws one graph model as a line graph. paintGraphValues sets the model colour and then walks the
 * value pairs in order. For each point it registers a hit box when tooltips are on, paints a
 * marker for a defined numeric value and a threshold mark where the model reports one. It also
 * draws a segment from the previous point when both points are defined. An undefined point breaks
 * the line, because the previous y is replaced by ChartConstants.VALUE_NOT_DEFINED. Marker size
 * comes from a chart property, and a null size suppresses markers and gives a 6-unit tooltip box.
 */
package com.nokia.em.poseidon.widgets.chart.impl.renderers;

import com.nokia.em.poseidon.widgets.chart.ChartConstants;
import com.nokia.em.poseidon.widgets.chart.ChartConstants.ValueMarkerType;
import com.nokia.em.poseidon.widgets.chart.impl.GraphModel;
import com.nokia.em.poseidon.widgets.chart.impl.GraphView;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * This class handles the painting of the basic graphs
 *
 */
public class LineGraphRenderer extends AbstractGraphRenderer {

    private Line2D.Double segment = new Line2D.Double();
    // chart property key of the value marker size, kept in encoded form
    private static final String MARKER_SIZE_PROPERTY = decode("");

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
                    mask = 23;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 53;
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
    public LineGraphRenderer(GraphView view) {
        super(view);
    }
    
    /**
     * Paints the line graph
     * @param controller The Graphics2D context for the painting
     * @param graphModel The graph model for the painting
     */
    @Override
    public void paintGraphValues(Graphics2D controller, GraphModel graphModel) {
        // The property must hold a Double or be absent. A null value flows into paintValueMarker
        // and addPointTooltip, and both of them handle it.
        Double markerSize = (Double) myGraphView.getChartProperty(MARKER_SIZE_PROPERTY);
        
        controller.setColor(graphModel.getGraphColor());
        
        
        // A model with no values paints nothing at all.
        if (graphModel.getGraphValues().length > 0) {
            paintLines(controller, graphModel, markerSize);
        }
    }
    
    private void paintLines(Graphics2D controller, GraphModel graphModel, Double markerSize) {
        // -1 marks that there is no previous point yet, so the first point never starts a segment.
        double previousXPos = -1, previousYPos = -1;

        boolean useTooltips = myGraphView.hasGraphTooltips();
        Object[][] values = graphModel.getGraphValues();
        
        paintLineGraphparts(controller, graphModel, markerSize, previousXPos,
                previousYPos, useTooltips, values);
    }

	private void paintLineGraphparts(Graphics2D controller,
			GraphModel graphModel, Double markerSize, double previousXPos,
			double previousYPos, boolean useTooltips, Object[][] values) {
		for (int i = 0; i < values.length; i++) {
            Object xValue = values[i][0];
            Object yValue = values[i][1];
            double xAxisPos = myGraphView.getXAxisPositionForValue(xValue);
            double yAxisPos = myGraphView.getYAxisPositionForValue(yValue, graphModel.getUseLeftYAxis());
            
            // Added for every point, including undefined ones, before any validity check.
            if (useTooltips) {
                addPointTooltip(xAxisPos, yAxisPos, yValue, markerSize);
            }
            
            boolean validValue = (yValue instanceof Number);
            
            if ((validValue) && (((Number)yValue).doubleValue() != ChartConstants.VALUE_NOT_DEFINED))  {
                paintValueMarker(controller, xAxisPos, yAxisPos, markerSize, graphModel.getValueMarkerType());
            }
            // Checked independently of the marker, so a threshold mark can appear even where no
            // marker is drawn.
            if (graphModel.isValueOverThreshold(yValue, i, myGraphView)) {
                paintValueOverThreshold(controller, graphModel.getThresholdColor(), xAxisPos, yAxisPos);
            }
           
            // A real position of exactly -1 is indistinguishable from there being no previous
            // point, and the segment is then skipped.
            if ((previousXPos != -1) && (previousYPos != -1)) {
                
            	// Both ends must be defined: the current y is tested here, and the previous y
            	// carries the sentinel when its point was undefined.
            	if (
            			(yValue instanceof Number) && 
            			(((Number)yValue).doubleValue() != ChartConstants.VALUE_NOT_DEFINED) &&
            			(previousYPos != ChartConstants.VALUE_NOT_DEFINED)
            	) {
	                segment.setLine(previousXPos, previousYPos, xAxisPos, yAxisPos);
	                controller.draw(segment);
                
            	}
            }
            
            previousXPos = xAxisPos;
            // Only Double values carry their position forward. Any other type, including other
            // Number subclasses, stores the sentinel, so the next point draws no segment back to
            // it.
            if(yValue instanceof Double){
            	if(((Double)yValue).doubleValue()!=ChartConstants.VALUE_NOT_DEFINED.doubleValue()){
                    previousYPos = yAxisPos;
            	}
            	else{
                    previousYPos=ChartConstants.VALUE_NOT_DEFINED;
            	}
            }
            else{
                previousYPos=ChartConstants.VALUE_NOT_DEFINED;
            }
        }
	}
    
    protected void paintValueMarker(Graphics2D controller, double xPos, double yPos, Double markerSize, ValueMarkerType markerType) {
        // A null size means no markers, and zero or negative sizes also draw nothing.
        if (markerSize == null) {
            return;
        }
        
        if (markerSize > 0) {
            // Offsetting by half the size centres the marker on the point. Example: size 8 at (50,
            // 30) covers 46 to 54 by 26 to 34.
            double xpos = xPos - markerSize / 2;
            double ypos = yPos - markerSize / 2;
            
            if (markerType == ValueMarkerType.SQUARE) {
                Rectangle2D.Double markerRect = new Rectangle2D.Double();
                markerRect.setFrame(xpos, ypos, markerSize, markerSize);
                controller.fill(markerRect);
            } else if (markerType == ValueMarkerType.CIRCLE) {
                // The position and size are truncated to int here, so circles can sit up to one
                // unit off the square and triangle markers.
                controller.fillOval((int)xpos, (int)ypos, (int)markerSize.doubleValue(), (int)markerSize.doubleValue());
            } else if (markerType == ValueMarkerType.TRIANGLE) {
                // The base runs along the bottom of the marker box and the apex sits at the
                // point's own x at the top of the box. Any other marker type draws nothing.
                Polygon markerPol = new Polygon();
                markerPol.addPoint((int)xpos, (int)(ypos + markerSize));
                markerPol.addPoint((int)xPos, (int)ypos);
                markerPol.addPoint((int)(xpos + markerSize), (int)(ypos + markerSize));
                controller.fillPolygon(markerPol);
            }
        }
    }
    
    private void addPointTooltip(double xPos, double yPos, Object realValue, Double markerSize) {
        Rectangle2D valueTooltipRect = null;
        // Without a marker size, a 6 by 6 box centred on the point is still registered so that
        // tooltips stay reachable.
        if (markerSize == null) {
            double defaultTooltipSize = 6;
            valueTooltipRect = new Rectangle2D.Double(xPos - defaultTooltipSize / 2, yPos - defaultTooltipSize / 2, defaultTooltipSize, defaultTooltipSize);
        } else {
            valueTooltipRect = new Rectangle2D.Double(xPos - markerSize / 2, yPos - markerSize / 2, markerSize, markerSize);
        }
        addValueTooltip(valueTooltipRect, realValue);
    }
}

package com.nokia.em.bts.trs.gui.chart.renderers;

import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.em.bts.trs.gui.chart.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Stacked area graph renderer.
 */
public class StackedAreaGraphRenderer extends GraphRenderer {
    private Polygon area = new Polygon();
    private static final String propertyKey = decode("");

    /**
     * Decodes an encoded string by XOR-ing each character with a repeating five value key.
     * 
     * @param encoded
     * @return the decoded, interned string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Initializes the renderer.
     * 
     * @param graphView
     *            Graph view that this renderer belongs to.
     */
    public StackedAreaGraphRenderer(GraphView graphView) {
        super(graphView);
    }


    @Override
    public void destroy() {
        area = null;
        super.destroy();
    }


    /**
     * @see GraphRenderer#paintGraphValues(Graphics2D, GraphModel)
     */
    @Override
    public void paintGraphValues(Graphics2D g, GraphModel graphModel) {
        buildArea(graphModel);
        
        Color outlineColor = (Color) myGraphView.getChartProperty(propertyKey);

        if (outlineColor != null) {
            g.setColor(outlineColor);
            g.draw(area);
        }

        g.setColor(graphModel.getGraphColor());
        g.fill(area);
    }


    /**
     * Builds a polygon that represents the area for the graph values in screen coordinates.
     * 
     * @param graphModel
     */
    private void buildArea(GraphModel graphModel) {
        int x = 0, y = 0;
        Object xValue = null, yValue = null;

        area.reset();
        Object[][] values = graphModel.getGraphValues();
        for (int i = 0; i < values.length; i++) {
            xValue = values[i][0];
            yValue = values[i][1];

            x = (int) myGraphView.getXAxisPositionForValue(xValue);

            // Shift a point lying on the left edge of the graph area one pixel to the right
            if (x == (int) myGraphView.getGraphXStart()) {
                x++;
            }

            y = (int) myGraphView.getYAxisPositionForValue(yValue, graphModel.getUseLeftYAxis());
            area.addPoint(x, y);
        }

        // Close the area. If last value is nearer to left side, close from it facing left,
        // otherwise from right side.
        boolean closeToLeftSide = (x - myGraphView.getGraphXStart()) < (myGraphView.getGraphXEnd() - x);

        if (closeToLeftSide) {
            area.addPoint((int) myGraphView.getGraphXStart() + 1, (int) myGraphView.getGraphYEnd());

            area.addPoint((int) myGraphView.getGraphXEnd(), (int) myGraphView.getGraphYEnd());
        } else {
            area.addPoint((int) myGraphView.getGraphXEnd(), (int) myGraphView.getGraphYEnd());

            area.addPoint((int) myGraphView.getGraphXStart() + 1, (int) myGraphView.getGraphYEnd());
        }
    }
}

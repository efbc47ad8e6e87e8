package com.nokia.em.bts.trs.gui.chart.renderers;

import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.em.bts.trs.gui.chart.GraphView;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Line graph renderer.
 */
public class LineGraphRenderer extends GraphRenderer {
    private Line2D.Double line = new Line2D.Double();
    private Rectangle2D.Double marker = new Rectangle2D.Double();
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
                    key = 97;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 23;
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
    public LineGraphRenderer(GraphView graphView) {
        super(graphView);
    }


    @Override
    public void destroy() {
        line = null;
        marker = null;
        super.destroy();
    }


    /**
     * @see GraphRenderer#paintGraphValues(Graphics2D, GraphModel)
     */
    @Override
    public void paintGraphValues(Graphics2D g, GraphModel graphModel) {
        Double valueMarkerSize = (Double) myGraphView.getChartProperty(propertyKey);

        g.setColor(graphModel.getGraphColor());

        if (graphModel.getGraphValues().length > 0) {
            paintLines(g, graphModel, valueMarkerSize);
        }
    }


    /**
     * Paint the lines.
     * 
     * @param g
     * @param graphModel
     * @param valueMarkerSize
     */
    private void paintLines(Graphics2D g, GraphModel graphModel, Double valueMarkerSize) {
        double x, y, lastX = -1, lastY = -1;
        boolean valueOverThreshold;
        Object xValue, yValue;

        // If the graph view has tooltips, create a tooltip for each point.

        boolean addTooltips = myGraphView.hasGraphTooltips();
        Object[][] graphValues = graphModel.getGraphValues();
        for (int i = 0; i < graphValues.length; i++) {
            xValue = graphValues[i][0];
            yValue = graphValues[i][1];

            // Calculate x and y position
            x = myGraphView.getXAxisPositionForValue(xValue);
            y = myGraphView.getYAxisPositionForValue(yValue, graphModel.getUseLeftYAxis());

            if (addTooltips) {
                addValueMarkerTooltip(x, y, yValue, valueMarkerSize);
            }

            paintValueMarker(g, x, y, valueMarkerSize);

            valueOverThreshold = false;
            if (graphModel.isValueOverThreshold(yValue, i, myGraphView)) {
                valueOverThreshold = true;
            }

            if (valueOverThreshold) {
                paintValueOverThreshold(g, graphModel.getThresholdColor(), x, y);
            }

            if (lastX != -1) {
                if (lastY != -1) {
                    line.setLine(lastX, lastY, x, y);
                    g.draw(line);
                }
            }

            lastX = x;
            lastY = y;
        }
    }


    /**
     * Paints a value marker if the value marker size is given and is larger than zero.
     * 
     * @param g
     * @param x
     * @param y
     * @param valueMarkerSize
     */
    protected void paintValueMarker(Graphics2D g, double x, double y, Double valueMarkerSize) {
        if (valueMarkerSize == null) {
            return;
        }

        double size = valueMarkerSize;
        if (size > 0) {
            marker.setFrame(x - (size / 2), y - (size / 2), size, size);
            g.fill(marker);
        }
    }


    /**
     * Add a value marker tooltip. If a tooltip size is given, generates a tooltip covering the whole value marker.
     * Otherwise generates a tooltip covering an area around the line point similar to a value marker.
     * 
     * @param x
     * @param y
     * @param yValue
     * @param tooltipSize
     */
    private void addValueMarkerTooltip(double x, double y, Object yValue, Double tooltipSize) {
        if (tooltipSize != null) {
            Rectangle2D.Double tipRect = new Rectangle2D.Double(x - (tooltipSize / 2), y
                    - (tooltipSize / 2), tooltipSize, tooltipSize);

            addValueTooltip(tipRect, yValue);
        } else {
            Rectangle2D.Double tipRect = new Rectangle2D.Double(x - 3, y - 3, 3 * 2, 3 * 2);
            addValueTooltip(tipRect, yValue);
        }
    }
}

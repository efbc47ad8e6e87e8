package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.impl.AxisModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the graph renderers: it keeps the chart it draws on, the drawing priority, the
 * tool tip formatter, and the pixel positions of the values it drew (for their labels).
 * <p>
 * Chart properties read here: "graphtooltip" (tool tips on the values), "HighLightToolTipKey"
 * (the title of the tool tips of highlighted ranges) and "staticvaluepointlabel" (each value is
 * written next to its point).
 */
public abstract class AbstractBaseGraphRenderer implements GraphRenderer {

    /** The chart axis whose highlighted ranges get tool tips (the horizontal axis). */
    protected static final int HIGHLIGHT_AXIS = 2;

    /**
     * A one-pixel line with 5-pixel dashes and 5-pixel gaps, since one array value serves both. It
     * is shared because BasicStroke has no setters.
     */
    private static final Stroke DASHED = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f,
            new float[] {5.0f}, 0.0f);

    protected Chart myChart;
    /** Renderers with a higher priority are drawn later (on top). */
    protected int myDrawPriority;
    protected ChartTooltipFormatter myTooltipFormatter;
    /** The pixel positions of the drawn values of each series, in the order of its pairs. */
    protected final Map<XYSeries, List<Point>> myXYSeriesToValuePoints = new HashMap<XYSeries, List<Point>>();

    public void init(Chart chart) {
        myChart = chart;
        // A new formatter is made on every init, so a renderer moved to another chart formats for
        // the new chart.
        myTooltipFormatter = new ChartTooltipFormatter(chart);
    }

    public int getDrawPriority() {
        return myDrawPriority;
    }

    /** Graphs without axes (pies) need no axis range; the axis graphs set it from their series. */
    public void setAxisMaxValue(List<XYSeries> series) {
    }

    /**
     * Draws the threshold of each series that has a threshold colour: a dashed line across the
     * graph at the threshold value, on the series' y axis.
     */
    public void paintThresholds(List<XYSeries> series, Graphics2D g, GraphArea graphArea) {
        // The stroke and colour are restored at the end, so later painting with g is not dashed.
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();
        g.setStroke(DASHED);
        for (XYSeries s : series) {
            if (s.getThresholdColor() == null) {
                continue;
            }
            Double value = Double.valueOf(s.getThresholdValue());
            // Right-axis series use the right axis scale, so the same threshold value can land at
            // different heights.
            double y = s.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(value)
                    : graphArea.getRightYAxisPositionForValue(value);
            g.setColor(s.getThresholdColor());
            g.draw(new Line2D.Double(graphArea.getAdjustedGraphXStart(), y, graphArea.getAdjustedGraphXEnd(), y));
        }
        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }

    /** Whether the chart shows tool tips on its values. */
    protected boolean hasTooltips() {
        // String.valueOf turns a missing property into "null", which parses as false. A Boolean
        // true and the text "true" in any case both switch tool tips on.
        return myChart != null && Boolean.parseBoolean(String.valueOf(myChart.getProperty("graphtooltip")));
    }

    /** Adds a tool tip over each highlighted range of the horizontal axis. */
    protected void paintHighLightData(GraphArea graphArea) {
        Axis axis = myChart.getAxis(HIGHLIGHT_AXIS);
        if (axis == null || axis.getHighLightedData() == null) {
            return;
        }
        for (AxisModel.HighlightedDataArea highlight : axis.getHighLightedData()) {
            // The title is the chart's HighLightToolTipKey property; for example, a range from 3
            // to 7 titled Peak gives "Peak: 3 - 7".
            String text = myChart.getProperty("HighLightToolTipKey") + ": " + highlight.getStartObj() + " - "
                    + highlight.getEndObj();
            graphArea.addHighlightToolTip(highlight.getStartObj(), highlight.getEndObj(), text);
        }
    }

    /** Writes each drawn value next to its point, when the chart asks for it. */
    protected void paintStaticValuePointLabel(List<XYSeries> series, Graphics2D g) {
        // Unlike graphtooltip, only a Boolean TRUE counts here; the text "true" does not.
        if (myChart == null || !Boolean.TRUE.equals(myChart.getProperty("staticvaluepointlabel"))) {
            return;
        }
        for (XYSeries s : series) {
            // Series that were never drawn have no stored points and get no labels.
            List<Point> points = myXYSeriesToValuePoints.get(s);
            if (points == null) {
                continue;
            }
            List<XYPair> pairs = s.getXYPairs();
            // Bounded by both lists, so a series whose pair count no longer matches its stored
            // points is not read past either end.
            for (int i = 0; i < points.size() && i < pairs.size(); i++) {
                Point p = points.get(i);
                // A pair that was not drawn has no point.
                if (p == null) {
                    continue;
                }
                // A series without its own colour keeps the current colour, which is the colour of
                // the previous label.
                g.setColor(s.getColor() != null ? s.getColor() : g.getColor());
                // The label sits 2 pixels right of and above the point; a point at (100, 50)
                // starts the text baseline at (102, 48).
                g.drawString(String.valueOf(pairs.get(i).getY()), p.x + 2, p.y - 2);
            }
        }
    }
}

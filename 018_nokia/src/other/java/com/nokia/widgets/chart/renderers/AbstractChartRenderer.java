/*
 * Base for chart renderers, holding the chart context and per-series screen points and sharing the
 * drawing of value labels, point markers and reference lines. initialize must run first: it stores
 * the chart, creates the layout and an empty series-to-points map, and reads the enabled flag.
 * Chart properties looked up by keys from STRINGS decide whether labels and markers are drawn and
 * supply the default series name, marker shape and marker renderer. drawPoints draws whatever
 * screen points pointsBySeries holds, pairing each one with the series' data point at the same
 * index.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartPlot;
import com.nokia.widgets.chart.MarkerRenderer;
import com.nokia.widgets.chart.MarkerShape;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.impl.ChartItem;
import com.nokia.widgets.util.NumberUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.InternationalFormatter;

public abstract class AbstractChartRenderer implements Renderer {
    protected Chart context;

    protected RendererLayout layout;

    private boolean enabled;

    private Line2D.Double line;

    private static Stroke dashStroke;

    /**
     * Default gap returned by getSpacing, which subclasses may change.
     */
    protected int spacing = 5;

    public static boolean debugMode;

    public int getSpacing() {
        return spacing;
    }

    /**
     * Screen positions per series; list index i must match data point i of that series, because
     * drawPointSeries reads the two together.
     */
    protected Map<DataSeries, List<Point>> pointsBySeries;

    private static final String[] STRINGS;

    static {
        // string constants are stored XOR-encoded
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String dest[] = new String[8];
        // Each character is XORed with one of five keys picked by its position modulo 5, so index
        // 7 uses the key for 2, and the results are interned.
        for (int i = 0; i < dest.length; i++) {
            char chars[] = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 113;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            dest[i] = new String(chars).intern();
        }

        STRINGS = dest;
        // One-pixel dashed stroke with 5-unit dashes and gaps, used for reference lines.
        dashStroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 1, new float[] { 5 }, 0);
    }

    public AbstractChartRenderer() {
        line = new Line2D.Double();
    }

    @Override
    public void initialize(Chart context) {
        this.context = context;
        layout = new RendererLayout(context);
        pointsBySeries = new HashMap<DataSeries, List<Point>>();
        // The property must hold a Boolean, or unboxing throws NullPointerException or the cast
        // throws ClassCastException.
        this.enabled = (Boolean) this.context.getProperty(STRINGS[2]);
    }

    @Override
    public void prepare(List<DataSeries> series) {}

    protected boolean isEnabled() {
        return enabled;
    }

    protected void drawLabels(ChartPlot plot) {
        boolean disabled = debugMode;
        if (!isEnabled()) {
            return;
        }
        // Axis index 2 supplies the items whose values are labelled.
        Axis xAxis = context.getAxis(2);
        if (null != xAxis.getItems()) {
            Boolean bb = (Boolean) context.getProperty(STRINGS[3]);
            if (bb) {
                for (int jj = 0; (disabled && jj == 0)
                        || jj < xAxis.getItems().size(); jj++) {
                    ChartItem item = (ChartItem) xAxis.getItems().get(jj);

                    // The default name from the chart properties is replaced by the item's series
                    // name when one exists.
                    String sN = (String) context
                            .getProperty(STRINGS[4]);
                    if (null != item.getSeries() && null != item.getSeries().getName()) {
                        sN = item.getSeries().getName().toString();
                    }
                    String label = formatLabel(xAxis, item, sN);

                    plot.drawLabel(item.getXValue(), item.getYValue(), label);
                }
            }
        }
    }

    /**
     * Formats with the axis formatter first; if there is none or valueToString throws
     * ParseException, string stays null and the raw values go into the fallback pattern.
     */
    private String formatLabel(Axis maxisModel, ChartItem item, String sN) {
        InternationalFormatter formatter = maxisModel.getFormatter();
        String string = null;
        if (null != formatter) {
            try {
                string = String.format(STRINGS[0], sN,
                        formatter.valueToString(item.getXValue()),
                        formatter.valueToString(item.getYValue()));
            }
            catch (ParseException e) {}
        }
        if (null == string) {
            string = String.format(STRINGS[1], sN, item.getXValue(), item.getYValue());
        }
        return string;
    }

    protected void drawPoints(List<DataSeries> series, Graphics2D graphics) {
        boolean disabled = debugMode;
        Boolean drawPoints = (Boolean) context.getProperty(STRINGS[7]);
        if (drawPoints) {
            // HashMap keys have no fixed order, so the order in which series are drawn, and which
            // overlaps which, can vary.
            Iterator<DataSeries> iterator = pointsBySeries.keySet().iterator();
            boolean first = true;
            while ((disabled && first) || iterator.hasNext()) {
                first = false;
                DataSeries dataSeries = iterator.next();
                drawPointSeries(dataSeries, pointsBySeries.get(dataSeries),
                        graphics);
            }
        }
    }

    protected void drawPointSeries(DataSeries series, List<Point> points,
            Graphics2D graphics) {
        boolean disabled = debugMode;
        MarkerShape msValue = null;
        // A series' own marker shape wins; otherwise the chart-wide default property is used.
        if (series.getMarkerShape() != null) {
            msValue = series.getMarkerShape();
        }
        else {
            msValue = (MarkerShape) context.getProperty(STRINGS[5]);
        }
        MarkerRenderer mr = (MarkerRenderer) context
                .getProperty(STRINGS[6]);

        // drawing points
        Color colorBU = graphics.getColor();
        graphics.setColor(series.getColor());
        for (int j = 0; (disabled && j == 0) || j < points.size(); j++) {
            Point point = points.get(j);
            DataPoint p = (DataPoint) series.getDataPoints().get(j);

            mr.drawPoint(p, graphics, (int) point.getX(),
                    (int) point.getY(), msValue);
        }
        graphics.setColor(colorBU);
    }

    @Override
    public void drawReferenceLines(List<DataSeries> series, Graphics2D g,
            ChartPlot plot) {
        boolean disabled = debugMode;
        for (int i = 0; (disabled && i == 0) || i < series.size(); i++) {
            DataSeries serie = series.get(i);
            if (null != serie.getReferenceValue()) {
                g.setColor(null != serie.getLineColor() ? serie.getLineColor()
                        : serie.getColor());
                // An array reference value ends the whole loop, not just this series, so later
                // series get no reference line.
                if (serie.getReferenceValue() instanceof Object[]) {
                    break;
                }
                double value = serie.isReferenceX() ? plot
                        .xValueToPosition(serie.getReferenceValue()) : plot
                        .yValueToPosition(serie.getReferenceValue());
                // A line that would lie on the plot's bottom edge, y plus height, is skipped, with
                // NumberUtil.isCloseTo judging closeness.
                if (!NumberUtil.isCloseTo(value, plot.getPlotBounds().y
                        + plot.getPlotBounds().height)) {

                    // draw line
                    Stroke sBU = g.getStroke();
                    g.setStroke(dashStroke);
                    // The line spans the plot's full width at the computed position.
                    line.setLine(plot.getPlotBounds().x, value,
                            plot.getPlotBounds().x + plot.getPlotBounds().width,
                            value);
                    g.draw(line);
                    g.setStroke(sBU);
                }
            }
        }
    }

}

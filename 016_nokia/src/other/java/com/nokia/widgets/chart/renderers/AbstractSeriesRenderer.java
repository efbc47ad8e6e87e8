/*
 * Base for chart axis renderers that paint series markers, value annotations for the left axis's
 * label entries, and dashed horizontal limit lines. initialize must run first: it stores the chart
 * component, creates the Labeler and an empty map of screen points per series, and reads the
 * enabled flag. prepare does nothing here, so pointsBySeries stays empty unless a subclass fills
 * it. drawAll walks that map and paints a marker at each point, drawLines draws the limits, and
 * drawLabels formats and paints annotations. Boolean chart properties gate drawAll and drawLabels,
 * and every loop honours the static loopOnce flag.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartComponent;
import com.nokia.widgets.chart.ChartPainter;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.MarkerPainter;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.impl.AxisImpl;
import com.nokia.widgets.util.DoubleUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.text.InternationalFormatter;

public abstract class AbstractSeriesRenderer implements ChartAxis {

    protected ChartComponent properties;
    /**
     * Each list holds screen points in the same order as its series' data points, because
     * drawSeries pairs them by index.
     */
    protected Map<DataSeries, List<Point>> pointsBySeries;

    @Override
    public void initialize(ChartComponent properties) {
        this.properties = properties;
        labeler = new Labeler(this.properties);
        pointsBySeries = new HashMap<DataSeries, List<Point>>();
        // Read only once here, so later changes to this property do not reach isEnabled until
        // initialize runs again.
        enabled = (Boolean) this.properties.getProperty(strings[2]);
    }

    protected int spacing = 5;

    protected boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;

    protected Labeler labeler;

    protected void drawLabels(ChartPainter painter) {
        if (isEnabled()) {
            Axis axis = properties.getAxis(SwingConstants.LEFT);
            // Annotations need both a non-null entry list on the left axis and a true boolean
            // property.
            if (axis.getLabelEntries() != null
                    && (Boolean) properties.getProperty(strings[0])) {
                for (int i = 0; i < axis.getLabelEntries().size(); ++i) {
                    AxisImpl.LabelEntry entry = (AxisImpl.LabelEntry) axis.getLabelEntries().get(i);
                    // A chart-wide postfix is the default; it is replaced when the entry has a
                    // source and that source has a non-null postfix.
                    String postfix = (String) this.properties
                            .getProperty(strings[1]);
                    if (entry.getSource() != null
                            && entry.getSource().getPostfix() != null) {
                        postfix = entry.getSource().getPostfix().toString();
                    }
                    String text = formatLabel(axis, entry, postfix);
                    painter.drawAnnotation(entry.getX(), entry.getY(), text);
                    if (loopOnce != 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * With a formatter, x and y go through it into one pattern. If it cannot convert a value, the
     * method falls back to a second pattern fed the raw numbers, the same one used when the axis
     * has no formatter. The postfix is always the first argument.
     */
    private String formatLabel(Axis axis, AxisImpl.LabelEntry entry, String postfix) {
        InternationalFormatter formatter = axis.getFormatter();
        String text;
        if (formatter != null) {
            try {
                text = String.format(strings[3], postfix,
                        formatter.valueToString(entry.getX()),
                        formatter.valueToString(entry.getY()));
            } catch (ParseException e) {
                text = String.format(strings[4], postfix,
                        entry.getX(),
                        entry.getY());
            }
        } else {
            text = String.format(strings[4], postfix,
                    entry.getX(),
                    entry.getY());
        }
        return text;
    }

    /**
     * One-pixel stroke with butt caps and miter joins; a single dash length of 5 gives 5 pixels
     * drawn, 5 skipped.
     */
    private static Stroke dashStroke = new BasicStroke(1.0F, 0,
            0, 1.0F, new float[]{5F}, 0.0F);
    /**
     * Reused for every limit line rather than allocated per draw.
     */
    private Line2D.Double line = new Line2D.Double();

    @Override
    public void prepare(List<DataSeries> list) {}

    protected void drawAll(List<DataSeries> series, Graphics2D g) {
        // Series are drawn in HashMap iteration order, not list order, so where markers overlap,
        // the one on top is not fixed.
        if ((Boolean) properties.getProperty(strings[7])) {
            for (DataSeries s : pointsBySeries.keySet()) {
                List<Point> points = pointsBySeries.get(s);
                drawSeries(s, points, g);
                if (loopOnce != 0) {
                    break;
                }
            }
        }
    }

    protected void drawSeries(DataSeries s, List<Point> points, Graphics2D g) {
        // A series' own renderer wins; otherwise the chart-wide default from properties is used.
        ChartRenderer renderer = s.getRenderer() != null ? s.getRenderer() : (ChartRenderer) this.properties.getProperty(strings[6]);
        MarkerPainter markerPainter = (MarkerPainter) this.properties.getProperty(strings[5]);
        // The caller's colour is saved and restored so the series colour does not carry into later
        // painting.
        Color color = g.getColor();
        g.setColor(s.getColor());
        for (int j = 0; j < points.size(); j++) {
            Point p = points.get(j);
            // The j-th screen point pairs with the j-th data point, so a point list longer than
            // the series' points would run past its end.
            markerPainter.paintMarker((DataPoint) s.getPoints().get(j), g, (int) p.getX(),
                    (int) p.getY(),
                    renderer);
            if (loopOnce != 0) {
                break;
            }
        }
        g.setColor(color);
    }

    public int getSpacing() {
        return this.spacing;
    }

    @Override
    public void drawLines(List<DataSeries> series, Graphics2D g,
            ChartPainter painter) {
        for (int i = 0; i < series.size(); ++i) {
            DataSeries s = series.get(i);
            if (s.getLimit() != null) {
                // The limit colour falls back to the series colour when none is set.
                g.setColor(s.getLimitColor() != null ? s.getLimitColor() : s.getColor());
                Object pathObject = s.getLimit();
                if (pathObject instanceof Object[]) {
                    // An array-valued limit ends the whole method, so the series after it get no
                    // line either.
                    return;
                } else {
                    double o;
                    // The limit becomes a y pixel on the scale the series is plotted against.
                    if (s.usesSecondaryAxis()) {
                        o = painter.secondaryValueToY(s.getLimit());
                    } else {
                        o = painter.valueToY(s.getLimit());
                    }
                    // no line is drawn on the bottom edge of the plot area
                    if (!DoubleUtil.areEqual(o, painter.getPlotArea().y
                            + painter.getPlotArea().height)) {
                        Stroke old = g.getStroke();
                        // The old stroke is put back afterwards so only this line is dashed.
                        g.setStroke(dashStroke);
                        // The line spans the full plot width at height o; a plot area at x 40 with
                        // width 300 gives a line from 40 to 340.
                        line.setLine(painter.getPlotArea().x, o, painter.getPlotArea().x
                                + painter.getPlotArea().width, o);
                        g.draw(line);
                        g.setStroke(old);
                    }
                }
            }
            if (loopOnce != 0) {
                break;
            }
        }
    }

    // when non-zero, the drawing loops stop after their first pass
    public static int loopOnce;

    /**
     * Property keys and format patterns used above, filled once when the class loads.
     */
    private static final String strings[];

    static {
        strings = new String[8];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
    }

    // XOR-decodes an obfuscated literal with a repeating five-value key
    private static String decode(String s) {
        char chars[] = s.toCharArray();
        int i = 0;

        do {
            // Index 3 uses key 43, and index 5 wraps back to 82 because 5 % 5 is 0.
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 96;
                    break;

                case 2:
                    key = 10;
                    break;

                case 3:
                    key = 43;
                    break;

                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (ch ^ key);
            i++;
        } while (i < chars.length);

        return (new String(chars)).intern();
    }
}

/*
 * Provides shared drawing steps for chart renderers. attach stores the chart, builds a
 * SeriesLayout and an empty map from series to screen points, and caches an enabled flag read from
 * a chart property. drawSeries walks that map and passes each series with its points to
 * drawSeriesPoints, which paints one marker per point. drawValueLabels adds one label per point of
 * axis 2, and drawReferenceLines draws a dashed horizontal line at each series' reference value.
 * The drawing methods all read chart, so attach must run before any of them.
 */
package com.jalsalor.widgets.chart.renderers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.jalsalor.widgets.chart.ChartComponent;
import com.jalsalor.widgets.chart.ChartCoordinates;
import com.jalsalor.widgets.chart.ChartRenderer;
import com.jalsalor.widgets.chart.MarkerPainter;
import com.jalsalor.widgets.chart.MarkerStyle;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.chart.data.DataSeries;
import com.jalsalor.widgets.chart.impl.ChartAxis;
import com.jalsalor.widgets.util.DoubleUtil;

/**
 * Abstract superclass for chart renderer implementations providing some
 * sensible defaults.
 */
public abstract class AbstractChartRenderer implements ChartRenderer {

    protected ChartComponent chart;

    /**
     * The i-th point of a list is painted with the i-th data point of its series, so a list must
     * not hold more points than its series has data points; HashMap order leaves the order of
     * series unfixed.
     */
    protected Map<DataSeries, List<Point>> seriesPoints;
    protected int spacing;
    private static Stroke dashStroke;
    private Line2D.Double line;
    private boolean enabled;
    protected SeriesLayout layout;

    public AbstractChartRenderer() {
        spacing = 5;
        // A single line object is reused for every reference line, so one instance should not draw
        // on several threads at once.
        line = new Line2D.Double();
    }

    @Override
    public void attach(ChartComponent chartComponent)
    {
        chart = chartComponent;
        layout = new SeriesLayout(chart);
        seriesPoints = new HashMap();
        // The flag is read only here, so later changes to the property take effect only when
        // attach runs again; a missing property fails on unboxing.
        enabled = ((Boolean)chart.getProperty(keys[1])).booleanValue();
    }

    protected boolean isEnabled() {
        return enabled;
    }

    protected void drawValueLabels(ChartCoordinates chartCoordinates) {
        // Labels are added only when the renderer is enabled, axis 2 has points and a second
        // boolean property is true.
        if(isEnabled() && chart.getAxis(2).getPoints() != null && ((Boolean)chart.getProperty(keys[4])).booleanValue()) {
            for(int x = 0; x < chart.getAxis(2).getPoints().size(); x++) {
                ChartAxis.AxisPoint axisPoint = (ChartAxis.AxisPoint)chart.getAxis(2).getPoints().get(x);
                // The property text is the default, used when the axis point has no label or its
                // label value is null.
                String s = (String)chart.getProperty(keys[2]);
                if(axisPoint.getLabel() != null && axisPoint.getLabel().getValue() != null)
                    s = axisPoint.getLabel().getValue().toString();
                // The point's x and y follow the text, each after a separator from the table.
                s += keys[3] + axisPoint.getX() + keys[5] + axisPoint.getY();
                chartCoordinates.addLabel(axisPoint.getX(), axisPoint.getY(), s);
            }
        }
    }

    protected void drawSeries(List<DataSeries> dataSeries, Graphics2D g2d)
    {
        // The dataSeries argument is not read; the series drawn are the keys of seriesPoints.
        if (((Boolean)chart.getProperty(keys[0])).booleanValue())
        {
            DataSeries series;
            // The update clause runs after the body has assigned series, so each key is drawn
            // exactly once.
            for (Iterator seriesIter = seriesPoints.keySet().iterator(); seriesIter.hasNext(); drawSeriesPoints(series, seriesPoints.get(series), g2d))
            {
                series = (DataSeries)seriesIter.next();
            }

        }
    }

    protected void drawSeriesPoints(DataSeries series, List<Point> points, Graphics2D g2d)
    {
        // A series' own marker style overrides the chart-wide default.
        MarkerStyle markerStyle = series.getMarkerStyle() != null ? series.getMarkerStyle() : (MarkerStyle)chart.getProperty(keys[6]);
        MarkerPainter painter = (MarkerPainter)chart.getProperty(keys[7]);
        // The previous color is saved and restored so that later drawing keeps its color.
        Color oldColor = g2d.getColor();
        g2d.setColor(series.getColor());
        for (int i = 0; i < points.size(); i++)
        {
            Point point = points.get(i);
            painter.paint((DataPoint)series.getDataPoints().get(i), g2d, (int)point.getX(), (int)point.getY(), markerStyle);
        }

        g2d.setColor(oldColor);
    }

    public int getSpacing()
    {
        return spacing;
    }

    @Override
    public void prepare(List<DataSeries> list)
    {
    }

    @Override
    public void drawReferenceLines(List<DataSeries> dataSeries, Graphics2D g, ChartCoordinates chartCoordinates)
    {
        for(int x = 0; x < dataSeries.size(); x++) {
            DataSeries series;
            double y;
            series = dataSeries.get(x);
            // Series without a reference value draw no line.
            if(series.getReferenceValue() == null) continue;
            g.setColor(series.getReferenceColor() != null ? series.getReferenceColor() : series.getColor());
            if(series.getReferenceValue() instanceof Object[]) return;
            // The value is mapped on the secondary or the primary Y scale, matching the series.
            y = series.isSecondaryAxis() ? chartCoordinates.toSecondaryY(series.getReferenceValue()) : chartCoordinates.toY(series.getReferenceValue());
            // No line is drawn when y equals the bottom edge of the plot area (top plus height),
            // compared with DoubleUtil.isEqual instead of exact equality.
            if(DoubleUtil.isEqual(y, chartCoordinates.getPlotArea().y + chartCoordinates.getPlotArea().height)) continue;
            // The stroke is restored after drawing, so the dash affects only this line.
            Stroke stroke = g.getStroke();
            g.setStroke(dashStroke);
            line.setLine(chartCoordinates.getPlotArea().x, y, chartCoordinates.getPlotArea().x + chartCoordinates.getPlotArea().width, y);
            g.draw(line);
            g.setStroke(stroke);
        }

    }

    public static int flag;

    /**
     * The methods index this table at positions 0 to 7.
     */
    private static final String keys[];

    // Decodes the string table: each char is XORed with a five-value key.
    static
    {
        String encoded[] = { "", "", "", "", "", "", "", "" };
        String decoded[] = new String[8];
        for (int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for (int j = 0; j < ac.length; j++)
            {
                int cx;
                switch(j % 5)  {
                case 0: cx = 86; break;
                case 1: cx = 75; break;
                case 2: cx = 6; break;
                case 3: cx = 121; break;
                default: cx = 7; break;
                }
                ac[j] = (char) (ac[j] ^ cx);
            }
            decoded[i] = (new String(ac)).intern();
        }
        keys = decoded;
        // The dash stroke is 1 pixel wide with butt caps and miter joins, and its pattern repeats
        // 5 pixels drawn and 5 skipped.
        dashStroke = new BasicStroke(1.0F, 0, 0, 1.0F, new float[] {
            5F
        }, 0.0F);
    }
}

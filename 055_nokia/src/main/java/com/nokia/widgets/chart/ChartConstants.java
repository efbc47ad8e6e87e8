package com.nokia.widgets.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * Constants of the charts: drawing layers, value marker shapes, the marks of missing values and
 * the default colours and fonts.
 */
public final class ChartConstants {

    /** The layer an axis area (missing data, ...) is drawn on: below or above the graphs. */
    public enum DRAW_LAYER {
        BOTTOM, TOP
    }

    /** The shape drawn at each value of a line graph. */
    public enum ValueMarkerType {
        SQUARE, CIRCLE, TRIANGLE
    }

    /** The value of a point that has no value; such points are not drawn. */
    public static final Double VALUE_NOT_DEFINED = Double.valueOf(-Double.MAX_VALUE);

    /** An axis limit that is not shown (the axis computes its own). */
    public static final double VALUE_NOT_SHOWN = Double.MAX_VALUE;

    public static final Color GRAPH_YELLOW_SOLID = new Color(255, 230, 0);
    public static final Color GRAPH_LIGHT_ORANGE_SOLID = new Color(255, 190, 60);
    public static final Color GRAPH_ORANGE_SOLID = new Color(255, 140, 0);
    public static final Color GRAPH_RED_SOLID = new Color(230, 30, 20);
    /** The blue and light blue of the default series colours (the first two), and a neutral grey. */
    public static final Color GRAPH_BLUE = new Color(18, 65, 145);
    public static final Color GRAPH_BLUE_LIGHT = new Color(0, 155, 220);
    public static final Color GRAPH_GRAY = new Color(128, 128, 128);

    /**
     * The colours the series get, in turn, when they have none of their own: each a colour and
     * the darker colour its gradient ends with.
     */
    public static final Color[][] DEFAULT_CHART_COLORS = {
        {new Color(18, 65, 145), new Color(10, 40, 100)},
        {new Color(0, 155, 220), new Color(0, 110, 170)},
        {new Color(120, 190, 32), new Color(80, 140, 20)},
        {GRAPH_ORANGE_SOLID, new Color(200, 100, 0)},
        {new Color(124, 75, 153), new Color(90, 50, 115)},
        {GRAPH_YELLOW_SOLID, new Color(200, 180, 0)},
        {new Color(0, 128, 128), new Color(0, 90, 90)},
        {GRAPH_RED_SOLID, new Color(170, 20, 15)}
    };

    public static final Color DEFAULT_CHART_AXIS_LABEL_COLOR = new Color(64, 64, 64);
    public static final Color DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR = new Color(96, 96, 96);
    public static final Font DEFAULT_CHART_AXIS_VALUE_LABEL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

    /** Rows of the legend of a small and of a large pie chart. */
    public static final int DEFAULT_SMALL_PIE_CHART_LEGEND_BOX_ROW_COUNT = 4;
    public static final int DEFAULT_LARGE_PIE_CHART_LEGEND_BOX_ROW_COUNT = 8;

    /** Whether the chart offers its extra mouse functions (zoom, save) by default. */
    public static final boolean DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS = true;

    private ChartConstants() {
    }
}

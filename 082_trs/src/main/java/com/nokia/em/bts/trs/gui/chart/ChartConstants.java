package com.nokia.em.bts.trs.gui.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * A collection of constants used in the chart package.
 */
public class ChartConstants {
    
    /** Color of the horizontal or vertical axis. */
    public static final String CHART_AXIS_COLOR_KEY = "axiscolor";

    /** Color of the graph area border. */
    public static final String GRAPH_BORDER_COLOR_KEY = "bordercolor";

    /** Background color of chart. */
    public static final String CHART_BACKGROUND_COLOR_KEY = "backgroundcolor";

    /** Border color of column chart data series column. */
    public static final String CHART_COLUMN_BORDER_COLOR_KEY = "columnbordercolor";

    /** Border color of stacked area chart. */
    public static final String CHART_STACKED_AREA_BORDER_COLOR_KEY = "stackedareacolor";

    /** Font of chart title. */
    public static final String CHART_TITLE_FONT_KEY = "titlefont";

    /** Font of the horizontal or vertical axis label. */
    public static final String CHART_AXIS_LABEL_FONT_KEY = "axisfont";

    /** Font of the horizontal or vertical axis values. */
    public static final String CHART_AXIS_VALUE_LABEL_FONT_KEY = "axisvaluefont";

    /**
     * Columns percent of the graph area which can be used for the columns. For instance, when using
     * constant height graph columns, 0.9 means that 90% of the maximum value can be used. The
     * columns have a fixed width. Value of 1 means that all available width is used. However, value
     * of 1 might cause that columns cannot be drawn even if it could fit.<br/>
     * In case of value axis columns (column width adjusted according to the available
     * graph area width), the value is used to split the area of a column and the
     * area of a space between columns inside single data item. For instance, value 0.8
     * means that 80% of the data item area is used for column and 20% for the space between the columns.
     */
    public static final String CHART_COLUMN_WIDTH_PERCENTAGE_KEY = "columnwidthpct";
    
    /** Diameter of graphs non-threshold data value marker in pixels. */
    public static final String GRAPH_VALUE_MARKER_SIZE_KEY = "valuemarker";

    /** Diameter of graphs threshold data value marker in pixels.  */
    public static final String GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE_KEY = "thresholdmarker";
    
    /** Color of graph area grid. */
    public static final String GRAPH_AREA_GRID_COLOR_KEY = "gridcolor";
    
    /** Whether to show value tooltip within graph area data series values. */
    public static final String GRAPH_VALUE_TOOLTIP_KEY = "graphtooltip";
    
    /** Set to true if you want to use long lines (equal to column width) for the X axis value labels. */
    public static final String CHART_LONG_VALUE_LINE_FOR_LABEL_KEY = "longlineforlabel";

    /** Set to true if you want to show the data series titles (legend). */
    public static final String CHART_SHOW_LEGEND_KEY = "showlegend";

    /* 
     * Definitions for default values
     */

    /** Default Color of horizontal or vertical axis. Currently black. */
    public static final Color DEFAULT_CHART_AXIS_COLOR = new Color(0, 0, 0);

    /** Default color of the graph area border. Currently very light gray. */
    public static final Color DEFAULT_GRAPH_BORDER_COLOR =
        new Color(0xCC, 0xCC, 0xCC);

    /** Default background color of chart. Currently white. */
    public static final Color DEFAULT_CHART_BACKGROUND_COLOR =
        new Color(0xFF, 0xFF, 0xFF);
    
    /** Default border color of the column chart. */
    public static final Color DEFAULT_CHART_COLUMN_BORDER_COLOR =
        new Color(0x00, 0x00, 0x00);
    
    /** Default font of chart title. Arial bold 12 */
    public static final Font DEFAUT_CHART_TITLE_FONT =
        new Font("Arial", Font.BOLD, 12);
 
    /** Default font of the horizontal or vertical label. Arial plain 12 */
    public static final Font DEFAULT_CHART_AXIS_LABEL_FONT =
        new Font("Arial", Font.PLAIN, 12);

    /** Default font of the horizontal or vertical axis values. Arial plain 10 */
    public static final Font DEFAULT_CHART_AXIS_VALUE_LABEL_FONT =
        new Font("Arial", Font.PLAIN, 10);
    
    /** Default percent of graph area width which can be used for the graph columns. */
    public static final Double DEFAULT_CHART_COLUMN_WIDTH_PCT = new Double(0.5);
    
    /** Diameter of graphs non-threshold data value marker in pixels. */
    public static final Double DEFAULT_GRAPH_VALUE_MARKER_SIZE = new Double(5);

    /** Diameter of graphs threshold data value marker in pixels. 
     * Notice that threshold marker is made of two markers, out of which the outer one
     * is always larger, the difference of the both marker sizes equaling two 
     * pixels.
     */
    public static final Double DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE = new Double(12);

    /** Default color of graph area grid. Currently very light gray. */
    public static final Color DEFAULT_GRAPH_AREA_GRID_COLOR =
            new Color(0xCC, 0xCC, 0xCC);
    
    /** Default whether to show value tooltip within graph area data series values. 
     * Currently set to false, not showing tooltips. */
    public static final Boolean DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP = Boolean.FALSE;
    
    /** Default option for the X axis value labels, that is whether to use long lines instead of default short lines for labels. */
    public static final Boolean DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL = Boolean.FALSE;
    
    /** By default show the data series titles (legend). */
    public static final Boolean DEFAULT_CHART_SHOW_LEGEND = Boolean.TRUE;
    
    /**
     * Different graph types supported by
     * {@link com.nokia.em.bts.trs.gui.chart.GraphAreaPanel} drawing class.
     */
    public enum GraphType {
        /**
         * Simple line graph through the data series values.
         */
        LINE,
        /**
         * Column graph whose column widths follow the column width percentage setting.
         */
        COLUMN,
        /**
         * Series stacked on each other as filled areas, outlined with the stacked area border
         * color.
         */
        STACKED_AREA,
        /**
         * Columns of several series grouped side by side for each data item.
         */
        CLUSTERED_COLUMN
    }

}

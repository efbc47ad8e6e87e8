package com.nokia.em.poseidon.trs.gui.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * Interface defining the chart properties and containing the corresponding
 * keys
 * 
 */
public interface ChartConstants
{
	/**
	 * Identifies the chart color as an axis color
	 */
	public String CHART_AXIS_COLOR_KEY = "axiscolor";
	
	/**
	 * Identifies the chart color as a chart border
	 */
	public String GRAPH_BORDER_COLOR_KEY = "bordercolor";
	
	/**
	 * Identifies the chart color as a background color
	 */
	public String CHART_BACKGROUND_COLOR_KEY = "backgroundcolor";

	/**
	 * Identifies the chart color as a border color of a column of a column chart
	 */
	public String CHART_COLUMN_BORDER_COLOR_KEY = "columnbordercolor";

	/**
	 * Identifies the chart color as the border color of the stacked area
	 */
	public String CHART_STACKED_AREA_BORDER_COLOR_KEY = "stackedareacolor";
	
	/**
	 * Identifies the chart font for chart title
	 */
	public String CHART_TITLE_FONT_KEY = "titlefont";
	
	/**
	 * Identifies the chart font for axis labels
	 */
	public String CHART_AXIS_LABEL_FONT_KEY = "axisfont";
	
	/**
	 * Identifies the chart font for value labels
	 */
	public String CHART_AXIS_VALUE_LABEL_FONT_KEY = "axisvaluefont";
	
	/**
	 * Identifies the chart column width percentage
	 */
	public String CHART_COLUMN_WIDTH_PERCENTAGE_KEY = "columnwidthpct";

	/**
	 * Identifies the graph value marker size
	 */
	public String GRAPH_VALUE_MARKER_SIZE_KEY = "valuemarker";
	
	/**
	 * Identifies the marker size of graph values which are over a threshold
	 */
	public String GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE_KEY = "thresholdmarker";
	
	/**
	 * Identifies the color of the graph area grid
	 */
	public String GRAPH_AREA_GRID_COLOR_KEY = "gridcolor";

	/**
	 * Identifies the boolean flag indication if the value tool tip are enabled
	 */
	public String GRAPH_VALUE_TOOLTIP_KEY = "graphtooltip";
	
	/**
	 * Default chart axis color.
	 */
	public static final Color DEFAULT_CHART_AXIS_COLOR = new Color(0, 0, 0);

	/**
	 * Default color for the border of the graph 
	 */
	Color DEFAULT_GRAPH_BORDER_COLOR = new Color(204, 204, 204);
	
	/**
	 * Default color for the backgorund color of the whole chart
	 */
	Color DEFAULT_CHART_BACKGROUND_COLOR = new Color(255, 255, 255);
	
	/**
	 * Default border color for the columns (in the column chart)
	 */
	Color DEFAULT_CHART_COLUMN_BORDER_COLOR = new Color(0, 0, 0);
	
	/**
	 * Default chart title font.
	 */
	public static final Font DEFAUT_CHART_TITLE_FONT = new Font("Arial", Font.BOLD, 12);
	
	/**
	 * Default chart axis label font
	 */
	public static final Font DEFAULT_CHART_AXIS_LABEL_FONT = new Font("Arial", Font.PLAIN, 12);
	
	/**
	 * Default chart axis value label font
	 */
	public static final Font DEFAULT_CHART_AXIS_VALUE_LABEL_FONT = new Font("Arial", Font.PLAIN, 10);
	
	/**
	 * Default chart column width percentage.
	 */
	public static final Double DEFAULT_CHART_COLUMN_WIDTH_PCT = new Double(0.50d);
	
	/**
	 * Default value marker size for valid values
	 */
	public static final Double DEFAULT_GRAPH_VALUE_MARKER_SIZE = new Double(5);

	/**
	 * Default value marker size for values that are over the threshold
	 */
	public static final Double DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE = new Double(12);

	/**
	 * Default color of the graph area grid
	 */
	public static final Color DEFAULT_GRAPH_AREA_GRID_COLOR = new Color(204, 204, 204);
	
	/**
	 * Default flag indicating whether value tool tips are shown
	 */
	public static final Boolean DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP = false;
	
	/**
	 * Four graph types including line, column and area chart. CLUSTERED_COLUMN
	 * should be used when single column bar contains multiple columns of data that 
	 * each use different Y axis.
	 *  
	 */
	public enum GraphType {
		/**
		 * The order of the constants fixes their ordinal() values. Reordering them changes any
		 * ordinal-based use.
		 */
		LINE,
		COLUMN,
		STACKED_AREA,
		CLUSTERED_COLUMN
	}
}

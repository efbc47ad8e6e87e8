/*
 * Draws the values of several graph models as clustered columns. paintClusteredColumnGraphs first
 * empties columnGroups and refills it from every model's value pairs, keyed by x value. It then
 * derives one shared column width from the smallest gap between x keys and the number of keys, and
 * paints each group. A group is a slot of that width centred on its x position, trimmed at the
 * graph's horizontal edges and split evenly among its entries in the order the models supplied
 * them. columnGroups and columnRect are instance state that each paint call reuses.
 */
package com.nokia.em.poseidon.widgets.chart.impl.renderers;

import com.nokia.em.poseidon.widgets.chart.impl.GraphModel;
import com.nokia.em.poseidon.widgets.chart.impl.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class handles the painting of the basic graphs
 *
 */
public class ClusteredColumnGraphRenderer extends AbstractGraphRenderer {
    /**
     * One model's contribution to a single x value: the y value plus the fill colour and y axis of
     * the model it came from.
     */
    static class ColumnInfo
    {
    	final ClusteredColumnGraphRenderer renderer;
    	/**
		 * @param yValue
		 * @param columnColor
		 * @param useLeftYAxis
		 */
		protected ColumnInfo(ClusteredColumnGraphRenderer arg, Object yValue, Color columnColor,
				boolean useLeftYAxis) {
			renderer = arg;
			this.yValue = yValue;
			this.columnColor = columnColor;
			this.useLeftYAxis = useLeftYAxis;
		}
		protected Object getYValue() {
			return yValue;
		}
		protected Color getColumnColor() {
			return columnColor;
		}
		protected boolean getUseLeftYAxis() {
			return useLeftYAxis;
		}
		private Object yValue;		
        private Color columnColor;
        private boolean useLeftYAxis;
    };
    
    /**
     * Reused for every column. Tooltips get a clone so that the next setFrame does not move a
     * shape that is already stored.
     */
    private Rectangle2D.Double columnRect = new Rectangle2D.Double();
    /**
     * Keyed by x value using its equals and hashCode. Being a HashMap, both paint order and the
     * neighbour order used by the spacing scans follow hash order, not x order.
     */
    private Map<Object, List<ColumnInfo> > columnGroups = new HashMap<Object, List<ColumnInfo>>();
    //minSpacing is used when there is only a single value on x-axis
    private static double minSpacing = 10000000;  //assume that a huge value
    // chart property key of the column border color, kept in encoded form
    private static final String COLUMN_BORDER_COLOR_PROPERTY = decode("");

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
                    mask = 63;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 21;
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
    public ClusteredColumnGraphRenderer(GraphView view) {
        super(view);
    }
    
    public void destroy() {
       clear();
    }

    public void clear() {
        columnGroups.clear();
    }

    @Override
    public void paintGraphValues(Graphics2D controller, GraphModel model) {
        //not used yet ... instead this method should be called from the graph view
    }

    /**
     * Paints the clustered column graphs
     * @param controller The Graphics2D context for the painting
     * @param graphModels The graph models for the painting
     */
    public void paintClusteredColumnGraphs(Graphics2D controller, List<GraphModel> graphModels) {
        // Clearing first stops groups from the previous paint call from being painted again or
        // counted in the width.
        clear();
        addGraphModels(graphModels);
        // Computed only after every model is added, so the spacing and key count cover the union
        // of all models' x values.
        double columnWidth = getPreferredColumnWidth();
        Color borderColor = (Color) myGraphView.getChartProperty(COLUMN_BORDER_COLOR_PROPERTY);
        boolean useTooltips = myGraphView.hasGraphTooltips();
        for (Object xValue : columnGroups.keySet()) {
            paintColumnGroup(controller, xValue, columnGroups.get(xValue), columnWidth, borderColor, useTooltips);
        }
    }
    
    private void paintColumnGroup(Graphics2D controller, Object xValue, List<ColumnInfo> values, double columnWidth, Color borderColor, boolean useTooltips) {
        double xAxisPos = myGraphView.getXAxisPositionForValue(xValue);
        double columnX = 0;
        double totalColumnWidth = columnWidth;
        double halfColumnWidth = columnWidth / 2;
        // If the slot would start left of the graph, it is cut to begin at the graph start.
        // Example: width 20, x position 105, graph start 100 gives a left edge of 95, so the slot
        // shrinks to 15 and starts at 100.
        if (xAxisPos - halfColumnWidth < myGraphView.getGraphXStart()) {
            totalColumnWidth -= myGraphView.getGraphXStart() - (xAxisPos - halfColumnWidth);
            columnX = myGraphView.getGraphXStart();
        } else if (xAxisPos + halfColumnWidth > myGraphView.getGraphXEnd()) {
            totalColumnWidth -= (xAxisPos + halfColumnWidth) - myGraphView.getGraphXEnd();
            columnX = xAxisPos - totalColumnWidth;
        } else {
            columnX = xAxisPos - halfColumnWidth;
        }
        // Every list in columnGroups is created with one entry already in it, so size() is at
        // least 1 here. Example: a 15-wide slot with three models gives columns 5 wide.
        double availableColumnWidth = totalColumnWidth / values.size();
        
        for (ColumnInfo info : values) {
            double yAxisPos = myGraphView.getYAxisPositionForValue(info.getYValue(), info.getUseLeftYAxis());
            // Columns hang from the y position of the value down to the graph's y end.
            double columnHeight = myGraphView.getGraphYEnd() - yAxisPos;
            columnRect.setFrame(columnX, yAxisPos, availableColumnWidth, columnHeight);
            controller.setColor(info.getColumnColor());
            // The fill is drawn before the outline, so the border colour stays visible on top of
            // the column.
            controller.fill(columnRect);
            controller.setColor(borderColor);
            controller.draw(columnRect);
            if (useTooltips) {
                addValueTooltip((Shape)columnRect.clone(), info.getYValue());
            }
            // Moves right so the next model's column sits directly beside this one inside the same
            // slot.
            columnX += availableColumnWidth;
        }
    }
    
    private double getPreferredColumnWidth() {
        // Passes the minimum x gap together with the number of distinct x values, so that the view
        // can size one slot per group.
        return myGraphView.getPreferredColumnWidthOnXAxis(getSampleSpacing(), columnGroups.keySet().size());
    }
    
    private double getSampleSpacing() {
        // With no groups there is no spacing to measure, so 0 is returned.
        if (columnGroups.keySet().size() < 1) {
            return 0;
        }
        Object key = columnGroups.keySet().iterator().next();
        double sampleDensityOnX = -100;
        // Only the first key's type is checked, and each scan casts every key to that type, so all
        // x values must share it. Keys of any other type yield -100.
        if (key instanceof Date) {
        	sampleDensityOnX = getMinDateSpacing();
        }
        else if (key instanceof Number) {
        	sampleDensityOnX = getMinNumericSpacing();
        }
        else {
        	sampleDensityOnX = -100;
        }

        return sampleDensityOnX;
    }
    
    /**
     * Compares each key only with the next one in the key set's iteration order. With fewer than
     * two keys the loop never runs and minSpacing is returned unchanged. Date gaps are in
     * milliseconds, so keys at 1000 and 4000 give 3000.
     */
    private double getMinDateSpacing() {
    	
    	double spacing = minSpacing;
    	Object [] keys = columnGroups.keySet().toArray();
    	for (int i=0;i+1<keys.length; ++i) {
    		double spacing1 = Math.abs(
    				((Date)keys[i]).getTime() - ((Date)keys[i+1]).getTime()
    		);
    		if(spacing1 < spacing) spacing = spacing1;
    	}
    	return spacing;
    }
    
    /**
     * Same scan for numeric keys, using doubleValue. For example, 2.5 and 4.0 give 1.5.
     */
    private double getMinNumericSpacing() {
    	
    	double spacing = minSpacing;
    	Object [] keys = columnGroups.keySet().toArray();
    	for (int i=0;i+1<keys.length; ++i) {
    		double spacing1 = Math.abs(
    				((Number)keys[i]).doubleValue() - ((Number)keys[i+1]).doubleValue()
    		);
    		if(spacing1 < spacing) spacing = spacing1;
    	}
    	return spacing;
    }
    
    /* Collects the values of all graph models, grouped by x value
     */
    private void addGraphModels(List<GraphModel> graphModels) {
        for (GraphModel model : graphModels) {
            addGraphValues(model.getGraphValues(), model.getGraphColor(), model.getUseLeftYAxis());
        }
    }
    
    /**
     * Each row holds the x value at index 0 and the y value at index 1. A repeated x within one
     * model adds a second entry to that group.
     */
    private void addGraphValues(Object[][] values, Color graphColor, boolean useLeftYAxis) {
        for (int i = 0; i < values.length; i++) {
            Object xValue = values[i][0];
            Object yValue = values[i][1];
            if (columnGroups.containsKey(xValue)) {
                List<ColumnInfo> list = columnGroups.get(xValue);
                list.add(new ColumnInfo(this, yValue, graphColor, useLeftYAxis));
            } else {
                List<ColumnInfo> list = new ArrayList<ColumnInfo>();
                list.add(new ColumnInfo(this, yValue, graphColor, useLeftYAxis));
                columnGroups.put(xValue, list);
            }
        }
    }
}

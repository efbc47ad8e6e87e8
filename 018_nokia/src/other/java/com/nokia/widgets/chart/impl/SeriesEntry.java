package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.MarkerShape;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.XySeries;
import com.nokia.widgets.util.ColorPalette;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class SeriesEntry {

	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	protected Icon icon;
	protected Map<Object, Icon> iconMap;
	private static final Color DEFAULT_COLOR;
	private static final String[] strings;

	static {
		// decode the obfuscated message literals
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 121;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
		DEFAULT_COLOR = ColorPalette.getDefaultColor();
	}

	/**
	 * A convenience method to create an <code>Object[len][2]</code> of <code>key, value</code> pair entries, one for each index in the lists.
	 * 
	 * @param keys The list of key objects
	 * @param values The list of value objects corresponding to the key list
	 * @return Object[key][value] pair array
	 * @throws IllegalArgumentException if the lists are not the same size
	 */
	public static Object[][] zipLists(List keys, List values) {
		return zipArrays(keys.toArray(), values.toArray());
	}

	/**
	 * A convenience method to create an <code>Object[len][2]</code> of <code>key, value</code> pair entries, one for each index in the arrays.
	 * 
	 * @param keys The array of key objects
	 * @param values The array of value objects corresponding to the key array
	 * @return Object[key][value] pair array
	 * @throws IllegalArgumentException if the arrays are not the same size
	 */
	public static Object[][] zipArrays(Object[] keys, Object[] values) {
		if (keys.length != values.length) {
			throw new IllegalArgumentException(strings[0]);
		}

		Object ret[][] = new Object[keys.length][2];
		for (int i = 0; i < keys.length; i++) {
			ret[i][0] = keys[i];
			ret[i][1] = values[i];
		}

		return ret;
	}

	private String name;
	private Object value;
	private Color fillColor;
	private Color strokeColor;
	private Color highlightColor;
	private boolean visible;
	private boolean enabled;
	private String label;
	private Object tag;
	private int sortOrder;
	private MarkerShape placement;
	private Renderer renderer;

	private DataSeries series;

	public SeriesEntry(Object[][] pairs, boolean visible, Renderer renderer, Color c, String name, Object value, Color colorHighlightItem,
			Object tag) {
		this(pairs, visible, renderer, c, c, name, value, colorHighlightItem, tag);
	}

	/**
	 * Create a series of labeled data points.
	 * 
	 * @param pairs array of (key, value) pairs for the initial data points
	 * @param visible whether the series is visible
	 * @param renderer a Renderer for the series
	 * @param fillColor the fill color of the series
	 * @param strokeColor the outline color of the series
	 * @param name the name of the series
	 * @param value the value of the series
	 * @param highlightColor the color used when the entry is highlighted
	 * @param tag an arbitrary tag object for the series
	 */
	public SeriesEntry(Object[][] pairs, boolean visible, Renderer renderer, Color fillColor, Color strokeColor, String name, Object value,
			Color highlightColor, Object tag) {
		this.setRenderer(renderer);
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.visible = visible;
		this.name = name;
		this.setValue(value);
		this.highlightColor = highlightColor;
		this.tag = tag;
		this.enabled = true;
		loadPairs(pairs);
	}

	public SeriesEntry(Object[][] pairs, boolean visible, Renderer renderer, Color c, String name, Object value, Color colorHighlightItem,
			String label, Object tag) {
		this(pairs, visible, renderer, c, c, name, value, colorHighlightItem, tag);
		this.label = label;
	}

	public SeriesEntry(Object[][] pairs, boolean visible, Renderer renderer, Color c, Color outlineColor, String name, Object value,
			Color colorHighlightItem, String label, Object tag) {
		this(pairs, visible, renderer, c, outlineColor, name, value, colorHighlightItem, tag);
		this.label = label;
	}

	public SeriesEntry(DataSeries fromSeries, boolean visible, Renderer renderer) {
		this.setRenderer(renderer);
		series = fromSeries;
		fillColor = series.getColor() != null ? series.getColor() : DEFAULT_COLOR;
		setStrokeColor(series.getStrokeColor() == null ? getFillColor().brighter() : series.getStrokeColor());

		this.visible = visible;
		this.series.setVisible(visible);

		this.name = fromSeries.getName();
		this.setValue(fromSeries.getValue());
		this.highlightColor = fromSeries.getHighlightColor();
		this.label = fromSeries.getLabel();
		this.tag = fromSeries.getTag();
		this.enabled = true;
		loadPairs(fromSeries.getPairs());

		this.setPlacement(fromSeries.getPlacement());
		this.series.setColors(this.fillColor, this.strokeColor);

		this.icon = fromSeries.getIcon();
		this.iconMap = fromSeries.getIconMap();
	}

	/**
	 * Get the series display name.
	 * 
	 * @return String the series name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the visible.
	 * 
	 * @return boolean
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the visible.
	 * 
	 * @param v The visible to set
	 */
	public void setVisible(boolean v) {
		if (series != null) {
			series.setVisible(v);
		}
		this.visible = v;
	}

	/**
	 * Get the value of renderer.
	 * 
	 * @return value of renderer.
	 * @see #setRenderer(Renderer)
	 */
	public Renderer getRenderer() {
		return renderer;
	}

	/**
	 * Set the value of renderer, also on the wrapped series if it is an {@link XySeries}.
	 * 
	 * @param renderer The Renderer for this series
	 * @see #getRenderer()
	 */
	public void setRenderer(Renderer renderer) {
		if (series instanceof XySeries) {
			((XySeries) series).setRenderer(renderer);
		}
		this.renderer = renderer;
	}

	/**
	 * Get the fill color.
	 * 
	 * @return Color the fill color
	 * @see #setFillColor(Color)
	 */
	public Color getFillColor() {
		return fillColor;
	}

	/**
	 * Set the fill color.
	 * 
	 * @param color the new fill color
	 * @see #setStrokeColor(Color)
	 * @see #getFillColor()
	 */
	public void setFillColor(Color color) {
		if (series != null) {
			series.setColor(color);
		}
		this.fillColor = color;
	}

	/**
	 * Get the outline color.
	 * 
	 * @return Color the outline color
	 * @see #setStrokeColor(Color)
	 * @see #getFillColor()
	 */
	public Color getStrokeColor() {
		return strokeColor;
	}

	/**
	 * Set the outline color.
	 * 
	 * @param color the new outline color
	 * @see #setFillColor(Color)
	 * @see #getStrokeColor()
	 */
	public void setStrokeColor(Color color) {
		if (series != null) {
			series.setStrokeColor(color);
		}
		this.strokeColor = color;
	}

	/**
	 * @return boolean True if the value is a single number
	 */
	public boolean hasNumericValue() {
		return value instanceof Number;
	}

	/**
	 * Get the value.
	 * 
	 * @return Object the value
	 * @see #setValue(Object)
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Set the value. If the value is an <code>Object[]</code>, its length must match the number of values per data point of the series.
	 * 
	 * @param v the new value
	 * @throws IllegalArgumentException if an array value does not have the length required by the series
	 * @see #getValue()
	 */
	public void setValue(Object v) {
		if (v instanceof Object[]) {
			if (((Object[]) v).length != series.getValueCount()) {
				throw new IllegalArgumentException(strings[1]);
			}
		}

		if (series != null) {
			series.setValue(v);
		}
		this.value = v;
	}

	/**
	 * Get the color used when entry is highlighted.
	 * 
	 * @return Color the highlight color
	 * @see #setHighlightColor(Color)
	 */
	public Color getHighlightColor() {
		return highlightColor;
	}

	/**
	 * Set the color used when entry is highlighted.
	 * 
	 * @param color the new highlight color
	 * @see #getHighlightColor()
	 */
	public void setHighlightColor(Color color) {
		if (series != null) {
			series.setHighlightColor(color);
		}
		this.highlightColor = color;
	}

	/**
	 * @return the array of (key, value) pairs of the series
	 */
	public Object[][] getPairs() {
		return zipArrays(series.getXValues(), series.getYValues());
	}

	/**
	 * Copy the entry's settings to the series, creating it if needed, and add the (key, value) pairs as data points.
	 * 
	 * @param pairs The (key, value) pairs, or null
	 */
	public void loadPairs(Object[][] pairs) {
		if (series == null) {
			series = new DataSeries(name);
		}

		series.setColors(fillColor, strokeColor);
		series.setHighlightColor(highlightColor);
		series.setLabel(label);
		series.setValue(this.value);
		series.setTag(tag);
		series.setSortOrder(sortOrder);
		series.setVisible(visible);
		series.setPlacement(placement);
		series.setIcon(icon);
		series.setIconMap(iconMap);

		if (pairs != null) {
			for (int i = 0; i < pairs.length; ++i) {
				series.addPoint(new DataPoint(pairs[i][0], pairs[i][1]));
			}
		}
	}

	/**
	 * Get enabled flag for series entry.
	 * 
	 * @return boolean
	 * @see #setEnabled(boolean)
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Set the enabled state.
	 * 
	 * @param b the new enabled state
	 * @see #isEnabled()
	 */
	public void setEnabled(boolean b) {
		enabled = b;
	}

	/**
	 * Set the label.
	 * 
	 * @param label the new label
	 */
	public void setLabel(String label) {
		if (series != null) {
			series.setLabel(label);
		}
		this.label = label;
	}

	/**
	 * Get the label.
	 * 
	 * @return String
	 * @see #setLabel(String)
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Set the tag on the entry.
	 * 
	 * @param tag the new tag
	 */
	public void setTag(Object tag) {
		if (series != null) {
			series.setTag(tag);
		}
		this.tag = tag;
	}

	/**
	 * Get the tag on the entry.
	 * 
	 * @return Object the tag
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * Check whether the entry value is below the given value.
	 * 
	 * @param v the value to compare with
	 * @param axisIndex the index into the entry value when it is an array
	 * @param plotArea the {@link PlotArea} used to compare values that are neither numbers nor dates
	 * @return boolean true if the entry value is below <code>v</code>
	 */
	public boolean isBelow(Object v, int axisIndex, PlotArea plotArea) {
		if (value == null) {
			return false;
		}

		Object current;
		if (value instanceof Object[]) {
			current = ((Object[]) value)[axisIndex];
		} else {
			current = value;
		}

		if (current instanceof Number) {
			return ((Number) current).doubleValue() - ((Number) v).doubleValue() < 0.0;
		}

		if (current instanceof Date) {
			return ((Date) current).getTime() - ((Date) v).getTime() < 0L;
		}

		double position = plotArea.toCoordinate(v, visible);
		double currentPosition = plotArea.toCoordinate(current, visible);
		return position < currentPosition;
	}

	/**
	 * Get the sort order.
	 * 
	 * @return int the sort order
	 * @see #setSortOrder(int)
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Set the sort order.
	 * 
	 * @param order the new sort order
	 * @see #getSortOrder()
	 */
	public void setSortOrder(int order) {
		if (series != null) {
			series.setSortOrder(order);
		}
		this.sortOrder = order;
	}

	public void setPlacement(MarkerShape plot) {
		if (series != null) {
			series.setPlacement(plot);
		}
		this.placement = plot;
	}

	public MarkerShape getPlacement() {
		return placement;
	}

	/**
	 * Get the wrapped {@link DataSeries} instance.
	 * 
	 * @return DataSeries the wrapped DataSeries instance
	 */
	public DataSeries getSeries() {
		return this.series;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		if (series != null) {
			series.setIcon(icon);
		}
		this.icon = icon;
	}

	public Map<Object, Icon> getIconMap() {
		return iconMap;
	}

	public void setIconMap(Map<Object, Icon> map) {
		if (series != null) {
			series.setIconMap(map);
		}
		this.iconMap = map;
	}

}

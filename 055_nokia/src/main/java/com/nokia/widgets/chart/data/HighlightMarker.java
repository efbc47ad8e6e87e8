/*
 * Holds an x value for a chart highlight, with an optional description and optional color; all
 * three are set only by the constructors and read through getters.
 */
package com.nokia.widgets.chart.data;

import java.awt.Color;

public class HighlightMarker {
	private Object myValue;
	private Object myDescription;
	private Color myColor;

	public HighlightMarker(Object xValue, Object description) {
		this.myValue = xValue;
		this.myDescription = description;
	}

	public HighlightMarker(Object xValue, Object description, Color color) {
		this.myValue = xValue;
		this.myDescription = description;
		myColor = color;
	}

	/**
	 * The cast to Object picks the two-Object constructor, because a bare null would be ambiguous
	 * with the Color overload.
	 */
	public HighlightMarker(Object xValue) {
		this(xValue, (Object)null);
	}
	
	public HighlightMarker(Object xValue, Color color) {
		this(xValue, (Object)null);
		this.myColor = color;
	}
	
	public Color getColor() {
		return myColor;
	}
	
	public Object getValue() {
		return myValue;
	}
	
	public Object getDescription() {
		return myDescription;
	}
}

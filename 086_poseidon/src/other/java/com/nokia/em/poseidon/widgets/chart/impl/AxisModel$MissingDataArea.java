/*
 * Holds one missing-data region of an axis: start and end bounds kept as untyped Objects, an
 * optional label text, and the AxisModel that owns it.
 */
package com.nokia.em.poseidon.widgets.chart.impl;

/**
 * Class holding missing data region information.
 *
 */
public class AxisModel$MissingDataArea {
	Object start;
	Object end;
	String text;
	
	final AxisModel axisModel;

	public AxisModel$MissingDataArea(AxisModel axisModel, Object start, Object end) {
		this.axisModel = axisModel;
		this.start = start;
		this.end = end;
	}

	/**
	 * Only this constructor sets text; with the three-argument one getText returns null.
	 */
	public AxisModel$MissingDataArea(AxisModel axisModel, Object start, Object end, String text) {
		this.axisModel = axisModel;
		this.start = start;
		this.end = end;
		this.text = text;
	}
	
	public Object getStart() {
		return start;
	}
	
	public Object getEnd() {
		return end;
	}
	
	public String getText() {
		return text;
	}
}

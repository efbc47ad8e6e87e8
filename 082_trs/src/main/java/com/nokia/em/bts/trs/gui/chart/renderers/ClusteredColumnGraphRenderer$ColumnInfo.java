package com.nokia.em.bts.trs.gui.chart.renderers;

import java.awt.Color;

class ClusteredColumnGraphRenderer$ColumnInfo
{
	private Object yValue;
	private Color columnColor;
	private boolean useLeftYAxis;
	final ClusteredColumnGraphRenderer renderer;

	protected ClusteredColumnGraphRenderer$ColumnInfo(ClusteredColumnGraphRenderer renderer, Object yValue, Color columnColor, boolean useLeftYAxis)
	{
		this.renderer = renderer;
		this.yValue = yValue;
		this.columnColor = columnColor;
		this.useLeftYAxis = useLeftYAxis;
	}

	protected void destroy()
	{
		this.yValue = null;
		this.columnColor = null;
	}

	protected Object getYValue()
	{
		return this.yValue;
	}

	protected Color getColumnColor() {
		return this.columnColor;
	}

	protected boolean getUseLeftYAxis() {
		return this.useLeftYAxis;
	}
}

package com.nokia.em.bts.trs.gui.chart;

import javax.swing.JLabel;

/**
 * Simple label with vertical label UI.
 */
class ChartView$AxisLabel extends JLabel {
	
	/** Vertical label */
	private boolean vertical;
	
	/** Owning chart view. */
	final ChartView chartView;
	
	/**
	 * CreateS VerticalAxisLabel
	 * @param chartView Owning chart view.
	 * @param text Text.
	 * @param vertical if true, label is vertical.
	 */
	public ChartView$AxisLabel(ChartView chartView, String text, boolean vertical) {
		super(text);
		this.chartView = chartView;
		this.vertical = vertical;
		setUI(new VerticalLabelUI(this.vertical));
	}
	
	@Override
	public void updateUI() {
		setUI(new VerticalLabelUI(vertical));
	}
}

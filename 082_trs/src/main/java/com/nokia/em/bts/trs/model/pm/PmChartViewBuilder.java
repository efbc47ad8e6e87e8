/*
 * Strategy that decides which descriptions and which right Y axis model a chart view takes from a
 * PmChartModel.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.gui.chart.AxisModel;

public interface PmChartViewBuilder {

	public String getChartDescription( final PmChartModel aModel );
	
	public String getTableDescription( final PmChartModel aModel );
	
	public AxisModel getYRightAxisModel( final PmChartModel aModel );
	
}

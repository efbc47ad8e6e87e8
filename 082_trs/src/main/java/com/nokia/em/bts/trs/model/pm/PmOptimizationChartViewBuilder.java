/*
 * Supplies optimisation-report text to chart views by asking each PmChartModel for its
 * optimisation chart and table descriptions under the transport mode fixed at construction.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.gui.chart.AxisModel;

public class PmOptimizationChartViewBuilder implements PmChartViewBuilder {
	
	private IpNe.TransportMode myTransportMode = null;
	
	public PmOptimizationChartViewBuilder(IpNe.TransportMode transportMode) {
		myTransportMode = transportMode;
	}
	
	@Override
	public String getChartDescription(PmChartModel chartModel) {
		return chartModel.getChartOptimizationDescription(myTransportMode);
	}

	@Override
	public String getTableDescription(PmChartModel chartModel) {
		return chartModel.getTabularOptimizationDescription(myTransportMode);
	}

	/**
	 * Returns null when the chart has no measurements on the right Y axis, meaning no right axis
	 * model.
	 */
	@Override
	public AxisModel getYRightAxisModel(PmChartModel chartModel) {
		if(chartModel.hasMeasurementsForRightYAxis()) {
			return chartModel.getYRightAxisModel();
		}
		return null;
	}
}

/*
 * Supplies troubleshooting-report text to chart views by asking each PmChartModel for its
 * troubleshooting chart and table descriptions under the transport mode given at construction.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.gui.chart.AxisModel;

public class PmTroubleshootingChartViewBuilder implements PmChartViewBuilder {
	
	private IpNe.TransportMode myTransportMode = null;
	
	public PmTroubleshootingChartViewBuilder(IpNe.TransportMode transportMode) {
		myTransportMode = transportMode;
	}
	
	@Override
	public String getChartDescription(PmChartModel chartModel) {
		return chartModel.getChartTroubleshootingDescription(myTransportMode);
	}

	@Override
	public String getTableDescription(PmChartModel chartModel) {
		return chartModel.getTabularTroubleshootingDescription(myTransportMode);
	}

	/**
	 * Gives the chart's right Y axis model only when some measurement uses that axis, and null
	 * otherwise.
	 */
	@Override
	public AxisModel getYRightAxisModel(PmChartModel chartModel) {
		if(chartModel.hasMeasurementsForRightYAxis()) {
			return chartModel.getYRightAxisModel();
		}
		return null;
	}
}

/*
 * Chart view builder for the full view: the chart description uses the transport mode given at
 * construction, while the table description ignores it.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.gui.chart.AxisModel;

public class PmAllChartViewBuilder implements PmChartViewBuilder {
	
	private IpNe.TransportMode myTransportMode = null;
	
	public PmAllChartViewBuilder(IpNe.TransportMode aTransportMode) {
		myTransportMode = aTransportMode;		
	}
	
	@Override
	public String getChartDescription( final PmChartModel aModel ) {
		return aModel.getChartDescription(myTransportMode);
	}

	@Override
	public String getTableDescription( final PmChartModel aModel ) {
		return aModel.getTabularDescription();
	}

	@Override
	public AxisModel getYRightAxisModel( final PmChartModel aModel ) {
		// The right Y axis model is returned whether or not any measurement uses that axis.
		return aModel.getYRightAxisModel();
	}
}

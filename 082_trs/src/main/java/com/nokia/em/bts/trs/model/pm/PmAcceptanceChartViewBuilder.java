/*
 * Chart view builder for the acceptance view: both descriptions come from the model's acceptance
 * texts for the transport mode given at construction.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.gui.chart.AxisModel;

public class PmAcceptanceChartViewBuilder implements PmChartViewBuilder {

	private IpNe.TransportMode myTransportMode = null;
	
	public PmAcceptanceChartViewBuilder(IpNe.TransportMode aTransportMode) {
		myTransportMode = aTransportMode;		
	}
	
	@Override
	public String getChartDescription( final PmChartModel aModel ) {
		return aModel.getChartAcceptanceDescription(myTransportMode);
	}

	@Override
	public String getTableDescription( final PmChartModel aModel ) {
		return aModel.getTabularAcceptanceDescription(myTransportMode);
	}

	@Override
	public AxisModel getYRightAxisModel( final PmChartModel aModel ) {
		AxisModel model = null;
		// Returns null unless the model has measurements for the right Y axis, unlike the full
		// view builder, which always returns the model's right axis.
		if (aModel.hasMeasurementsForRightYAxis()) {
			model = aModel.getYRightAxisModel();
		}
		return model;
	}

}

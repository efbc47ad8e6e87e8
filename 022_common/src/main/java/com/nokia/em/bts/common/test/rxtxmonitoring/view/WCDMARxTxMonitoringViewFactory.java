/*
 * Supplies the WCDMA-specific parts of the Rx/Tx monitoring view: a new table model of a fixed
 * concrete type for each request, and two tab panels for the dialog. The current-values panel
 * receives this factory so it can obtain its table models from it, while the history panel is
 * created without arguments.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportMeasurementTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValueTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.MeasurementsTableModelWithMinMax;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.RxTxMonitoringMeasurementsTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.RxTxMonitoringStaticParameterTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.StaticParametersTableModelWithoutReadError;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues.HistoryValueTabPanel;

import java.util.ArrayList;
import java.util.List;

public class WCDMARxTxMonitoringViewFactory implements RxTxMonitoringViewFactory {

	@Override
	public RxTxMonitoringStaticParameterTableModel getStaticTableModel(List<StaticParameter> staticParameters){
		// Each call builds a new model from the given list, and nothing is cached between calls.
		return new StaticParametersTableModelWithoutReadError(staticParameters);
	}

	@Override
	public RxTxMonitoringMeasurementsTableModel getMeasurementTableModel(List<MeasurementType> measurementTypes){
		return new MeasurementsTableModelWithMinMax(measurementTypes);
	}

	@Override
	public AbstractRxTxMonitoringTableModel getMeasurementTableReport(HardwareModuleInfo hwPort,
			List<MeasurementType> measurementTypes) {
		// The report model is built for one hardware module, given as hwPort, together with its
		// measurement types.
		return new ReportMeasurementTableModel(hwPort, measurementTypes);
	}

	@Override
	public List<RxTxMonitoringTabPanel> createTabPanels(
			RxTxMonitoringView parentView) {
		// Current values come first and history second, and the aggregate forwards events in this
		// order.
		List<RxTxMonitoringTabPanel> tabPanels = new ArrayList<RxTxMonitoringTabPanel>();
		// parentView is passed in while the view is still inside its constructor.
		tabPanels.add(new CurrentValueTabPanel(parentView, this));
		tabPanels.add(new HistoryValueTabPanel());
		return tabPanels;
	}
}

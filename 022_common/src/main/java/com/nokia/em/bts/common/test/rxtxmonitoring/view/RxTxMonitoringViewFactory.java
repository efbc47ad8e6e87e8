package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.RxTxMonitoringMeasurementsTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.RxTxMonitoringStaticParameterTableModel;

import java.util.List;

/**
 * RxTxMonitoringViewFactory is view factory interface to produce various
 * components required for RxTxMonitoring
 */
public interface RxTxMonitoringViewFactory {

	/**
	 * Get static table model corresponding to monitoring common parameters.
	 * 
	 * @param staticParameters
	 * @return RxTxMonitoringStaticParameterTableModel instance
	 */
	RxTxMonitoringStaticParameterTableModel getStaticTableModel(
			List<StaticParameter> staticParameters);

	/**
	 * Get table model corresponding to monitoring measurement types.
	 * 
	 * @param measurementTypes
	 * @return RxTxMonitoringMeasurementsTableModel instance.
	 */
	RxTxMonitoringMeasurementsTableModel getMeasurementTableModel(
			List<MeasurementType> measurementTypes);

	/**
	 * Get report measurement table model corresponding to monitoring
	 * measurement types.
	 * 
	 * @param measurementTypes
	 * @return AbstractRxTxMonitoringTableModel instance.
	 */
	AbstractRxTxMonitoringTableModel getMeasurementTableReport(
			HardwareModuleInfo hwPort, List<MeasurementType> measurementTypes);

	/**
	 * Create list of tab panels to be displayed in RxTxMonitoringView.
	 * 
	 * @param parentView
	 *            Parent rx tx monitoring view.
	 */
	List<RxTxMonitoringTabPanel> createTabPanels(
			RxTxMonitoringView parentView);

}

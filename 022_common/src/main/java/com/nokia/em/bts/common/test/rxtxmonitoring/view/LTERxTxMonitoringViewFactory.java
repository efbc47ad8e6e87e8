/*
 * Supplies the table models and tab panels that the monitoring view is built from: a static
 * parameter model that carries a read-error variant, measurement and report tables without min/max
 * columns, and a single current-values tab. Since createTabPanels returns exactly one panel,
 * RxTxMonitoringPanelViewBuilder shows that panel directly instead of wrapping it in a tabbed
 * pane.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportMeasurementTableModelWithoutMinMax;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValueTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.MeasurementsTableModelWithoutMinMax;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.RxTxMonitoringMeasurementsTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.RxTxMonitoringStaticParameterTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.StaticParametersTableModelWithReadError;

import java.util.Collections;
import java.util.List;

/**
 * {@link RxTxMonitoringView} factory for LTE
 */
public class LTERxTxMonitoringViewFactory implements RxTxMonitoringViewFactory {

    @Override
    public RxTxMonitoringStaticParameterTableModel getStaticTableModel(List<StaticParameter> vendorSpecificStaticParameterList) {
        // A new model is built on every call, so each caller gets its own instance over the list
        // it passes in.
        return new StaticParametersTableModelWithReadError(vendorSpecificStaticParameterList, false);
    }

    @Override
    public RxTxMonitoringMeasurementsTableModel getMeasurementTableModel(List<MeasurementType> measurementTypeList) {
        return new MeasurementsTableModelWithoutMinMax(measurementTypeList);
    }

    @Override
    public AbstractRxTxMonitoringTableModel getMeasurementTableReport(HardwareModuleInfo hwPort, List<MeasurementType> tableMeasurementType) {
        return new ReportMeasurementTableModelWithoutMinMax(hwPort, tableMeasurementType);
    }

    @Override
    public List<RxTxMonitoringTabPanel> createTabPanels(RxTxMonitoringView parentView) {
        // The tab receives this factory, which gives it access to the model-creating methods
        // above.
        final CurrentValueTabPanel currentValuesTabPanel = new CurrentValueTabPanel(parentView, this);

        // The one-element list is immutable, so callers cannot add tabs to it. Its size of one
        // makes the panel builder return this panel unwrapped.
        return Collections.singletonList(currentValuesTabPanel);
    }


}

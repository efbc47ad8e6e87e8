/*
 * Provides the shared base for the RxTx monitoring table models: a per-instance timestamp
 * formatter kept in the BTS time zone, the measurement types that define the rows, and the column
 * headers that subclasses build. Subclasses supply createColumnHeaders, and updateTimeZoneData
 * must run after a time zone change so that headers and formatted times follow the new zone.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Base table model for all RxTx monitoring  tables
 */
public abstract class AbstractRxTxMonitoringTableModel extends AbstractTableModel {

    /**
     * Set to the BTS time zone in the constructor and again in updateTimeZoneData, so every
     * timestamp cell is shown in that zone.
     */
    protected DateFormat myTimestampFormatter = TimestampFormatter.getLongFormatter();

    protected HardwareModuleInfo myHwPort;
    protected List<MeasurementType> myMeasurementTypes;
    protected String[] myColumnHeaders;

    /**
     * Default constructor.
     */
    public AbstractRxTxMonitoringTableModel() {
        myTimestampFormatter.setTimeZone(TimeInfo.getBTSTimeZone());
    }

    /**
     * Returns headers array for columns.
     */
    protected abstract String[] createColumnHeaders();

    /**
     * Updates time zone related data.
     */
    public void updateTimeZoneData() {
        // Headers are rebuilt first because subclasses may embed the current time zone text in
        // them.
        myColumnHeaders = createColumnHeaders();
        myTimestampFormatter.setTimeZone(TimeInfo.getBTSTimeZone());
    }

    /**
     * Returns formatted timestamp string.
     */
    protected String getStringForTimeColumn(MeasurementValue currentValue) {
        // A value without a timestamp yields an empty cell instead of being passed to format.
        String currentValueTimestampString = "";
        if (null != currentValue.getTimestamp()) {
            currentValueTimestampString = myTimestampFormatter.format(currentValue.getTimestamp());
        }

        return currentValueTimestampString;
    }

    /**
     * Returns Diagnostic data for given row
     */
    protected DiagnosticData getDiagnosticData(int rowIndex) {
        MeasurementType myType = getMeasurementType(rowIndex);
        // Row order follows myMeasurementTypes, so row i maps to the i-th type in that list.
        return myHwPort.getDiagnosticData(myType);
    }

    /**
     * Returns Measurement type for given row
     */
    protected MeasurementType getMeasurementType(int rowIndex) {
        return myMeasurementTypes.get(rowIndex);
    }
}

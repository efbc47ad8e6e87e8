/*
 * Table model for the alarm test view: each row is a line with a test-selection checkbox, delays,
 * a derived alarm state and a test-status text. Only the selection checkbox is editable, and only
 * for lines in use. The inherited setValueAt marks a newly selected line FAULTY and an unselected
 * one NOT_TESTED, and the base getTestStatus turns that into the status text. There is no
 * modified-icon column, and edits here do not mark lines modified, so sendData does not send them.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

public class EACTestAlarmTableModel extends EACTableModel
{
    public EACTestAlarmTableModel( EACModel model )
    {
        super(model);
        setColumnMapping(new int[]
        { COL_INDEX_MODULEID, 
                COL_INDEX_ID, 
                COL_INDEX_SELECTED, 
                COL_INDEX_NAME, 
                COL_INDEX_START_DELAY, 
                COL_INDEX_CANCEL_DELAY, 
                COL_INDEX_STATE,
                COL_INDEX_TESTSTATUS });
        setColumnNames(new String[]
        { 
                    myRB.getString("unitColumn"), 
                    myRB.getString("LineIdColumn"), 
                    myRB.getString("TestExposedColumn"),
                    myRB.getString("NameColumn"),
                    myRB.getString("StartDelayColumn"),
                    myRB.getString("CancelDelayColumn"),
                    myRB.getString("AlarmStateColumn"), 
                    myRB.getString("TestStatusColumn") });
    }

    /**
     * Returns the class type of the inserted objects in a specific column.
     */
    @Override
    public Class<?> getColumnClass( int columnIndex )
    {
        Class<?> columnClass;

        // Only the unit column's class is overridden here; every other column uses the base class
        // mapping.
        switch (getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_MODULEID:
            {
                columnClass = Integer.class;
                break;
            }
            default:
            {
                columnClass = super.getColumnClass(columnIndex);
            }
        }

        return columnClass;
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        Object value = null;

        EACTestLine eacLine = super.getLine(rowIndex);

        switch (getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_MODULEID:
            {
                value = eacLine.getUnitName();
                break;
            }

            case COL_INDEX_STATE:
            {
                // Same derivation as the status view: active for ON_ENABLE with NORMALLY_CLOSED or
                // OFF_DISABLE with NORMALLY_OPEN, inactive otherwise.
                boolean alarmState = eacLine.getState() == EACStateChangeListener.EAC_STATE.ON_ENABLE && eacLine.getPolarity() == EACLine.Polarity.NORMALLY_CLOSED || eacLine.getState() == EACStateChangeListener.EAC_STATE.OFF_DISABLE && eacLine.getPolarity() == EACLine.Polarity.NORMALLY_OPEN;
                value = alarmState ? myRB.getString("StateActive") : myRB.getString("StateInactive");
                break;
            }

            default:
            {
                value = super.getValueAt(rowIndex, columnIndex);
            }
        }// switch

        return value;
    }

    @Override
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        EACTestLine eacLine = super.getLine(rowIndex);
        // A line not in use cannot be selected for test; for example an unused row at the
        // selection column returns false here and is therefore shown as disabled by
        // isCellDisabled.
        return getRealColumnIndex(columnIndex) == COL_INDEX_SELECTED && eacLine.isUsed();
    }

    @Override
    public boolean isCellDisabled( int rowIndex, int columnIndex )
    {
        return getRealColumnIndex(columnIndex) == COL_INDEX_SELECTED && !isCellEditable(rowIndex, columnIndex);
    }

}

/*
 * Table model for the alarm lines' status view, showing nine columns including start and cancel
 * delays. The alarm state it shows is derived from each line's state and polarity. The only
 * editable column is the in-use flag, which the inherited setValueAt writes and marks as modified
 * so that EACModel.sendData later sends it. Editing is refused while any line in the model is
 * mid-send.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

public class EACStatusTableModel extends EACTableModel
{
    public EACStatusTableModel( EACModel model )
    {
        super(model);
        setColumnMapping(new int[]
        { COL_INDEX_MODIFIELD, 
                COL_INDEX_MODULEID, 
                COL_INDEX_ID, 
                COL_INDEX_IN_USE,
                COL_INDEX_NAME, 
                COL_INDEX_START_DELAY, 
                COL_INDEX_CANCEL_DELAY,
                COL_INDEX_STATE, 
                COL_INDEX_PROGRESS });
        setColumnNames(new String[]
        { myRB.getString(""), 
                myRB.getString("unitColumn"),
                myRB.getString("LineIdColumn"), 
                myRB.getString("EnabledColumn"),
                myRB.getString("NameColumn"),
                myRB.getString("StartDelayColumn"),
                myRB.getString("CancelDelayColumn"),
                myRB.getString("AlarmStateColumn"),
                myRB.getString("ProgressColumn") });
    }

    public Object getValueAt( int row, int filteredColumnIndex )
    {
        Object value = null;

        EACTestLine eacLine = super.getLine(row);
        switch (getRealColumnIndex(filteredColumnIndex))
        {
            case COL_INDEX_STATE:
            {
                // && binds tighter than ||, so a line is active when it is ON_ENABLE with
                // NORMALLY_CLOSED, or OFF_DISABLE with NORMALLY_OPEN; for example OFF_DISABLE with
                // NORMALLY_CLOSED shows inactive, and an EMPTY or null polarity always shows
                // inactive.
                boolean isActive = eacLine.getState() == EACStateChangeListener.EAC_STATE.ON_ENABLE && eacLine.getPolarity() == EACLine.Polarity.NORMALLY_CLOSED || eacLine.getState() == EACStateChangeListener.EAC_STATE.OFF_DISABLE && eacLine.getPolarity() == EACLine.Polarity.NORMALLY_OPEN;
                value = isActive ? myRB.getString("StateActive") : myRB.getString("StateInactive");
                break;
            }
            case COL_INDEX_IN_USE:
                value = eacLine.isUsed();
                break;
            case COL_INDEX_START_DELAY:
                value = eacLine.getStartDelay();
                break;
            case COL_INDEX_CANCEL_DELAY:
                value = eacLine.getCancelDelay();
                break;
            default:
                value = super.getValueAt(row, filteredColumnIndex);
                break;
        }// switch

        return value;
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        if (getRealColumnIndex(columnIndex) == COL_INDEX_IN_USE)
        {
            // A null type checks lines of every type, so any send in progress anywhere blocks
            // editing the in-use flag.
            boolean chanding = myEACModel.isChanginStates(null);
            if (!chanding)
                return true;
        }
        return false;
    }

    /**
     * Reports the in-use cell as disabled exactly when it is not editable, so it greys out during
     * a send; other columns are never disabled.
     */
    public boolean isCellDisabled( int rowIndex, int columnIndex )
    {
        if (getRealColumnIndex(columnIndex) == COL_INDEX_IN_USE)
        {
            return !isCellEditable(rowIndex, columnIndex);
        }
        return false;
    }

}

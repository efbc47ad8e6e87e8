/*
 * Table model for the control lines' status view, with six columns of which only the state column
 * is editable, and only while no line in the model is mid-send. The state cell shows the active
 * text just for ON_ENABLE. Edits go through the inherited setValueAt, which turns the active text
 * back into ON_ENABLE and anything else into OFF_DISABLE.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

public class EACStatusControlsTableModel extends EACTableModel
{
    public EACStatusControlsTableModel( EACModel eacModel )
    {
        super(eacModel);

        setColumnMapping(new int[]
        { COL_INDEX_MODIFIELD, COL_INDEX_MODULEID, COL_INDEX_ID, COL_INDEX_NAME, COL_INDEX_STATE,
                COL_INDEX_PROGRESS });
        setColumnNames(new String[]
        { myRB.getString(""), myRB.getString("unitColumn"), myRB.getString("LineIdColumn"),
                myRB.getString("NameColumn"), myRB.getString("ControlStateColumn"),
                myRB.getString("ProgressColumn") });
    }

    /**
     * Index 0 holds the inactive text and index 1 the active text, the same strings that
     * getValueAt shows and setValueAt compares against.
     */
    public String[] getStateText()
    {
        return new String[]
        { myRB.getString("StateInactive"), myRB.getString("StateActive") };
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        Object value = null;

        EACTestLine eacLine = super.getLine(rowIndex);
        switch (getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_STATE:
            {
                // Any other state, null included, shows as inactive.
                boolean on = eacLine.getState() == EACStateChangeListener.EAC_STATE.ON_ENABLE;
                value = on ? myRB.getString("StateActive") : myRB.getString("StateInactive");
                break;
            }

            case COL_INDEX_IN_USE:
            {
                value = eacLine.isUsed();
                break;
            }

            default:
            {
                value = super.getValueAt(rowIndex, columnIndex);
            }

        }// switch

        return value;
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        if (getRealColumnIndex(columnIndex) == COL_INDEX_STATE)
        {
            // Passing null checks lines of every type, so a send in progress anywhere locks this
            // column; isCellDisabled then reports the cell as disabled.
            boolean chanding = myEACModel.isChanginStates(null);
            if (!chanding)
                return true;
        }
        return false;
    }

    public boolean isCellDisabled( int rowIndex, int columnIndex )
    {
        if (getRealColumnIndex(columnIndex) == COL_INDEX_STATE)
        {
            return !isCellEditable(rowIndex, columnIndex);
        }
        return false;
    }
}

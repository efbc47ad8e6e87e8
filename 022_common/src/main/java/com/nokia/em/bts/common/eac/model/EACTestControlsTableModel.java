/*
 * Table model for the output (control) line test view, adding unit, id, name, state, progress and
 * test status columns after a modified-icon column. It reuses EACTableModel for most columns but
 * renders and edits the state and test status columns itself as localized strings. The state
 * column is editable only while no output line is being sent, and test status only once the row's
 * own send has reported OK. isCellDisabled greys out those two columns whenever they are not
 * editable.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

public class EACTestControlsTableModel extends EACTableModel
{
    public EACTestControlsTableModel(EACModel model)
    {
        super(model);
        
        // Position i here matches header i below, so the two arrays must keep the same length and
        // order.
        int[] columnMapping = {COL_INDEX_MODIFIELD, COL_INDEX_MODULEID, COL_INDEX_ID, COL_INDEX_NAME, COL_INDEX_STATE, COL_INDEX_PROGRESS, COL_INDEX_TESTSTATUS};
        setColumnMapping(columnMapping);

        String columnNames[] = 
        {
             myRB.getString(""),
             myRB.getString("unitColumn"),
             myRB.getString("LineIdColumn"),
             myRB.getString("NameColumn"),
             myRB.getString("ControlStateColumn"),
             myRB.getString("ProgressColumn"),
             myRB.getString("TestStatusColumn")
        };
        
        setColumnNames(columnNames);
    }



    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Real index 3 is COL_INDEX_STATE and 4 is COL_INDEX_TESTSTATUS. The state lock spans all
        // output lines, so one pending send blocks state editing on every row.
        switch(getRealColumnIndex(columnIndex))
        {
            // state is editable again when ongoing finished
            case 3:
                return !myEACModel.isChanginStates(EACStateChangeListener.EAC_TYPE.OUTPUT);
            // progress must be OK to set test status
            case 4:
                EACTestLine line = super.getLine(rowIndex);
                return line.getProgress() == EACLineModel.SendingProgress.OK;
            default:
                return false;
        }
    }
    
    
    public boolean isCellDisabled(int row, int column)
    {
        // Other columns are never flagged disabled, only non-editable.
        switch(getRealColumnIndex(column))
        {
            case 3:
            case 4:
                return !isCellEditable(row, column);
        }
        return false;
    }
    
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        
        EACTestLine line = super.getLine(rowIndex);
        
        switch(getRealColumnIndex(columnIndex))
        {
            case 3:
                boolean viewState = line.getState() == EACStateChangeListener.EAC_STATE.ON_ENABLE;
                value = viewState ? myRB.getString("StateActive") : myRB.getString("StateInactive");
                break;
                
            case 4:
                // Unlike the base class, the status is read straight from the enum rather than
                // gated by the to-test flag, so an unselected line can still show Faulty or Ok.
                value = line.getTestStatus() == EACTestLine.TestStatus.NOT_TESTED ? 
                        myRB.getString("TestStatusUndone")
                        :
                            (line.getTestStatus() == EACTestLine.TestStatus.FAULTY ? 
                            myRB.getString("TestStatusFaulty")
                            :
                            myRB.getString("TestStatusOk"));
                break;
                
            default:
                value = super.getValueAt(rowIndex, columnIndex);
            break;
        }
        
        return value;
    }
    
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        
        // Only the snapshot check runs here; the default branch also passes through the base
        // class's online-mode checks.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(myRB.getString("TestMainDialogTitle_Text"));
            return;
        }
        
        EACTestLine line = getLine(rowIndex);
        
        // state should use currently displayed value as there are only two options available
        switch (getRealColumnIndex(columnIndex))
        {
            case 3:
                // Same text-to-state conversion as the base class; a value matching the current
                // state is ignored.
                EACStateChangeListener.EAC_STATE eacState = myRB.getString("StateActive").equals(aValue) ? EACStateChangeListener.EAC_STATE.ON_ENABLE : EACStateChangeListener.EAC_STATE.OFF_DISABLE;
                if (!eacState.equals(line.getState()))
                {
                    super.storeRestoreValues(line);
                    line.setState(eacState);
                    line.setModified(true);
                }
            break;
            
            default:
                line.storeOriginalValues();
                super.setValueAt(aValue, rowIndex, columnIndex);
            break;
        }
        
        fireTableCellUpdated(rowIndex, columnIndex);
    }


    
    public String[] getStateText()
    {
        // Choices for the state editor, inactive first; each maps back through the active-text
        // comparison in setValueAt.
        return new String[]{ myRB.getString("StateInactive"), myRB.getString("StateActive") };
    }
    
    
    public String[] getTestStatusText() {
        // Choices for the test status editor; each maps back to its enum through the base class's
        // text-to-status conversion.
        return new String[]{ myRB.getString("TestStatusUndone"), myRB.getString("TestStatusFaulty"), myRB.getString("TestStatusOk") };
    }
}

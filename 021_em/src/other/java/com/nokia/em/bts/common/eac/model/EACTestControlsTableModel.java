/*
 * Table model for the output lines in the test view. It overrides the state column (real index 3)
 * and the test-status column (real index 4) with localized text and lets the user edit the state.
 * Whether those cells can be edited depends on the output state-change flags of the shared
 * EACModel.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

public class EACTestControlsTableModel extends EACTableModel {

    public EACTestControlsTableModel(EACModel anEACModel) {
        super(anEACModel);
        // Seven entries, one per visible column. The switches below use getRealColumnIndex, so
        // they work on these underlying indices and not on the displayed position.
        setColumnMapping(new int[] { 8, 1, 0, 2, 3, 7, 4 });
        setColumnNames(new String[] { myRB.getString(""),
                myRB.getString("unitColumn"), myRB.getString("LineIdColumn"),
                myRB.getString("NameColumn"),
                myRB.getString("ControlStateColumn"),
                myRB.getString("ProgressColumn"),
                myRB.getString("TestStatusColumn")

        });
    }

    public boolean isCellEditable(int aRow, int aColumn) {
        switch (getRealColumnIndex(aColumn)) {
        // The state can be edited only while no output state change is in progress.
        case 3:
            return !myEACModel
                    .isChanginStates(EACStateChangeListener.EAC_TYPE.OUTPUT);
        // Test status is editable only for a line marked to test, and only if the last output
        // state change succeeded. An unmarked line falls through to the default branch and stays
        // read-only.
        case 4:
            if (super.getLine(aRow).isToTest()) {
                return myEACModel
                        .isStatesChangeSuccess(EACStateChangeListener.EAC_TYPE.OUTPUT);
            }
        default:
            return false;
        }
    }

    /**
     * A column is shown disabled exactly when it is not editable, and only for the state and
     * test-status columns.
     */
    public boolean isCellDisabled(int aRow, int aColumn) {
        switch (getRealColumnIndex(aColumn)) {
        case 3:
        case 4:
            return !isCellEditable(aRow, aColumn);
        default:
            return false;
        }
    }

    public Object getValueAt(int aRow, int aColumn) {
        Object theValue = null;
        EACTestLine aLine = super.getLine(aRow);
        switch (getRealColumnIndex(aColumn)) {
        case 3:
            // Any state other than ON_ENABLE shows as inactive, null included.
            theValue = aLine.getState() == EACStateChangeListener.EAC_STATE.ON_ENABLE ? myRB
                    .getString("StateActive")
                    : myRB.getString("StateInactive");
            break;
        case 4:
            // NOT_TESTED maps to undone and FAULTY to faulty; any other status, OK or null, shows
            // as ok.
            theValue = aLine.getTestStatus() == EACTestLine.TestStatus.NOT_TESTED ? myRB
                    .getString("TestStatusUndone")
                    : (aLine.getTestStatus() == EACTestLine.TestStatus.FAULTY ? myRB
                            .getString("TestStatusFaulty")
                            : myRB.getString("TestStatusOk"));
            break;
        default:
            theValue = super.getValueAt(aRow, aColumn);
            break;

        }

        return theValue;
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        // In snapshot mode the edit is rejected with a dialog, and no line is changed and no event
        // is fired.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(myRB
                    .getString("TestMainDialogTitle_Text"));
            return;
        }
        EACTestLine aLine = getLine(aRow);
        // Takes the pre-edit snapshot that setModified later compares against.
        aLine.storeOriginalValues();

        switch (getRealColumnIndex(aColumn)) {
        case 3:
            // Any value other than the localized active text, for example the inactive text or
            // null, sets OFF_DISABLE. A new state makes any earlier result stale, so the status is
            // reset to NOT_TESTED.
            aLine
                    .setState(myRB.getString("StateActive").equals(aValue) ? EACStateChangeListener.EAC_STATE.ON_ENABLE
                            : EACStateChangeListener.EAC_STATE.OFF_DISABLE);
            cellModifield(aLine);
            aLine.setTestStatus(EACTestLine.TestStatus.NOT_TESTED);
            break;
        default:
            super.setValueAt(aValue, aRow, aColumn);
            break;
        }

        // For the state column, this event is what makes EACUIModel's listener mark the line to
        // test.
        fireTableCellUpdated(aRow, aColumn);
    }

    public String[] getStateText() {

        return new String[] { myRB.getString("StateInactive"),
                myRB.getString("StateActive") };
    }

    public String[] getTestStatusText() {

        return new String[] { myRB.getString("TestStatusUndone"),
                myRB.getString("TestStatusFaulty"),
                myRB.getString("TestStatusOk") };
    }
}

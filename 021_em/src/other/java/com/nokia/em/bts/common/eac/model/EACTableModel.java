/*
 * Abstract Swing table model over a list of EAC lines, shared by the status and test views. Each
 * subclass passes a column mapping and matching names in its constructor. The mapping turns a
 * shown column position into one of the COL_INDEX constants, and every lookup switches on that
 * constant, so subclasses choose and order columns without changing the switch code. Rows come
 * from setRows, which must be called before any row query. For state and in-use edits, setValueAt
 * marks the line modified and resets every row's progress, so that EACModel.sendData can later
 * send the change.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.jalsalor.widgets.table.PDisabledTableModel;
import com.jalsalor.widgets.table.PValidatableTableModel;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class EACTableModel extends AbstractTableModel implements PValidatableTableModel, PDisabledTableModel
{

    /**
     * Real column ids, independent of display order; the mapping array holds these values.
     */
    public static final int COL_INDEX_ID = 0;
    public static final int COL_INDEX_IN_USE = 6;
    public static final int COL_INDEX_MODIFIELD = 8;
    public static final int COL_INDEX_MODULEID = 1;
    public static final int COL_INDEX_NAME = 2;
    public static final int COL_INDEX_PROGRESS = 7;
    public static final int COL_INDEX_SELECTED = 5;
    public static final int COL_INDEX_STATE = 3;
    public static final int COL_INDEX_TESTSTATUS = 4;
    public static final int COL_INDEX_START_DELAY = 9;
    public static final int COL_INDEX_CANCEL_DELAY = 10;
    private int[] myColumnMapping;
    private String[] myColumnNames;
    protected ResourceBundle myRB;    
    protected EACModel myEACModel;

    protected List<EACTestLine> myLines;


    public EACTableModel( EACModel eacModel )
    {
        super();
        myEACModel = eacModel;
        // The bundle is looked up for the concrete subclass, so each view reads its own strings.
        myRB = I18n.getI18n().getBundle(getClass());
    }
    
    /**
     * Returns the class type of the inserted objects in a specific column.
     */
    public Class<?> getColumnClass( int columnIndex )
    {
        Class<?> columnClass;

        // Name, state and test status fall to the default and are text columns.
        switch (getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_MODULEID:
            {
                columnClass = String.class;
                break;
            }

            case COL_INDEX_ID:
            {
                columnClass = Integer.class;
                break;
            }

            case COL_INDEX_IN_USE:
            {
                columnClass = Boolean.class;
                break;
            }

            case COL_INDEX_SELECTED:
            {
                columnClass = Boolean.class;
                break;
            }

            case COL_INDEX_MODIFIELD:
            {
                columnClass = PTextIconValue.class;
                break;
            }

            case COL_INDEX_PROGRESS:
            {
                columnClass = Enum.class;
                break;
            }

            case COL_INDEX_START_DELAY:
            {
                columnClass = Integer.class;
                break;
            }

            case COL_INDEX_CANCEL_DELAY:
            {
                columnClass = Integer.class;
                break;
            }

            default:
            {
                columnClass = String.class;
            }
        }

        return columnClass;
    }

    /**
     * Return column count
     * 
     * @return number of columns
     */
    public int getColumnCount()
    {
        return myColumnMapping.length;
    }

    /**
     * Returns column index matching to given real column index.
     * 
     * @parameter realColumnIndex real column index
     * @return column index, -1 if not found
     */
    public int getColumnIndex( int realColumnIndex )
    {
        // The inverse of getRealColumnIndex, found by linear search; for example the status view's
        // mapping is {MODIFIELD, MODULEID, ID, IN_USE, NAME, START_DELAY, CANCEL_DELAY, STATE,
        // PROGRESS}, so COL_INDEX_STATE (3) is found at position 7.
        for (int i = 0; i < myColumnMapping.length; i++)
        {
            if (myColumnMapping[i] == realColumnIndex)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Return column name
     * 
     * @return column name
     */
    public String getColumnName( int columnIndex )
    {
        // Names are parallel to the mapping, so both arrays must have the same length and order.
        return myColumnNames[columnIndex];
    }

    public EACTestLine getLine( int rowIndex )
    {
        return myLines.get(rowIndex);
    }

    /**
     * Returns the icon value showing whether the line is modified
     * 
     * @param line
     * @return PTextIconValue
     */
    private PTextIconValue getModifieldValue( EACTestLine line )
    {
        // The value carries no text, only an icon: a pen for a modified line and a placeholder
        // otherwise.
        PTextIconValue value = new PTextIconValue("");
        boolean isModifield = line.isModified();
        value.setIcon(isModifield ? myRB.getImageIcon("ModifiedPen_Icon") : myRB.getImageIcon("EditedPlaceholder_Icon"));
        return value;
    }

    public int getRealColumnIndex( int columnIndex )
    {
        // -1 is passed through unchanged, so switches on it fall to their default case; any other
        // index must lie within the mapping.
        if (columnIndex == -1)
            return columnIndex;

        return myColumnMapping[columnIndex];
    }

    /**
     * Returns row count
     * 
     * @return number of rows
     */
    public int getRowCount()
    {
        return myLines.size();
    }

    /**
     * Returns all rows
     * 
     * @return list of rows
     */
    public List<EACTestLine> getRows()
    {
        // Returns the list itself, not a copy.
        return myLines;
    }

    /**
     * Returns the test status of the line
     * 
     * @return String test status
     */
    private String getTestStatus( EACTestLine line )
    {
        // A line not selected for test reads as undone whatever its status; a selected line reads
        // faulty for FAULTY and OK for any other status, NOT_TESTED included.
        return !line.isToTest() ? myRB.getString("TestStatusUndone") : line.getTestStatus() == EACTestLine.TestStatus.FAULTY ? myRB.getString("TestStatusFaulty") : myRB.getString("TestStatusOk");
    }

    /**
     * Gets the correct TestStatus enum. The parameter given is the test status text used in drop down.
     * 
     * @param value
     * @return TestStatus
     */
    private EACTestLine.TestStatus getTestStatus( Object value )
    {
        EACTestLine.TestStatus status = EACTestLine.TestStatus.NOT_TESTED;

        // Reverses the text mapping; any value that matches neither text, null included, gives
        // NOT_TESTED.
        if (myRB.getString("TestStatusFaulty").equals(value))
        {
            status = EACTestLine.TestStatus.FAULTY;
        }
        else if (myRB.getString("TestStatusOk").equals(value))
        {
            status = EACTestLine.TestStatus.OK;
        }

        return status;
    }

    /**
     * Return item according to row and column number. Returned object depends on column index.
     * 
     * @param rowIndex
     * @param columnIndex
     * @return cell value, or null for an unhandled column
     */
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        Object value = null;

        EACTestLine eacLine = getLine(rowIndex);
        // State has no case here and yields null, so each subclass handles it.
        switch (getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_MODULEID:
            {
                value = eacLine.getUnitName();
                break;
            }

            case COL_INDEX_ID:
            {
                value = eacLine.getId();
                break;
            }

            case COL_INDEX_NAME:
            {
                value = eacLine.getName();
                break;
            }

            case COL_INDEX_SELECTED:
            {
                value = eacLine.isToTest();
                break;
            }

            case COL_INDEX_IN_USE:
            {
                value = eacLine.isUsed();
                break;
            }

            case COL_INDEX_TESTSTATUS:
            {
                value = getTestStatus(eacLine);
                break;
            }

            case COL_INDEX_PROGRESS:
            {
                value = eacLine.getProgress();
                break;
            }

            case COL_INDEX_MODIFIELD:
            {
                value = getModifieldValue(eacLine);
                break;
            }

            case COL_INDEX_START_DELAY:
            {
                value = eacLine.getStartDelay();
                break;
            }

            case COL_INDEX_CANCEL_DELAY:
            {
                value = eacLine.getCancelDelay();
            }

        }// switch

        return value;
    }

    /**
     * @see PValidatableTableModel.isMandatory
     */
    public boolean isMandatory( int row, int col )
    {
        // used = mandatory
        return myLines.get(row).isUsed();
    }

    /**
     * @see PValidatableTableModel.isMissing
     */
    public boolean isMissing( int row, int col )
    {
        // Relies on getValueAt giving a non-null value for the cell; a value whose text is empty
        // or only spaces counts as missing.
        return getValueAt(row, col).toString().trim().length() == 0;
    }

    /**
     * @see PValidatableTableModel.isValid
     */
    public boolean isValid( int row, int col )
    {
        // everything's valid
        return true;
    }

    public void setColumnMapping( int[] mapping )
    {
        myColumnMapping = mapping;
    }

    public void setColumnNames( String[] names )
    {
        myColumnNames = names;
    }

    private void resetProgress()
    {
        // Resets every row in this table, not only the edited one, so no row keeps showing an old
        // sending result after an edit.
        for (EACTestLine line : myLines)
        {
            line.setProgress(EACLineModel.SendingProgress.NOT_SENT);
        }
    }

    public void setRows( List<EACTestLine> lines )
    {
        myLines = lines;
    }

    /**
     * Updates given value to row or column
     * 
     * @param value
     *            String or Boolean.
     * @param rowIndex
     * @param columnIndex
     */
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
        // While a snapshot is opening, the edit is refused with a dialog, and neither the line nor
        // any listener is touched.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            StaticDialogs.showSnapshotModeError(myRB.getString("TestMainDialogTitle_Text"));
            return;
        }

        EACTestLine eacLine = getLine(rowIndex);
        // Called before any setter below, so it runs while the line still holds its pre-edit
        // values.
        eacLine.storeOriginalValues();
        switch (getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_STATE:
            {
                // Any value other than the active text, null included, sets OFF_DISABLE.
                eacLine.setState(myRB.getString("StateActive").equals(value) ? EACStateChangeListener.EAC_STATE.ON_ENABLE : EACStateChangeListener.EAC_STATE.OFF_DISABLE);
                cellModifield(eacLine);
                break;
            }

            case COL_INDEX_TESTSTATUS:
            {
                // Test status changes are not marked modified, so sendData does not send them.
                eacLine.setTestStatus(getTestStatus(value));
                break;
            }

            case COL_INDEX_SELECTED:
            {
                // The value must be a Boolean, or the cast fails.
                eacLine.setToTest((Boolean)value);

                // Assume that if user selects for test, line shall be set faulty
                eacLine.setTestStatus(((Boolean)value).booleanValue() ? EACTestLine.TestStatus.FAULTY : EACTestLine.TestStatus.NOT_TESTED);
                break;
            }

            case COL_INDEX_IN_USE:
            {
                // Has the same Boolean requirement as the selection column; unlike selection, this
                // edit is marked modified and will be sent.
                eacLine.setUsed((Boolean)value);
                cellModifield(eacLine);
                break;
            }
        }

        // Fired for every column, including ones that no case handles.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    protected void cellModifield( EACTestLine eacLine )
    {
        // Clears the send result of all rows, so the progress column shows NOT_SENT until the next
        // send; the modified flag makes sendData pick this line up.
        resetProgress();
        eacLine.setModified(true);
    }

    public EACModel getEACModel()
    {
        return myEACModel;
    }
}

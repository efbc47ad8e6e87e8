/*
 * Adapts a list of EACTestLine rows to a Swing table, with subclasses choosing which columns
 * appear. Each view column index is mapped through myColumnMapping to one of the COL_INDEX
 * constants, and getValueAt, setValueAt and getColumnClass all switch on that real index. A
 * subclass must call setColumnMapping and setColumnNames, and setRows must supply the lines,
 * before the table queries the model. Edits are accepted only outside snapshot and read-only mode.
 * State and in-use edits go through storeRestoreValues, so the line keeps its original values and
 * is flagged modified for EACModel.sendData.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public abstract class EACTableModel extends AbstractTableModel implements PValidatableTableModel, PDisabledTableModel
{
    /**
     * Real column ids; their numbering is independent of display order, which comes only from the
     * mapping array.
     */
    public static final int COL_INDEX_ID                    = 0;
    public static final int COL_INDEX_IN_USE                = 6;
    public static final int COL_INDEX_MODIFIELD             = 8;
    public static final int COL_INDEX_MODULEID              = 1;
    public static final int COL_INDEX_NAME                  = 2;
    public static final int COL_INDEX_PROGRESS              = 7;
    public static final int COL_INDEX_SELECTED              = 5;
    public static final int COL_INDEX_STATE                 = 3;
    public static final int COL_INDEX_TESTSTATUS            = 4;
    public static final int COL_INDEX_START_DELAY           = 9;
    public static final int COL_INDEX_CANCEL_DELAY          = 10;
    
    /**
     * Maps each view column position to a COL_INDEX value; its length is the column count.
     */
    private int[] myColumnMapping;
    /**
     * Header text per view column, indexed by view position, so it must line up with
     * myColumnMapping.
     */
    private String[] myColumnNames;
    
    protected EACModel myEACModel;
    protected List<EACTestLine> myLines;
    protected ResourceBundle myRB;
    
    
    
    public EACTableModel(EACModel model)
    {
        myEACModel = model;
        // The bundle is looked up by runtime class, so each subclass reads its own texts.
        myRB = I18n.getI18n().getBundle(this.getClass());
    }
    

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        Class<?> value = null;
        
        // Boolean columns render as checkboxes and the modified column as an icon value; unlisted
        // columns such as name, state and test status fall to String.
        switch(getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_ID:
                value = Integer.class;
            break;
            case COL_INDEX_MODULEID:
                value = String.class;
            break;
            case COL_INDEX_SELECTED:
                value = Boolean.class;
            break;
            case COL_INDEX_IN_USE:
                value = Boolean.class;
            break;
            case COL_INDEX_PROGRESS:
                value = Enum.class;
            break;
            case COL_INDEX_MODIFIELD:
                value = PTextIconValue.class;
            break;
            case COL_INDEX_START_DELAY:
                value = Integer.class;
            break;
            case COL_INDEX_CANCEL_DELAY:
                value = Integer.class;
            break;
            default:
                value = String.class;
            break;
        }
        
        return value;
    }
    

    @Override
    public int getColumnCount()
    {
        return myColumnMapping.length;
    }

    
    /**
     * Reverse of getRealColumnIndex: gives the view position that shows a real column, or -1 when
     * the mapping does not include it.
     */
    public int getColumnIndex(int columnMappingIndex)
    {
        for (int i=0; i<myColumnMapping.length; i++)
        {
            if (myColumnMapping[i] == columnMappingIndex)
            {
                return i;
            }
        }
        return -1;
    }
    

    @Override
    public String getColumnName(int columnIndex)
    {
        return myColumnNames[columnIndex];
    }

    
    public EACTestLine getLine(int row)
    {
        return myLines.get(row);
    }
    
    
    private PTextIconValue getModifieldValue(EACTestLine line) {
        
        // The text stays empty and only the icon shows: an edit icon for modified lines and a
        // placeholder icon otherwise.
        PTextIconValue iconVal = new PTextIconValue("");
        
        Icon icon = (line.isModified() ? CommonIcons.getEditIcon() : CommonIcons.getPlaceHolderIcon());
        
        iconVal.setIcon(icon);
        
        return iconVal;
    }
    

    public int getRealColumnIndex(int columnIndex)
    {
        // -1, which Swing uses for no column, passes through unchanged; any other index must be
        // within the mapping.
        if (columnIndex==-1) return columnIndex;
        return myColumnMapping[columnIndex];
    }
    
    
    @Override
    public int getRowCount()
    {
        return myLines.size();
    }
    
    
    public List<EACTestLine> getRows()
    {
        return myLines;
    }

    
    private String getTestStatus(EACTestLine line)
    {
        // Lines not selected for testing show as undone whatever their stored status; selected
        // lines show Faulty or Ok.
        return !line.isToTest() ? 
               myRB.getString("TestStatusUndone") 
               :
               (line.getTestStatus() == EACTestLine.TestStatus.FAULTY ? 
                myRB.getString("TestStatusFaulty")
                :
                myRB.getString("TestStatusOk"));
    }

    
    private EACTestLine.TestStatus getTestStatus(Object aValue)
    {
        // Maps localized status text back to the enum; text matching neither the Faulty nor the Ok
        // string gives NOT_TESTED.
        EACTestLine.TestStatus status = EACTestLine.TestStatus.NOT_TESTED;
        
        if (myRB.getString("TestStatusFaulty").equals(aValue))
        {
            status = EACTestLine.TestStatus.FAULTY;
        }
        else if (myRB.getString("TestStatusOk").equals(aValue))
        {
            status = EACTestLine.TestStatus.OK;
        }
        
        return status;
    }

    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        
        EACTestLine line = getLine(rowIndex);
        
        // Real indices not listed here, such as COL_INDEX_STATE, leave the value null, so
        // subclasses must supply them.
        switch(getRealColumnIndex(columnIndex))
        {
            case COL_INDEX_ID:
                value = line.getId();
            break;
            
            case COL_INDEX_MODULEID:
                value = line.getUnitName();
            break;
            
            case COL_INDEX_NAME:
                value = line.getName();
            break;
            
            case COL_INDEX_TESTSTATUS:
                value = getTestStatus(line);
            break;
            
            case COL_INDEX_SELECTED:
                value = line.isToTest();
            break;
            
            case COL_INDEX_IN_USE:
                value = line.isUsed();
            break;

            case COL_INDEX_PROGRESS:
                value = line.getProgress();
            break;
               
            case COL_INDEX_MODIFIELD:
                value = getModifieldValue(line);
            break;
               
            case COL_INDEX_START_DELAY:
                value = line.getStartDelay();
            break;
            
            case COL_INDEX_CANCEL_DELAY:
                value = line.getCancelDelay();
            break;
        }
        
        return value;
    }
            
    @Override
    public boolean isMandatory(int row, int col)
    {
        // Depends only on the row's in-use flag, so every column of a used line counts as
        // mandatory.
        return myLines.get(row).isUsed();
    }
    

    @Override
    public boolean isMissing(int rowIndex, int columnIndex)
    {
        // Null or whitespace-only values count as missing; getValueAt is called twice to decide
        // this.
        return getValueAt(rowIndex, columnIndex) == null  || getValueAt(rowIndex, columnIndex).toString().trim().length() == 0;
    }
    

    @Override
    public boolean isValid(int row, int col)
    {
        return true;
    }
    
    
    public void setColumnMapping(int[] columnMapping)
    {
        myColumnMapping = columnMapping;
    }
    
    
    public void setColumnNames(String[] columnNames)
    {
        myColumnNames = columnNames;
    }

    
    public void setRows(List<EACTestLine> lines)
    {
        // The list is held as given, not copied.
        myLines = lines;
    }
    
    

    public boolean isOnlineMode() {
        
        // Shows an error dialog and returns false while a snapshot is opening or access is
        // read-only, so each failed call pops up a dialog.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(myRB.getString("eacStatesMain_Title"));
            return false;
        }
        else if ( ManagerBundle.getReadOnlyAccess() ) {
            StaticDialogs.showReadOnlyModeError(myRB.getString("TestMainDialogTitle_Text"));
            return false;
        }
        
	return true;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        if(isOnlineMode()) {
        	EACTestLine line = getLine(rowIndex);
        
            switch (getRealColumnIndex(columnIndex))
            {
                case COL_INDEX_STATE:
                	
                    // Any value other than the localized active text becomes OFF_DISABLE; an
                    // unchanged state leaves the line untouched and unmodified.
                    EACStateChangeListener.EAC_STATE eacState = myRB.getString("StateActive").equals(aValue) ? EACStateChangeListener.EAC_STATE.ON_ENABLE : EACStateChangeListener.EAC_STATE.OFF_DISABLE;
                    
                    if (!eacState.equals(line.getState()))
                    {
                        storeRestoreValues(line);
                        
                        line.setState(eacState);
                        line.setModified(true);
                    }
                break;
                
                case COL_INDEX_TESTSTATUS:
                    // Test status edits store the original values but do not mark the line
                    // modified, so sendData ignores them.
                    line.storeOriginalValues();
                    line.setTestStatus(getTestStatus(aValue));
                break;
                
                case COL_INDEX_SELECTED:
                    line.storeOriginalValues();
                    // Ticking the box selects the line for test and presets FAULTY; unticking
                    // resets the line to NOT_TESTED.
                    line.setToTest((Boolean) aValue);
                    line.setTestStatus((Boolean)aValue? EACTestLine.TestStatus.FAULTY: EACTestLine.TestStatus.NOT_TESTED);
                break;
                
                case COL_INDEX_IN_USE:
                    checkIsUsedValueChanged(line, (Boolean) aValue);
                break;
            }

            // Fired for every edit made in online mode, even when no value changed.
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }
    
    
    private void checkIsUsedValueChanged(EACTestLine line, boolean newValue)
    {
        // Acts only when the value differs, so setting the same value again keeps the modified
        // flag and stored values as they were.
        if (newValue!=line.isUsed())
        {
            storeRestoreValues(line);
            
            line.setUsed(newValue);
            line.setModified(true);
        }
    }
    

    protected void storeRestoreValues(EACTestLine line)
    {
        // The first edit of an unmodified line stores its original values and resets progress to
        // NOT_SENT. On a line that is already modified, restoreModified is called instead and no
        // new values are stored. Callers then set the new value and mark the line modified.
        if (!line.isModified())
        {
            line.storeOriginalValues();
            line.setProgress(EACLineModel.SendingProgress.NOT_SENT);
        }
        else
        {
            line.restoreModified();
        }
    }

    
    public EACModel getEACModel()
    {
        return myEACModel;
    }
}

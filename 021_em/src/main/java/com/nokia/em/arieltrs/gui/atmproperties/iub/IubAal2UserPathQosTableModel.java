package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.gui.widgets.IntegerTableCellEditor;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * AAL2 user path queue weight GUI table model.
 */
public class IubAal2UserPathQosTableModel
    extends EditableTableModel
    implements PValidatableTableModel
{
/*------------------------------------------------------------------------------
    Public methods
------------------------------------------------------------------------------*/

    /**
     * Constructor.
     * 
     * @param anEditListener the edit listener
     * @param aQosTable the QoS table object
     */
    public IubAal2UserPathQosTableModel(DataEditListener anEditListener, PEditTable aQosTable)
    {
        // The listener may be null; restoreDefaults and fireEditorDataChanged check for it,
        // setValueAt does not.
        myDataEditListener = anEditListener;
        myEditTable = aQosTable;

        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // Queue 1 shows a fixed strict weight text
        theQueue1StrictDefaultWeight =
            myResourceBundle.getString("IubAal2UserPathQosTableModel.QosStrictQ1Weight_Text");

        // Row indexes equal queue indexes; index 0 is queue 1, whose weight cell shows fixed text
        // and is never edited or range checked.
        myDefaultWeightList.add(0, 0); // Strict mode indicator, not editable
        myDefaultWeightList.add(1, 1000);
        myDefaultWeightList.add(2, 500);
        myDefaultWeightList.add(3, 1);

        initTableColumns();
    }

    /**
     * Clear data because of new user path
     */
    public void clear()
    {
        // With no original list, every change is treated as a modification, and the comparisons
        // that dereference the original copy are skipped.
        myIsCreatingNew = true;

        // no original QoS queue list exists
        myOrigWeightListCopy = null;

        // init QoS queue weight list with default weight values
        myQosWeightList.clear();
        myQosWeightList.addAll(myDefaultWeightList);
    }

    /**
     * @param anOriginalQosQueueList the original iub AAL2 user list
     * @param theIsCreatingNew is a new termination being created
     */
    public void setUsedModel(List<Integer> anOriginalQosQueueList, boolean theIsCreatingNew)
    {
        // When not creating new, anOriginalQosQueueList should be non-null, because hasChanges,
        // isWeightModified and isCellModified dereference the copy unless myIsCreatingNew is set.
        myIsCreatingNew = theIsCreatingNew;

        // make a copy of the original QoS queue list
        myOrigWeightListCopy = null;
        if (anOriginalQosQueueList != null)
        {
            // A copy is taken so later edits to the caller's list do not alter the comparison
            // baseline.
            myOrigWeightListCopy = new ArrayList<Integer>(anOriginalQosQueueList);
        }

        // init QoS queue weight list with the actual weight values
        myQosWeightList.clear();
        // A list of the wrong length (e.g. 3 entries against 4 defaults) is ignored and the
        // defaults are shown instead.
        if ((myOrigWeightListCopy != null) &&
            (myOrigWeightListCopy.size() == myDefaultWeightList.size()))
        {
            myQosWeightList.addAll(myOrigWeightListCopy);
        }
        else
        {
            myQosWeightList.addAll(myDefaultWeightList);
        }

        fireTableDataChanged();
    }

    /**
     * Destroy object
     */
    public void destroy()
    {
        myTableColumns = null;

        myResourceBundle = null;
        myDataEditListener = null;
        myQosWeightList = null;

        myQosWeightList = null;
        myOrigWeightListCopy = null;
        myEditTable = null;
    }

    /**
     * @return the table model  
     */
    public List<TableColumn> getTableColumns()
    {
        return myTableColumns;
    }

    /**
     * @return the queue weight AAL2 user list
     */
    public List<Integer> getModifiedQosQueueList()
    {
        // A copy is returned so callers cannot alter the table's data; it may contain
        // WEIGHT_EMPTY_VALUE for empty cells.
        return new ArrayList<Integer>(myQosWeightList);
    }

    /**
     * Are there changes to apply
     * 
     * @return true if applying is allowed
     */
    public boolean isApplyAllowed()
    {
        int i;
        int weightValue;

        // Starts at 1 because queue 1 is the strict queue and is never validated.
        for (i = 1;  i < myQosWeightList.size();  i++)
        {
            weightValue = myQosWeightList.get(i).intValue();
            // WEIGHT_EMPTY_VALUE is below 1, so an empty cell also blocks apply.
            if ((weightValue < 1) ||
                (weightValue > 1000))
            {
                break;
            }
        }
        
        // True only when the loop ran to the end without a break, i.e. every weight is in 1..1000.
        return (i == myQosWeightList.size());
    }

    /**
     * Restore default values.
     */
    public void restoreDefaults()
    {
        // re-init QoS queue weight list with default weight values
        myQosWeightList.clear();
        myQosWeightList.addAll(myDefaultWeightList);

        if (myDataEditListener != null)
        {
            // After restoring, the change state is compared against the original, so restoring
            // values that were already defaults reports no change.
            DataEditEvent ev = new DataEditEvent(this, hasChanges());
            myDataEditListener.dataEdited(ev);
        }
        fireTableDataChanged();
    }

/*------------------------------------------------------------------------------
    Private methods
------------------------------------------------------------------------------*/

    /**
     * Initialize table columns.
     */
    private void initTableColumns()
    {
        // column 1 - queue
        myTableColumns = new ArrayList<TableColumn>();
        TableColumn tc = new TableColumn(QUEUE_COLUMN_INDEX);
        tc.setHeaderValue(myResourceBundle.getString("IubAal2UserPathQosTableModel.QosQueueColumnName_Text"));
        // The resource string holds a character count, converted to a pixel width; a non-numeric
        // entry throws NumberFormatException.
        int columnWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("IubAal2UserPathQosTableModel.QosQueueColumnWidth_Text")));
        tc.setPreferredWidth(columnWidth);
        // The minimum width equals the preferred width so the column never shrinks below its text.
        tc.setMinWidth(columnWidth);
        myTableColumns.add(tc);

        // column 2 - queue weight
        tc = new TableColumn(WEIGHT_COLUMN_INDEX);
        tc.setHeaderValue(myResourceBundle.getString("IubAal2UserPathQosTableModel.QosWeightColumnName_Text"));
        columnWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("IubAal2UserPathQosTableModel.QosWeightColumnWidth_Text")));
        tc.setPreferredWidth(columnWidth);
        tc.setMinWidth(columnWidth);
        // The editor limits input to 1..1000, the same range isApplyAllowed and isValid check.
        tc.setCellEditor(new IntegerTableCellEditor(1, 
                                                    1000));
        
        myTableColumns.add(tc);
    }

    /**
     * @return true if some of the gui settings is changed to commit
     */
    private boolean hasChanges()
    {
        return (myIsCreatingNew ||
                !myOrigWeightListCopy.equals(myQosWeightList));
    }

    /**
     * @param aWeightText the edited queue weight value as text
     * @param aRowIndex the row index of the item table
     * @return true if the item value has been modifed
     */
    private boolean isWeightModified(String aWeightText, int aRowIndex)
    {
        // An empty text is always counted as modified; otherwise the text is parsed as a number,
        // so non-numeric text throws NumberFormatException.
        return ((aWeightText.length() <= 0) ||
                myIsCreatingNew ||
                (aRowIndex >= myOrigWeightListCopy.size()) ||
                (Long.parseLong(aWeightText) != myOrigWeightListCopy.get(aRowIndex).longValue()));
    }

    /**
     * @param aRowIndex the row index
     * @return the QoS queue weight value
     */
    private Object getWeightValue(int aRowIndex)
    {
        // for queue 1, always return the strict weight text
        if (aRowIndex == Q1_ROW_INDEX)
        {
            return theQueue1StrictDefaultWeight;
        }
        // return the row item weight value
        else
        {
            // if the weight is empty (missing), return an empty string
            int weight = myQosWeightList.get(aRowIndex).intValue();
            // Integer.MIN_VALUE marks an empty cell and is shown as an empty string rather than a
            // number.
            return (weight == WEIGHT_EMPTY_VALUE) ? "" : Integer.valueOf(weight);
        }
    }

/*------------------------------------------------------------------------------
    Inherited implemented methods
------------------------------------------------------------------------------*/

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#fireEditorDataChanged(java.lang.Object, int, int, boolean)
     */
    public void fireEditorDataChanged(Object aValue, int aRow, int aColumn, boolean isForceModified)
    {
        // Non-String values leave the data unchanged but still notify the listener.
        if (aValue instanceof String)
        {
            // set queue weight value
            myQosWeightList.set(aRow,
                                (aValue.toString().length() > 0) ?
                                Integer.valueOf((String)aValue).intValue() : WEIGHT_EMPTY_VALUE);
            // The queue column is refreshed because its icon shows the row's modified status.
            fireTableCellUpdated(aRow, QUEUE_COLUMN_INDEX);
        }
        
        if (myDataEditListener != null)
        {
            // isForceModified lets the editor report a change even when the stored values match
            // the original.
            DataEditEvent ev = new DataEditEvent(this, isForceModified || hasChanges());
            myDataEditListener.dataEdited(ev);
        }
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isValueModifield(java.lang.Object, int, int)
     */
    public boolean isValueModifield(Object aValue, int aRow, int aColumn)
    {
        boolean retval = false;  // default is "not modified"
        switch (aColumn)
        {
            case WEIGHT_COLUMN_INDEX:
                retval =
                    (aValue instanceof String) && isWeightModified((String)aValue, aRow);
                break;
            case QUEUE_COLUMN_INDEX:
                // dummy value, not to be used
                retval = false;
                break;
        }

        return retval;
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isValueValid(java.lang.Object, int, int)
     */
    public boolean isValueValid(Object aValue, int aRow, int aColumn)
    {
        // Only non-empty text is valid; the numeric range is enforced by the cell editor and by
        // isValid.
        return (aValue instanceof String) && (!((String)aValue).isEmpty());
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isMandatory(int, int)
     */
    public boolean isMandatory(int aRow, int aColumn)
    {
        return aColumn == WEIGHT_COLUMN_INDEX;
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isMissing(int, int)
     */
    public boolean isMissing(int aRow, int aColumn)
    {
        return (aColumn == WEIGHT_COLUMN_INDEX) &&
               (myQosWeightList.get(aRow).intValue() == WEIGHT_EMPTY_VALUE);
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isValid(int, int)
     */
    public boolean isValid(int aRow, int aColumn)
    {
        boolean retval = true;
        if ((aColumn == WEIGHT_COLUMN_INDEX) && (aRow != Q1_ROW_INDEX))
        {
            int weightValue = myQosWeightList.get(aRow).intValue();
            // An empty weight is treated as valid here; it is reported through isMissing instead.
            retval = ((weightValue == WEIGHT_EMPTY_VALUE) ||
                       ((weightValue >= 1) &&
                        (weightValue <= 1000)));
        }
        return retval;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return myTableColumns.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        // Returns 0 after destroy, since destroy nulls the list.
        return (myQosWeightList == null) ? 0 : myQosWeightList.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int aRowIndex, int aColumnIndex)
    {
        Object retval = null;
        switch (aColumnIndex)
        {
            case WEIGHT_COLUMN_INDEX:
                retval = getWeightValue(aRowIndex);
                break;
            case QUEUE_COLUMN_INDEX:
            {
                PTextIconValue text =
                    new PTextIconValue(myResourceBundle.getImageIcon("ModifiedPlaceholder_Icon"),
                                       Integer.toString(aRowIndex + 1));
                // In new-termination mode the queue cell is not used as a row modify status cell.
                text.setIsRowModifyStatusCell(!myIsCreatingNew);
                retval = text;
                break;
            }
        }
        return retval;
    }

    /* (non-Javadoc)
     * @see EditableTableModel#getCellClass(int, int)
     */
    public Class<?> getCellClass(int aRow, int aColumn)
    {
        Class<?> retval = null;
        // do nothing!
        return retval;
    }

    /* (non-Javadoc)
     * @see EditableTableModel#getCellToolTipText(int, int)
     */
    public String getCellToolTipText(int aRow, int aColumn)
    {
        String retval = null;
        // do nothing!
        return retval;
    }

    /* (non-Javadoc)
     * @see EditableTableModel#isCellDeleted(int, int)
     */
    public boolean isCellDeleted(int aRow, int aColumn)
    {
        return false;
    }

    /* (non-Javadoc)
     * @see EditableTableModel#isCellDisabled(int, int)
     */
    public boolean isCellDisabled(int aRow, int aColumn)
    {
        return !myEditTable.isEnabled();
    }

    /* (non-Javadoc)
     * @see EditableTableModel#isCellModified(int, int)
     */
    public boolean isCellModified(int aRow, int aColumn)
    {
        // Uses equals on Integer boxes, so identical values count as unmodified.
        return (!myIsCreatingNew &&
                ((aRow >= myOrigWeightListCopy.size()) ||
                 !myOrigWeightListCopy.get(aRow).equals(myQosWeightList.get(aRow))));
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int aColumn)
    {
        return myTableColumns.get(aColumn).getHeaderValue().toString();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int aColumnIndex)
    {
        Class<?> retval;

        switch (aColumnIndex)
        {
            case WEIGHT_COLUMN_INDEX:
                retval = Integer.class;
                break;
            case QUEUE_COLUMN_INDEX:
                retval = PTextIconValue.class;
                break;
             default:
                retval = Object.class;
        }
        return retval;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int aRowIndex, int aColumnIndex)
    {
        if (aColumnIndex == WEIGHT_COLUMN_INDEX)
        {
            int weight = (aValue == null) ?
                WEIGHT_EMPTY_VALUE : ((Long)aValue).intValue();
            myQosWeightList.set(aRowIndex, weight);
        }
        // The listener is not null-checked here, unlike the other notifying methods.
        myDataEditListener.dataEdited(new DataEditEvent(this, hasChanges()));
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int aRowIndex, int aColumnIndex)
    {
        // only column 2 (queue weight) of rows 1-3 can be edited
        return ((aColumnIndex == WEIGHT_COLUMN_INDEX) && (aRowIndex != Q1_ROW_INDEX));
    }

/*------------------------------------------------------------------------------
    Private data
------------------------------------------------------------------------------*/

    // QoS queue table model columns
    private List<TableColumn> myTableColumns;

    private ResourceBundle myResourceBundle;
    private DataEditListener myDataEditListener;

    // has a new user path been selected from Managed Object tree
    private boolean myIsCreatingNew;

    // the queue weight list in queue index order
    private List<Integer> myQosWeightList = new ArrayList<Integer>();

    // default queue weight list, in queue index order
    private List<Integer> myDefaultWeightList = new ArrayList<Integer>();

    // read-only original queue weight list copy for comparing with the GUI data
    private List<Integer> myOrigWeightListCopy = new ArrayList<Integer>();

    // the associated QoS table
    private PEditTable myEditTable;

    // weight text shown for the strict queue 1
    private static String theQueue1StrictDefaultWeight = "";

    // queue weight indicating that no value has been said yet
    private static final int WEIGHT_EMPTY_VALUE = Integer.MIN_VALUE;

    // queue 1 row index
    private static final int Q1_ROW_INDEX = 0;

    // the index of the queue data column
    private static final int QUEUE_COLUMN_INDEX = 0;

    // the index of the queue weight data column
    private static final int WEIGHT_COLUMN_INDEX = 1;
}

/*
 * Read-only table model with one PLicence per row and six fixed columns: feature names, file id,
 * element type, end time, capacity and activity. Cells are worked out on each request in
 * getValueAt from the stored licence. Missing values become "-", capacity -1 becomes "N/A", and
 * known statuses become localized text. Out-of-range rows or columns give an empty string.
 * setContents replaces all rows and notifies the table. The column model callbacks do nothing.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.licence.PLicence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for PLicenceView. Shows one licence per row.
 */

public class PLicenceTableModel extends AbstractTableModel implements TableColumnModelListener {

    /**
     * The indexes must match the order of the titles passed to the constructor, because
     * getColumnName reads titles by position.
     */
    protected static final int FEATURE_NAME_COLUMN_INDEX = 0;
    protected static final int FILE_ID_COLUMN_INDEX = 1;
    protected static final int ELEMENT_COLUMN_INDEX = 2;
    protected static final int END_TIME_COLUMN_INDEX = 3;
    protected static final int CAPACITY_COLUMN_INDEX = 4;
    protected static final int ACTIVITY_COLUMN_INDEX = 5;

    protected String[] myColumnTitles;
    protected List<PLicence> myEntries = new ArrayList<PLicence>();
    protected int myColumnsCount;
    private static String LICENCE_DATE_FORMAT = "dd-MMM-yyyy";
    private ResourceBundle myResourceBundle;
    SimpleDateFormat myDateFormat;

    public PLicenceTableModel(String[] theColumnTitles) {

        super();

        myColumnTitles = theColumnTitles;
        // The column count is fixed to the length of the titles array given at construction.
        myColumnsCount = myColumnTitles.length;
        
        myDateFormat = new SimpleDateFormat(LICENCE_DATE_FORMAT);
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    }

    public int getColumnCount() {
        return myColumnsCount;
    }

    public int getRowCount() {
        return myEntries.size();
    }

    public Object getValueAt(int theRowIndex, int theColumnIndex) {
    PLicence theLicence;
        // Any row or column outside the current entries or titles gives an empty cell instead of
        // an exception.
        if (theRowIndex < 0 || theRowIndex >= myEntries.size() || theColumnIndex < 0 || theColumnIndex >= myColumnTitles.length)
            return "";
        
        theLicence = (PLicence)myEntries.get(theRowIndex);

        if (null == theLicence)
            return "";

        switch (theColumnIndex) {

            case FEATURE_NAME_COLUMN_INDEX:{

                                // All feature names are joined with ", ". For codes A and B named
                                // "X" and "Y", the builder holds "X, Y, ", and the last two
                                // characters are cut to give "X, Y".
                                Iterator featureCodes = theLicence.getFeatureCodes().iterator();
                                String fCode = null;
                                int numFCodes = 0;
                                StringBuilder featureNames = new StringBuilder();
                                while (featureCodes.hasNext()) {
                                    numFCodes++;
                                    fCode = (String)featureCodes.next();
                                    featureNames.append(theLicence.getFeatureName(fCode) + ", ");
                                }
                                String uglyNames = featureNames.toString();
                                // several features: drop the trailing ", "
                                if (numFCodes > 1)
                                    return uglyNames.substring(0, uglyNames.length()-2);
                                else
                                    return (theLicence.getFeatureName(fCode) == null ? "-" : theLicence.getFeatureName(fCode));
                
                        }

            case FILE_ID_COLUMN_INDEX:{
                return (theLicence.getFileId() == null ? "-" : theLicence.getFileId());
            }

            case ELEMENT_COLUMN_INDEX:{
                return (theLicence.getElementType() == null ? "-" : theLicence.getElementType());
            }

            case END_TIME_COLUMN_INDEX:{
                                // The end time is returned unformatted, and getColumnClass reports
                                // Calendar for this column.
                                return theLicence.getEndTime();
                        }
            case CAPACITY_COLUMN_INDEX:{
                // -1 means the capacity does not apply and is shown as "N/A"; any other value is
                // boxed as an Integer.
                return (theLicence.getCapacity() == -1 ? "N/A" : new Integer(theLicence.getCapacity()));
            }

            case ACTIVITY_COLUMN_INDEX:{
                if(theLicence.getStatus() == null){
                    return "-";
                } else if(theLicence.getStatus().equals(PLicence.LICENCE_STATUS.ACTIVE)){
                    return myResourceBundle.getString("Common.Active_Text");
                }else if(theLicence.getStatus().equals(PLicence.LICENCE_STATUS.INACTIVE)){
                    return myResourceBundle.getString("PLicenceView.Inactive_Text");
                }else if(theLicence.getStatus().equals(PLicence.LICENCE_STATUS.EXPIRED)){
                    return myResourceBundle.getString("PLicenceView.Expired_Text");
                }else{
                    return theLicence.getStatus();
                    }
            }
        }
        // Reached only for a column index inside the titles range but beyond the six known
        // columns.
        return "-";
    }

    public boolean isCellEditable(int theRowIndex, int theColumnIndex) {

        return false;
    }

    /**
     * The reported classes let the table pick a renderer and sorter per column: Calendar for end
     * time, Integer for capacity, Object elsewhere.
     */
    public Class getColumnClass(int theColumnIndex) {

        switch (theColumnIndex) {

            case FEATURE_NAME_COLUMN_INDEX:
                return Object.class;
            case FILE_ID_COLUMN_INDEX:
                return Object.class;
            case ELEMENT_COLUMN_INDEX:
                return Object.class;
            case END_TIME_COLUMN_INDEX:
                return Calendar.class;
            case CAPACITY_COLUMN_INDEX:
                return Integer.class;
            case ACTIVITY_COLUMN_INDEX:
                return Object.class;
            default:
                return Object.class;
        }
    }

    public String getColumnName(int theColumnIndex) {

        if (theColumnIndex < 0 || theColumnIndex >= myColumnTitles.length)
            return "";

        return myColumnTitles[theColumnIndex];
    }

    protected void setContents(List<PLicence> theEntries) {
        // Old rows are removed first, so a null argument leaves the model empty and returns before
        // any change event is fired.
        myEntries.clear();

        if (null == theEntries) {
            return;
        }

        myEntries.addAll(theEntries);
        // A TableModelEvent built only from the source tells listeners that all data and structure
        // may have changed.
        fireTableChanged(new TableModelEvent(this));
    }

    protected PLicence getLicence(int theRowIndex) {
        // Rows outside 0 to getRowCount()-1 give null rather than an exception.
        if (theRowIndex >= 0 && theRowIndex < getRowCount()) {
            return (PLicence)myEntries.get(theRowIndex);
        }
        return null;
    }

    public void columnMarginChanged(ChangeEvent theChangeEvent) {
    }

    public void columnSelectionChanged(ListSelectionEvent theListSelectionEvent) {
    }

    public void columnAdded(TableColumnModelEvent theTableColumnModelEvent) {
        // do nothing
    }

    public void columnMoved(TableColumnModelEvent theTableColumnModelEvent) {
        // do nothing
    }

    public void columnRemoved(TableColumnModelEvent theTableColumnModelEvent) {
        // do nothing
    }
}

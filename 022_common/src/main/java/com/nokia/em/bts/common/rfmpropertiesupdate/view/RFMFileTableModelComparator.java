package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.poseidon.widgets.uicl.table.PTableModelComparator;

import javax.swing.table.TableModel;

/**
 * RFMFileTableModelComparator extends PTableModelComparator to compare values.
 */
public class RFMFileTableModelComparator extends PTableModelComparator
{
    /**
     * Kept separately from the superclass so compare() can read column 1 of the same model the
     * rows index into.
     */
    private TableModel myTableModel;

    /**
     * The constructor.
     * @param modelIn TableModel to be comparator reference
     */
    public RFMFileTableModelComparator(final TableModel modelIn)
    {
        super(modelIn);
        myTableModel = modelIn;
    }

    /**
     * Compare method. Rows where the value in column 1 is null are
     * not sorted.
     * @param o1 first value to be compared
     * @param o2 second vlue to be compared
     * @return value from super.compare(o1, o2), or 0 if either row has a null value in column 1
     */
    public int compare(final Object o1, final Object o2)
    {
        // The superclass order is computed first and then overridden, so any side effects of
        // super.compare still happen for null rows.
        int order = super.compare(o1, o2);
        // Check the type
        int row1 = ((Integer) o1).intValue();
        // o1 and o2 are row indices boxed as Integer; any other type fails here with
        // ClassCastException.
        int row2 = ((Integer) o2).intValue();

        // A null in column 1 of either row makes the pair compare as equal, so such rows keep
        // their relative position.
        if (myTableModel.getValueAt(row1, 1) == null
            || myTableModel.getValueAt(row2, 1) == null)
        {
            order = 0;
        }
        return order;
    }

}

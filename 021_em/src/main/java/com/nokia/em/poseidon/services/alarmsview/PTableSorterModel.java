package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *
 * Table model decorator which will add sorting functionality to
 * any table model.
 *
 */
public class PTableSorterModel extends PTableModelSorter
{
    /**
     * Indexes.
     */
    protected int[] myIndexes;

    /**
     * Ascending sort flag.
     */
    protected boolean myAscending = true;

    /**
     * Current sort column.
     */
    protected int myLastSortColumn = -1;

    /**
     * Column indexes used as sort keys; compare breaks ties by walking them front to back. Each
     * setSortingStatus call replaces the contents with the requested column.
     */
    private Vector mySortingColumns = new Vector();

    /**
     * Number of compare calls since the last sort(); reset there and never read here.
     */
    private int myCompares;

    /**
     * Creates new model with sorting.
     *
     * @param aModel model to bind model to.
     */
    public PTableSorterModel(TableModel aModel)
    {
        super(aModel);
    }

    /**
     * Gets the actual index.
     *
     * @param aViewIndex view index.
     *
     * @return actual index.
     */
    public int getActualIndex(int aViewIndex)
    {
        // Out-of-range view rows, including -1 for "no row", map to -1 rather than throwing. The
        // array is null until tableChanged has run at least once.
        if ((aViewIndex < 0) || (aViewIndex >= myIndexes.length))
        {
            return -1;
        }

        return myIndexes[aViewIndex];
    }

    /**
     * Gets the actual row.
     *
     * @param anIndex the index to search for actual row.
     *
     * @return actual row.
     */
    public int getActualRow(int anIndex)
    {
        // Linear reverse lookup, O(rows) per call; returns -1 when the model row is not in the
        // current mapping.
        for (int i = 0; i < myIndexes.length; i++ )
        {
            if (myIndexes[i] == anIndex)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Clicking column header will sort it's data either ascending or descending order.
     *
     * @param aTable This PTableSorterModel is bound to table.
     */
    public void addMouseListenerToHeaderInTable(JTable aTable)
    {
        final JTable tableView = aTable;
        tableView.setColumnSelectionAllowed(false);

        MouseAdapter listMouseListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {

                // storing selections
                int[] sels = tableView.getSelectedRows();
                int[] actSels = new int[sels.length];
                for (int i = 0; i < sels.length; i++)
                {
                    actSels[i] = getActualIndex(sels[i]);
                }

                TableColumnModel columnModel = tableView.getColumnModel();
                // The click position is turned into a view column and then a model column, so the
                // sort follows the model column even when columns have been dragged into a new
                // order.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);
                startSort(PTableSorterModel.this, column); //sorting data

                // restoring selections
                for (int i = 0; i < actSels.length; i++)
                {
                    // If a remembered row is no longer mapped, this yields -1 and a -1..-1
                    // interval is passed to the selection model.
                    int rtrSel = getActualRow(actSels[i]);
                    tableView.getSelectionModel().addSelectionInterval(rtrSel, rtrSel);
                }

            }
        };

        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
    }


    /**
     * Compares two rows in the table.
     *
     * @param row1 row to compare in the table to be compared to row2.
     * @param row2 row to compare in the table to be compared to row1.
     *
     * @return returns 0 if the two rows are the same comparison. Return
     * 1 to row1 is after row2 comparison.  Returns -1 if row1 is before row2
     * comparison.
     */
    public int compare(int row1, int row2)
    {
        // Levels are tried in mySortingColumns order and the first non-zero result decides. The
        // direction flag flips every level at once, so a descending sort reverses the tie-break
        // columns too.
        myCompares++;

        for (int level = 0; level < mySortingColumns.size(); level++)
        {
            int column =
                    ((Integer) mySortingColumns.elementAt(level)).intValue();
            int result = compareRowsByColumn(row1, row2, column);

            if (result != 0)
            {
                return myAscending ? result : -result;
            }
        }
        return 0;
    }

    /**
     * This sets the whether it is to be sorted by either
     * ascending or descending order.
     *
     * @param column column to sort in table.
     * @param isAscending boolean value determines ascending or
     * descending sort.  True will sort in ascending order,
     * false will sort in descending order of the table.
     */
    public void setSortingStatus(int column, boolean isAscending)
    {
        // This replaces the criteria, so the requested column becomes the primary key.
        mySortingColumns.clear();
        mySortingColumns.add(new Integer(column));
        myLastSortColumn = column;
        myAscending = isAscending;
    }

    /**
     * The data in the table should be compared
     * by which column and in which row of that column the data is.
     *
     * @param row1 row to compare in the table to be compared with row2.
     * @param row2 row to compare in the table to be compared with row1.
     * @param column column to compare in the table.
     *
     * @return returns 0 if the two rows are the same comparison. Return
     * return 1 to row1 is after row2 comparison.  Returns -1 if row1 is before row2
     * comparison.
     */
    public int compareRowsByColumn(int row1, int row2, int column)
    {
        Class type = getColumnClass(column);
        Object data1 = getValueAt(row1, column);
        Object data2 = getValueAt(row2, column);

        // Both null are equal
        if (data1 == null && data2 == null)
        {
            return 0;
        }

        // Null sorts before any non-null value; in a descending sort it therefore ends up last.
        if (data1 == null)
        {
            return -1;
        }
        else if (data2 == null)
        {
            return 1;
        }

        // Only a direct subclass of Number matches here, as with Integer or Double; a column class
        // of Number itself, or a deeper subclass, goes to unKnownComp.
        if (type.getSuperclass() == Number.class)
        {
            return numberComp((Number) data1, (Number) data2);
        }
        else if (type == Date.class)
        {
            return dateComp(data1, data2);
        }
        else if (type == Calendar.class)
        {
            return calendarComp(data1, data2);
        }
        else if (type == String.class)
        {
            return stringComp(data1, data2);
        }
        else if (type == Boolean.class)
        {
            return booleanComp(data1, data2);
        }
        else
        {
            return unKnownComp(data1, data2);
        }
     }

    /**
     * Merge sort of myIndexes, using a copy as the second buffer so the result lands back in
     * myIndexes.
     */
    public void sort()
    {
        myCompares = 0;
        shuttlesort(myIndexes.clone(), myIndexes, 0, myIndexes.length);
    }

    protected Vector getInternalSortingCriteria(Vector aVector)
    {
        return aVector;
    }

    /**
     * This notifies the reallocateIndexes method
     * when this table model is changed.
     *
     * @param aTableModelEvent table model event to listen for table changes.
     */
    public void tableChanged(TableModelEvent aTableModelEvent)
    {
        super.tableChanged(aTableModelEvent);

        // Every model change, including a plain cell update, resets the mapping to identity. Any
        // earlier ordering is dropped until the table is sorted again.
        reallocateIndexes();
    }

    //The mapping only changes when the table changes.
    private void reallocateIndexes()
    {
        int rowCount = getRowCount();

        //Set up a new array of indexes with the right number of elements
        //for the new data model.
        myIndexes = new int[rowCount];

        //Initialze with the identity mapping.
        for (int row = 0; row < rowCount; row++)
        {
            myIndexes[row] = row;
        }
    }

    /**
     * The source and target buffers swap at each level of recursion, so each half ends up sorted
     * in "from" and then gets merged into "to". Ranges are half-open [lo, hi), and ties take the
     * left element first, which keeps the sort stable.
     */
    private void shuttlesort(int[] from, int[] to, int lo, int hi)
    {
        if (hi - lo < 2)
        {
            return;
        }
        int mid = (lo + hi) / 2;
        shuttlesort(to, from, lo, mid);
        shuttlesort(to, from, mid, hi);

        int p = lo;
        int q = mid;

        // If the two halves are already in order (the last item on the left is no greater than the
        // first on the right), one copy is enough. This shortcut is used only for ranges of 4 or
        // more.
        if (hi - lo >= 4 && compare(from[mid - 1], from[mid]) <= 0)
        {
            for (int i = lo; i < hi; i++)
            {
                to[i] = from[i];
            }
            return;
        }

        for (int i = lo; i < hi; i++)
        {
            if (q >= hi || p < mid && compare(from[p], from[q]) <= 0)
            {
                to[i] = from[p++];
            }
            else
            {
                to[i] = from[q++];
            }
        }
    }

    // Comparator routines.
    private int numberComp(Number o1, Number o2)
    {
        // Both values are widened to double, so longs above 2^53 that differ can compare as equal.
        // For example, 2^53 and 2^53+1 give 0.
        Number n1 = new Double(o1.doubleValue());
        Number n2 = new Double(o2.doubleValue());

        double d1 = n1.doubleValue();
        double d2 = n2.doubleValue();

        if (d1 < d2)
        {
            return -1;
        }
        else if (d1 > d2)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    private int dateComp(Object o1, Object o2)
    {
        // A non-Date value is treated as the current time, so its position depends on when the
        // sort runs.
        Date d1 = new Date();

        if (o1 instanceof Date)
        {
            d1 = (Date) o1;
        }

        long n1 = d1.getTime();

        Date d2 = new Date();

        if (o2 instanceof Date)
        {
            d2 = (Date) o2;
        }

        long n2 = d2.getTime();

        if (n1 < n2)
        {
            return -1;
        }
        else if (n1 > n2)
        {
            return 1;
        }
        else
        {
            return 0;
        }
     }

    private int calendarComp(Object o1, Object o2)
    {
        // A non-Calendar value is replaced by the current time before dateComp is called.
        Date d1 = new Date();

        if (o1 instanceof Calendar)
        {
            d1 = ((Calendar) o1).getTime();
        }

        Date d2 = new Date();

        if (o2 instanceof Calendar)
        {
            d2 = ((Calendar) o2).getTime();
        }
        return dateComp(d1, d2);
    }

    private int stringComp(Object o1, Object o2)
    {
        // A non-String value compares as the empty string, so it sorts with the empty strings.
        String s1 = "";

        if (o1 instanceof String)
        {
            s1 = (String) o1;
        }

        String s2 = "";

        if (o2 instanceof String)
        {
            s2 = (String) o2;
        }

        // This is a case-sensitive UTF-16 code unit order, so "Z" comes before "a". The result is
        // clamped to -1, 0 or 1.
        int result = s1.compareTo(s2);

        if (result < 0)
        {
            return -1;
        }
        else if (result > 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    private int booleanComp(Object o1, Object o2)
    {
        // A non-Boolean value is treated as false; false sorts before true.
        Boolean b1 = new Boolean(false);

        if (o1 instanceof Boolean)
        {
            b1 = (Boolean) o1;
        }

        Boolean b2 = new Boolean(false);

        if (o2 instanceof Boolean)
        {
            b2 = (Boolean) o2;
        }

        if (b1.equals(b2))
        {
            return 0;
        }

        if (b1.booleanValue())
        {
            return 1;
        }

        return -1;
    }

    private int unKnownComp(Object o1, Object o2)
    {
        int result = 0;

        if (o1 instanceof Comparable)
        {
            Comparable comparable = (Comparable) o1;
            // The other value is passed to compareTo as is, so a value of a different type in the
            // same column can throw ClassCastException.
            result = comparable.compareTo(o2);
        }
        else
        {
            // Values that are not Comparable are ordered by their toString text.
            String s1 = o1.toString();
            String s2 = o2.toString();
            result = s1.compareTo(s2);
        }

        if (result < 0)
        {
            return -1;
        }
        else if (result > 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Sort table by header click.
     *
     * @param info sorting model (our comparator).
     * @param column column to sort.
     */
    private void startSort(PTableSorterModel info, int column)
    {
        // Clicking the same column again reverses the direction, while a new column starts
        // ascending.
        if (myLastSortColumn == column)
        {
            myAscending = !myAscending;
        }
        else
        {
            myAscending = true;
        }

        myLastSortColumn = column;

        // This calls the two-argument sort inherited from PTableModelSorter, not the local sort().
        // myIndexes is left unchanged by it.
        info.sort(myAscending, column);
    }
}

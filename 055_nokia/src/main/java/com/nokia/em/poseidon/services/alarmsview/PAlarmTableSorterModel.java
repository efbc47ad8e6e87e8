package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorter for the alarm table. Every sort also applies a secondary sort on a fixed follow-up column
 * chosen for the primary column.
 */
public class PAlarmTableSorterModel
    extends PTableModelSorter
{
    /**
     * Column is not sorted
     */
    public final static int COLUMN_NOT_SORTED = 0;

    /**
     * Column is sorted in ascending order
     */
    public final static int COLUMN_SORTED_ASCENDING = 1;

    /**
     * Column is sorted in descending order
     */
    public final static int COLUMN_SORTED_DESCENDING = 2;

    private JTableHeader myTableHeader;

    protected int myLastSortColumn = -1;
    protected boolean myAscending = true;
    protected int[] myIndexes;

    /**
     * @param inModel wrapped table model
     */
    public PAlarmTableSorterModel(TableModel inModel)
    {
        super(inModel);
        // Default state reports column 1 (time) as sorted in descending order.
        myAscending = false; // To get descending order by default
        myLastSortColumn = 1;
        reallocateIndexes();
    }

    /**
     * @param inHeader parameter
     */
    public void setTableHeader(JTableHeader inHeader)
    {
        myTableHeader = inHeader;
    }

    /**
     * @param column parameter
     * @return state of column
     */
    public int getColumnSortingState(int column)
    {
        int sortState = COLUMN_NOT_SORTED;

        if (column != myLastSortColumn)
        {
            sortState = COLUMN_NOT_SORTED;
        }
        else
        {
            if (myAscending)
            {
                sortState = COLUMN_SORTED_ASCENDING;
            }
            else
            {
                sortState = COLUMN_SORTED_DESCENDING;
            }
        }

        return sortState;
    }

    /**
     * @param column Column which have to be stored
     * @param inAscending Direction of sorting (ascending)
     */
    public void sortByColumn(int column, boolean inAscending)
    {
        int direction = sort(inAscending, column);
        myLastSortColumn = column;
        myAscending = direction == ASCENDING;
        // The header must have been set through setTableHeader first, otherwise this throws
        // NullPointerException.
        myTableHeader.repaint();
    }

    /**
     * @param switchDirection parameter
     * @param columnIndex parameter
     * @return direction of sorting (ascending)
     */
    public int sort(boolean switchDirection, int columnIndex)
    {
        // The follow-up column is chosen from the primary column before sorting and is applied as
        // a subsort in the same direction.
        int nextSortCriteria = getNextSortingCriteria(columnIndex);

        int sortDirection = super.sort(switchDirection, columnIndex);
        super.secondarySort(sortDirection, nextSortCriteria);

        return sortDirection;
    }

    /**
     * @param e parameter
     */
    public void tableChanged(TableModelEvent e)
    {
        // The mapping follows the new row count before listeners are told of the change.
        reallocateIndexes();
        super.tableChanged(e);
    }

    /**
     * @param selRow parameter
     * @return value of row
     */
    public int getActualIndex(int selRow)
    {
        // The row is mapped through the sorter's current order, or -1 if it is out of range.
        if (selRow >= 0 && selRow < getRowCount())
        {
            return getOriginalIndex(selRow);
        }
        else
        {
            return -1;
        }
    }

    /**
     * @param selIndex parameter
     * @return row of index
     */
    public int getActualRow(int selIndex)
    {
        for (int i = 0; i < myIndexes.length; i++)
        {
            if (myIndexes[i] == selIndex)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * @return List sorted alarms
     */
    public List<PAlarmEntry> getSortedAlarms()
    {
        List sortedAlarmsList = new ArrayList<PAlarmEntry>();
        TableModel tableModel = getWrappedModel();

        if (tableModel instanceof PAlarmTableModel)
        {
            PAlarmTableModel alarmTableModel = (PAlarmTableModel)tableModel;
            List<PAlarmEntry> unsortedDisplayedAlarms = alarmTableModel.getCurrentVisibleAlarms();

            for (int i = 0, size = unsortedDisplayedAlarms.size(); i < size; i++)
            {
                // Rows are read in the sorter's order through getOriginalIndex. An out-of-range
                // index adds null rather than failing.
                sortedAlarmsList.add(alarmTableModel.getEntry(getOriginalIndex(i)));
            }

            return sortedAlarmsList;
        }
        else
        {
            return sortedAlarmsList;
        }

    }

    /**
     * @param column parameter
     * @param sortingColumn parameter
     * @return sorting critearia
     */
    protected Vector getInternalSortingCriteria(int column, Vector sortingColumn)
    {
        int nextCriteria = getNextSortingCriteria(column);

        if (-1 != nextCriteria)
        {
            sortingColumn.add(nextCriteria);
        }

        return sortingColumn;
    }

    private void reallocateIndexes()
    {
        int rowCount = getRowCount();

        myIndexes = new int[rowCount];

        for (int row = 0; row < rowCount; row++)
        {
            myIndexes[row] = row;
        }
    }

    /**
     * @param column parameter
     * @return next sorting criteria
     */
    private int getNextSortingCriteria(int column)
    {
        // Follow-up columns: severity (0) is followed by source (3), time (1) and any other column
        // by severity (0), and description (2) by none (-1).
        int nextCriteria = -1;

        switch (column)
        {
            case 0: // This parameter should be taken from Alarm table model.
                // Now it is a magic number.
            {
                nextCriteria = 3;

                break;
            }

            case 1: // This parameter should be taken from Alarm table model.
                // Now it is a magic number.
            {
                nextCriteria = 0;

                break;
            }

            case 2: // This parameter should be taken from Alarm table model.
            {
                break;
            }

            default:
            {
                nextCriteria = 0;

                break;
            }
        }

        return nextCriteria;
    }
}

package com.nokia.em.poseidon.widgets.uicl.table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * <code>PTableModelComparator</code> compares two rows (their <code>Integer</code> indexes)
 * of a {@link TableModel} by its sort columns, the first added column first.
 * A column is compared with its own comparator where it has one, else nulls
 * first, then comparable values by their order, then by their texts.
 */
public class PTableModelComparator implements Comparator {

    private final TableModel model;

    // sort keys, most significant first: {column, direction} with their comparators
    private final List columns = new ArrayList();
    private final List directions = new ArrayList();
    private final List comparators = new ArrayList();

    public PTableModelComparator(TableModel model) {
        this.model = model;
    }

    /**
     * Makes the column the first sort key. A column that is a key already keeps
     * its direction, and its comparator unless a new one is given.
     */
    void addSortColumn(int column, Comparator comparator) {
        // Position 0 makes it the most significant key; a column that is new as a key starts
        // UNSORTED.
        addSortColumn(column, comparator, 0);
    }

    /** Adds the column as the last sort key, in the given direction. */
    void addSecondarySortColumn(int column, int direction) {
        // Position -1 appends; a column that is a key already is moved to the end, and its
        // direction is then overwritten.
        addSortColumn(column, null, -1);
        setSortDirection(column, direction);
    }

    private void addSortColumn(int column, Comparator comparator, int position) {
        int direction = PSortableTableModel.UNSORTED;
        int index = columns.indexOf(new Integer(column));
        if (index >= 0) {
            direction = ((Integer) directions.remove(index)).intValue();
            Comparator old = (Comparator) comparators.remove(index);
            columns.remove(index);
            if (comparator == null)
                comparator = old;
        }
        if (position < 0)
            position = columns.size();
        columns.add(position, new Integer(column));
        directions.add(position, new Integer(direction));
        comparators.add(position, comparator);
    }

    void resetSortColumns() {
        columns.clear();
        directions.clear();
        comparators.clear();
    }

    /** Turns the first sort key ascending, or descending when it is ascending already. */
    void switchDirection() {
        if (columns.isEmpty())
            return;
        int direction = ((Integer) directions.get(0)).intValue();
        // UNSORTED and DESCENDING both turn ASCENDING.
        directions.set(0, new Integer(direction == PSortableTableModel.ASCENDING
                ? PSortableTableModel.DESCENDING : PSortableTableModel.ASCENDING));
    }

    void setSortDirection(int column, int direction) {
        int index = columns.indexOf(new Integer(column));
        // Ignored for a column that is not a sort key.
        if (index >= 0)
            directions.set(index, new Integer(direction));
    }

    int getSortDirection(int column) {
        int index = columns.indexOf(new Integer(column));
        return index < 0 ? PSortableTableModel.UNSORTED
                : ((Integer) directions.get(index)).intValue();
    }

    public int compare(Object row1, Object row2) {
        int r1 = ((Integer) row1).intValue();
        int r2 = ((Integer) row2).intValue();
        for (int i = 0; i < columns.size(); i++) {
            int column = ((Integer) columns.get(i)).intValue();
            Object v1 = model.getValueAt(r1, column);
            Object v2 = model.getValueAt(r2, column);
            Comparator comparator = (Comparator) comparators.get(i);
            int result = comparator != null ? comparator.compare(v1, v2) : compareValues(v1, v2);
            if (result != 0) {
                // Only DESCENDING negates, so UNSORTED keys sort like ascending ones, and in
                // descending order nulls come last.
                return ((Integer) directions.get(i)).intValue() == PSortableTableModel.DESCENDING
                        ? -result : result;
            }
        }
        // Equal rows keep their model order, so the order is total; the indexes are non-negative,
        // so the difference cannot overflow.
        return r1 - r2;
    }

    private static int compareValues(Object v1, Object v2) {
        if (v1 == null || v2 == null)
            return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
        // Values are compared by their order only when both are of the first value's class. For
        // Integer 10 and Long 9 the texts are compared, and "10" sorts before "9".
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2))
            return ((Comparable) v1).compareTo(v2);
        return v1.toString().compareTo(v2.toString());
    }
}

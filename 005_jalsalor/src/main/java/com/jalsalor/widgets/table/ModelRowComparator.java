package com.jalsalor.widgets.table;

import java.text.Collator;
import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * Compares two rows (Integer indexes) of a source model by the sort columns of a
 * {@link SortableTableModel}: nulls first, comparable values in their order, other values by
 * their text; rows that are equal in all sort columns keep their source order.
 */
public class ModelRowComparator implements Comparator<Object> {
    private final TableModel model;
    private final Collator collator = Collator.getInstance();
    private int[] columns = new int[0];
    private int[] orders = new int[0];

    public ModelRowComparator(TableModel model) {
        this.model = model;
    }

    /** Sets the sort columns, primary first, with their orders (ASCENDING or DESCENDING). */
    void setSortKeys(int[] columns, int[] orders) {
        // The arrays are kept as given, not copied, and must have the same length.
        this.columns = columns;
        this.orders = orders;
    }

    public int compare(Object aIndex, Object bIndex) {
        int a = ((Integer) aIndex).intValue();
        int b = ((Integer) bIndex).intValue();
        for (int i = 0; i < columns.length; i++) {
            int result = compareValues(model.getValueAt(a, columns[i]), model.getValueAt(b, columns[i]));
            if (result != 0) {
                return orders[i] == SortableTableModel.DESCENDING ? -result : result;
            }
        }
        // The source index breaks ties, so equal rows keep source order. Row indexes are at least
        // 0, so the subtraction stays in int range.
        return a - b;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected int compareValues(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            // Null sorts before any value; for example, (null, 5) gives -1. The descending flip
            // then puts nulls last.
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        // Strings go through the collator for locale order. Values of different classes also fall
        // back to text, so Integer 5 and Long 5 compare as "5" and "5", which is equal.
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2) && !(v1 instanceof String)) {
            return ((Comparable) v1).compareTo(v2);
        }
        return collator.compare(v1.toString(), v2.toString());
    }
}

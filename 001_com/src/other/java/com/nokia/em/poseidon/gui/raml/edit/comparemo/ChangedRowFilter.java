/*
 * Keeps only rows whose column 1 and column 3 strings differ. Each differing row identifier is
 * remembered, so a row once seen differing stays included for as long as this filter instance is
 * used.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;

class ChangedRowFilter extends RowFilter {

    List<Integer>          changedRows = new ArrayList<Integer>();

    final ComparisonTable comparisonTable;

    ChangedRowFilter(ComparisonTable comparisonTable) {this.comparisonTable = comparisonTable;}

    @Override
    public boolean include(Entry entry) {
        String old = entry.getStringValue(1);
        String current = entry.getStringValue(3);

        boolean changed = !old.equals(current);
        if (changed) {
            // The identifier is cast to Integer, so the row sorter must supply Integer
            // identifiers, as TableRowSorter does with model row indexes.
            changedRows.add((Integer) entry.getIdentifier());
        }

        return changedRows.contains(entry.getIdentifier());
    }
}

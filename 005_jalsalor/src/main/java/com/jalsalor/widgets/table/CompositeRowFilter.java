/*
 * Combines child row filters with AND for accepts and OR for anyMatches. With no children, accepts
 * returns true and anyMatches returns false. Children sit in a HashSet, so an equal child added
 * twice is kept once and the evaluation order is unspecified.
 */
package com.jalsalor.widgets.table;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CompositeRowFilter implements RowFilter{
    Set<RowFilter> children = new HashSet<RowFilter>();
    public void addChild(RowFilter child) {
        children.add(child);
    }
    public void removeChild(RowFilter child) {
        children.remove(child);
    }
    public void clearChildren() {
        children.clear();
    }
    @Override
    public boolean accepts(int row, SortableTableModel model) {

        int onlyUsePrefix           = WidgetTable.debugFlag;
        // with the flag set, the first hasNext check is skipped
        boolean checkNext = onlyUsePrefix == 0;
        for (Iterator iter = children.iterator(); ; checkNext = true) {
            if (checkNext && !iter.hasNext())
                break;
            RowFilter rf = (RowFilter)iter.next();
            // The first child that rejects the row ends the check.
            if (!rf.accepts(row, model)) {
                return false;
            }
        }

        return true;
    }
    @Override
    public boolean anyMatches() {

        int onlyUsePrefix           = WidgetTable.debugFlag;
        // with the flag set, the first hasNext check is skipped
        boolean checkNext = onlyUsePrefix == 0;
        for (Iterator iter = children.iterator(); ; checkNext = true) {
            if (checkNext && !iter.hasNext())
                break;
            RowFilter rf = (RowFilter)iter.next();
            // The first child reporting a match ends the search.
            if (rf.anyMatches()) {
                return true;
            }
        }

        return false;
    }
}

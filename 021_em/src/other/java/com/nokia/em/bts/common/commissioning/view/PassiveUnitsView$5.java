/*
 * Focus listener that selects the bottom-right cell of the view's table when focus passes
 * permanently from the watched component to that table.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the last cell when the focus moves on to the table
 */
@SuppressWarnings( { "all" } )
class PassiveUnitsView$5 extends FocusAdapter {
    private final PassiveUnitsView view;
    PassiveUnitsView$5(PassiveUnitsView v) {
        view = v;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if(e.getOppositeComponent() != null
                && e.getOppositeComponent().equals(PassiveUnitsView.getTable(view)) && !e.isTemporary())
        {
            int rowCount = PassiveUnitsView.getTable(view).getRowCount();
            int columnCount =  PassiveUnitsView.getTable(view).getColumnCount();
            // Counts are turned into zero-based indices. For example, a table of 5 rows and 4
            // columns selects cell (4, 3).
            PassiveUnitsView.getTable(view).changeSelection(rowCount -1, columnCount-1, false, false);
        }
    }
}

/*
 * Focus listener that selects the top-left cell of the view's table when focus passes permanently
 * from the watched component to the table.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the first cell when the focus moves on to the table
 */
@SuppressWarnings( { "all" } )
class PassiveUnitsView$6 extends FocusAdapter {
    private final PassiveUnitsView view;
    PassiveUnitsView$6(PassiveUnitsView v) {
        view = v;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if(e.getOppositeComponent() != null
                && e.getOppositeComponent().equals(PassiveUnitsView.getTable(view)) && !e.isTemporary())
        {
            // Neither flag is set, so any earlier selection is replaced by the single cell (0, 0).
            PassiveUnitsView.getTable(view).changeSelection(0, 0, false, false);
        }
    }
}

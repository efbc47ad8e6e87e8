/*
 * Table whose cells are all read-only, because isCellEditable answers false whatever row and
 * column it is asked about.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.BaseTable;

class NonEditableCellAdapter extends BaseTable                                            {

    final AntennaPanelBase panel;

    NonEditableCellAdapter                                                                (AntennaPanelBase panel)                                                    {
        this.panel          = panel;
    }

    /**
     * Both indices are ignored, so even negative or out-of-range row and column values get false
     * instead of an exception.
     */
    @Override
    public boolean                    isCellEditable                                      (int                  row,
                                                                                                             int                  col                        ) {
        return false;
    }

}

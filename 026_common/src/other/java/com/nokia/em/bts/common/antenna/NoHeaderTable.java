package com.nokia.em.bts.common.antenna;

import javax.swing.table.JTableHeader;

import com.jalsalor.widgets.table.WidgetTable;

/**
 * This class represent table, whose header component is invisible.
 */
class NoHeaderTable extends WidgetTable {

    private final AntennaTablePanel context;
    
    NoHeaderTable(final AntennaTablePanel instance) {
        this.context = instance;
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return null;
    }
}

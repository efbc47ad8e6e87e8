/*
 * Listens for the closing of the angle-error balloon. It empties the view's balloon slot, resets
 * the table's errorRow to -1 so the row can raise a balloon again, and defers the focus move.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.jalsalor.widgets.balloon.BalloonListener;

import javax.swing.SwingUtilities;

class RetView$MyTable$3 implements BalloonListener {

    final RetView$MyTable table;
    final boolean expanded;

    RetView$MyTable$3(RetView$MyTable table, boolean expanded) {
        this.table = table;
        this.expanded = expanded;
    }

    public void userClosedBalloon() {
        RetView.setBalloon(table.view, null);
        RetView$MyTable.setCurrentRow(table, -1);
        SwingUtilities.invokeLater(new RetView$MyTable$3$1(this));
    }
}

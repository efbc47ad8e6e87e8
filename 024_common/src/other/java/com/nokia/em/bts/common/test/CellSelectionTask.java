/*
 * Selects one fixed row of the CellTestDialog's cell selector when run, passing false as the
 * second argument.
 */
package com.nokia.em.bts.common.test;

class CellSelectionTask implements Runnable {
    final int cellIndex;
    final CellTestDialog outer;

    CellSelectionTask(CellTestDialog celltestdialog, int cellIndex) {
        outer = celltestdialog;
        this.cellIndex = cellIndex;
    }

    @Override
    public void run() {
        outer.cellSelector.select(cellIndex, false);
    }
}

/*
 * Clears the view's busy flag; prepareEditor queues it right after showing a balloon.
 */
package com.nokia.em.bts.common.antenna.ret;

class RetView$MyTable$2 implements java.lang.Runnable {

    final RetView$MyTable table;

    RetView$MyTable$2(RetView$MyTable table) {
        this.table = table;
    }

    public void run() {
        RetView.setBusy(table.view, false);
    }

}

/*
 * Runnable that, when run, calls expandAll on the owner held by the listener.
 */
package com.nokia.em.poseidon.gui.treeview;

class ExpandRunnable implements Runnable {
    final ExpandListener controls;

    ExpandRunnable(ExpandListener listener) {
        this.controls = listener;
    }

    @Override
    public void run() {
        this.controls.owner.expandAll();
    }
}

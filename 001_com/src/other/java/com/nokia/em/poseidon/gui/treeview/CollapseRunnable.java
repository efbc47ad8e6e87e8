/*
 * Runnable that, when run, calls collapseAll on the owner held by the given listener.
 */
package com.nokia.em.poseidon.gui.treeview;

class CollapseRunnable implements Runnable {
    final CollapseListener controls;

    CollapseRunnable(CollapseListener listener) {
        this.controls = listener;
    }

    @Override
    public void run() {
        this.controls.owner.collapseAll();
    }
}

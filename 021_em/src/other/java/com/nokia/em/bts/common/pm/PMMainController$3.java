/*
 * Runnable that holds a PMMainController and, when run, asks it to display its PM data.
 */
package com.nokia.em.bts.common.pm;

class PMMainController$3 implements Runnable {
    
    final PMMainController controller;

    PMMainController$3(PMMainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.displayPMData();
    }
}

/*
 * Runnable that holds a PMMainController and, when run, asks it to close its balloon message.
 */
package com.nokia.em.bts.common.pm;

class PMMainController$1 implements Runnable {
    
    final PMMainController controller;

    PMMainController$1(PMMainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.closeBalloonMessage();
    }
}

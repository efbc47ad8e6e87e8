/*
 * Runnable that stops the view's timer and sets its progress panel to state 2.
 */
package com.nokia.em.bts.common.antenna.ret;

class RetView$10 implements Runnable {
    final  RetView view;
    
    RetView$10(final RetView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        RetView.getTimer(this.view).stop();
        RetView.getProgressPanel(this.view).setProgressState(2);
    }
}

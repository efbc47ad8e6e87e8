/*
 * Runnable that starts the view's timer; RetView$10 is the counterpart that stops it.
 */
package com.nokia.em.bts.common.antenna.ret;

class RetView$9 implements Runnable {
    final  RetView view;
    
    RetView$9(final RetView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        RetView.getTimer(this.view).start();
    }
}

/*
 * Runnable that makes the view's progress dialog visible, so the call can be scheduled rather than
 * made inline.
 */
package com.nokia.em.bts.common.antenna.ret;

class RetView$2 implements Runnable {
    final  RetView view;
    
    RetView$2(final RetView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        RetView.getProgressDialog(this.view).setVisible(true);
    }
}

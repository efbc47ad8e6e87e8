/*
 * Runnable that gives keyboard focus to the option pane's initial value. The cast requires that
 * value to be a JButton; any other type throws ClassCastException.
 */
package com.nokia.em.bts.common.antenna.ret;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class RetView$11 implements Runnable {
    final  RetView view;
    final  JOptionPane pane;
    
    RetView$11(final RetView view, final JOptionPane pane) {
        this.view = view;
        this.pane = pane;
    }
    
    @Override
    public void run() {
        ((JButton)this.pane.getInitialValue()).requestFocus();
    }
}

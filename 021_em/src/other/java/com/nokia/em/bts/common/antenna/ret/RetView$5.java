/*
 * Timer-style ActionListener that repaints the view's table and resets the progress text to a
 * single space on each action.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetView$5 implements ActionListener {
    final  RetView view;
    
    RetView$5(final RetView view) {
        this.view = view;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        RetView.getTable(this.view).repaint();
        RetView.getProgressPanel(this.view).setProgressText(" ");
    }
}

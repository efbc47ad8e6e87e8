/*
 * Closes the help window first and then the owning dialog view each time the close button fires an
 * action.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    final DialogView view;
    
    CloseButtonListener(final DialogView aView) {
    	view = aView;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent event) {
        view.closeHelp();
        view.doClose();
    }
}

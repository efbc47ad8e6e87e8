/*
 * Copies the first checkbox's new state into the model's modified flag and then calls the view's
 * onFirstToggled hook for subclasses.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstToggleListener implements ActionListener
{
    final BtsSettingsView view;
    
    FirstToggleListener(final BtsSettingsView viewRef) {
        this.view = viewRef;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.view.getSettingsModel().setModified(this.view.firstCheckBox.isSelected());
        this.view.onFirstToggled();
    }
}

/*
 * Runs the view's refresh from a keystroke bound in the focused window, doing the same as clicking
 * the apply button.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** keyboard action for the third button **/
class RefreshAction extends AbstractAction
{
    final RetSettingsView view;
    RefreshAction(RetSettingsView view)
    {
        this.view = view;
    }
    public void actionPerformed(ActionEvent event)
    {
        view.refresh();
    }
}

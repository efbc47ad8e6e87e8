/*
 * Click handler that createButtons attaches to the apply button; it runs the view's refresh, the
 * same path as the keystroke action.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** action listener for the third button **/
class RefreshListener implements ActionListener
{
    final RetSettingsView view;
    RefreshListener(RetSettingsView view)
    {
        this.view = view;
    }
    public void actionPerformed(ActionEvent e)
    {
        view.refresh();
    }
}

/*
 * Keeps the tabs of a VswrDialog current: whenever the tab selection changes, selecting index 0
 * refreshes the dialog's statusPanel and selecting index 1 refreshes its settingsPanel.
 */
package com.nokia.em.bts.common.antenna.vswr;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener
    implements ChangeListener
{

    final VswrDialog dialog;

    TabChangeListener(VswrDialog vswrdialog)
    {
        dialog = vswrdialog;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent)
    {
        // Each check reads the selected index again from the event source, so the two branches
        // depend only on the current selection.
        if(((JTabbedPane)changeevent.getSource()).getSelectedIndex() == 0)
        {
            dialog.statusPanel.refresh();
            if(!SettingsPanel.flowFlag)
                return;
        }
        if(((JTabbedPane)changeevent.getSource()).getSelectedIndex() == 1)
            dialog.settingsPanel.refresh();
    }
}

/*
 * Turns a choice in the mode combo box into a controller mode change, followed by an update of the
 * properties view.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.widgets.SelectableComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeActionListener implements ActionListener
{
    final DevicePropertiesView view;

    ModeActionListener(DevicePropertiesView view)
    {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e)
    {
        SelectableComboBox selector = (SelectableComboBox) e.getSource();
        // Indexes 0 and 1 map to modes 0 and 1. Any other index, such as -1 when nothing is
        // selected, leaves the mode unchanged but still fires the update.
        if (selector.getSelectedIndex() == 0)
        {
            ((PropertiesController)this.view.getController()).setMode(0);
            ((PropertiesController)this.view.getController()).fireUpdate();
            return;
        }
        else if (selector.getSelectedIndex() == 1)
        {
            ((PropertiesController)this.view.getController()).setMode(1);
        }

        ((PropertiesController)this.view.getController()).fireUpdate();
    }
}

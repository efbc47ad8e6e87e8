/*
 * Fires a selection event again for the selected RAE module when its already-selected tab header
 * is pressed. Pressing a tab that is already selected changes nothing, so the tab change listener
 * does not run.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.module.ModuleRaeImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabMouseListener extends MouseAdapter
{
    final DevicePropertiesView view;

    TabMouseListener(DevicePropertiesView view)
    {
        this.view = view;
    }

    public void mousePressed(MouseEvent e)
    {
        // fire a selection event when the selected tab header is pressed
        BaseComponent srcModule = ((PropertiesController)this.view.getController()).getSelection().getSelectedComponent();
        if (srcModule != null && srcModule instanceof ModuleRaeImpl)
        {
            // getBoundsAt gives the header rectangle of the selected tab, so presses elsewhere are
            // ignored.
            if (this.view.tabbedPane.getBoundsAt(this.view.tabbedPane.getSelectedIndex()).contains(
                e.getX(),e.getY()))
            {
                srcModule.createEvent(srcModule, null, 1, 1);
            }
        }
    }
}

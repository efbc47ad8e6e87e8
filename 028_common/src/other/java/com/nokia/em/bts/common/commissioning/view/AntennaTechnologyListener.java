/*
 * Copies each newly selected antenna technology from the combo into the panel's model, treated as
 * a RetUnit.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.RetUnit;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AntennaTechnologyListener implements ItemListener
{
    final AntennaPanel panel;

    AntennaTechnologyListener(AntennaPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
        // the new one is stored.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            ((RetUnit)(panel.model)).setAntennaTechnology((RetUnit.AntennaTechnology)e.getItem());
        }
    }
}

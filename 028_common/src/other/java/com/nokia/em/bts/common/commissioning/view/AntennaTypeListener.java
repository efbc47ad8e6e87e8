/*
 * Copies each newly selected antenna type from the combo into the panel's model, cast to RetUnit,
 * and ignores deselection events.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.RetUnit;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AntennaTypeListener implements ItemListener
{
    final AntennaPanel panel;

    AntennaTypeListener(AntennaPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Only the SELECTED event is acted on, so each change writes the new type once.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            ((RetUnit)(panel.model)).setAntennaType((RetUnit.AntennaType)e.getItem());
        }
    }
}

/*
 * Writes the location field's text into the panel's model, cast to RetUnit, on each text change:
 * empty text becomes null, and any other text is parsed as an int.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.RetUnit;

import javax.swing.event.DocumentEvent;

class LocationFieldListener extends AntennaPanelBase.TextChangeAdapter
{
    final AntennaPanel panel;

    LocationFieldListener(AntennaPanel panel)
    {
        // The panel acts as the enclosing instance that the inner TextChangeAdapter class
        // requires.
        panel.super();
        this.panel = panel;
    }

    @Override
    void textChanged(DocumentEvent e)
    {
        // Empty text stores null; other text goes through Integer.parseInt, which throws
        // NumberFormatException for input that is not an integer.
        if (getText(e).isEmpty())
        {
            ((RetUnit)(panel.model)).setAntennaLocation((Integer)null);
        }
        else
        {
            ((RetUnit)(panel.model)).setAntennaLocation(Integer.parseInt(getText(e)));
        }
    }
}

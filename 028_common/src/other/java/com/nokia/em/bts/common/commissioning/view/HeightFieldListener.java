/*
 * Writes the height field's text into the panel's model, cast to RetUnit, on each text change:
 * empty text becomes null, and any other text is parsed as an int.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.RetUnit;

import javax.swing.event.DocumentEvent;

class HeightFieldListener extends AntennaPanelBase.TextChangeAdapter
{
    final AntennaPanel panel;

    HeightFieldListener(AntennaPanel panel)
    {
        // TextChangeAdapter is an inner class of AntennaPanelBase, so its constructor needs an
        // enclosing instance, which this qualified call supplies.
        panel.super();
        this.panel = panel;
    }

    @Override
    void textChanged(DocumentEvent e)
    {
        // Empty text stores null, and Integer.parseInt throws NumberFormatException for
        // non-integer text such as "-" alone.
        if (getText(e).isEmpty())
        {
            ((RetUnit)(panel.model)).setAntennaHeight((Integer)null);
        }
        else
        {
            ((RetUnit)(panel.model)).setAntennaHeight(Integer.parseInt(getText(e)));
        }
    }
}

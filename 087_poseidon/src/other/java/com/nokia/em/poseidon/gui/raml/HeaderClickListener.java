package com.nokia.em.poseidon.gui.raml;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listens for clicks in the column headers of the result table.
 */
class HeaderClickListener extends MouseAdapter
{
    final ValidationResultsPanel panel;  // tabular ui element for error reports

    HeaderClickListener(ValidationResultsPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
        if(SwingUtilities.isLeftMouseButton(event))
        {
            panel.relayout();
        }
    }
}

/*
 * Action listener that shows the captured details panel in a message box titled detailsPanelTitle,
 * positioned relative to view.
 */
package com.nokia.em.poseidon.gui.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class LicenceDialog$5 implements ActionListener
{
    final LicenceDialog dialog;
    private final LicenceDialog view;
    private final Object  detailsPanel;
    private final String  detailsPanelTitle;

    LicenceDialog$5(LicenceDialog dialog, LicenceDialog  view, Object detailsPanel, String detailsPanelTitle)
    {
        super();
        this.dialog             = dialog;
        this.view               = view;
        this.detailsPanel       = detailsPanel;
        this.detailsPanelTitle  = detailsPanelTitle;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
         // Message type -1 is JOptionPane.PLAIN_MESSAGE, so the box shows no icon; the call blocks
         // until the user closes it.
         JOptionPane.showMessageDialog(view, detailsPanel, detailsPanelTitle, -1);
    }
}

/*
 * Lets Enter select a mode radio button: when Enter is released, the source button is selected and
 * its button group clears the others.
 */
package com.nokia.em.sitemgr.gui.preferences;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JRadioButton;

class RadioEnterKeyListener extends KeyAdapter
{
    final ConnectionPreferencesDialog dialog;

    RadioEnterKeyListener(ConnectionPreferencesDialog aDialog)
    {
        dialog = aDialog;
    }

    public void keyReleased(KeyEvent ke)
    {
        int keyCode = ke.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER)
        {
            // The cast holds because createRadioButton is the one place that attaches this
            // listener.
            JRadioButton button = (JRadioButton) ke.getSource();
            button.setSelected(true);
        }
    }    
}

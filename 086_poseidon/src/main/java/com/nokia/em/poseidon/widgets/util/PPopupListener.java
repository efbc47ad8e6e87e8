/*
 * Opens a popup menu at the mouse position on the platform's popup trigger. The constructor
 * registers the listener itself, and a null component leaves it unregistered.
 */
package com.nokia.em.poseidon.widgets.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class PPopupListener extends MouseAdapter 
{

    public PPopupListener(JPopupMenu menu, JComponent component) 
    {
        this.component  = component;
        popupMenu       = menu;
        
        if ( null != this.component )    this.component.addMouseListener(this);
        
    }

    /**
     * Presses and releases are both checked because isPopupTrigger can be true on either one.
     */
    public void mousePressed(MouseEvent e) 
    {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) 
    {
        showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
        if ( e.isPopupTrigger())
            popupMenu.show( e.getComponent(), e.getX(), e.getY());
    }
    
    private JPopupMenu popupMenu;
    private JComponent component;
}

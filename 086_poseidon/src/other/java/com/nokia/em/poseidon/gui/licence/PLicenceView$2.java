/*
 * Handles a button press by setting the shared SelectionHolder's selectionMode to 0, then
 * disposing the window that holds the button. Code that keeps the same holder can read the new
 * value once the window closes.
 */
package com.nokia.em.poseidon.gui.licence;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class PLicenceView$2 implements ActionListener
{
    final SelectionHolder holder;
    final PLicenceView view;

    PLicenceView$2(PLicenceView view, SelectionHolder holder)
    {
        this.view = view;
        this.holder = holder;
    }

    public void actionPerformed(ActionEvent event)
    {
        holder.selectionMode = 0;
        // getWindowAncestor returns null when the component is not inside a window, hence the
        // check before dispose.
        Window window=SwingUtilities.getWindowAncestor ((Component)event.getSource ());
        
        if(window!=null)
           window.dispose ();
    }
}

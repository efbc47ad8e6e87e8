/*
 * Lets arrow keys pressed on an action button scroll the properties view. keyPressed takes the
 * visible rectangle of the view inside the view's shared scroll pane, shifts it one step toward
 * the arrow, and asks the view to bring that rectangle into sight.
 */
package com.nokia.em.bts.common.view.properties;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

class ActionKeyListener extends KeyAdapter
{
    final DevicePropertiesView view;

    ActionKeyListener(DevicePropertiesView view)
    {
        this.view = view;
    }

    public void keyPressed(KeyEvent e)
    {   // key pressed in button
        // This is the step in pixels for each key press. With the view shown from y=40, the up
        // arrow asks for a rectangle at y=30.
        int moveUnit = 10;
        Rectangle rect = ((JComponent)this.view.scrollPane.getViewport().getView()).getVisibleRect();

        switch(e.getKeyCode())
        {
            case KeyEvent.VK_UP:
                rect.y-= moveUnit;
                ((JComponent)this.view.scrollPane.getViewport().getView()).scrollRectToVisible(rect);
                break;
            case KeyEvent.VK_RIGHT:
                rect.x+= moveUnit;
                ((JComponent)this.view.scrollPane.getViewport().getView()).scrollRectToVisible(rect);
                break;
            case KeyEvent.VK_DOWN:
                rect.y+= moveUnit;
                ((JComponent)this.view.scrollPane.getViewport().getView()).scrollRectToVisible(rect);
                break;
            case KeyEvent.VK_LEFT:
                rect.x-= moveUnit;
                ((JComponent)this.view.scrollPane.getViewport().getView()).scrollRectToVisible(rect);
                break;
            // Any other key scrolls to the unchanged rectangle, so the view stays where it is.
            default:
                ((JComponent)this.view.scrollPane.getViewport().getView()).scrollRectToVisible(rect);
                break;
        }
    }
}

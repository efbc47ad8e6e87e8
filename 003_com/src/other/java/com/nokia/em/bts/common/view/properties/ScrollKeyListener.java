/*
 * Lets key presses on the action buttons scroll the properties view. Each arrow key shifts the
 * view's visible rectangle by 10 pixels in its direction and asks the view to bring it into view.
 * Other keys request the unchanged rectangle. The viewport view must be a JComponent.
 */
package com.nokia.em.bts.common.view.properties;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

class ScrollKeyListener extends KeyAdapter {
    final PropertiesPanel owner;

    ScrollKeyListener(final PropertiesPanel pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // The rectangle is in the view's coordinates; for example, UP with y at 100 asks for y 90.
        Rectangle visible = ((JComponent) owner.scrollPane
                .getViewport()
                .getView()).getVisibleRect();

        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
                visible.y -= 10;
                ((JComponent) owner.scrollPane
                        .getViewport()
                        .getView()).scrollRectToVisible(visible);
                break;
            case KeyEvent.VK_DOWN:
                visible.y += 10;
                ((JComponent) owner.scrollPane
                        .getViewport()
                        .getView()).scrollRectToVisible(visible);
                break;
            case KeyEvent.VK_LEFT:
                visible.x -= 10;
                ((JComponent) owner.scrollPane
                        .getViewport()
                        .getView()).scrollRectToVisible(visible);
                break;
            case KeyEvent.VK_RIGHT:
                visible.x += 10;
                ((JComponent) owner.scrollPane
                        .getViewport()
                        .getView()).scrollRectToVisible(visible);
                break;
            default:
                ((JComponent) owner.scrollPane
                        .getViewport()
                        .getView()).scrollRectToVisible(visible);
        }

    }
}

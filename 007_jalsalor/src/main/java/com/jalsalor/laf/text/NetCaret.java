/*
 * Caret that selects all text when an editable field gains focus from the keyboard but not from a
 * mouse click, and hides the caret while text is selected. Mouse handlers clear
 * myIsKeyboardFocusEvent before focus arrives, focusGained reads it, and a permanent focus loss
 * sets it true again.
 */
package com.jalsalor.laf.text;

import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class NetCaret extends DefaultCaret {

    private boolean myIsKeyboardFocusEvent = true;

    @Override
    public void paint(Graphics g) {
        // A selection is showing, so the caret is not drawn over it.
        if (getMark()!=getDot()) {
            return;
        }
        super.paint(g);
    }

    @Override
    public void focusGained(FocusEvent focusEvent) {
        final JTextComponent textComponent = getComponent();

        Container parent = textComponent.getParent();

        // The JTable checks reach up to the great-grandparent, as for cell editors; instanceof on
        // a null great-grandparent is simply false.
        if (textComponent.isEnabled() && textComponent.isEditable() &&
                myIsKeyboardFocusEvent && parent != null && parent.getParent() != null &&
                !(parent instanceof PStaticLabel) &&
                !(parent instanceof JTable) &&
                !(parent.getParent() instanceof JTable) && !(parent.getParent().getParent() instanceof JTable)) {
            if (textComponent instanceof JFormattedTextField) {
                // Deferred so the select-all runs after this focus event, including
                // super.focusGained, has been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        textComponent.selectAll();
                    }
                });
            } else {
                textComponent.selectAll();
            }
        }
        super.focusGained(focusEvent);
    }

    @Override
    public void focusLost(FocusEvent focusEvent) {
        super.focusLost(focusEvent);
        // A temporary loss keeps a mouse-caused false.
        if (!focusEvent.isTemporary()) {
            myIsKeyboardFocusEvent = true;
        }
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        if (SwingUtilities.isLeftMouseButton(mouseEvent) || mouseEvent.isPopupTrigger()) {
            // Cleared before super.mousePressed, which may request focus and run focusGained.
            myIsKeyboardFocusEvent = false;
        }
        super.mousePressed(mouseEvent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        super.mouseReleased(mouseEvent);
        // Where the popup trigger comes on release, focus is given here without select-all.
        if (mouseEvent.isPopupTrigger()) {
            myIsKeyboardFocusEvent = false;
            JTextComponent component = getComponent();
            if (component != null && component.isEnabled() && component.isEditable() && component.isRequestFocusEnabled()) {
                component.requestFocus();
            }
        }
    }

    public static class UIResource extends NetCaret {
    }
}

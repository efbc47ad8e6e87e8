/*
 * A JList for the overflow popup. It keeps a reference to its TabOverflowMenu and passes every
 * mouse event on to JList, with the control modifier cleared.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

class OverflowList extends JList {
    final TabOverflowMenu menu;

    OverflowList(final TabOverflowMenu menu, final ListModel listModel) {
        super(listModel);
        this.menu = menu;
    }

    /**
     * Removes the control modifier from mouse events.
     */
    public void processMouseEvent(MouseEvent me) {
        if (me.isControlDown()) {
            // The XOR clears CTRL_MASK because isControlDown has just shown the bit is set, so
            // JList treats a control-click as a plain click.
            me =
                    new MouseEvent((Component) me.getSource(), me.getID(), me.getWhen(), (me
                            .getModifiers() ^ InputEvent.CTRL_MASK), me.getX(), me.getY(), me
                            .getClickCount(), me.isPopupTrigger());
        }
        super.processMouseEvent(me);
    }
}

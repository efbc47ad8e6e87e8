/*
 * Mouse handling for the list inside a TabOverflowMenu: a control-click is rewritten as a plain
 * event before standard JList processing, so it selects like an ordinary click.
 */
package com.nokia.laf.tabbedpane;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

class OverflowList extends JList {


    final TabOverflowMenu owner;

    OverflowList(TabOverflowMenu menu, ListModel model) {
        super(model);
        owner = menu;
    }

    @Override
    public void processMouseEvent(MouseEvent e) {
        // The control bit is known to be set here, so the XOR always clears it; other modifiers,
        // position and click count are copied unchanged.
        if (e.isControlDown()) {
            // Clear the control modifier so the list handles the event as a plain click.
            e = new MouseEvent((Component) e.getSource(),
                    e.getID(), e.getWhen(),
                    e.getModifiers() ^ KeyEvent.CTRL_MASK,
                    e.getX(), e.getY(),
                    e.getClickCount(), e.isPopupTrigger());
        }
        super.processMouseEvent(e);
    }
}

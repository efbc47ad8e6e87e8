/*
 * On each action, selects the node held by the NodeChild captured at construction. getNode is
 * called when the event fires, not when the listener is built.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChildSelectAltListener implements ActionListener {
    final NodeUtils nodeUtils;
    /**
     * The child is fixed for the lifetime of the listener, so each menu entry or button needs its
     * own instance.
     */
    private final NodeChild child;
    
    ChildSelectAltListener(final NodeUtils nodeUtils, final NodeChild child1) {
        this.nodeUtils = nodeUtils;
        this.child = child1;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.nodeUtils.selectNode(this.child.getNode());
    }
}

package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseEventForwarder extends MouseAdapter {
    final NodeUtils nodeUtils;
    
    MouseEventForwarder(final NodeUtils nodeUtils) {
        super();
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void mousePressed(final MouseEvent event) {
        this.nodeUtils.handleMouse(event);
    }
    
    @Override
    public void mouseReleased(final MouseEvent event) {
        this.nodeUtils.handleMouse(event);
    }
}

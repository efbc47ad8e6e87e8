package com.nokia.em.sitemgr.gui.shortcircuitbutton;

import java.awt.event.ActionListener;

public interface ShortCircuitListener extends ActionListener {
    /**
     *
     * @return true if this listener should receive the button's action
     * instead of the button's regular action listeners.
     * Returns false otherwise.
     */
    public boolean shouldShortCircuit();
}

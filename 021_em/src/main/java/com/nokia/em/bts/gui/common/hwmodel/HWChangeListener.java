package com.nokia.em.bts.gui.common.hwmodel;

/**
 * Listener to PoseidonModel hardware state change events.
 */
public interface HWChangeListener extends HWStateListener {
    /**
     * Callbacks for units added to, removed from or lost by the hardware model.
     */
    public void unitAdded( UnitModel unit );

    public void unitRemoved( UnitModel unit );

    public void unitLost( UnitModel unit );
}

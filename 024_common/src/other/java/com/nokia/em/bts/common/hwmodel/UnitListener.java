/*
 * Adds callbacks for a HwUnit being added, removed or lost to the hardware state listener.
 */
package com.nokia.em.bts.common.hwmodel;

public interface UnitListener extends HwStateListener {
    void unitAdded(HwUnit u);

    void unitRemoved(HwUnit u);

    void unitLost(HwUnit u);
}

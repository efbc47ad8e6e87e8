/*
 * Tree title node for the cabinet tests, marked saveable and printable, which fires
 * DATA_STATE_CHANGED to property listeners when test data changes.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.gui.treeview.PTitleNode;

public class CabinetTestsTitleNode extends PTitleNode {

    public CabinetTestsTitleNode(String theTitle) {

        super(theTitle, false, 0, null);

        setSaveAvailability(true);
        setPrintable(true);
    }

    /**
     * Notifies status change listeners.
     */
    public void testDataUpdated() {
        firePropertyChange("DATA_STATE_CHANGED", null);
    }
}

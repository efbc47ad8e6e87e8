package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;

/**
 * Empty placeholder optical interface identifier item that acts as the initial content for the combo box
 */
public final class EmptyOpticalInterfaceIdentifier extends OpticalInterfaceIdentifier {

    /**
     * Created lazily without synchronization, so getInstance is only meant to be called from one
     * thread.
     */
    private static EmptyOpticalInterfaceIdentifier myInstance;

    private EmptyOpticalInterfaceIdentifier() {
        // The localized label is passed as the link name and both port names are empty, because
        // toString returns the link name for this item.
        super(RxTxMonitoringUtility.getString("RxTxMonitoring.OpticalInterfaceLabel_NoOpticalInterface_Text"), "", "", false);
    }

    /**
     * Returns a singleton instance of the object
     * 
     * @return Singleton instance of the object
     */
    public static EmptyOpticalInterfaceIdentifier getInstance() {
        if (myInstance == null) {
            myInstance = new EmptyOpticalInterfaceIdentifier();
        }
        return myInstance;
    }

    @Override
    public String toString() {
        // Link distinguished name is used as label for empty optical interface identifier
        return super.getLinkDistName();
    }

}

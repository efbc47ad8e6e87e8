/*
 * Supplies one shared identifier for the "no optical interface" choice, built from a localized
 * label with empty port names and a false deleted flag.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

/**
 * Used to represent the empty optical interfaces combo box item in RxTxMonitoringView
 */
public final class EmptyOpticalInterfaceIdentifier extends OpticalInterfaceIdentifier
{
    private static EmptyOpticalInterfaceIdentifier myInstance;

    private EmptyOpticalInterfaceIdentifier()
    {
        super(RxTxMonitoringUtility.getString("RxTxMonitoring.OpticalInterfaceLabel_NoOpticalInterface_Text"), "", "", false);
    }

    public static EmptyOpticalInterfaceIdentifier getInstance()
    {
        if (myInstance == null)
        {
            myInstance = new EmptyOpticalInterfaceIdentifier();
        }
        return myInstance;
    }

    /**
     * Shows the label, because the parent's port-pair text would read only " - " for this item.
     */
    public String toString()
    {
        return super.getLinkDistName();
    }
}

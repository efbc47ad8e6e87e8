package com.nokia.em.bts.common.synchronisation.view;

/**
 * Defines the interface for mediating actions from the panel to the dialog .
 *
 *
 */
public interface TuneClockManuallyViewActionListener
{
    /**
     * Used for updating the states of the close button.
     */
    void onActionTriggered();

    /**
     * Used for updating the states of the close button.
     */
    void onActionTriggered(boolean currentOperationActive);

    /**
     * Used for dispatching the "finish" operation to follow.
     */
    void onOperationFinished();
}

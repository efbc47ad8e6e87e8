package com.nokia.em.bts.gui.nora.test.looptest;

/**
 * Callbacks from CdmaTestModel. Listeners are called in the order they were registered.
 */
public interface CdmaTestModelListener
{
    // Is called back after a change of progress of a WCDMA loop test.
    public void progressUpdated(int progress);

    // Is called back if a report file has been received.
    public void reportReceived(String reportFileName);

    // Called back on CdmaTestModel state change.
    public void stateUpdated(int iNuevoEstado, int iStateCause, String strCauseText);

    /**
     * Called after the unit store is rebuilt following a cell property change.
     */
    public void modelUpdated(CdmaTestModel tm);
}

package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Multiplecore availability check adapter.
 */
public abstract class MultipleCoreAvailabilityCheckAdapter implements MultipleCoreAvailabilityCheckListener {

    /**
     *  The multiple core request is sent to BTS.
     */
    public void multipleCoreRequestSent() {
    }

    /**
     *  The multiple core request is accepted.
     */
    public void multipleCoreRequestAccept() {
    }

    /**
     *  The multiple core request isn't accepted.
     */
    public void multipleCoreRequestRejectted() {
    }

    /**
     * Multiple core availabilty response is received from BTS.
     * @param multipleCoreState
     */
    public void multipleCoreAvailabilityResponseRecived(MultipleCoreState multipleCoreState) {
    }

    /**
     * Multiple core availability check failed.
     */
    public void multipleCoreAvailabilityCheckFailed(FailedReason failedReason) {
    }
}

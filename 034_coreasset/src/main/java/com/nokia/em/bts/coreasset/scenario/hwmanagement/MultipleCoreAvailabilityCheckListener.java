package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener for MultiCore availability check scenario.
 */
public interface MultipleCoreAvailabilityCheckListener {

    /**
     *  The multiple core request is sent to BTS.
     */
    public void multipleCoreRequestSent();

    /**
     *  The multiple core request is accepted.
     */
    public void multipleCoreRequestAccept();

    /**
     *  The multiple core request isn't accepted.
     */
    public void multipleCoreRequestRejectted();

    /**
     * Multiple core availabilty response is received from BTS.
     * @param multipleCoreState
     */
    public void multipleCoreAvailabilityResponseRecived(MultipleCoreState multipleCoreState);

    /**
     * Multiple core available is failed by timeout or by failed reason.
     */
    public void multipleCoreAvailabilityCheckFailed(FailedReason failedReason);


    /**
     * Why the check failed: TIMEOUT when the BTS gave no reply in time, UNKNOWN when an unexpected
     * message type arrived. A null reply gives no callback.
     */
    enum FailedReason {
        TIMEOUT,
        UNKNOWN;
    }

}

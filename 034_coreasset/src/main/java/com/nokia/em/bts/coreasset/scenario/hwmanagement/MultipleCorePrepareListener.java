package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener for multiple core prepare scenario.
 */
public interface MultipleCorePrepareListener {

    /**
     * PrepareMultipleCoreModelRequest message is sent to BTS.
     */
    public void prepareMultipleCoreMsgSent();

    /**
     * PrepareMultipleCoreModelRequest message is accepted.
     */
    public void prepareMultipleCoreRequestAccepted();

    /**
     * PrepareMultipleCoreModelRequest message is rejected.
     */
    public void prepareMultipleCoreRequestRejectted();

    /**
     * PrepareMultipleCoreModelCompleted message is received from BTS.
     */
    public void multipleCoreModelCompletedMsgReceived();

    /**
     * Multiple core prepare rejected by timedout or unknown reason.
     * @param failedReason FailedReason.TIMEOUT / FailedReason.UNKNOWN
     */
    public void multipleCorePrepareFailed(FailedReason failedReason);


    /**
     * Why preparation failed: TIMEOUT when no reply came in time, UNKNOWN when an unexpected
     * message type arrived. A null reply gives no callback.
     */
    enum FailedReason {
        TIMEOUT,
        UNKNOWN;
    }

}

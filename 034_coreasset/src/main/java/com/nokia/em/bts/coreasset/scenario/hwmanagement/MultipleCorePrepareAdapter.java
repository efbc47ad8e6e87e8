package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Multiple core prepare adapter.
 */
public abstract class MultipleCorePrepareAdapter implements MultipleCorePrepareListener {

    /**
     * PrepareMultipleCoreModelRequest message is sent to BTS.
     */
    public void prepareMultipleCoreMsgSent() {
    }

    /**
     * PrepareMultipleCoreModelRequest message is accepted.
     */
    public void prepareMultipleCoreRequestAccepted() {
    }

    /**
     * PrepareMultipleCoreModelRequest message is rejected.
     */
    public void prepareMultipleCoreRequestRejectted() {
    }

    /**
     * PrepareMultipleCoreModelCompleted message is received from BTS.
     */
    public void multipleCoreModelCompletedMsgReceived() {
    }

    /**
     * Multiple core prepare rejected by timedout or unknown reason.
     * @param failedReason FailedReason.TIMEOUT / FailedReason.UNKNOWN
     */
    public void multipleCorePrepareFailed(FailedReason failedReason) {
    }

}

package com.nokia.em.bts.common.object;

/**
 * Interface for communication between fast tuning controller and view.
 *
 */
public interface AbstractFastTuneControllerPartner {

    /**
     * Request user confirmation on starting fast tuning.
     * @return true if user confirms
     */
    boolean confirmFastTuning();


    /**
     * Fast tuning started
     */
    void fastTuningStarted();


    /**
     * Fast tuning failed
     * @param nackReason nack reason
     */
    void fastTuningFailed(int nackReason);


    /**
     * Fast tuning completed
     */
    void fastTuningCompleted();

}

package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the progress of a fast tuning run of the BTS clock.
 */
public interface FastTuningListener {

    void fastTuningStarted();

    void fastTuningCompleted();

    /**
     * reason is an int code, and this interface gives its values no meaning.
     */
    void fastTuningFailed(int reason);
}

package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.GetWeightDataResponse;

/**
 * Callbacks made by RAEGetWeightDataScenario, and exactly one is made per run, except when the
 * connection returns null. They are called from the scenario's worker, not from the thread that
 * called execute. The single-argument failure carries the scenario's own codes 28 and 68, while
 * the BTS cause arrives together with its feedback.
 */
public abstract interface RAEGetWeightDataScenarioListener
{
    /**
     * This method is called when the data was retrieved successfully.
     * 
     * @param getWeightDataResponse
     *            response message received from BTS
     */
    public abstract void getWeightDataSucceeded(GetWeightDataResponse getWeightDataResponse);

    /**
     * This method is called when the get weight data failed.
     */
    public abstract void getWeightDataFailed(int failedReason);

    /**
     * This method is called when the get weight data failed with specified reason. Operation
     * feedback is available.
     * 
     * @param failedReason
     *            failure reason
     */
    public abstract void getWeightDataFailed(int failedReason, String operationFeedback);

    /**
     * This method is called when the get weight data operation is not started (NACK received).
     */
    public abstract void startGetWeightDataFailed(int nackReason);

}

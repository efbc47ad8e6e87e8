package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.GetDirectionDataResponse;

/**
 * These methods will be called from the scenario based on the cause from GetDirectionDataScenario.
 */
public abstract interface RAEGetDirectionDataScenarioListener
{
    /**
     * This method is called when the direction data was retrieved successfully.
     * 
     * @param getDirectionDataResponse
     *            response message received from BTS
     */
    public abstract void getDirectionDataSucceeded(GetDirectionDataResponse getDirectionDataResponse);

    /**
     * This method is called when the get direction data failed.
     */
    public abstract void getDirectionDataFailed(int failedReason);

    /**
     * This method is called when the get direction data failed with specified reason. Operation
     * feedback is available.
     * 
     * @param failedReason
     *            failure reason
     */
    public abstract void getDirectionDataFailed(int failedReason, String operationFeedback);

    /**
     * This method is called when the get direction data operation is not started (NACK received).
     */
    public abstract void startGetDirectionDataFailed(int nackReason);

}

package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.GetBeamDataResponse;

/**
 * These methods will be called from the scenario based on the cause from GetBeamDataScenario.
 */
public abstract interface RAEGetBeamDataScenarioListener
{
    /**
     * This method is called when the data for the given RAE beam was retrieved successfully.
     * 
     * @param getBeamDataResponse
     *            response message received from BTS
     */
    public abstract void getBeamDataSucceeded(GetBeamDataResponse getBeamDataResponse);

    /**
     * This method is called when the get beam data failed.
     */
    public abstract void getBeamDataFailed(int failedReason);

    /**
     * This method is called when the get beam data failed with specified reason. Operation
     * feedback is available.
     * 
     * @param failedReason
     *            failure reason
     */
    public abstract void getBeamDataFailed(int failedReason, String operationFeedback);

    /**
     * This method is called when the get beam data operation is not started (NACK received).
     */
    public abstract void startGetBeamDataFailed(int nackReason);

}

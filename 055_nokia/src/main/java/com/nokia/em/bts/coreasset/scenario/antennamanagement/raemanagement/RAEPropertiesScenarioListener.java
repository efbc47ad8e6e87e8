package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.GetRAEPropertiesResponse;

/**
 * These methods will be called from the scenario based on the result of RAEPropertiesScenario.
 */
public interface RAEPropertiesScenarioListener {

    /**
     * This method is called when raeProperties are get succesfully.
     *
     * @param getRAEPropertiesResponse
     *            the properties of RAE unit received in a message from BTS
     */
    public void getRAEPropertiesSucceeded(GetRAEPropertiesResponse getRAEPropertiesResponse);

    /**
     * This method is called when get RAEProperties failed.
     */
    public abstract void getRAEPropertiesFailed(int failedReason);

    /**
     * This method is called when get RAEProperties is not started (NACK received).
     */
    public abstract void startGetRAEPropertiesFailed(int nackReason);
}

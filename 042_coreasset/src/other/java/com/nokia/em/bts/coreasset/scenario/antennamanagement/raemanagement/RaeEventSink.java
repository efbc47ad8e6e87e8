/*
 * Callbacks for a scenario that answers with a ScenarioEventA, along with failure-with-reason,
 * error-code and ready notifications.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.ScenarioEventA;

public interface RaeEventSink {

    public abstract void onResponse(ScenarioEventA scenarioeventa);
    public abstract void onFailure(int i, String s);
    public abstract void onErrorCode(int i);
    public abstract void onScenarioReady(int i);
}

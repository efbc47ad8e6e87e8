package com.nokia.em.bts.coreasset.scenario;

/**
 * One procedure run against the BTS (a request, its replies and the reports to a listener), as
 * the getters of {@link ScenarioManager} build it.
 */
public interface Scenario {

    /**
     * Starts the procedure; its outcome is reported to the listener the scenario was built with.
     */
    void execute();

    /**
     * Asks a running procedure to stop.
     *
     * @return true when the request was taken (or there was nothing to stop)
     */
    boolean abort();
}

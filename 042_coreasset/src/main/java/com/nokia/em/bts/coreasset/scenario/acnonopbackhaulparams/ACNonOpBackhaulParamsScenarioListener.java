package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Receives the outcome of reading and updating the autoconnection non-operational backhaul
 * parameters. The int reasons are the BTS fail reason codes.
 */
public interface ACNonOpBackhaulParamsScenarioListener {

    void acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean bean);

    /**
     * A failure carries only the BTS fail reason code, no parameters.
     */
    void acNonOpBackhaulParamsGetFailed(int failReason);

    /**
     * A successful update hands back a bean too, unlike the failure callbacks.
     */
    void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean bean);

    void acNonOpBackhaulParamsUpdateFailed(int failReason);
}

/*
 * Callbacks through which both scenarios report results: the fetched or sent bean on success, or
 * an integer error code on failure.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

public interface Get8021XParamsScenarioListener {

    public void ac8021XParamsGetSuccessful(AC8021XParamsBean bean);
    public void ac8021XParamsGetFailed(int errorCode);
    public void ac8021XParamsUpdateSuccessful(AC8021XParamsBean bean);
    public void ac8021XParamsUpdateFailed(int errorCode);
}

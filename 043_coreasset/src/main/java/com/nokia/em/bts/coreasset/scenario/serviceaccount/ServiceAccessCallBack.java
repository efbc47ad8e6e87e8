package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Follows a service account request sent to the BTS (its start, success or failure).
 */
public interface ServiceAccessCallBack {

    /**
     * onStart marks the send; onSuccess or onFail report the BTS's answer.
     */
    void onStart(ServiceAccessStartEvent event);

    void onSuccess(ServiceAccessSuccessEvent event);

    void onFail(ServiceAccessFailEvent event);
}

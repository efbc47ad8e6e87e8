/*
 * Callbacks through which the model reports failed reads, update results, clear-and-restart
 * failures, the start of a re-read, and changes in commissioning and autoconnection state.
 * Successful reads arrive through the inherited method.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

public interface ACNonOpBackhaulParamsModelListener extends ACNonOpBackhaulParameterGetResponseListener {

    void acNonOpBackhaulParamsGetFailed(int failReason);

    void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean bean);

    void acNonOpBackhaulParamsUpdateFailed(int failReason);

    void clearAndRestartFailed(int failedReason);

    void readingStarted();

    void btsCommissioned();

    void autoconnectionCompleted();

    void btsUncommssioned();

    void autoconnectionNotCompleted();

}

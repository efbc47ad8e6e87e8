/*
 * Adapts the callbacks of the clear-autoconnection-parameters scenario to the shared event
 * publisher, forwarding start, success and failure with no change.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearAutoconnParamsListener;

public class ClearAndRestartOperationScenarioListener implements ClearAutoconnParamsListener {

    /**
     * Taken once at construction, so a later setInstance on the publisher does not redirect this
     * listener.
     */
    private ClearAndRestartOperationEventPublisher myClearAndRestartOperationEvenPublisher =
        ClearAndRestartOperationEventPublisher.getInstance();

    @Override
    public void autoconnParamsClearSuccess() {
        myClearAndRestartOperationEvenPublisher.notifySuccess();

    }

    @Override
    public void autoconnParamsClearFailed(int failedReason) {
        myClearAndRestartOperationEvenPublisher.notifyFailed(failedReason);

    }

    public void autoconnParamsClearStarted() {
        myClearAndRestartOperationEvenPublisher.notifyStarted();
    }

}

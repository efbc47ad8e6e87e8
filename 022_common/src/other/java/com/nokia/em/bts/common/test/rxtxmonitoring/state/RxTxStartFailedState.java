/*
 * Keeps the reason code given when starting failed, shows the failure view that code selects, then
 * moves the context to Stopped.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxStartFailedState implements State {

    int failureReason;

    public RxTxStartFailedState(int reason) {
        failureReason = reason;
    }

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        // A reason of 68 selects the timeout view and 117 the unauthorized view; any other value,
        // for example 5, falls through to the generic failure view.
        if (68 == failureReason) {
            myRxTxContext.getView().updateStartingMonitoringFailedTimeoutView();
        } else if (117 == failureReason) {
            myRxTxContext.getView().updateStartingMonitoringFailedUnauthorizedView();
        } else {
            myRxTxContext.getView().updateStartingMonitoringFailedView();
        }
        myRxTxContext.setState(new RxTxStoppedState());
    }

    @Override
    public String getStateName() {
        return "Start Failed";
    }

}

/*
 * Keeps the reason code given when stopping failed and shows a stop-failure view chosen by that
 * code. It then returns the context to Receiving, whose next doAction refreshes the receiving
 * view.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxStopFailedState implements State {

    int failureReason;

    public RxTxStopFailedState(int reason) {
        failureReason = reason;
    }

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        // Uses the same mapping as the start failure: 68 gives the timeout view, 117 the
        // unauthorized view, and any other value the generic view.
        if (68 == failureReason) {
            myRxTxContext.getView().updateStoppedMonitoringFailedTimeoutView();
        } else if (117 == failureReason) {
            myRxTxContext.getView().updateStoppedMonitoringFailedUnauthorizedView();
        } else {
            myRxTxContext.getView().updateStoppedMonitoringFailedView();
        }
        myRxTxContext.setState(new RxTxReceivingState());
    }

    @Override
    public String getStateName() {
        return "Stop Failed";
    }
    
}

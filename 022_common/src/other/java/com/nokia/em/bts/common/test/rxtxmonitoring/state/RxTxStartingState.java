/*
 * Shows the starting view, then moves to Receiving, so the next doAction shows the receiving view.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxStartingState implements State {

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        myRxTxContext.getView().updateStartingMonitoringView();
        myRxTxContext.setState(new RxTxReceivingState());
    }

    @Override
    public String getStateName() {
        return "Starting";
    }

}

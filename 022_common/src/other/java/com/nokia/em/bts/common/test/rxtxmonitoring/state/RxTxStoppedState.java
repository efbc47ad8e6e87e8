/*
 * Shows the stopped view, then moves to Starting, so further doAction calls run through Starting
 * and then Receiving.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxStoppedState implements State {

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        myRxTxContext.getView().updateStoppedMonitoringView();
        myRxTxContext.setState(new RxTxStartingState());
    }

    @Override
    public String getStateName() {
        return "Stopped";
    }

}

/*
 * Shows the stopping view, then moves to Stopped; the stopped view appears only on the following
 * doAction.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxStoppingState implements State {

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        myRxTxContext.getView().updateStoppingMonitoringView();
        myRxTxContext.setState(new RxTxStoppedState());
    }

    @Override
    public String getStateName() {
        return "Stopping";
    }

}

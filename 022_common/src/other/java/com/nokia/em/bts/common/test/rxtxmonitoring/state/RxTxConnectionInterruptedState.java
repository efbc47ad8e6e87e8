/*
 * Shows the connection-interrupted view, then moves the context to Stopped, so the next doAction
 * shows the stopped view and moves on to Starting.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxConnectionInterruptedState implements State {

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        myRxTxContext.getView().updateConnectionInterruptedView();
        myRxTxContext.setState(new RxTxStoppedState());
    }

    @Override
    public String getStateName() {
        return "Connection Interrupted";
    }

}

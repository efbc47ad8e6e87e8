/*
 * Shows the receiving view and keeps this state, so each further doAction only refreshes that
 * view.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxReceivingState implements State {

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        myRxTxContext.getView().updateReceivingMonitoringView();
    }

    @Override
    public String getStateName() {
        return "Receiving";
    }

}

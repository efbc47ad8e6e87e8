/*
 * First state: doAction only switches the context to Starting and never reads the view, so it
 * works before setView.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

public class RxTxNotStartedState implements State {

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        myRxTxContext.setState(new RxTxStartingState());
    }

    @Override
    public String getStateName() {
        return "Not Started";
    }

}

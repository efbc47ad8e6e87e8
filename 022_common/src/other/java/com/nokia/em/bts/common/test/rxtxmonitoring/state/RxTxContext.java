/*
 * Holds the current monitoring State and the view that the states update. Both doAction and
 * getStateName delegate to the held state, which may replace itself through setState. The context
 * begins in Not Started, so the first doAction moves it to Starting without using the view.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.CurrentValueTabPanelUpdater;

public class RxTxContext implements State {

    private State myRxTxState;

    private CurrentValueTabPanelUpdater myCurrentValueTabPanelUpdater;

    public RxTxContext() {
        myRxTxState = new RxTxNotStartedState();
    }

    public void setState(State state) {
        myRxTxState = state;
    }

    /**
     * Until this is called the view is null, and every state except Not Started dereferences it in
     * doAction. Call setView before the second doAction.
     */
    public void setView(CurrentValueTabPanelUpdater currentValueTabPanelUpdater) {
        this.myCurrentValueTabPanelUpdater = currentValueTabPanelUpdater;
    }

    public CurrentValueTabPanelUpdater getView() {
        return myCurrentValueTabPanelUpdater;
    }

    @Override
    public void doAction(RxTxContext myRxTxContext) {
        myRxTxState.doAction(myRxTxContext);
    }

    @Override
    public String getStateName() {
        return myRxTxState.getStateName();
    }

    public State getState() {
        return myRxTxState;
    }
}

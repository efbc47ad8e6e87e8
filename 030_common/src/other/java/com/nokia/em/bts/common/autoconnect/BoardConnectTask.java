/*
 * Drives a two-stage connection: a connect scenario runs first, and only when it succeeds is a
 * follow-up scenario created and started. Each stage's state is kept in the inherited states map,
 * and observers are notified with this task after each change. While the first stage runs, the
 * task is registered with AutoConnectRegistry, and either outcome of that stage unregisters it.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementEvent;

/**
 * Runs a connect scenario followed by a follow-up scenario and tracks
 * the state of each of them.
 */
public class BoardConnectTask extends StateTrackingObservable implements AutoConnectHandler {

    private Scenario initialScenario;
    private Scenario followUpScenario;
    private AutoConnectHandler listener;

    public BoardConnectTask(AutoConnectHandler listener) {
        this.listener = listener;
    }

    public void start(boolean detectGrpc, boolean detectSerial, boolean openMML) {
        states.clear();
        // The dispatcher receives both the outer listener and this task, and the scenario reaches
        // it only through a locked proxy.
        AutoConnectDispatcher handler = new AutoConnectDispatcher(listener, this);

        initialScenario = AppContext.getInstance().createConnectScenario(CoreUtils.createLockedProxy(handler), detectGrpc, detectSerial, openMML);
        states.put(initialScenario, State.INITIAL);
        setChanged();
        notifyObservers(this);

        // Registration comes before start, so the task is already listed when the scenario begins
        // running.
        AutoConnectRegistry.getInstance().addListener(this);
        initialScenario.start();
    }

    private void startFollowUp() {
        followUpScenario = AppContext.getInstance().createFollowUpScenario(this);
        states.put(followUpScenario, State.INITIAL);
        followUpScenario.start();
        setChanged();
        notifyObservers(this);
    }

    @Override
    public void onFailure(int errorCode) {
        states.put(initialScenario, State.FAILED);
        setChanged();
        AutoConnectRegistry.getInstance().removeListener(this);
        notifyObservers(this);
    }

    @Override
    public void onSuccess() {
        states.put(initialScenario, State.SUCCESS);
        startFollowUp();
        AutoConnectRegistry.getInstance().removeListener(this);
    }

    @Override
    public void onFollowUpFailure(int errorCode) {
        // Follow-up outcomes reach the outer listener before the state map changes and before
        // observers are told.
        listener.onFollowUpFailure(errorCode);
        states.put(followUpScenario, State.FAILED);
        setChanged();
        notifyObservers(this);
    }

    @Override
    public void onFollowUpSuccess(HwManagementEvent event) {
        listener.onFollowUpSuccess(event);
        states.put(followUpScenario, State.SUCCESS);
        setChanged();
        notifyObservers(this);
    }

    /**
     * Clears the states without notifying observers.
     */
    public void reset() {
        states.clear();
    }
}

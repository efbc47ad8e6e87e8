/*
 * Singleton state in which incoming link data is passed to the context for processing. Connect
 * calls context.connect and moves to StoppedState, activate calls context.activate and returns to
 * ReadyState, and every other event throws IllegalStateException, leaving the state unchanged.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;

import java.util.List;

public final class RunningState implements MonitorState {

    private final static String label = "".intern();
    public final static RunningState INSTANCE = new RunningState();

    private RunningState() {
    }

    public void onInit(MonitorContext context) {
        throw new IllegalStateException();
    }

    public void onConnect(MonitorContext context) {
        // The move to StoppedState happens only once connect returns without throwing.
        context.connect();
        context.setState(StoppedState.INSTANCE);
    }

    public void onFail(MonitorContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void onRequest(MonitorContext context, int invoke) {
        throw new IllegalStateException();
    }

    @Override
    public void onStop(MonitorContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void onAck(MonitorContext context, int operation) {
        throw new IllegalStateException();
    }

    public void onData(MonitorContext context, List<Link> links) {
        // Unlike ReadyState and ErrorState, this state forwards data instead of dropping it.
        context.processData(links);
    }

    public void onActivate(MonitorContext context) {
        // Activation from here returns to ReadyState, the same as from ErrorState and
        // StoppedState.
        context.activate();
        context.setState(ReadyState.INSTANCE);
    }

    public void onReset(MonitorContext context) {
        throw new IllegalStateException();
    }

    @Override
    public String toString() {
        return label;
    }
}

/*
 * Singleton idle state: init runs context.init and moves to ErrorState, activate and reset call
 * the context and stay here, data is ignored, and every other event throws IllegalStateException.
 * It also owns the static counter that ErrorState and StoppedState read to decide whether to run
 * their extra request and acknowledgement paths.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;

import java.util.List;

public final class ReadyState implements MonitorState {

    private final static String label = "".intern();

    public final static ReadyState INSTANCE = new ReadyState();
    /**
     * Shared static that starts at zero; among these states only ErrorState.onRequest raises it,
     * and nothing here lowers it.
     */
    public static int counter;
    
    private ReadyState() {
    }

    public void onInit(MonitorContext context) {
        context.init();
        // Init runs before the switch, so a failing init leaves the monitor ready.
        context.setState(ErrorState.INSTANCE);
    }

    public void onConnect(MonitorContext context) {
        throw new IllegalStateException();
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
    }

    public void onActivate(MonitorContext context) {
        context.activate();
    }

    public void onReset(MonitorContext context) {
        context.reset();
    }

    @Override
    public String toString() {
        return label;
    }
}

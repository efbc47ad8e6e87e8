/*
 * Singleton state that still processes incoming link data while it waits for a stop, an
 * acknowledgement or an activation. Stop and activate both end in ReadyState; an acknowledgement
 * runs the matching context handler and moves to RunningState; the other events throw
 * IllegalStateException. Acknowledging operation 68 while ReadyState.counter is non-zero also
 * increments ScfUpdateState.count, which ErrorState checks before raising that counter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;

import java.util.List;

public final class StoppedState implements MonitorState {

    private final static String label = "".intern();
    public final static StoppedState INSTANCE = new StoppedState();

    private StoppedState() {
    }

    public void onInit(MonitorContext context) {
        throw new IllegalStateException();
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
        try {
            context.stop();
            // ReadyState is set only after stop returns, so a failing stop keeps this state.
            context.setState(ReadyState.INSTANCE);
        } catch (IllegalStateException e) {
            throw e;
        }
        
    }

    @Override
    public void onAck(MonitorContext context, int operation) {
        // Example: operation 68 with counter 0 runs only handleStartAck; with counter 1 it runs
        // handleStartAck, increments ScfUpdateState.count and then runs handleAck; any other
        // operation runs only handleAck.
        int counter = ReadyState.counter;
        try {
            if (operation == 68) {
                context.handleStartAck();
                if(counter != 0)
        			ScfUpdateState.count++;
            }
            // a non-zero counter also runs the other acknowledgement path
            if (operation != 68 || counter != 0) {
                context.handleAck();
            }
            // Reached on every path that does not throw, so any accepted acknowledgement moves the
            // monitor to RunningState.
            context.setState(RunningState.INSTANCE);
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public void onData(MonitorContext context, List<Link> links) {
        context.processData(links);
    }

    public void onActivate(MonitorContext context) {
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

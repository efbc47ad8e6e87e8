/*
 * Singleton state that accepts failure, request and activation events and rejects init, connect,
 * stop, acknowledgement and reset with IllegalStateException. A failure is handled and moves the
 * monitor to RunningState, while a request or an activation moves it to ReadyState. It also reads,
 * and may raise, the shared ReadyState.counter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;

import java.util.List;

public final class ErrorState implements MonitorState {

    private final static String label = "".intern();
    public final static ErrorState INSTANCE = new ErrorState();
    
    private ErrorState() {
    }

    public void onInit(MonitorContext context) {
        throw new IllegalStateException();
    }

    public void onConnect(MonitorContext context) {
        throw new IllegalStateException();
    }

    public void onFail(MonitorContext context) {
        // The state changes only after handleFailure returns, so a throwing handler leaves the
        // monitor in this state.
        context.handleFailure();
        context.setState(RunningState.INSTANCE);
    }

    @Override
    public void onRequest(MonitorContext context, int invoke) {
        // Example: invoke 68 with counter 0 runs only the start request; invoke 68 with counter 2
        // runs both; any other invoke runs only the other request.
        int counter = ReadyState.counter;
        try {
            if (invoke == 68) {
                context.handleStartRequest();
            }
            // a non-zero counter also runs the other request path
            if (invoke != 68 || counter != 0) {
                context.handleOtherRequest();
            }
            context.setState(ReadyState.INSTANCE);
            // The increment starts from the counter value read on entry and happens only when
            // ScfUpdateState.count is non-zero.
            if(ScfUpdateState.count != 0)
    			ReadyState.counter = counter + 1;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public void onStop(MonitorContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void onAck(MonitorContext context, int operation) {
        throw new IllegalStateException();
    }

    /**
     * Data arriving in this state is ignored.
     */
    public void onData(MonitorContext context, List<Link> links) {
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

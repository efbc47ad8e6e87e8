/*
 * Active fetch state, entered when a fetch is started, which remembers whether retry is enabled.
 * Starting again aborts the running scenario, executes it anew and fires a started event. A
 * restart does the same but moves to RetryState with a count of 1. Success or a failure code
 * finishes the fetch and returns to SnapshotState, firing a finished or failed event only when
 * retry is disabled. Losing the connection aborts the scenario and falls back to SnapshotState.
 * Received files, resets and errors are rejected with IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.FileFetchEvent;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ScenarioContext;

import java.io.File;

/**
 * Represents FetchStartState.
 */
public class FetchStartState implements AutoconfState {
    /**
     * Carried into the new FetchStartState on connection resume so the flag survives that
     * transition; when true, onSuccess and onFailureCode fire no finished or failed event.
     */
    private boolean retryEnabled;

    // obfuscated exception messages
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode("")
    };

    // XOR-decodes a message with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FetchStartState(boolean enableRetry) {
        this.retryEnabled = enableRetry;
    }

    @Override
    public void startFetch(ScenarioContext sc, boolean enableRetry) {
        // The running scenario is aborted before it is executed again, and the new state takes
        // this call's enableRetry argument rather than the stored flag.
        sc.abortScenario();
        sc.executeScenario();
        sc.fireFileFetchStartedEvent();
        sc.setState(new FetchStartState(enableRetry));
    }

    @Override
    public void restartFetch(ScenarioContext sc) {
        sc.abortScenario();
        sc.executeScenario();
        sc.fireFileFetchStartedEvent();
        sc.setState(new RetryState(1));
    }

    @Override
    public void onFileReceived(ScenarioContext sc, FileFetchEvent event, File fileLocation) {
        throw new IllegalStateException(MESSAGES[0]);
    }

    @Override
    public void onReset(ScenarioContext sc) {
        throw new IllegalStateException(MESSAGES[1]);
    }

    @Override
    public void onError(ScenarioContext sc, Throwable t) {
        throw new IllegalStateException(MESSAGES[2]);
    }

    @Override
    public void onConnectionLost(ScenarioContext sc) {
        // The scenario is aborted here, unlike in RetryState and SnapshotState, which only fire
        // the interrupted event on connection loss.
        sc.abortScenario();
        sc.fireConnectionInterruptedEvent();
        sc.setState(new SnapshotState());
    }

    @Override
    public void onConnectionResumed(ScenarioContext sc) {
        sc.fireConnectionResumedEvent();
        sc.setState(new FetchStartState(retryEnabled));
    }

    @Override
    public void onSuccess(ScenarioContext sc) {
        // The switch to SnapshotState happens before finishFetch; with retry enabled, e.g. a fetch
        // started with enableRetry true, the fetch ends without a finished event.
        sc.setState(new SnapshotState());
        sc.finishFetch();
        
        if (!retryEnabled)
            sc.fireFileFetchFinishedEvent();
    }

    @Override
    public void onFailureCode(int failureCode, ScenarioContext sc) {
        // As in onSuccess, the failure code reaches listeners in a failed event only when retry is
        // disabled; otherwise the fetch just finishes and the state returns to SnapshotState.
        sc.setState(new SnapshotState());
        sc.finishFetch();
        
        if (!retryEnabled)
            sc.fireFileFetchFailedEvent(failureCode);
    }
}

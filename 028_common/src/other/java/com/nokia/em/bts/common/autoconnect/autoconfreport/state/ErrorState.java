/*
 * Error state of the autoconf fetch state machine; every transition goes through the
 * ScenarioContext passed in, using setState to install the next state. A restart queues the
 * scenario as a task and moves to RetryState with a count of 1. A reset or an error resets the
 * scenario and returns to SnapshotState. Fetch starts, received files, successes and failure codes
 * are rejected with IllegalStateException. Connection loss or resumption only fires the matching
 * event and stays in a fresh ErrorState.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.FileFetchEvent;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ScenarioContext;

import java.io.File;

/**
 * Represents ErrorState.
 */
public class ErrorState implements AutoconfState {
    // obfuscated exception messages
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // XOR-decodes a message with a rotating five-value key
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, picked by its index modulo 5, so index 7
        // uses the same key as index 2.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void startFetch(ScenarioContext sc, boolean enableRetry) {
        throw new IllegalStateException(MESSAGES[2]);
    }

    @Override
    public void restartFetch(ScenarioContext sc) {
        // The scenario is handed to runTask instead of being executed inline, and the state is
        // switched to RetryState right after the task is submitted.
        sc.runTask(() -> sc.executeScenario());
        sc.setState(new RetryState(1));
    }

    @Override
    public void onFileReceived(ScenarioContext sc, FileFetchEvent event, File fileLocation) {
        throw new IllegalStateException(MESSAGES[3]);
    }

    @Override
    public void onReset(ScenarioContext sc) {
        sc.resetScenario();
        sc.setState(new SnapshotState());
    }

    @Override
    public void onError(ScenarioContext sc, Throwable t) {
        // Unlike onReset, the error goes to handleError before the scenario is reset and the
        // machine returns to SnapshotState.
        sc.handleError(t);
        sc.resetScenario();
        sc.setState(new SnapshotState());
    }

    @Override
    public void onConnectionLost(ScenarioContext sc) {
        sc.fireConnectionInterruptedEvent();
        sc.setState(new ErrorState());
    }

    @Override
    public void onConnectionResumed(ScenarioContext sc) {
        sc.fireConnectionResumedEvent();
        sc.setState(new ErrorState());
    }

    @Override
    public void onSuccess(ScenarioContext sc) {
        throw new IllegalStateException(MESSAGES[0]);
    }

    @Override
    public void onFailureCode(int failureCode, ScenarioContext sc) {
        throw new IllegalStateException(MESSAGES[1]);
    }
}

/*
 * Idle state between fetches, which decides whether a new fetch scenario may start. startFetch
 * skips the scenario when the context is at least commissioned or the snapshot manager reports a
 * snapshot opening. It also raises the static openCount while ScfUpdateFlags.countingEnabled is
 * set, and RetryState reads that counter. A received file moves to ErrorState before the file is
 * created. A restart goes straight to RetryState with count 1, and connection events just fire
 * their event and stay here. Resets, errors, successes and failure codes are rejected with
 * IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.FileFetchEvent;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ScenarioContext;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.io.File;

/**
 * Represents SnapshotState.
 */
public class SnapshotState implements AutoconfState {
	/**
	 * Static, so it is shared by every SnapshotState instance and read by RetryState; startFetch
	 * raises it by one per call while counting is enabled.
	 */
	public static int openCount = 0;

    // obfuscated exception messages
    private static final String[] MESSAGES = {
            decode(""),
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
                    key = 92;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
	
    @Override
    public void startFetch(ScenarioContext sc, boolean enableRetry) {
        // The counter is copied before any decision, and the increment below works on this copy,
        // so with counting enabled a value of 2 becomes 3.
        int count = SnapshotState.openCount;

        try {

            // start the scenario unless commissioned or a snapshot is opening
            boolean startScenario = !sc.isOperationalStateAtLeastCommissioned()
                    && !CoreContext.getSnapshotManager().isSnapshotOpening();
            // When the start is blocked, the fetch is finished at once and a finished event is
            // fired, as if a fetch had completed.
            if (!startScenario) {
                sc.finishFetch();
                sc.fireFileFetchFinishedEvent();
                sc.setState(new SnapshotState());
                startScenario = count != 0;
            }
            if (startScenario) {
                // The started event follows executeScenario, and the new FetchStartState takes
                // this call's enableRetry flag.
                sc.executeScenario();
                sc.fireFileFetchStartedEvent();
                sc.setState(new FetchStartState(enableRetry));  
            }
            
	        if (ScfUpdateFlags.countingEnabled) {
	            count++;
	            SnapshotState.openCount = count;
	        }

        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public void restartFetch(ScenarioContext sc) {
        // Unlike startFetch, a restart makes no commissioning or snapshot check and leaves
        // openCount untouched.
        sc.executeScenario();
        sc.fireFileFetchStartedEvent();    
        sc.setState(new RetryState(1));
    }

    @Override
    public void onFileReceived(ScenarioContext sc, FileFetchEvent event, File fileLocation) {
        // The state becomes ErrorState before createFile is called; from there, onReset or onError
        // reset the scenario and return to SnapshotState.
        sc.setState(new ErrorState());
        sc.createFile(event, fileLocation);
    }

    @Override
    public void onReset(ScenarioContext sc) {
        throw new IllegalStateException(MESSAGES[3]);
    }

    @Override
    public void onError(ScenarioContext sc, Throwable t) {
        throw new IllegalStateException(MESSAGES[0]);
    }

    @Override
    public void onConnectionLost(ScenarioContext sc) {
        sc.fireConnectionInterruptedEvent();
        sc.setState(new SnapshotState());
    }

    @Override
    public void onConnectionResumed(ScenarioContext sc) {
        sc.fireConnectionResumedEvent();
        sc.setState(new SnapshotState());
    }

    @Override
    public void onSuccess(ScenarioContext sc) {
        throw new IllegalStateException(MESSAGES[1]);
    }

    @Override
    public void onFailureCode(int failureCode, ScenarioContext sc) {
        throw new IllegalStateException(MESSAGES[2]);
    }
}

/*
 * Handles the step where the fault log waits for the outcome of saving log data levels. A status
 * code is turned into a success, timeout or failure notification, and the context then returns to
 * a new IdleState. A connection interruption is forwarded and also ends in idle. Each other event,
 * fetch results included, throws IllegalStateException with a decoded message. The state reports
 * itself as saving, not fetching and not terminal.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public class SaveLogDataLevelState implements FaultLogState {

    // exception messages, stored XOR-encoded
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes in the same position-cycled way as the fetch state but with its own set of five
     * keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 116;
                break;
            case 1:
                key = 47;
                break;
            case 2:
                key = 87;
                break;
            case 3:
                key = 17;
                break;
            default:
                key = 61;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean isFetching() {
        return false;
    }

    @Override
    public boolean isSaving() {
        return true;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    /**
     * Level-map, invalid-request, data and fetch events are rejected here and in the next few
     * methods. Throwing leaves the state unchanged.
     */
    @Override
    public void onLevelMapReceived(FaultLogContext context, int errorCode,
            Map<Long, Long> map) {
        throw new IllegalStateException(MESSAGES[2]);
    }

    @Override
    public void onInvalidRequest(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[6]);
    }

    @Override
    public void onDataEvent(FaultLogContext context,
            FaultLogEvents.EventType eventTypeCode,
            FaultLogEvents.EventData eventData) {
        throw new IllegalStateException(MESSAGES[5]);
    }

    @Override
    public void onFetchResult(FaultLogContext context, Map<Long, Long> m) {
        throw new IllegalStateException(MESSAGES[9]);
    }

    @Override
    public void onFetchError(FaultLogContext context, int errorCode) {
        throw new IllegalStateException(MESSAGES[8]);
    }

    @Override
    public void onConnectionInterrupted(FaultLogContext context,
            ConnectionEvent an_Event) {
        // An interrupted connection abandons the save. No save notification is sent, only the
        // interruption event, and then the state goes idle.
        context.notifyConnectionInterrupt(an_Event);
        context.setState(new IdleState());
    }

    @Override
    public void onStatusCode(FaultLogContext context, int result) {
        // Status 36 counts as success and 68 as a timeout. Every other value, including zero or a
        // negative code, is reported as a plain failure, and each branch leaves the state idle.
        if (36 == result) {
            context.notifySaveLogDataLevelSuccess();
            context.setState(new IdleState());
        } else if (68 == result) {
            context.notifySaveLogDataLevelTimeoutFailure();
            context.setState(new IdleState());
        } else {
            context.notifySaveLogDataLevelFailure();
            context.setState(new IdleState());
        }
    }

    @Override
    public void onTimeout(FaultLogContext context) {
        // Timeout, cancel, reset, abort and file-list events are not handled while saving and also
        // throw.
        throw new IllegalStateException(MESSAGES[0]);
    }

    @Override
    public void onCancel(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[4]);
    }

    @Override
    public void onReset(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[1]);
    }

    @Override
    public void onAbort(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[7]);
    }

    @Override
    public void onLogFilesListed(FaultLogContext context,
            List<TechLogFile> result) {
        throw new IllegalStateException(MESSAGES[3]);
    }

}

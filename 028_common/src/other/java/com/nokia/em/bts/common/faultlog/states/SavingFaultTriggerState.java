/*
 * Holds the state machine while fault-trigger settings are being saved. Only a result code, which
 * ends the save, and a connection interrupt are accepted, and every other event throws an
 * IllegalStateException with a text from MESSAGES. Both accepted events leave a new IdleState on
 * the context. Result reporting reads the static IdleState.counter, so a non-zero counter changes
 * how many notices a single result code produces. Unlike the idle and fetching states, this state
 * reports itself as connected.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

/**
 * Implements behavior supported by {@link FaultLogState} in <b>SavingFaultTriggerState</b>
 * (i.e. Service is saving fault trigger data).
 *
 */
public class SavingFaultTriggerState implements FaultLogState {

    /**
     * There are ten texts at indices 0 to 9, built at class load. Each handler throws a fixed
     * index, so reordering the array changes which text is thrown.
     */
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Decodes an XOR-obfuscated message.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Positional XOR with keys 38, 99, 78, 104 and 65. For example, index 9 gives 9 % 5 = 4,
        // so the default key 65 is used.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 38;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 78;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 65;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void handleRequest(FaultLogContext context, FaultLogEvents.EventKind kind, FaultLogEvents.EventPayload payload) {
        // In this state, there is an ongoing save operation.
        throw new IllegalStateException(MESSAGES[8]);
    }

    @Override
    public void onEnable(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[3]);
    }

    @Override
    public void onCounterReport(FaultLogContext context, int validity,
                    Map<Long, Long> logDataLevelToRadiusRatio) {
        throw new IllegalStateException(MESSAGES[0]);
    }

    @Override
    public void onRefresh(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[6]);
    }

    @Override
    public void onLogCategoriesSaved(FaultLogContext context, List<TechLogFile> techLogFiles) {
        throw new IllegalStateException(MESSAGES[4]);
    }

    @Override
    public void onMapUpdate(FaultLogContext context, Map<Long, Long> logRadParameterFieldsDelta) {
        throw new IllegalStateException(MESSAGES[1]);
    }

    @Override
    public void onTimeoutResponse(FaultLogContext context, int transactionId) {
        throw new IllegalStateException(MESSAGES[9]);
    }

    @Override
    public void onResponseCode(FaultLogContext context, int resultCode) {
        // The counter is sampled once. With 0, every result code yields exactly one notice and one
        // transition to idle.
        int counter = IdleState.counter;
        // Code 36 means success and returns here when the counter is 0. With code 36 and counter
        // 1, success is sent, the 68 check fails, and the generic failure below follows.
        if (36 == resultCode) {
            context.notifySaveFaultTriggerSuccess();
            context.setState(new IdleState());
            if (counter == 0) {
                return;
            }
        }
        // Code 68 gives the timeout-failure notice. With a non-zero counter, it is also followed
        // by the generic failure.
        if (68 == resultCode) {
            context.notifySaveFaultTriggerTimeoutFailure();
            context.setState(new IdleState());
            if (counter == 0) {
                return;
            }
        }
        // This is reached for any other code, or after 36 or 68 when the counter is non-zero.
        // setState runs again, so every path ends in idle.
        context.notifySaveFaultTriggerFailure();
        context.setState(new IdleState());
    }

    @Override
    public void onCancel(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[5]);
    }

    @Override
    public void onRestoreDefaults(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[7]);
    }

    @Override
    public void onReset(FaultLogContext context) {
        throw new IllegalStateException(MESSAGES[2]);
    }

    @Override
    public boolean isReady() {
        // not a "ready" state
        return false;
    }

    @Override
    public void onConnectionInterrupt(FaultLogContext context, ConnectionEvent connEvent) {
        // The save is abandoned after listeners are told of the interrupt.
        context.notifyConnectionInterrupt(connEvent);
        context.setState(new IdleState());
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }
}

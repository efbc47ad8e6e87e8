/*
 * Serves as the resting state of the fault-log state machine. Each event that starts work first
 * installs the matching busy state on the context, then sends a start notice, then runs a
 * scenario, so the context is already in that state while the scenario runs. Save requests and
 * counter reports also update the static counter and ScfUpdateFlags.active.
 * FetchingLogDataLevelState and SavingFaultTriggerState read that counter when they report
 * outcomes. Map updates, timeouts and saved log categories are ignored here, and a response code
 * is rejected with an IllegalStateException.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

/**
 * Implements behavior supported by {@link FaultLogState} in <b>IdleState</b>
 * (i.e. Service is not performing any operation).
 */
public class IdleState implements FaultLogState {
    /**
     * This field is public, mutable and shared by all instances and by two other state classes. It
     * only grows here, and nothing in these classes resets it. An increment past Integer.MAX_VALUE
     * wraps to a negative value, which is still non-zero.
     */
    public static int counter = 0;

    /**
     * This text is built once at class load and is only used by onResponseCode.
     */
    private static final String MESSAGE = decode("");

    // Decodes an XOR-obfuscated message.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Uses the same positional XOR as the other states, but with keys 23, 53, 119, 62 and 24.
        // For example, index 3 uses key 62.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 23;
                break;
            case 1:
                key = 53;
                break;
            case 2:
                key = 119;
                break;
            case 3:
                key = 62;
                break;
            default:
                key = 24;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void handleRequest(FaultLogContext context, FaultLogEvents.EventKind requestType, FaultLogEvents.EventPayload payload) {
        // handle save logDataLevel request
        context.setState(new SaveLogDataState());
        // The level and validity are copied from the request before the start notice and the
        // scenario, which then work from the context.
        context.setLogDataLevelAndValidity(requestType, payload);
        context.notifySaveLogDataLevelStart();
        context.executeSaveLogDataLevelScenario();
        // The counter only rises while the global flag is set. For example, two save requests with
        // the flag on leave the counter at 2.
        if (ScfUpdateFlags.active) {
            counter = counter + 1;
        }
    }

    @Override
    public void onEnable(FaultLogContext context) {
        // The state is switched before notifying and executing, so fetch outcomes are handled by
        // FetchingLogDataLevelState.
        context.setState(new FetchingLogDataLevelState());
        context.notifyFetchLogDataLevelStart();
        context.executeFetchLogDataLevelScenario();
    }

    @Override
    public void onCounterReport(FaultLogContext context, int validity,
                    Map<Long, Long> logDataLevelToRadiusRatio) {
        // The counter is read before the save starts. When it is 0 the method returns early and
        // the flag stays as it is. Otherwise ScfUpdateFlags.active is flipped after the scenario,
        // so counter 1 with the flag true ends with the flag false.
        int count = counter;
        // save fault trigger settings
        context.setFaultTriggerValidity(validity);
        context.setFaultTriggerRadParams(logDataLevelToRadiusRatio);
        context.setState(new SavingFaultTriggerState());
        context.notifySaveFaultTriggerStart();
        context.executeSaveFaultTriggerScenario();
        if (count == 0) {
            return;
        }
        ScfUpdateFlags.active = !ScfUpdateFlags.active;
    }

    @Override
    public void onRefresh(FaultLogContext context) {
        // A refresh goes to IdleFaultLogState rather than a fetching state before the
        // fault-trigger fetch starts.
        context.setState(new IdleFaultLogState());
        context.notifyFetchFaultTriggerStart();
        context.executeFetchFaultTriggerScenario();
    }

    @Override
    public void onLogCategoriesSaved(FaultLogContext context, List<TechLogFile> techLogFiles) {
        // nothing to do
    }

    @Override
    public void onMapUpdate(FaultLogContext context, Map<Long, Long> logRadParameterFieldsDelta) {
        // nothing to do
    }

    @Override
    public void onTimeoutResponse(FaultLogContext context, int transactionId) {
        // nothing to do
    }

    @Override
    public void onResponseCode(FaultLogContext context, int resultCode) {
        // no response code is expected while idle
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void onCancel(FaultLogContext context) {
        // While idle, a cancel starts a save of the logging categories.
        context.setState(new SaveLogCategoriesState());
        context.notifySaveLoggingCategoriesStart();
        context.executeSaveLoggingCategoriesScenario();
    }

    @Override
    public void onRestoreDefaults(FaultLogContext context) {
        // Restoring defaults here starts a fetch of the logging categories.
        context.setState(new FetchCategoriesState());
        context.notifyFetchLoggingCategoriesStart();
        context.executeFetchLoggingCategoriesScenario();
    }

    @Override
    public void onReset(FaultLogContext context) {
        // A reset starts the restore-default scenario under RestoreDefaultsState.
        context.setState(new RestoreDefaultsState());
        context.notifyRestoreDefaultStart();
        context.executeRestoreDefaultScenario();
    }

    @Override
    public boolean isReady() {
        // not ready
        return false;
    }

    @Override
    public void onConnectionInterrupt(FaultLogContext context, ConnectionEvent connEvent) {
        context.notifyConnectionInterrupt(connEvent);
        // A fresh IdleState is installed even though the machine is already idle, after listeners
        // get the interrupt notice.
        context.setState(new IdleState());
    }

    @Override
    public boolean isConnected() {
        // not connected state
        return false;
    }

    @Override
    public boolean isTerminal() {
        // not terminal
        return false;
    }
}

/*
 * The enabled autoconfiguration state. enable, disable and clearAndRestart start the matching work
 * on the handler, fire a pending event and hand over to a transitional state. interrupt and resume
 * fire connection events and move to ResetState or a new EnabledState, and reset returns to
 * IdleState. The completion, timeout, connection-loss, reconnect and unlock callbacks are rejected
 * with IllegalStateException, whose text comes from messages. accept routes the controller to its
 * enabled-state handler.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoConfigController;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationEventHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario.EnablementMode;

public class EnabledState implements AutoconfigurationState {

    /**
     * Six exception texts, filled once by the static initializer. Each of the indices 0 to 5 is
     * read by exactly one rejecting callback.
     */
    private static final String[] messages;

    // Decodes the XOR-encoded message table
    static {
        // The local table is assigned to messages only in the final case, so the field never holds
        // a partly filled array.
        String[] table = new String[6];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        // Each pass of this loop converts one string. currentCase carries the slot choice made at
        // the end of the previous pass.
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // The key repeats in a five-entry cycle chosen by character position, so
                        // position must advance exactly once per character.
                        switch (position % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 73;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 26;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    // Slots are written in a chain. The default branch writes index 0, then cases
                    // 0 to 4 write indices 1 to 5, and each case sets up index and nextCase for
                    // the following pass.
                    switch (currentCase) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = table;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = table;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = table;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            // Only the last slot publishes the table and leaves the outer loop.
                            messages = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    @Override
    public void enable(AutoconfigurationEventHandler eventTask) {
        // The enabling scenario is started first, then the pending event fires, then the handler
        // moves to EnablingState.
        eventTask.executeScenario(EnablementMode.ENABLED);
        eventTask.fireEnablingPendingEvent();
        eventTask.setState(new EnablingState());
    }

    @Override
    public void disable(AutoconfigurationEventHandler handler) {
        // This mirrors enable: the DISABLED scenario runs, the disable-pending update fires, and
        // the handler moves to DisablingState.
        handler.executeScenario(EnablementMode.DISABLED);
        handler.fireUpdateDataOnDisablePending();
        handler.setState(new DisablingState());
    }

    @Override
    public void clearAndRestart(AutoconfigurationEventHandler handler, boolean clearAll, boolean restart, boolean fU) {
        // The three flags pass to the handler unchanged, and this state does not read them itself.
        handler.startClearAutoconnParams(clearAll, restart, fU);
        handler.fireClearAndRestartPendingEvent();
        handler.setState(new ClearingState());
    }

    @Override
    public boolean interrupt(AutoconfigurationEventHandler handler,
                             boolean connectionError) {
        // If connectionError is true, the machine moves to ResetState and returns true. If it is
        // false, the machine stays enabled and returns false, so the caller learns whether the
        // state was left.
        if(connectionError){
            handler.fireConnectionInterruptedOnResetEvent();
            handler.setState(new ResetState());
            return true;
        }
        else{
            handler.fireConnectionInterruptedOnActivationEvent();
            // A new instance replaces this one. The class has no instance fields, so the behaviour
            // is the same.
            handler.setState(new EnabledState());
            return false;
        }
    }

    @Override
    public void resume(AutoconfigurationEventHandler handler, boolean isSessionConfigurationActivated) {

        // The flag only selects which resumed event fires. Either way the machine ends in a new
        // EnabledState.
        if(isSessionConfigurationActivated){
            handler.fireConnectionResumedAfterConfigurationActivationEvent();
        }
        else{
            handler.fireConnectionResumedAfterSWActivationEvent();
        }
        handler.setState(new EnabledState());
    }

    @Override
    public void onConnectionLost(AutoconfigurationEventHandler handler) {
        // Connection loss is not accepted while enabled. The exception leaves the handler's state
        // unchanged.
        throw new IllegalStateException(messages[0]);
    }

    @Override
    public void handleTimeout(AutoconfigurationEventHandler handler, int t) {
        // Timeouts are rejected here, whatever the value of t.
        throw new IllegalStateException(messages[3]);
    }

    @Override
    public void onEnableComplete(AutoconfigurationEventHandler handler) {
        // An enable completion is rejected while already enabled.
        throw new IllegalStateException(messages[5]);
    }

    @Override
    public void onDisableComplete(AutoconfigurationEventHandler handler) {
        // A disable completion is rejected in this state.
        throw new IllegalStateException(messages[2]);
    }

    @Override
    public void onReconnect(AutoconfigurationEventHandler handler) {
        // Reconnect is rejected while enabled.
        throw new IllegalStateException(messages[1]);
    }

    @Override
    public void reset(AutoconfigurationEventHandler h) {
        // reset is accepted here and returns to IdleState without firing any event.
        h.setState(new IdleState());
    }

    @Override
    public void onUnlock(AutoconfigurationEventHandler handler) {
        // Unlock is rejected in this state.
        throw new IllegalStateException(messages[4]);
    }

    @Override
    public void accept(AutoConfigController controller) {
        // The controller receives this object with its static type EnabledState.
        controller.handleEnabledState(this);
    }
}

/*
 * The state EnabledState.interrupt enters when its flag is true. enable, disable, clearAndRestart
 * and interrupt are rejected with IllegalStateException. The completion, timeout, connection-loss,
 * reconnect, unlock and reset callbacks do nothing. The machine therefore stays here until resume
 * fires the resumed-after-reset event and returns to EnabledState.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoConfigController;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationEventHandler;

public class ResetState implements AutoconfigurationState {

    /**
     * Four exception texts. Indices 0 to 3 are read by enable, disable, clearAndRestart and
     * interrupt, in that order.
     */
    private static final String[] messages;

    // Decodes the XOR-encoded message table
    static {
        String[] table = new String[4];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        // This uses the same per-pass scheme as in EnabledState, but with its own five-entry key
        // cycle and four slots.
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
                        // The key is chosen by position modulo 5, so each character gets the cycle
                        // entry for its own position.
                        switch (position % 5) {
                            case 0:
                                key = 59;
                                break;
                            case 1:
                                key = 29;
                                break;
                            case 2:
                                key = 22;
                                break;
                            case 3:
                                key = 31;
                                break;
                            default:
                                key = 99;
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
                    // The default branch writes index 0, cases 0 and 1 write indices 1 and 2, and
                    // case 2 writes index 3 and publishes the table.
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
    public void enable(AutoconfigurationEventHandler handler) {
        // Enabling is refused while a reset is in progress.
        throw new IllegalStateException(messages[0]);
    }

    @Override
    public void disable(AutoconfigurationEventHandler handler) {
        // Disabling is refused here as well.
        throw new IllegalStateException(messages[1]);
    }

    /**
     * This does nothing. A disable completion during reset leaves the state unchanged.
     */
    @Override
    public void onDisableComplete(AutoconfigurationEventHandler handler) {

    }

    @Override
    public void clearAndRestart(AutoconfigurationEventHandler handler,
            boolean clearAll, boolean restart, boolean fU)  {
        // The flags are never inspected, because the call is refused before any work starts.
        throw new IllegalStateException(messages[2]);
    }

    /**
     * This does nothing. An enable completion during reset leaves the state unchanged.
     */
    @Override
    public void onEnableComplete(AutoconfigurationEventHandler handler) {

    }

    /**
     * A further connection loss is absorbed without any event or state change.
     */
    @Override
    public void onConnectionLost(AutoconfigurationEventHandler handler) {

    }

    /**
     * Timeouts are ignored for every value of t.
     */
    @Override
    public void handleTimeout(AutoconfigurationEventHandler handler, int t) {

    }

    /**
     * Unlike EnabledState.reset, this does not move to IdleState, so repeated resets are harmless.
     */
    @Override
    public void reset(AutoconfigurationEventHandler h) {
    }

    /**
     * A reconnect alone does not leave this state; only resume does.
     */
    @Override
    public void onReconnect(AutoconfigurationEventHandler handler) {

    }

    /**
     * Unlock is ignored in this state.
     */
    @Override
    public void onUnlock(AutoconfigurationEventHandler handler) {

    }

    @Override
    public boolean interrupt(AutoconfigurationEventHandler handler,
                             boolean isSessionConfigurationActivated) {
        // Interrupting again is refused, so no boolean is ever returned from this state.
        throw new IllegalStateException(messages[3]);
    }

    @Override
    public void resume(AutoconfigurationEventHandler handler, boolean isSessionConfigurationActivated) {
        // The isSessionConfigurationActivated flag is ignored. One after-reset event fires in
        // every case, unlike the two-way choice in EnabledState.resume.
        handler.fireConnectionResumedAfterResetEvent();
        handler.setState(new EnabledState());
    }

    @Override
    public void accept(AutoConfigController controller) {
        // The controller receives this object with its static type ResetState.
        controller.handleResetState(this);
    }

}

/*
 * The events an autoconfiguration state can receive. Each of the states shown here reacts by
 * calling back into the AutoconfigurationEventHandler it is given, and usually replaces the
 * handler's current state through setState. accept lets an AutoConfigController pick its handling
 * by the concrete state type.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoConfigController;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationEventHandler;

public interface AutoconfigurationState {

    public void enable(AutoconfigurationEventHandler handler);

    public void disable(AutoconfigurationEventHandler handler);

    public void onDisableComplete(AutoconfigurationEventHandler handler);

    public void handleTimeout(AutoconfigurationEventHandler handler, int t);

    public void clearAndRestart(AutoconfigurationEventHandler handler, boolean clearAll, boolean restart, boolean fU);

    public void onEnableComplete(AutoconfigurationEventHandler handler);

    public void onConnectionLost(AutoconfigurationEventHandler handler);

    public void onReconnect(AutoconfigurationEventHandler handler);

    public void onUnlock(AutoconfigurationEventHandler handler);

    /**
     * The result goes back to the caller. EnabledState returns true only when the interrupt moves
     * the machine into ResetState.
     */
    public boolean interrupt(AutoconfigurationEventHandler handler, boolean isReset);

    public void resume(AutoconfigurationEventHandler handler, boolean isReset);

    public void accept(AutoConfigController autoConfigController);

    public void reset(AutoconfigurationEventHandler h);
}

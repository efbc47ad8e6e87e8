/*
 * Supplies default configuration for log settings services. It provides a fixed, read-only list of
 * valid fault trigger numbers 368 to 372 and a supplier that looks up the hardware model service
 * from the Poseidon runtime. It also provides consumers that register or remove permanent
 * connection status listeners. The protected getters let subclasses and same-package code read
 * these defaults.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class BTSLogSettingsConfigurationFactory {

    private List<Integer> myImmutableValidTriggers;
    private Supplier<BTSHwModelService> myBTSHwModelServiceSupplier;
    private Consumer<ConnectionStatusListener> myAddConnectionStatusListener;
    private Consumer<ConnectionStatusListener> myRemoveConnectionStatusListener;

    public BTSLogSettingsConfigurationFactory() {
        List<Integer> valiTriggers = Arrays.asList(368, 369, 370, 371, 372);
        // Wrapped as read-only so that holders cannot change the shared list; Arrays.asList alone
        // would still allow set.
        myImmutableValidTriggers = Collections.unmodifiableList(valiTriggers);
        // The service is looked up at each get, so the runtime does not need to have it yet when
        // the factory is built.
        myBTSHwModelServiceSupplier =
                () -> PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        myAddConnectionStatusListener = BTSLogSettingsConfigurationFactory::addStatusListener;
        myRemoveConnectionStatusListener = BTSLogSettingsConfigurationFactory::removeStatusListener;
    }

    public static void addStatusListener(ConnectionStatusListener listener) {
        StatusListenerHandler.addPermanentConnectionStatusListener(listener);
    }

    public static void removeStatusListener(ConnectionStatusListener listener) {
        StatusListenerHandler.removePermanentConnectionStatusListener(listener);
    }

    protected Consumer<ConnectionStatusListener> getAddConnectionStatusListenerCosumer() {
        return myAddConnectionStatusListener;
    }

    protected Consumer<ConnectionStatusListener> getRemoveConnectionStatusListenerCosumer() {
        return myRemoveConnectionStatusListener;
    }

    protected Supplier<BTSHwModelService> getBTSHWModelServiceSupplier() {
        return myBTSHwModelServiceSupplier;
    }

    protected List<Integer> getImmutableValidTriggerList() {
        return myImmutableValidTriggers;
    }
}

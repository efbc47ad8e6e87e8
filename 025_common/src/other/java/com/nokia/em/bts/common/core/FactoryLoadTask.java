/*
 * Creates a factory from the class name given at construction, installs it on the owning state
 * manager, initializes it, and then prepares commissionable elements when a commissioning service
 * is registered. Every exception on this path is logged together with the class name instead of
 * being propagated.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Loads the factory class by name and installs it on the owner.
 */
class FactoryLoadTask implements Runnable {
    final BtsStateManager owner;

    static private final String[] messages = {"", ""};

    final String factoryClassName;

    FactoryLoadTask(BtsStateManager owner,
                    String factoryClassName) {
        this.owner = owner;
        this.factoryClassName = factoryClassName;
    }

    @Override
    public void run() {
        try {
            Class<?> factoryClass = Class.forName(factoryClassName);
            // newInstance needs an accessible no-argument constructor, and a class that is not a
            // BTSFactory fails the cast; both failures end in the log entry below.
            owner.setFactory((BTSFactory) factoryClass.newInstance());
            // The factory is set before initialize runs, so it stays installed on the owner even
            // if initialize throws.
            owner.factory.initialize();
            BTSCommissionable btsCommissionable = (BTSCommissionable) PoseidonRuntime.getInstance().getService(BTSCommissionable.class);
            try {
                if (btsCommissionable != null) {
                    btsCommissionable.initCommissionableElements();
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            owner.logger.error(messages[0] + factoryClassName + messages[1], e);
        }
    }
}

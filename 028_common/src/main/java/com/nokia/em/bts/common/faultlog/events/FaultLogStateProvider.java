/*
 * Declares two boolean queries: whether fault logging is enabled and whether it is ready.
 */
package com.nokia.em.bts.common.faultlog.events;

public abstract interface FaultLogStateProvider {

    public abstract boolean isEnabled();

    public abstract boolean isReady();
}

/*
 * Implements TimeZoneChangeListener with empty callbacks, so a subclass overrides only the events
 * it handles.
 */
package com.nokia.em.bts.coreasset.application;

import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

import java.util.TimeZone;

public class TimeZoneChangeAdapter implements TimeZoneChangeListener{

    public void timeOffsetResolved(long offset) {}
    public void timeOffsetResolveFailed() {}
    public void timeZoneResolved(TimeZone tz) {}
    public void timeZoneResolveFailed() {}
    public void btsConnected() {}
    public void btsCertificateRejected() {}
    public void btsConnectionRefused(String strActiveHost) {}
    public void btsDisconnected() {}
    /**
     * Declines the unsecure-connection request unless a subclass overrides this.
     */
    public boolean btsRequestUnsecureConnection() { return false; }
    public void disconnectingFailed() {}
    public void disconnectingSucceeded() {}
}

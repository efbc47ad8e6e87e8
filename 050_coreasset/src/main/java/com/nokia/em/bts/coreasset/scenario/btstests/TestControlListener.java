package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.EventListener;
import java.util.Vector;

/**
 * Interface to notify any application using the Test control functionality.
 */
public interface TestControlListener extends EventListener
{
    /** Invalid message received. */
    public static final int INVALID_MESSAGE = 28;

    /** A list of active BTS tests received. */
    public void activeTestsReceived(Vector vecActiveTests);

    /** No list of active BTS tests received. */
    public void activeTestsReceiveFailed(int intNackReason);
}

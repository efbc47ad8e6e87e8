package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Vector;

/**
 * An adapter class for the test control listener.
 * 
 */
public class TestControlAdapter implements TestControlListener
{

    /** {@inheritDoc} */
    public void activeTestsReceived(Vector vecActiveTests)
    {
    }

    /** {@inheritDoc} */
    public void activeTestsReceiveFailed(int intNackReason)
    {
    }
}

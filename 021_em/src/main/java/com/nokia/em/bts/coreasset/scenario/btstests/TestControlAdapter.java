package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Vector;

/**
 * Adapter class for TestControlListener.
 */
public class TestControlAdapter implements TestControlListener {

    /**
     * activeTestsReceived.
     * @param theActiveTests List of active tests in BTS.
     */
    public void activeTestsReceived(final Vector theActiveTests) {
    }

    /**
     * activeTestsReceiveFailed.
     * @param theFailureCode Failure code.
     */
    public void activeTestsReceiveFailed(final int theFailureCode) {

    }
}

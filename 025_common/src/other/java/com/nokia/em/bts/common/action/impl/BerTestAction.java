/*
 * Opens the BER test window. It passes true to the BTSAction constructor and overrides
 * destroyHandler to destroy the test held by the registered handler. The handler keeps one BerTest
 * and recreates it when it is absent or no longer alive. FeatureFlags.isEnabled and
 * AutoconnectionParametersAction.controlFlag together decide whether execute opens, reopens or
 * fronts the window.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.test.BerTest;

import java.awt.Window;

/**
 * {@link BTSAction}, that opens BERTest Window.
 */
public class BerTestAction extends BTSAction<BerTestAction.BerTestTask>
{

    public BerTestAction()
    {
        super(BerTestAction.class, true);
    }

    @Override
    protected BerTestTask createHandler()
    {
        return new BerTestTask();
    }

    @Override
    protected void destroyHandler()
    {
        // The handler is looked up in ActionRegistry by action class, not taken from this
        // instance. getBerTest is null until the first execute, hence the check.
        BerTestTask m = ActionRegistry.getHandler(BerTestAction.class);

        if (m.getBerTest() != null) {
            m.getBerTest().destroy();
        }
    }

    protected static class BerTestTask implements ActionHandler
    {

        private BerTest berTest;

        public void execute()
        {
            // The flag is read once, so the later branches use the value it had when execution
            // started.
            boolean p = AutoconnectionParametersAction.controlFlag;
            // With feature flags disabled the window is always opened, and the method returns here
            // when the flag is false.
            if (!FeatureFlags.isEnabled()) {
                if (berTest == null || !berTest.isAlive()) {
                    berTest = new BerTest();
                }
                berTest.open();
                if (!p) {
                    return;
                }
            }

            // Reached with feature flags enabled or the flag true. An absent or dead test is
            // recreated and opened, and with the flag false the method returns before fronting it.
            if (berTest == null || !berTest.isAlive()) {
                berTest = new BerTest();
                berTest.open();
                if (!p) {
                    return;
                }
            }

            ((Window) berTest.getView()).toFront();
        }

        public BerTest getBerTest()
        {
            return berTest;
        }
    }
}

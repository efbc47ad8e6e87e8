/*
 * Disables a UI action while an active test waits to be started. It does this by registering
 * itself as the event listener of the action looked up for ActiveTestAction, which must be a
 * TestRunController; the wait start and end events then toggle the enabled flag.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.TestRunController;
import com.nokia.em.bts.common.util.TestEventListener;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

import java.awt.Event;

/**
 * This rule disables things upon when an active test is waiting to be started.
 * 
 */
public class DisableOnActiveTestIsWaitingRule extends UiActionRule implements TestEventListener
{

    /**
     * Constructor.
     */
    public DisableOnActiveTestIsWaitingRule()
    {
        // The cast requires the looked-up action to be a TestRunController; otherwise construction
        // fails with ClassCastException.
        TestRunController action = 
            (TestRunController) ActionLookup.getAction(ActiveTestAction.class);
        
        // Registration happens in the constructor, so until the first event the enabled state is
        // the base class default.
        action.setEventListener(this);
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.util.TestEventListener#testWaitingEnded(java.awt.Event)
     */
    @Override
    public void testWaitingEnded(Event evt)
    {
            // Re-enables as soon as the waiting period ends.
            setEnabled(true);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.util.TestEventListener#testWaitingStarted(java.awt.Event)
     */
    @Override
    public void testWaitingStarted(Event evt)
    {
            // Disables for as long as the test is waiting to start.
            setEnabled(false);
    }

}

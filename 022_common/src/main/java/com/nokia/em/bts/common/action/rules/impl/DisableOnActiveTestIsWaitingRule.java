/*
 * Disables its action while an active test request is pending and enables it again once the
 * request finishes, by registering itself as the request listener of the controller bound to
 * ActiveTestAction.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.ActiveTestsController;
import com.nokia.em.bts.common.util.ActiveTestsRequestListener;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.awt.Event;

/**
 * This rule disables the action if ActiveTest is waiting for a response. Uses ActiveTestsRequestListener interface
 */



public class DisableOnActiveTestIsWaitingRule extends ActionRule implements ActiveTestsRequestListener
{

		public DisableOnActiveTestIsWaitingRule()
		{
			ActiveTestsController atc = ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class);
			// Construction depends on that lookup returning a controller, since the result is used
			// directly.
			atc.setRequestListener(this);
		}
		
		public void operationFinished(Event e)
		{
			setEnabled(true);
		}
		
		public void operationStarted(Event e)
		{
			setEnabled(false);
		}

}

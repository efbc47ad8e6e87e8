/*
 * Handles expiry of a controller's reset timer. It marks the reset as timed out, picks an error
 * message, shows an error dialog and may post a disconnect state event, depending on the button
 * chosen. Without bypassChecks, an operational state of 42 ends handling at once. Otherwise the
 * controller moves to Exception, its reset scenario is cleared, an error code is stored, and the
 * view's reset step and enter test state are closed before the dialog appears. With bypassChecks
 * the controller and view are left untouched, and only the dialog and a possible disconnect
 * follow.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestResetController$4 implements ActionListener
{
	private static final String[] strings;
	final TestResetController controller;

	TestResetController$4(TestResetController controller)
	{
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		TestResetController.resetTimerOf(controller).stop();

		// The flag is set before the operational-state check, so it is recorded even when the
		// early return is taken.
		TestResetController.assignResetTimedOut(controller, true);
		int opState = TestResetController.siteModelOf(controller).getOperationalState();

		String errorMessage;

		if (!ActiveTestsController.bypassChecks)
		{
			if (opState == 42)
			{
				return;
			}

			TestResetController.assignState(controller, TestResetController$State.Exception);
			TestResetController.assignResetScenario(controller, null);
			StaticInfo.addEvent(strings[2], null, false);

			TestResetController.assignErrorCode(controller, 34);

			TestResetController.viewOf(controller).stopResetStep(false,
					TestResetController.initializedOf(controller));
			TestResetController.viewOf(controller).finishEnterTestState();

			// The connection state decides which resource message is shown.
			errorMessage = controller.isConnected() ? TestResetController.resourcesOf(controller)
					.getString(strings[6]) : TestResetController.resourcesOf(controller)
					.getString(strings[1]);
		}
		else
		{
			// Under bypassChecks, a non-zero operational state picks the same message as a
			// connected controller does in the other branch.
			errorMessage = opState != 0 ? TestResetController.resourcesOf(controller)
					.getString(strings[6]) : TestResetController.resourcesOf(controller)
					.getString(strings[1]);
		}

		// The button label also depends on the connection, but only when bypassChecks is off.
		final String retryResetting = !ActiveTestsController.bypassChecks
				&& controller.isConnected() ? TestResetController.resourcesOf(controller)
				.getString(strings[0]) : TestResetController.resourcesOf(controller)
				.getString(strings[5]);

		String title = TestResetController.resourcesOf(controller).getString(strings[3]);
		String selectionBtn = strings[4];

		String selection = StaticDialogs.getErrorDialog(title,
				errorMessage, retryResetting, null);

		// The two modes apply opposite tests. With bypassChecks, any selection other than
		// selectionBtn disconnects. Without it, only selectionBtn disconnects, and only when the
		// controller is not connected.
		boolean disconnect = ActiveTestsController.bypassChecks ? !selection.equals(selectionBtn)
				: selection.equals(selectionBtn) && !controller.isConnected();
		if (disconnect)
		{
			PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime()
					.getService(PStateManager.class);

			DisconnectState disconnectState = new DisconnectState();
			disconnectState.setShouldSave(false); // do not save
			// The event carries this listener as its source and the application's current session.
			// It is delivered through the runtime's PStateManager service.
			PStateEvent event = new PStateEvent(this, disconnectState,
					StaticInfo.getBTSApplication().getCurrentSession());
			stateManager.notifyStateChanged(event);
		}
	}

	// Decodes the string table.
	static
	{
		String[] encoded = new String[]
			{ "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				// The five-position XOR cycle works as in the first listener, but with its own
				// masks; for example, position 3 uses mask 39.
				switch (pos % 5)
				{
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 64;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}
}

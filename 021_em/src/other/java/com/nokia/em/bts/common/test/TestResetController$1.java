/*
 * Handles the firing of a controller's timeout timer during reset or initialisation. It stops the
 * timer, records an error code and closes whichever view step matches the current state. It then
 * moves the controller into the Exception state and finishes the enter or exit test state in the
 * view. Last, it logs an event and shows a not-responding dialog. All controller data is read and
 * written through static accessors on TestResetController, so this listener keeps no state of its
 * own besides the controller reference.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestResetController$1 implements ActionListener
{
	private static final String[] strings;
	final TestResetController controller;

	TestResetController$1(TestResetController controller)
	{
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Stopping the timer first keeps it from firing again while the error is handled.
		TestResetController.timeoutTimerOf(controller).stop();
		TestResetController.assignErrorCode(controller, 24);
		// With bypassChecks set, Resetting leads to stopInitializeStep; without it, Resetting
		// leads to stopResetStep and Initialising leads to stopInitializeStep. Any other state
		// stops no step.
		if (!ActiveTestsController.bypassChecks
				&& TestResetController.stateOf(controller) == TestResetController$State.Resetting)
		{
			TestResetController.viewOf(controller).stopResetStep(false,
					TestResetController.initializedOf(controller));
		}
		else if (TestResetController.stateOf(controller) == (ActiveTestsController.bypassChecks
				? TestResetController$State.Resetting
				: TestResetController$State.Initialising))
		{
			TestResetController.viewOf(controller).stopInitializeStep(false);
		}
		// The state is overwritten only after the step checks, because those checks read the
		// previous state.
		TestResetController.assignState(controller, TestResetController$State.Exception);
		// Under bypassChecks the exiting flag is ignored and finishEnterTestState always runs.
		if (!ActiveTestsController.bypassChecks && TestResetController.exitingTestOf(controller))
		{
			TestResetController.viewOf(controller).finishExitTestState();
		}
		else
		{
			TestResetController.viewOf(controller).finishEnterTestState();
		}
		StaticInfo.addEvent(strings[1], null, false);
		StaticDialogs.showBTSNotRespondError(TestResetController.resourcesOf(controller).getString(
				strings[0]));
	}

	// Decodes the string table.
	static
	{
		String[] encoded = new String[]
			{ "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				// Each character is XORed with a mask picked by its position modulo 5; for
				// example, position 7 gives 7 % 5 = 2 and uses mask 125.
				switch (pos % 5)
				{
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 109;
					break;
				default:
					mask = 126;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}
}

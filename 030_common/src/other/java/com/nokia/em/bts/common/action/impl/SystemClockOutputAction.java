/*
 * Action that shows the system clock output test. Its command lazily creates and initializes one
 * ClockOutputController and reuses it on later runs. dispose finds the command through
 * ActionRegistry and destroys that controller, and connection interruptions are always accepted.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.ClockOutputController;

import java.awt.Window;

/**
 * The Class SystemClockOutputAction.
 */
public class SystemClockOutputAction
		extends
			BTSAction<SystemClockOutputAction.SystemClockOutputCommand> {

	/**
	 *
	 * Constructor.
	 */
	public SystemClockOutputAction() {
		super(SystemClockOutputAction.class, true);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected SystemClockOutputCommand createController() {
		return new SystemClockOutputCommand();
	}

	@Override
	public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
		// Returns true for every event without looking at it.
		return true;
	}
	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected void dispose() {
		
		// The command is looked up in the registry for this action class instead of being held in
		// a field.
		SystemClockOutputCommand testController = ActionRegistry
				.getController(SystemClockOutputAction.class);
		// The destroy call is skipped when execute never ran, because clockTest is still null
		// then.
		if (testController.getClockTest() != null) {
			testController.getClockTest().destroy();
		}
	}

	/**
	 *
	 * The Class SystemClockOutputCommand.
	 */
	public static class SystemClockOutputCommand implements ActionTask {

		private ClockOutputController clockTest;

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		public void execute() {
			// In factory mode with the view already shown, the window is raised first.
			if (FactoryMode.isActive()
					&& ((clockTest != null && clockTest.isViewShown()))) {
				((Window) clockTest.getView()).toFront();
				// When the shared flag is false, the view is shown and execution ends here;
				// otherwise control falls through and show is called again below.
				if (!AutoconnectionParametersAction
						.stateFlag) {
					clockTest.show();
					return;
				}
			}
			// Initialization happens only on the first run, and later runs reuse the same
			// controller.
			if (clockTest == null) {
				clockTest = new ClockOutputController();
				clockTest.initialize();
			}
			clockTest.show();
		}

		public ClockOutputController getClockTest() {
			return clockTest;
		}

	}

}

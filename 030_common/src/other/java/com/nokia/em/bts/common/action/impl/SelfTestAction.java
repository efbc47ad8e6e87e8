package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.ResetTestController;

public class SelfTestAction
				extends BTSAction<SelfTestAction.SelfTestCommand> {
		/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
			
	/**
	 * Creates an instance of SelfTestAction.
	 */
	public SelfTestAction() {
		super(SelfTestAction.class, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected SelfTestCommand createController() {
		return new SelfTestCommand();
	}
			
			/**
			 * Command made for start self test on the BTS.
			 */
	protected static class SelfTestCommand implements ActionTask {
				

					/**
					 * {@inheritDoc}
					 */
		@Override
		public void execute() {
				ResetTestController controller = new ResetTestController();
				
				controller.show();
			}
	}
}

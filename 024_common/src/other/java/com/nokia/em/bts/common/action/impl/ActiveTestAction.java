/*
 * Action whose task is a new TestRunController, built on first use by the inherited getTask and
 * then reused.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.TestRunController;

public class ActiveTestAction
		extends BTSAction<TestRunController> {
	public ActiveTestAction() {
		super(ActiveTestAction.class);
	}
	/**
	 * A static flag that BTSFaultDiagnosisLogAction and BerTestAction read to decide whether to
	 * stop after showing their view.
	 */
	public static boolean active = false;
	@Override
	public TestRunController createTask() {
		return new TestRunController();
	}

}

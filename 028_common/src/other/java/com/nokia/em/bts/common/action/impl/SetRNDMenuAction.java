/*
 * Uses a SetRndController as its task. The controller is created on the first getTask call and
 * kept afterwards. destroyTask calls destroy on it when one exists, but keeps the reference.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;

public class SetRNDMenuAction extends BTSAction<SetRndController> {

	public SetRNDMenuAction() {
		super(SetRndController.class,true);
	}
	
	@Override
	protected SetRndController createTask() {
		SetRndController setRndController = new SetRndController();
		return setRndController;
	}

	@Override
	protected void destroyTask() {
		if (task != null) {
			task.destroy();
		}
	}

	@Override
	public SetRndController getTask() {
		if (task == null) {
			task = createTask();
		}
		return task;
	}
}

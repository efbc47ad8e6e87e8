/*
 * Handles a close request on the SCF sending progress dialog: when the dialog's data model still
 * lists tasks and a notification service exists, it shows a notification under the dialog title
 * with a translated text, and otherwise it does nothing.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.NotificationService;
import com.nokia.widgets.progress.views.ProgressCloseListener;

import java.util.List;

class ProgressCloseHandler implements ProgressCloseListener {
	final PMMainController controller;
	final String title;
	private final static String strings = PMMainController.decode("", 65, 68, 23, 104, 91);
	
	ProgressCloseHandler(PMMainController controller,String title){
		this.controller = controller;
		this.title = title;
	}
	
	public void closeRequested() {
		List taskList = controller.progressDialog.getDataModel().getTasks();
		NotificationService user = (NotificationService) PoseidonRuntime.getInstance().findService(NotificationService.class);
		if(!taskList.isEmpty()  && user != null){
			user.showNotification(null, title,controller.messages.getString(strings));
		}
	}
}

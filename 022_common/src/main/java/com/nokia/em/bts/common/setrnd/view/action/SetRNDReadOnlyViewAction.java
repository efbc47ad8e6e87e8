/*
 * Action used in read-only mode: whether fired as a Swing event or through execute, it only shows
 * the read-only mode error dialog over the view and changes nothing.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetRNDReadOnlyViewAction extends SetRNDViewAction implements
		ActionListener {

	public SetRNDReadOnlyViewAction(SetRNDController controller) {
		super(controller);
	}

	@Override
	public void execute() {
		StaticDialogs.showReadOnlyModeError(myController.getView(),"");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		execute();	
	}


}

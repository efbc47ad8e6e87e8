/*
 * Action used in snapshot mode: whether fired as a Swing event or through execute, it only shows
 * the snapshot mode error dialog over the view.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetRNDSnapshotViewAction extends SetRNDViewAction implements
		ActionListener {

	public SetRNDSnapshotViewAction(SetRNDController controller) {
		super(controller);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}

	@Override
	public void execute() {
		StaticDialogs.showSnapshotModeError(myController.getView(),"");
	}

}

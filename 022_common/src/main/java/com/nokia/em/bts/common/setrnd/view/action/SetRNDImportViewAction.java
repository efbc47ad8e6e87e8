/*
 * Starts an import from a file the user picks, after closing any balloon message on the table.
 * When the chooser returns null, because no file was picked, nothing is started.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class SetRNDImportViewAction extends SetRNDViewAction implements
		ActionListener {

	public SetRNDImportViewAction(SetRNDController controller) {
		super(controller);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}

	@Override
	public void execute() {

		myController.getViewMediator().getTableViewMediator().closeBalloonMessage();

		File selectedFile = myController.getView().createFileChooserWithResult();
		if( selectedFile != null ) {
			myController.startImport(selectedFile);
		}
	}


}

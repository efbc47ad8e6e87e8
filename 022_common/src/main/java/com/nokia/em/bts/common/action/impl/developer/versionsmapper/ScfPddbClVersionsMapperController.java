/*
 * Shows the mapper dialog and serves its two mapping requests, each through a fresh panel model
 * that reports back to the dialog.
 */
package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import java.io.File;

import javax.swing.JFrame;

public class ScfPddbClVersionsMapperController {
	
	private ScfPddbClVersionsMapperDialog ui;
	
	public ScfPddbClVersionsMapperController(JFrame frame){
		// The dialog gets this controller so its panels can call the mapping methods.
		ui = new ScfPddbClVersionsMapperDialog(this,frame);
		ui.setVisible(true);
	}
	
	public void doFreeMapping(File firstFile, File secondFile, boolean isNewFileCreated){
		FreeMapPanelModel panelModel = new FreeMapPanelModel(ui);
		panelModel.doFreeMapping(firstFile,secondFile,isNewFileCreated);
	}
	
	public void doQuickMapping(File mySCF, boolean isNewFileCreated){
		QuickMapPanelModel panelModel = new QuickMapPanelModel(ui);
		panelModel.doQuickMapping(mySCF,isNewFileCreated);
	}
	
}

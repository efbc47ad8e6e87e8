/*
 * Owns one model and dialog pair and shows the dialog on refresh. An idle existing model has its
 * cache disposed and is replaced, together with its dialog, by new ones. A busy model keeps its
 * dialog, and a missing model or dialog is created.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;

/**
 * The VSWR measurement controller class.
 * This class controls the GUI updates
 *
 */
public class VswrPanelController extends AbstractMvcController
{

	private ComponentModel model;
	private VswrDialog dialog;
	
	public VswrPanelController()
	{
		super();
	}
	
   public void refresh()
   {
   	// True only when a model exists and is not busy.
   	if (!(model == null || model.isBusy())) {
   		model.getCache().dispose();
   		model = null;
   		dialog = null;
   		createDialog();
   		setViewVisible(true);
   		
   		return;
   	}
   	
		// Reached when there is no model or the model is busy; a busy model with a dialog is shown
		// as it is.
		if ((model == null) || (dialog == null)) {
			createDialog();
		}
		
   	setViewVisible(true);
  }

	private void createDialog()
	{
		model = new ComponentModel();
		dialog = new VswrDialog(this, model);
		
		setView(dialog);
	}
}

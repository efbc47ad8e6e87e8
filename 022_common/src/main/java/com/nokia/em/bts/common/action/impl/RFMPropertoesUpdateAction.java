/*
 * Menu action that opens the RFM properties update view. Its handler fetches the controller
 * singleton and, only when the view is not already visible, calls initialize and then showView.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateController;

/**
 * Action for RFM Properties update
 * 
 */
public class RFMPropertoesUpdateAction extends
        BTSAction<RFMPropertoesUpdateAction.RFMPropertoesUpdateHandler> {

	/**
	 * Constructor
	 */
	public RFMPropertoesUpdateAction() {
		super(RFMPropertoesUpdateAction.class);
	}

	@Override
	protected RFMPropertoesUpdateHandler createExecutable() {
		return new RFMPropertoesUpdateHandler();
	}

	/**
	 * Handler to startup the Dialog
	 * 
	 */
	protected static class RFMPropertoesUpdateHandler implements
	        BTSExecutable {
		@Override
		public void execute() {
			RFMPropertiesUpdateController controller = RFMPropertiesUpdateController
			        .getInstance(false);
			// Because of this visibility check, triggering the action again while the view is open
			// neither re-initializes nor re-shows it.
			if (!controller.isVisible()) {
				RFMPropertiesUpdateController.getInstance(false)
				        .initialize();
				controller.showView();
			}
		}
	}
}

/*
 * Opens the autoconnect form. The constructor builds a fresh form model and view, each given this
 * controller. Each execute call acts only when a view exists and is hidden: it prepares the form,
 * marks the registration action as registered, then shows the view.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.beans.PropertyChangeEvent;

public class AutoconnectController extends BaseController implements ExecutableAction {

	private AutoconnectionRegistrationAction registrationAction;

	public AutoconnectController(AutoconnectionRegistrationAction action) {
		this.registrationAction = action;

		if (getModel() != null) {
			((AutoconnectFormModel) getModel()).dispose();
			setModel(null);
		}

		if (getView() != null) {
			((AutoconnectView) getView()).dispose();
			setView(null);
		}

		setModel(new AutoconnectFormModel(AutoconnectController.this));
		setView(new AutoconnectView(AutoconnectController.this));
	}


	@Override
	public void execute() {
		if (getView() != null && !getView().isVisible()) {
			// The first execution only initializes the model. Later executions reset the view and
			// push the model a property change event from this controller whose name and values
			// are all null.
			if (registrationAction.isRegistered()) {
				((AutoconnectView) getView()).reset();
				((AutoconnectFormModel) getModel()).propertyChange(new PropertyChangeEvent(AutoconnectController.this, null, null, null));
				if (AutoconnectDebug.debugOnly != 0) {
					((AutoconnectFormModel) getModel()).initialize();
				}
			} else {
				((AutoconnectFormModel) getModel()).initialize();
			}
			// Setting this before the view is shown sends every later execution down the reset
			// branch.
			registrationAction.setRegistered();
			setViewVisible(true);
		}
	}

}

/*
 * Drives a wizard page whose input is validated, copied into a SynchronizationSettingsModel and
 * marked as changed when the user leaves the page. Finish is disabled from construction. Next
 * writes the model only after validation passes, while Previous and Cancel write it
 * unconditionally; all three write it before delegating to PageController.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.view.SynchronizationSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;

public class SynchronizationSettingsController extends PageController {

    private static final String ONLINE_HELP_ID = "BTS_Commissioning_BTSSynchronizationSettings";
	public SynchronizationSettingsController(String pageName, PageModel pageModel, PageEQView myEqView) {
		super(pageName, pageModel, myEqView);
		setFinishEnabled(false);
	}

    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

    protected void setModelChanged() {
        SynchronizationSettingsModel model = (SynchronizationSettingsModel) getPageModel();
        model.setModelChanged();
    }

    /**
     * Go to next page
     * Validates user input and updates model
     *
     * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#doNext()
     */
	public boolean doNext() {
		SynchronizationSettingsView view = (SynchronizationSettingsView) getView();

        ValidationResult result = view.validateUserInput();

        // Unlike the base doNext, a notify result is not offered as a confirmation; it blocks the
        // page like an error and only shows a balloon.
        if (result.isFaulty() || result.isNotify()) {
            view.showBalloonMessage(null, result);
            return false;
         }
		view.updateModel();
		// update model and send changes if any.
		setModelChanged();
		// The base doNext validates the view input a second time, then closes balloons and
		// notifies the model's observers.
		return super.doNext();
	}

	public boolean doCancel() {
		SynchronizationSettingsView view = (SynchronizationSettingsView) getView();
		view.updateModel();
		// update model and send changes if any.
		setModelChanged();
		return super.doCancel();
	}

	public boolean doPrevious() {
		SynchronizationSettingsView view = (SynchronizationSettingsView) getView();
		view.updateModel();
        setModelChanged();
		return super.doPrevious();
	}

}

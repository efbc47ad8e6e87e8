/*
 * Wizard page for concurrent-mode settings, backed by a ConcurrentModeSettingsModel and a
 * ConcurrentModePanel view, both reached by casts that throw ClassCastException for other types.
 * Back, Finish and validation each commit the panel's pending changes before going on. Validation
 * then accepts only when the panel's ConfirmationRequest is acceptable, and otherwise shows that
 * request in a balloon. Readiness refreshes a configured model before asking it whether cells are
 * supported. The title is a static field filled once when the class is loaded.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.view.ConcurrentModePanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.util.ConfirmationRequest;

public class ConcurrentModeController extends CommissioningWizardPage
{

    private static String title;

    public ConcurrentModeController(String name, CommissioningModel3 model)
    {
        super(name, model);
    }

    public ConcurrentModeController(String name, CommissioningModel3 model, EqViewModel eqViewModel)
    {
        super(name, model, eqViewModel);
    }

    @Override
    public boolean loadSettings()
    {
        ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) getModel();
        // The page counts as completed once the model reports a value set, and loading itself
        // never fails.
        this.setCompleted(model.isValueSet());
        return true;
    };

    @Override
    public boolean onFinish()
    {
        ((ConcurrentModePanel) getView()).commitChanges();
        return super.onFinish();
    }

    @Override
    public boolean validateAndSave()
    {
        ConcurrentModePanel view = (ConcurrentModePanel) getView();
        view.commitChanges();
        ConfirmationRequest request = view.getSettings();
        // The superclass is not consulted, so acceptance rests only on the panel's request.
        if (request.isAcceptable())
        {
            return true;
        }
        // On rejection the request is shown to the user and false is returned.
        view.showBalloon(null, request);
        return false;
    }

    @Override
    public boolean onBack()
    {
        ((ConcurrentModePanel) getView()).commitChanges();
        return super.onBack();
    }

    @Override
    public boolean isReady()
    {
        // An empty site never blocks the wizard.
        if (isSiteEmpty())
            return true;
        ConcurrentModeSettingsModel csm = (ConcurrentModeSettingsModel) (this
                .getModel());
        // A configured model is refreshed first so that supportsCells() reads current data.
        if (csm.hasConfigured())
            csm.refresh();

        return csm.supportsCells();
    }

    @Override
    protected String getTitleText()
    {
        return title;
    }

	static {
		// Sets title once at class load: each character is XORed in place with a key that repeats
		// every five positions, then the text is interned.
		char[] source = "".toCharArray();
		int length = source.length;
		int position = 0;
		int limit = length;
		char[] buffer = source;
		int phase;
		if (length <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		while (true) {
			if (phase == 0) {
				char[] work = buffer;
				int offset = position;
				while (true) {
					char value = work[offset];
					int key;
					switch (position % 5) {
					case 0:
						key = 89;
						break;
					case 1:
						key = 28;
						break;
					case 2:
						key = 46;
						break;
					case 3:
						key = 89;
						break;
					default:
						key = 62;
						break;
					}
					work[offset] = (char) (value ^ key);
					position++;
					if (limit != 0) {
						break;
					}
					work = buffer;
					offset = limit;
				}
				phase = 1;
				continue;
			}
			if (limit <= position) {
				String result = new String(buffer).intern();
				title = result;
				break;
			}
			phase = 0;
		}
	}
}

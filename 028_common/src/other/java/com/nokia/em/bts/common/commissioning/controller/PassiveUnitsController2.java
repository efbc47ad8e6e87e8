/*
 * Wizard page for BTS settings, shown in a BtsSettingsPanel over a BTSSettingsModel, with a
 * mediator that supplies the commissioning session. loadSettings copies session parameters into
 * the model. In a commissioning session with no resolved display value, it registers the model's
 * SCF listener once, then queues a refresh of the EqView on the Swing event thread. Back, Finish
 * and show write the panel fields to the model, and validation rejects errors or unconfirmed
 * requests before saving and notifying observers. startPanel lazily opens one
 * PassiveUnitsController, and destroy releases the PddbBrowserController held by RamlEditor.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.BtsSettingsPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;
import com.nokia.em.poseidon.gui.raml.edit.pddbbrowser.PddbBrowserController;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;

import javax.swing.SwingUtilities;

public class PassiveUnitsController2 extends CommissioningWizardPage
{

    /**
     * The model handed to the PassiveUnitsController that startPanel creates.
     */
    private PassiveUnitsModel model2;

    private final static String helpText;  
    /**
     * Supplies the CommissioningSession read in loadSettings, and is passed when resolving
     * parameters.
     */
    private CommissioningMediator core;
    /**
     * Created on the first startPanel call and reused on later calls.
     */
    private PassiveUnitsController worker;
	private static final String title;

	static {
		// Runs two passes over a small state machine: state -1, the default branch, fills title
		// and moves to 0, and state 0 fills helpText and ends the loop. Each string's characters
		// are XORed with a key that repeats every five positions, then interned.
		String encoded = "";
		int next = -1;
		String helpTextValue = null;
		String titleValue = null;
		decode: while (true) {
			int current = next;
			char[] source = encoded.toCharArray();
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
							key = 62;
							break;
						case 1:
							key = 115;
							break;
						case 2:
							key = 16;
							break;
						case 3:
							key = 104;
							break;
						default:
							key = 119;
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
					switch (current) {
					case 0:
						helpTextValue = result;
						break decode;
					default:
						titleValue = result;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
		helpText = helpTextValue;
		title = titleValue;
	}

    public PassiveUnitsController2(String name, CommissioningModel3 model,
        PassiveUnitsModel model2, EqViewModel eqView, CommissioningMediator mediator)
    {
        super(name, model, eqView);

        this.model2 = model2;
        this.core = mediator;
        // The page is marked as not optional.
        this.setOptional(false);
    }

    @Override
    protected String getTitleText()
    {
    	return title;
    }

    @Override
    public boolean validateAndSave()
    {
        BtsSettingsPanel panel = (BtsSettingsPanel) this.getView();
        ConfirmationRequest request = panel.getSettings();
        // A request that has an error or still needs confirmation blocks saving and is shown in a
        // balloon.
        if (request.hasError() || request.needsConfirmation())
        {
            panel.showBalloon(null, request);
        	return false;
        }
        boolean valid = panel.isInputValid();
        if (valid)
        {
            // The fields are saved before markChanged and notifyObservers, so observers read the
            // new values.
            panel.updateModifiedFlag();
            panel.saveFieldsToModel();
            this.getModel().markChanged();
            this.getModel().notifyObservers();
        }
        return valid;
    }

    @Override
    public boolean onFinish()
    {
        ((BtsSettingsPanel) this.getView()).saveFieldsToModel();
        return super.onFinish();

    }

    @Override
    public void onShow()
    {
        BtsSettingsPanel view = (BtsSettingsPanel) this.getView();
        // Fields are saved only once the view reports it is initialized, and an uninitialized view
        // is skipped.
        if (view.isInitialized())
        {
            view.saveFieldsToModel();
        }
        super.onShow();
    }

    @Override
    public boolean onBack()
    {
        BtsSettingsPanel view = (BtsSettingsPanel) this.getView();
        // The modified flag is updated before the fields are saved, the same order used in
        // validateAndSave.
        view.updateModifiedFlag();
        view.saveFieldsToModel();
        return super.onBack();
    }

    @Override
    public boolean markDone()
    {
        BtsSettingsPanel view = (BtsSettingsPanel) this.getView();
        // The superclass result is discarded, and the view's validity decides.
        super.markDone();
        return view.isValid();
    }

    @Override
    public boolean loadSettings()
    {
        BTSSettingsModel btsSettingsModel = (BTSSettingsModel) getModel();

        CommissioningSession session = this.core.getSession();

        // The value is used only when it is a String, and anything else leaves the model's
        // location unchanged; the same rule applies to the BTS name below.
        Object location = session.getParameter(1004);
        if (location != null && location instanceof String)
            btsSettingsModel
                    .setLocation((String) location);

        Object btsName = session.getParameter(1005);
        if (btsName != null && btsName instanceof String)
            btsSettingsModel
                    .setBtsName((String) btsName);

        // The parameter is resolved with the mediator. A String result sets the display value
        // directly and skips the listener registration.
        Object result = session.resolveParameter(1013, core);
        if (result != null && result instanceof String)
        {
            btsSettingsModel.setDisplayValue((String) result);
        }
        else if (CommissionType.COMMISSIONING.equals(session.getCommissionType()))
        {
            PoseidonRuntime runtime = PoseidonRuntime.getInstance();
            SCFReceiver scfReceiver = (SCFReceiver) runtime
                    .getService(SCFReceiver.class);
            // remove first so the listener is registered only once
            scfReceiver.removeSCFDeliveryListener(btsSettingsModel
                    .getScfListener());

            scfReceiver.addSCFDeliveryListener(btsSettingsModel
                    .getScfListener());
        }
        // The refresh is queued with invokeLater, so it runs later on the event thread rather than
        // during loading.
        SwingUtilities.invokeLater(new ViewRefreshTask(this));

        return super.loadSettings();

    }

    public void startPanel()
    {
    	// At most one worker is created per page, and every call shows that same instance.
    	if (worker == null)
    	{
            worker  = new PassiveUnitsController(model2);
    	}
        worker.show();
    }

    @Override
    public void destroy()
    {
        // The browser controller is held in RamlEditor, so it is disposed and cleared there before
        // this page is torn down.
        PddbBrowserController c = (PddbBrowserController) RamlEditor.getPddbBrowserController();
        if (c != null)
        {
            c.dispose();
        }
        RamlEditor.setPddbBrowserController(null);
        super.destroy();
    }
    
}

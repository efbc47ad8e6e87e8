/*
 * Abstract base for commissioning wizard pages that pairs a CommissioningModel3 with a
 * ValidatingPanel view and an optional equipment view updater. onNext asks the panel for a
 * BalloonRequest: errors and warnings are shown and block, and otherwise canAdvance decides. A
 * successful advance deactivates the equipment view, hides balloons and notifies model observers.
 * A done flag makes fireCommissionChange refresh and apply the panel only on its first call,
 * unless markDone already applied it. Every view cast assumes the subclass installed a
 * ValidatingPanel.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.view.ValidatingPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.WizardNode;
import com.nokia.em.poseidon.gui.wizard.WizardPage;
import com.nokia.em.sitemgr.gui.commission.SiteCommissionController;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class CommissioningWizardController extends WizardPage {

	/**
	 * The same model object is handed to subclasses through getModel and notified on finish and
	 * advance.
	 */
	private CommissioningModel3 model;

	/**
	 * May be null when the two-argument constructor is used, so every use checks for null first.
	 */
	private EqUpdater eqViewController;

	/**
	 * Either injected through setSiteMgrController or looked up on the first fireCommissionChange
	 * call.
	 */
	private SiteCommissionController siteMgrController;

	/**
	 * Becomes true after the panel has applied its changes once, through fireCommissionChange or
	 * markDone.
	 */
	private boolean done;

	public CommissioningWizardController(String wizardName,
			CommissioningModel3 model) {
		// Builds a page without an equipment view updater.
		this(wizardName, model, null);
	}

	public CommissioningWizardController(String wizardName,
			CommissioningModel3 model, EqUpdater eqController) {
		super(wizardName);
		this.model = model;
		eqViewController = eqController;
		done = false;
	}

	public String getViewLabel() {
		return ((ValidatingPanel) getView()).getCurrentText();
	}

	// hide the balloons of the validating panel and notify the model observers
	@Override
	public boolean onFinish() {

		((ValidatingPanel) getView()).hideAllBalloons();

		try {
			// A failure while notifying observers is logged at debug level and swallowed. Finish
			// still marks the settings changed and returns true.
			model.notifyObservers();

		} catch (Exception ex) {
			Logger.getLogger(getClass()).debug(messages[1], ex);
		}

		model.getSettingsModel().setChanged(true);

		return true;
	}

	// hide the balloons of the validating panel before the parent handles the request
	@Override
	public boolean onCancel() {

		((ValidatingPanel) getView()).hideAllBalloons();

		return super.onCancel();
	}

	public boolean isSkippable() {
		return false;
	}

	public EqUpdater getEqViewController() {
		return eqViewController;
	}

	// validate the concrete panel
	// @see #canAdvance(ValidatingPanel,BalloonRequest)
	public boolean onNext() {

		ValidatingPanel panel = (ValidatingPanel) getView();

		// The panel's policy request sets the order of checks: an error, then a warning, each of
		// which displays a balloon and refuses the advance.
		BalloonRequest req = panel.createPolicy();

		if (req.isError()) {
			panel.displayError(req);
			return false;

		} else if (req.isWarning()) {
			panel.displayWarning(req);
			return false;
		}

		// Subclasses override canAdvance to change how confirmations are handled. The side effects
		// below happen only when it returns true.
		boolean advanceRequest = canAdvance(panel, req);
		if (advanceRequest) {

			// notify the equipment view
			if (getEqViewController() != null) {
				getEqViewController().deactivate();
			}

			// notify the concrete panel
			panel.hideAllBalloons();
			panel.onHidden();

			// notify the model content
			model.notifyObservers();

		}

		return advanceRequest;
	}

	/**
	 * Tells whether the request lets the wizard advance; a request that needs
	 * confirmation is confirmed through the validating panel.
	 */
	protected boolean canAdvance(ValidatingPanel panel,
			final BalloonRequest req) {
		// A request that needs confirmation is decided by the panel's confirm dialog. Otherwise
		// only an accepted request advances.
		return (req.needsConfirmation()) ? panel.confirm(req)
				: req.isAccepted();
	}

	// hide the balloons and deactivate the equipment view
	public boolean onBack() {

		((ValidatingPanel) getView()).hideAllBalloons();

		if (getEqViewController() != null) {
			getEqViewController().deactivate();
		}

		// Going back is always allowed, after balloons are hidden and the equipment view is
		// deactivated.
		return true;
	}

	// propagate the change to the site manager commission controller
	public void fireCommissionChange() {

		ValidatingPanel panel = ((ValidatingPanel) getView());

		if (siteMgrController == null) {
			// The handler service is assumed to be registered, because its result is dereferenced
			// without a null check.
			siteMgrController = ((BTSSMCommissioningHandler) PoseidonRuntime
					.getInstance().getService(BTSSMCommissioningHandler.class))
					.getSiteMgrCommissionController();
		}

		// The event carries two fresh, distinct objects with no data and only signals a change
		// under the name in entry 0.
		PropertyChangeEvent event = new PropertyChangeEvent(
				this,
				messages[0], new Object(), new Object());
		siteMgrController.propertyChange(event);

		// The panel is refreshed and its changes applied only the first time. Later calls only
		// reset the view and reactivate the equipment view.
		if (!done) {
			panel.refreshView();
			panel.applyChanges();
			done = true;
		}

		panel.resetView();

		if (eqViewController != null) {
			eqViewController.activate();
		}
	}

	public void setSiteMgrController(
			SiteCommissionController controller) {
		this.siteMgrController = controller;
	}

	public CommissioningModel3 getModel() {
		return model;
	}

	protected void notifyWizardChildren() {
		// Without a parent wizard nothing happens. Children that are not commissioning pages are
		// skipped.
		WizardNode parent = (WizardNode) getParentWizard();
		if (parent != null) {
			for (Object o : parent.getChildren()) {
				if (o instanceof CommissioningWizardController) {
					CommissioningWizardController hook = (CommissioningWizardController) o;
					// Each sibling's current isAvailable result is stored on the parent under the
					// property name in entry 3.
					parent
							.setProperty(hook,
									messages[3], hook.isAvailable());
				}
				
				// With guard at zero every child is visited. A nonzero guard stops the loop after
				// the first child.
				if (guard != 0)
					break;
			}
		}
	}

	// no action by default
	public void onActivate() {

		return;
	}

	// no action by default
	public void onDeactivate() {

		return;
	}

	public final String getPageTitle() {
		return getTitle();
	}

	public boolean markDone() {
		ValidatingPanel panel = ((ValidatingPanel) getView());
		// Applying the changes here and setting done makes a later fireCommissionChange skip its
		// refresh and apply step.
		panel.applyChanges();
		done = true;
		return true;
	}

	protected String getTitle() {
		// Subclasses override this to give the page a title. The base value is empty.
		return ""; //$NON-NLS-1$
	}

	protected boolean isDone() {
		return done;
	}

	protected boolean hasNoHardware() {
		// Starts as true, so a missing site model, a missing cabinet model or a null unit list all
		// count as having no hardware.
		boolean hasNoHware = true;

		// The editable site model is requested by the key in entry 2.
		SiteModel smodel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class)).getEditableSiteModel(SiteModel.class,
				messages[2]);
		if (smodel != null) {
			CabinetModel2 cmodel = smodel.getCabinetModel();
			if (cmodel != null) {
				List hware = cmodel.getUnits();
				if (hware != null) {
					hasNoHware = hware.isEmpty();
				}
			}
		}

		return hasNoHware;
	}

    /**
     * Read by notifyWizardChildren and by AisgMhaController.modelChanged to choose their branches.
     */
    public static int guard;
    private final static String[] messages;
    static {
        // decode the message table
        String[] decoded = new String[4];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int position = index;
                    while (true) {
                        char c = work[position];
                        int key;
                        switch (index % 5) {
                        case 0:
                            key = 83;
                            break;
                        case 1:
                            key = 99;
                            break;
                        case 2:
                            key = 114;
                            break;
                        case 3:
                            key = 127;
                            break;
                        default:
                            key = 101;
                            break;
                        }
                        work[position] = (char) (c ^ key);
                        index++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        position = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= index) {
                    String value = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[slot] = value;
                        target = decoded;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[slot] = value;
                        target = decoded;
                        slot = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        target[slot] = value;
                        messages = decoded;
                        break decode;
                    default:
                        target[slot] = value;
                        target = decoded;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}

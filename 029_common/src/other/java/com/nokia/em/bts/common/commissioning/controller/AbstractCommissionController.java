/*
 * Base wizard page for a commissioning step: it holds the step's settings model and an optional
 * equipment view, and it drives a view that it casts to CommissioningBalloonPanel. prepareView
 * notifies the site manager commission controller, which it fetches lazily from the runtime
 * service registry, and it loads the view only once; that state is tracked by viewInitialized,
 * which beginWizard also sets. applyChanges reads the panel's BalloonMessage, checks it through
 * the overridable validateInput, then applies the settings and notifies observers. commitAndFinish
 * also applies and notifies, but it logs any failure and still marks the context finished.
 * notifyChildren writes each sibling step's isApplicable result into the wizard as a step
 * property.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.view.CommissioningBalloonPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqInfoUpdater;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwList;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.Wizard;
import com.nokia.em.poseidon.gui.wizard.WizardPage;
import com.nokia.em.sitemgr.gui.commission.SiteMgrCommissionController;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract base class for all BTS commissioning controllers.
 */
public abstract class AbstractCommissionController extends WizardPage {

    // When set, child notification stops after the first wizard step.
    public static boolean iterating;

    /**
     * The same model is shared by every subclass, and each subclass casts it to its own model
     * type.
     */
    private SettingsModel model;
    /**
     * This may be null, so every use in this class checks it first.
     */
    private EqInfoUpdater eqView;
    private SiteMgrCommissionController commissionListener;
    /**
     * Guards the one-time refresh, load and register in prepareView. beginWizard also sets it, so
     * after beginWizard those three calls are skipped.
     */
    private boolean viewInitialized;
    private static final String PROPERTY_NAME = decrypt("");
    private static final String DEBUG_MESSAGE = decrypt("");
    private static final String SITE_MODEL_ID = decrypt("");
    private static final String STEP_PROPERTY = decrypt("");

    /**
     * Passes a null equipment view, so the equipment-view steps in applyChanges, cancelChanges and
     * prepareView do nothing.
     */
    public AbstractCommissionController(String displayName, SettingsModel model) {
        this(displayName, model, null);
    }

    public AbstractCommissionController(String displayName, SettingsModel model, EqInfoUpdater eqView) {
        super(displayName);
        this.model = model;
        this.eqView = eqView;
        this.viewInitialized = false;
    }

    public String getTitle() {
        // The view must be a CommissioningBalloonPanel; any other view type makes this cast throw
        // ClassCastException.
        return ((CommissioningBalloonPanel) getView()).getTitle();
    }

    @Override
    public boolean commitAndFinish() {

        ((CommissioningBalloonPanel) getView()).hideAllBalloons();
        // Any exception from applying or notifying is logged at debug level and swallowed. The
        // context is still set to finished and the method still returns true.
        try {
            model.applySettings();
            model.notifyObservers();
        } catch (Exception e) {
            Logger.getLogger(getClass()).debug(DEBUG_MESSAGE, e);
        }

        model.getContext().setFinished(true);

        return true;

    }

    @Override
    public boolean goBack() {

        ((CommissioningBalloonPanel) getView()).hideAllBalloons();

        return super.goBack();
    }

    public boolean isLastStep() {
        // Returns false here; a subclass can override it to report its own last step.
        return false;
    }

    public EqInfoUpdater getEqView() {
        return eqView;
    }

    /**
     * The message is checked in order: an error is shown first, then a dialog request is handled,
     * and each of these returns false without touching the model. For example, isError true leads
     * to showMessage and false, with no settings applied.
     */
    public boolean applyChanges() {
        CommissioningBalloonPanel view = (CommissioningBalloonPanel) getView();
        BalloonMessage balloonMessage = view.getSettings();

        if (balloonMessage.isError()) {
            view.showMessage(balloonMessage);
            return false;
        }

        if (balloonMessage.requiresDialog()) {
            view.showDialog(balloonMessage);
            return false;
        }

        boolean success = validateInput(view, balloonMessage);

        if (success) {
            // The equipment view's dirty state is cleared before the settings are applied, and
            // only when validation passed.
            if (getEqView() != null) {
                getEqView().clearDirty();
            }
            view.hideAllBalloons();
            view.onActivated();
            model.applySettings();
            model.notifyObservers();
        }

        return success;
    }

    protected boolean validateInput(CommissioningBalloonPanel view, BalloonMessage balloonMessage) {
        // If confirmation is required, the user's OK or Cancel decides the result; otherwise the
        // message's own accepted flag does.
        return balloonMessage.requiresConfirmation() ? view.askOkCancel(balloonMessage) : balloonMessage.isAccepted();
    }

    /**
     * Returns true without reverting the model; it only hides balloons and clears the equipment
     * view's dirty state.
     */
    public boolean cancelChanges() {
        ((CommissioningBalloonPanel) getView()).hideAllBalloons();
        EqInfoUpdater eqView = getEqView();
        if (eqView != null) {
            eqView.clearDirty();
        }
        return true;
    }

    public void prepareView() {

        CommissioningBalloonPanel view = (CommissioningBalloonPanel) getView();

        // The controller is looked up only if none is set yet; setCommissionListener can preset it
        // and skip the lookup.
        if (commissionListener == null) {
            BTSSMCommissioningHandler handler = (BTSSMCommissioningHandler) PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class);
            commissionListener = handler.getSiteMgrCommissionController();
        }
        // Notifies the controller on every call, with this page as the event source.
        commissionListener.propertyChange(new PropertyChangeEvent(this, PROPERTY_NAME, new Object(), new Object()));

        if (!viewInitialized) {
            view.refresh();
            view.load();
            view.register();
            viewInitialized = true;
        }
        // save runs on every prepareView call, whereas load and register run only the first time.
        view.save();

        if (eqView != null) {
            eqView.requestRefresh();
        }
    }

    public void setCommissionListener(SiteMgrCommissionController commissionListener) {
        this.commissionListener = commissionListener;
    }

    public SettingsModel getModel() {
        return model;
    }

    protected void notifyChildren() {
        // The static flag is read once, so a change during the loop does not affect this pass.
        boolean skip_doEvent = iterating;
        Wizard wizard = (Wizard) getWizard();
        if (wizard != null) {
            // Steps that are not commissioning controllers get no property, but they still count
            // toward the early break.
            for (Object controller : wizard.getSteps()) {
                if (controller instanceof AbstractCommissionController) {
                    AbstractCommissionController child = (AbstractCommissionController) controller;
                    wizard.setStepProperty(child, STEP_PROPERTY, child.isApplicable());
                }
                // While iterating is set, the loop stops after the first step of any type.
                if (skip_doEvent) {
                    break;
                }
            }
        }
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public final String getDisplayName() {
        // Because this is final, subclasses change the display name by overriding getTitleText.
        return getTitleText();
    }

    public boolean beginWizard() {
        ((CommissioningBalloonPanel) getView()).load();
        viewInitialized = true;
        return true;
    }

    protected String getTitleText() {
        return "";
    }

    protected boolean isViewInitialized() {
        return viewInitialized;
    }

    /**
     * Starts from true, so a missing site model, hardware list or unit list all count as empty.
     * The result is false only when a unit list exists and holds entries.
     */
    protected boolean isHwListEmpty() {
        boolean result = true;

        BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = btsHwModelService.getEditableSiteModel(SiteModel.class, SITE_MODEL_ID);
        if (siteModel != null) {
            HwList hwList = siteModel.getHwList();
            if (hwList != null) {
                List units = hwList.getUnits();
                if (units != null) {
                    result = units.isEmpty();
                }
            }
        }
        return result;
    }

    /**
     * Decodes a string constant masked with a repeating five-value XOR key.
     */
    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int codec;
            // The character position modulo 5 picks one of five keys, so the key sequence repeats
            // every five characters. Because XOR is its own inverse, applying the same key again
            // restores the input.
            switch (pos % 5) {
                case 0:
                    codec = 27;
                    break;
                case 1:
                    codec = 50;
                    break;
                case 2:
                    codec = 124;
                    break;
                case 3:
                    codec = 13;
                    break;
                default:
                    codec = 17;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ codec);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}

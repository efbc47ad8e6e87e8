/*
 * Commissioning step that edits the BTS configuration through a BtsConfigurationView backed by a
 * BTSSettingsModel, while a CommissioningController2 drives the separate PassiveUnitsModel.
 * initFromModel copies the BCF name, id and SCF file path from the handler's current BCF into the
 * settings model. It then registers the model's SCF delivery listener in commissioning mode when
 * no SCF file is known, or when iterating is set, and schedules the sub-controller start on the
 * Swing event thread. Apply, cancel, enter and finish each close the configuration editor, and
 * destroy disposes the PDDB browser controller held by EditManager.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningBase;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.view.BtsConfigurationView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqInfoUpdater;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.raml.edit.EditManager;
import com.nokia.em.poseidon.gui.raml.edit.pddbbrowser.PddbBrowserController;
import com.nokia.em.sitemgr.services.commission.CommissionBcf;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import javax.swing.SwingUtilities;

public class PassiveUnitsCommissionController extends AbstractCommissionController {

	private static final String title = decrypt("");
	private static final String label = decrypt("");
	/**
	 * Supplies the current BCF in initFromModel and is passed along when resolving its SCF file
	 * property.
	 */
	private CommissioningBase handler;

	private PassiveUnitsModel passiveUnitsModel;
	/**
	 * Created on first start and reused by later starts.
	 */
	private CommissioningController2 subController;

	public PassiveUnitsCommissionController(String displayName, SettingsModel settingsModel, PassiveUnitsModel model, EqInfoUpdater eqView, CommissioningBase handler) {
		super(displayName, settingsModel, eqView);
		this.passiveUnitsModel = model;
		this.handler = handler;
		// Marks this step as not optional in the wizard.
		setOptional(false);
	}

	@Override
	protected String getTitleText() {
		return title;
	}

	@Override
	public boolean applyChanges() {
		BtsConfigurationView view = (BtsConfigurationView) getView();
		BalloonMessage balloonMessage = view.getSettings();
		// A message that needs confirmation also blocks here, unlike the base flow, which asks the
		// user; both cases only show the balloon.
		if (balloonMessage.isError() || balloonMessage.requiresConfirmation()) {
			view.showBalloon(null, balloonMessage);
			return false;
		}
		// The outcome comes from the view's edits; the base applyChanges is not called, so its
		// validation and equipment-view clearing do not run here.
		boolean result = view.applyEdits();
		if (result) {
			view.clearEditState();
			view.closeEditor();
			getModel().applySettings();
			getModel().notifyObservers();
		}
		return result;
	}

	@Override
	public boolean commitAndFinish() {
		((BtsConfigurationView) getView()).closeEditor();
		return super.commitAndFinish();
	}

	@Override
	public void onEnter() {
		BtsConfigurationView view = (BtsConfigurationView) getView();
		if (view.isEditorOpen()) {
			view.closeEditor();
		}
		super.onEnter();
	}

	@Override
	public boolean cancelChanges() {
		BtsConfigurationView view = (BtsConfigurationView) getView();
		view.clearEditState();
		view.closeEditor();
		return super.cancelChanges();
	}

	@Override
	public boolean beginWizard() {
		BtsConfigurationView view = (BtsConfigurationView) getView();
		// The base call loads the view; the return value is the view's readiness rather than the
		// base's true.
		super.beginWizard();
		return view.isReadyToStart();
	}

	@Override
    public boolean initFromModel() {
		BTSSettingsModel settingsModel = (BTSSettingsModel) getModel();
		CommissionBcf currentBCF = handler.getCurrentBcf();
		Object value = currentBCF.getProperty(1004);
		// Only String values are copied; null or any other type leaves the model field as it was.
		if (null != value && value instanceof String) {
			settingsModel.setBcfName((String) value);
		}
		value = currentBCF.getProperty(1005);
		if (null != value && value instanceof String) {
			settingsModel.setBcfId((String) value);
		}
		// This property is resolved with the handler, unlike the two values above, which are read
		// directly.
		value = currentBCF.resolveProperty(1013, handler);
		boolean checkDelivery = true;
		if (null != value && value instanceof String) {
			settingsModel.setScfFile((String) value);
			// When an SCF file is already known, delivery listening is kept only while iterating
			// is set.
			checkDelivery = iterating;
		}
		if (checkDelivery && CommissionMode.COMMISSIONING.equals(currentBCF.getMode())) {
			SCFReceiver scfRec = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
			// Removing the listener before adding it keeps repeated initFromModel calls from
			// stacking the same listener.
			scfRec.removeSCFDeliveryListener(settingsModel.getScfDeliveryListener());
			scfRec.addSCFDeliveryListener(settingsModel.getScfDeliveryListener());
		}
		// The sub-controller starts on the Swing event thread after initFromModel has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				startSubController();
			}
		});
		return super.initFromModel();
	}

    public void startSubController() {
        if (subController == null) {
        	subController = new CommissioningController2(passiveUnitsModel);
        }
        subController.start();
    }

	@Override
	public void destroy() {
		// The browser controller is disposed if present, and EditManager's reference is cleared in
		// every case before the base destroy runs.
		PddbBrowserController browserController = (PddbBrowserController) EditManager.getPddbBrowserController();
		if (browserController != null) {
			browserController.dispose();
		}
		EditManager.setPddbBrowserController(null);
		super.destroy();
	}

    /**
     * Decodes a string constant masked with a repeating five-value XOR key.
     */
    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int codec;
            // The position modulo 5 selects the key, and XOR with that key restores each
            // character.
            if (pos % 5 == 0) {
                codec = 112;
            } else if (pos % 5 == 1) {
                codec = 58;
            } else if (pos % 5 == 2) {
                codec = 96;
            } else if (pos % 5 == 3) {
                codec = 8;
            } else {
                codec = 17;
            }
            chars[pos] = (char) (chars[pos] ^ codec);
        }
        return new String(chars).intern();
    }

}

/*
 * Commissioning step for an ALSModel that counts as complete only while the model's getPortCount
 * value is 0. The step registers itself as a model listener in initFromModel and recomputes
 * completeness on each model change; when the value is 1 and the change comes from RTT
 * measurements, completeness follows needsRttRetry. applyChanges treats the same value as a
 * status: 0 applies the settings, 1 shows the view's errors and blocks, and any other value blocks
 * silently.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.view.AntennaCommissioningView2;
import com.nokia.em.bts.common.commissioning.view.eqview.EqInfoUpdater;
import com.nokia.em.bts.common.util.BalloonMessage;

public class AlsCommissionController extends AbstractCommissionController implements ModelListener {

	private static final String title = decrypt("");

	public AlsCommissionController(String displayName, SettingsModel model, EqInfoUpdater eqView) {
		super(displayName, model, eqView);
		// The step starts incomplete until initFromModel reads the model.
		setComplete(false);
	}

    @Override
    public boolean initFromModel() {
		boolean success = super.initFromModel();
		if (success) {
			ALSModel model = (ALSModel) getModel();
			// The listener is added only when the base initialisation succeeded.
			model.addModelListener(this);
			setComplete(model.getPortCount() == 0);
		}
		return success;
	}

    @Override
	public boolean applyChanges() {
		AntennaCommissioningView2 view = (AntennaCommissioningView2) viewComponent;
		if (!view.isInputValid()) {
			return false;
		}

		int errorCode = ((ALSModel) getModel()).getPortCount();
		if (errorCode == 1) {
			view.showErrors();
			return false;
		} else if (errorCode == 0) {
			// The listener is removed before the base apply runs, so it stays removed even if that
			// apply returns false.
			getModel().removeModelListener(this);
			getModel().notifyObservers();
			notifyChildren();
			return super.applyChanges();
		}
		return false;
	}

	@Override
	public void onInputChanged(BalloonMessage message) {
	}

	@Override
	public void onRefresh() {
	}

    @Override
	public void onModelChanged(Object source) {
		// Completeness is reset first, so any value other than 0, or a value of 1 from a non-RTT
		// source, leaves the step incomplete.
		setComplete(false);
		int errorCode = ((ALSModel) getModel()).getPortCount();
		if (errorCode == 0) {
			setComplete(true);
		} else if (errorCode == 1) {
			if (source instanceof RTTMeasurements) {
				setComplete(needsRttRetry());
			}
		}
	}

	protected boolean needsRttRetry() {
		RTTMeasurements rttMeasurements = ((ALSModel) getModel()).getCurrentSettings().getRttMeasurements();
		// A measurement still in progress gives false. After it finishes, a failed measurement
		// gives true and a successful one gives false.
		if (rttMeasurements.getState().isInProgress()) {
			return false;
		} else {
			return !rttMeasurements.isSuccessful();
		}
	}

	@Override
	protected String getTitleText() {
		return title;
	}

    /**
     * Decodes a string constant masked with a repeating five-value XOR key.
     */
    private static String decrypt(String str) {
        // The position modulo 5 selects the key, and XOR with the same key restores each
        // character.
        char[] chars = str.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int codec;
            if (pos % 5 == 0) {
                codec = 115;
            } else if (pos % 5 == 1) {
                codec = 35;
            } else if (pos % 5 == 2) {
                codec = 89;
            } else if (pos % 5 == 3) {
                codec = 45;
            } else {
                codec = 55;
            }
            chars[pos] = (char) (chars[pos] ^ codec);
        }
        return new String(chars).intern();
    }
}

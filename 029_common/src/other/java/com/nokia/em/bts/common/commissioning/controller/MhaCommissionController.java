/*
 * Commissioning step for an AISGMHASettingsModel, which this class registers a listener on and
 * reads an error code from. The step is applicable when the hardware unit list is empty, or when
 * the model is supported and has cells, or has units that are not committed; in reconfiguration
 * only the unit test counts. A change coming from a Cell re-validates the model and sets
 * completeness from the error code. applyChanges stores the settings, detaches the listener and
 * notifies the sibling steps before running the base apply.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.Cell;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.view.AisgMhaSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqInfoUpdater;
import com.nokia.em.bts.common.util.BalloonMessage;

public class MhaCommissionController extends AbstractCommissionController implements ModelListener {

	private static String title = decrypt("");

	public MhaCommissionController(String displayName, SettingsModel model, EqInfoUpdater eqView) {
		super(displayName, model, eqView);
		setComplete(false);
	}

    @Override
    public boolean initFromModel() {
		AISGMHASettingsModel settingsModel = getAisgModel();
		settingsModel.addModelListener(this);
		// The listener is added and completeness is set before the base initialisation, whatever
		// that initialisation returns.
		setComplete(settingsModel.getErrorCode() == 0);
		return super.initFromModel();
	}

	@Override
	public boolean isApplicable() {
		// An empty hardware list makes the step applicable without consulting the model.
		boolean result = isHwListEmpty();
		if (!result) {
			AISGMHASettingsModel model = getAisgModel();
			if (model.isSupported()) {
				if (model.getContext().isReconfiguration()) {
					// For example, two units with isCommitted false give true, while any committed
					// state gives false regardless of the unit count.
					result = model.getUnits().size() > 0 && !model.isCommitted();
				} else {
					result = model.getCellProvider().getCells(model).size() > 0 || (model.getUnits().size() > 0 && !model.isCommitted());
				}
			}
		}
		return result;
	}

	public AISGMHASettingsModel getAisgModel() {
		return (AISGMHASettingsModel) super.getModel();
	}

	@Override
	public boolean applyChanges() {
		AISGMHASettingsModel model = getAisgModel();
		AisgMhaSettingsView view = (AisgMhaSettingsView) getView();

		// If the view does not allow editing, nothing is applied.
		if (!view.allowsEdit()) {
			return false;
		}

		// An error code of 1 moves focus to the view and fails; any code other than 0 or 1 fails
		// without feedback.
		int error = model.getErrorCode();
		if (error == 1) {
			view.requestInitialFocus();
			return false;
		}
		if (error == 0) {
			model.storeSettings();
			getAisgModel().removeModelListener(this);
			getAisgModel().notifyObservers();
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
		// Only changes from a Cell are handled; other sources leave completeness as it is.
		if (source instanceof Cell) {
			AISGMHASettingsModel model = getAisgModel();
			model.validate();
			if (model.getErrorCode() == 0) {
				setComplete(true);
				// While iterating is set, execution continues past this point, so a zero error
				// code still ends with the step incomplete.
				if (!iterating) {
					return;
				}
			}
			setComplete(false);
		}
	}

	@Override
	protected String getTitleText() {
		return title;
	}

    @Override
	public SettingsModel getModel() {
		return getAisgModel();
	}

    /**
     * Decodes a string constant masked with a repeating five-value XOR key.
     */
    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int codec;
            // The position modulo 5 chooses among five keys, and each character is XORed with its
            // key.
            if (pos % 5 == 0) {
                codec = 113;
            } else if (pos % 5 == 1) {
                codec = 103;
            } else if (pos % 5 == 2) {
                codec = 42;
            } else if (pos % 5 == 3) {
                codec = 51;
            } else {
                codec = 45;
            }
            chars[pos] = (char) (chars[pos] ^ codec);
        }
        return new String(chars).intern();
	}

}

/*
 * Controls the synchronization page over a SynchronizationPanel view and a
 * SynchronizationSettingsModel. Moving Next commits the panel and marks the model changed only
 * when the panel's validation state has neither an error nor a warning; otherwise it shows the
 * problem and stays on the page. Moving Back or Finish commits and marks the model changed without
 * validation, then defers to the base class.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.view.SynchronizationPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EQViewUpdater;
import com.nokia.em.bts.common.util.ViewState;

import javax.swing.JComponent;

public class SynchronizationController extends ControlFlags {
	public SynchronizationController(String key, CommissioningModel model, EQViewUpdater updater) {
		super(key, model, updater);
		setModified(false);
	}
	
	@Override
	protected String getLabel() {
		return label;
	}
	
	/**
	 * The model returned by getModel must be a SynchronizationSettingsModel for this cast.
	 */
	protected void applySynchronization() {
		((SynchronizationSettingsModel)getModel()).markChanged();
	}
	
	/**
	 * A warning blocks Next just as an error does, with no confirmation prompt. The validation
	 * state is shown with no target component.
	 */
	@Override
	public boolean onNext() {
		ViewState validationState;
		SynchronizationPanel view = (SynchronizationPanel) getView();
		validationState = view.getValidationState();
		if (!validationState.isError() && ! validationState.isWarning()) {
			view.commit();
			applySynchronization();
			return super.onNext();
		} else {
			view.showValidationError((JComponent) null,validationState);
			return false;
		}
	}

	/**
	 * The commit runs before super.onBack, so the panel is committed even when its input would
	 * fail the checks in onNext.
	 */
	@Override
	public boolean onBack() {
		((SynchronizationPanel) getView()).commit();
		applySynchronization();
		return super.onBack();
	}
	

	/**
	 * Like onBack, this commits without checking the validation state.
	 */
	@Override
	public boolean onFinish() {
		((SynchronizationPanel) getView()).commit();
		applySynchronization();
		return super.onFinish();
	}
	
	/**
	 * Set by decode at class load.
	 */
	private static final String label = decode("");

	// strings are stored masked and unmasked when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 80;
				break;
			case 1:
				mask = 59;
				break;
			case 2:
				mask = 92;
				break;
			case 3:
				mask = 85;
				break;
			default:
				mask = 71;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}

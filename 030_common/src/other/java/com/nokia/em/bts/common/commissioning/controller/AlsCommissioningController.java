/*
 * Wizard page for ALS commissioning whose Next button follows the model's total item count and the
 * state of RTT measurements. onEnter attaches this controller as a dialog listener once the
 * inherited entry succeeds. modelChanged then enables Next for zero items, or for one item whose
 * selected measurement has finished without failing. onNext advances, detaches and refreshes
 * sibling pages only at a count of zero.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.view.AlsCommissioningPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.util.BalloonRequest;

public class AlsCommissioningController extends CommissioningWizardController
		implements CommissioningDialogView {

	/**
	 * Set once by the static initializer and returned by getTitle.
	 */
	private static final String title;

	public AlsCommissioningController(String name, CommissioningModel3 als,
			EqUpdater equpdater) {
		super(name, als, equpdater);
		setNextEnabled(false);
	}

	@Override
	public boolean onEnter() {

		// The listener is attached and Next is recomputed only when the inherited onEnter
		// succeeds. A refused entry registers nothing.
		boolean status = super.onEnter();
		if (status) {
			ALSModel als = (ALSModel) getModel();
			als.addDialogListener(this);
			setNextEnabled(als.getTotalCount() == 0);
		}

		return status;
	}

	@Override
	public boolean onNext() {

		// The view field must hold an AlsCommissioningPanel. A false showNextHint keeps the user
		// on the page.
		AlsCommissioningPanel panel = (AlsCommissioningPanel) view;
		if (!panel.showNextHint()) {
			return false;
		}

		int itemsCount = ((ALSModel) getModel()).getTotalCount();
		if (itemsCount == 1) {
			// With one item left, the input is validated and the page stays.
			panel.validateInput();
			return false;
		}

		if (itemsCount == 0) {
			// With zero items, the listener is removed and observers are notified before siblings
			// are refreshed and the inherited onNext runs.
			getModel().removeDialogListener(this);
			getModel().notifyObservers();
			notifyWizardChildren();
			return super.onNext();
		}

		return false;
	}

	// No action needed
	@Override
	public void showWarning(BalloonRequest warn) {
		return;
	}

	// No action needed
	@Override
	public void clearWarning() {
		return;
	}

	@Override
	public void modelChanged(Object object) {
		// Next is disabled first, so every case not matched below leaves it off.
		setNextEnabled(false);
		ALSModel als = (ALSModel) getModel();

		int count = als.getTotalCount();
		if (count == 0) {
			setNextEnabled(true);
			return;
		}

		// With one item, only measurement notices can enable Next again. Other notices keep it
		// disabled.
		if (count == 1 && object instanceof RTTMeasurements) {
			setNextEnabled(isMeasurementReady());
		}
	}

	protected boolean isMeasurementReady() {
		ALSModel als = (ALSModel) getModel();
		RTTMeasurements rtt = als.getSelectedSettings().getMeasurements();

		// A running measurement is never ready. A finished one is ready unless it failed.
		if (rtt.getStatus().isRunning()) {
			return false;
		}

		return !rtt.isFailed();
	}

	@Override
	protected String getTitle() {
		return title;
	}

	static {
		// decode the title
		char[] chars = "".toCharArray();
		// Like the other pages, this rewrites one char per pass by XOR with a five-step cycling
		// key until index reaches end, then interns the result into title.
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
						key = 23;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 75;
						break;
					case 3:
						key = 44;
						break;
					default:
						key = 47;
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
				String s = new String(buffer).intern();
				title = s;
				break;
			}
			state = 0;
		}
	}
}

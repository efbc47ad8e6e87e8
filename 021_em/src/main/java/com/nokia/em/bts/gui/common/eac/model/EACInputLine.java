/*
 * Wraps one EACInput for the tables. It snapshots the object's enabled state, its polarity and the
 * start and cancel delays read from custom attributes, and keeps two user selections, one for
 * enabling and one for testing. sendEnabledState asks the object to change its enabled state to
 * match the selection and marks the line pending. The outcome arrives through
 * eacInputEnabledStateChangeRequested, which clears pending and informs the registered
 * ResultListeners. objectChanged runs later on the Swing event thread, swaps in the new object,
 * notifies this line's observers and logs enable or disable transitions found against the cached
 * enabled value.
 */
package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.EACInput;
import com.nokia.em.bts.coreasset.configuration.EACObject;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.eac.ResultListener;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.Tools;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class EACInputLine extends EACLine {
	private static final int DELAY_DEFAULT = 0;

	private final List<ResultListener> myResultListeners = new ArrayList<ResultListener>();

	//indicate selection on EAC page
	private boolean myIsSelected;
	//indicate selection on test page
	private boolean mySelectedToTest;
	/**
	 * Last enabled state seen; objectChanged compares against it to detect transitions, and
	 * getEnabled returns it only when no object is attached.
	 */
	private int enabled;
	private int myStartDelay;
	private int myCancelDelay;
	private int myPolarity;

	public EACInputLine(EACInput input) {
		super(input);
		// The enable check box starts ticked only when the object reports 27 (enabled).
		this.myIsSelected = (((EACInput) myEAC).getEnabledState() == 27);
		this.myTestStatus = myRB.getString("TestStatusUndone");
		this.enabled = ((EACInput) myEAC).getEnabledState();

		// Attribute keys come from the resource bundle; a missing attribute gives DELAY_DEFAULT,
		// which is 0.
		String currentVal = myRB.getString("eacinput_attribute_startDelay");
		this.myStartDelay = (myEAC
				.getCustomAttributeValue(currentVal) == null) ? DELAY_DEFAULT
				: Tools.parseInt(myEAC.getCustomAttributeValue(currentVal));

		currentVal = myRB.getString("eacinput_attribute_cancelDelay");
		this.myCancelDelay = (myEAC
				.getCustomAttributeValue(currentVal) == null) ? DELAY_DEFAULT
				: Tools.parseInt(myEAC.getCustomAttributeValue(currentVal));
		this.myPolarity = ((EACInput) myEAC).getPolarity();
	}

	public EACInputLine() {
	}

	/**
	 * Returns the error severity of this EAC Input
	 * 
	 * @return the error severity
	 */
	public int getSeverity() {
		return ((EACInput) myEAC).getFaultSeverity();
	}

	/**
	 * Returns the EACInputLine polarity
	 * 
	 * @return the polarity
	 */
	public int getPolarity() {
		return myPolarity;
	}

	/**
	 * Method setpolarity.
	 * 
	 * @param pPolarity -
	 *            The polarity to set.
	 */
	public void setPolarity(int pPolarity) {
		this.myPolarity = pPolarity;
	}

	/**
	 * Returns the startDelay time of this EAC Input
	 * 
	 * @return the startDelay
	 */
	public int getStartDelay() {
		return myStartDelay;
	}

	/**
	 * @param pStartDelay
	 *            The startDelay to set.
	 */
	public void setStartDelay(int pStartDelay) {
		this.myStartDelay = pStartDelay;
	}

	/**
	 * @return Returns the cancelDelay.
	 */
	public int getCancelDelay() {
		return myCancelDelay;
	}

	/**
	 * @param pCancelDelay
	 *            The cancelDelay to set.
	 */
	public void setCancelDelay(int pCancelDelay) {
		this.myCancelDelay = pCancelDelay;
	}

	public boolean isSelected() {
		return myIsSelected;
	}

	//setter and getter
	public void setSelected(boolean pSelected) {
		this.myIsSelected = pSelected;
	}

	public String checkState() {
		String state = "";

		// Inactive only for state 7 with polarity 25 or state 8 with polarity 26; any other pair,
		// such as state 7 with polarity 26, shows as active.
		if (((myState == 7) && (this.getPolarity() == 25))
				|| ((myState == 8) && (this.getPolarity() == 26))) {
			state = myRB.getString("StateInactive");
		} else {
			state = myRB.getString("StateActive");
		}

		return state;
	}

	public int getEnabled() {
		// Without a backing object the cached value from the constructor or setEnabled is
		// returned; with one, setEnabled has no effect on the result.
		if (null == myEAC) {
			return enabled;
		}
		return ((EACInput) myEAC).getEnabledState();
	}

	public void setEnabled(int pEnabled) {
		this.enabled = pEnabled;
	}

	public boolean isSelectedToTest() {
		return mySelectedToTest;
	}

	public void setSelectedToTest(boolean selected) {
		this.mySelectedToTest = selected;

		// Picking a line for test sets its status to the faulty text; clearing the pick resets it
		// to the not-tested text.
		if (selected) {
			setTestStatus(myRB.getString("TestStatusFaulty"));
		} else {
			setTestStatus(myRB.getString("TestStatusUndone"));
		}
	}

	public boolean isChanged() {
		// True when the check box disagrees with the object, ticked while it reports 28 or
		// unticked while it reports 27; a state that is neither never counts, and a pending line
		// reports false.
		boolean selectionChanged = myIsSelected ? getEnabled() == 28
				: getEnabled() == 27;

		return selectionChanged && !isPending();
	}

	public void sendEnabledState() {
		// Pending is set before the request, so isChanged reports false for this line while the
		// request is outstanding.
		setPending(true);

		// 27 = enabled, 28 = disabled
		int state = myIsSelected ? 27
				: 28;

		((EACInput) myEAC)
				.changeEnabledState(CoreUtils.spinOver(this), state);

		String description = state == 27 ? myRB
				.getString("InputEACAttemptEnabling_Event") : myRB
				.getString("InputEACAttemptDisabling_Event");

		// Logs the attempt with the line's name and id filled into the bundle pattern.
		StaticInfo.addEvent(MessageFormat.format(description, new String[] {
				getName(), Integer.toString(this.getId()) }), null, true);
	}

	/**
	 * Method addResultListener.
	 * 
	 * @param resListener
	 */
	public void addResultListener(ResultListener resListener) {
		// Uses equals, so registering the same listener twice has no extra effect.
		if (!myResultListeners.contains(resListener)) {
			myResultListeners.add(resListener);
		}
	}

	public void recoverEnableState() {
		// Discards an unsent check-box edit by copying the object's current enabled state back
		// into the selection.
		this.myIsSelected = (((EACInput) myEAC).getEnabledState() == 27);
	}

	/**
	 * Method inputWorked.
	 * 
	 * @param pId
	 * @param pEnabled
	 */
	private void inputWorked(int pId, int pEnabled) {
		for (ResultListener resultListener : myResultListeners) {
			resultListener.controlWorked(this, pId);
		}
	}

	/**
	 * Method inputFailed.
	 * 
	 * @param pId
	 */
	private void inputFailed(int pId) {
		for (ResultListener resultListener : myResultListeners) {
			resultListener.controlFailed(this, pId);
		}
	}

	/**
	 * Method setEAC.
	 * 
	 * @param eacObject
	 */
	private void setEAC(EACObject eacObject) {
		this.myEAC = eacObject;
		this.myState = this.myEAC.getState();
		// myEAC is already replaced, so getEnabled reads the new object's state here.
		this.setSelected(getEnabled() == 27);
	}

	//*****EACControlListener*****
	/**
	 * Called when a request to enable or disable this input has completed.
	 * 
	 * @param id -
	 *            the id of the input
	 * @param state
	 * @param request_result
	 */
	@Override
	public void eacInputEnabledStateChangeRequested(int id, int state,
			int request_result) {
		// Result 34 goes to controlWorked; any other result logs a failure event, resets the check
		// box to the object's current state and calls controlFailed.
		if (request_result == 34) {
			inputWorked(id, state);
		} else {
			String description = state == 27 ? myRB
					.getString("InputEACEnablingFailed_Event") : myRB
					.getString("InputEACDisablingFailed_Event");

			// The name in the failure event is looked up from the site model's input with this id,
			// not taken from this line.
			StaticInfo
					.addEvent(MessageFormat.format(description, new String[] {
							StaticInfo.getBTSApplication().getCurrentFactory()
									.getSiteModel().getInputEAC(id).getName(),
							Integer.toString(id) }), null, true);

			this.setSelected(getEnabled() == 27);
			inputFailed(id);
		}
		// Cleared on both paths, so isChanged can report this line again.
		setPending(false);
	}

	//*****ObjectChangeListener*****
	/**
	 * @param obj
	 */
	public void objectChanged(final BTSConfigObject obj) {
		// Deferred to the Swing event thread so observer and table updates happen there; obj is
		// final so the Runnable can use it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only objects of type 11 update the line; any other type is ignored.
				if (obj.getObjectType() == 11) {
					setEAC((EACInput) obj);
					setPending(false);
					setChanged();
					notifyObservers(obj);

					EACInput otherEAC = (EACInput) obj;

					// Compared with the cached value so an event is logged only on a real
					// transition; this addEvent call takes a bundle key and arguments instead of a
					// formatted text.
					if (enabled != otherEAC.getEnabledState()) {
						enabled = otherEAC.getEnabledState();

						StaticInfo.addEvent(
								otherEAC.getEnabledState() == 27 ? "InputEACEnabled_Event"
										: "InputEACDisabled_Event",
								new String[] { getName(),
										Integer.toString(otherEAC.getId()) });

						// A line picked for test that becomes enabled is marked faulty again.
						if (enabled == 27
								&& isSelectedToTest()) {
							setTestStatus(myRB.getString("TestStatusFaulty"));
						}
					}
				}
			}
		});
	}
}

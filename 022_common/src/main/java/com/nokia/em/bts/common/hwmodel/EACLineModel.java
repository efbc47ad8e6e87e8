/*
 * Tracks the enabled or disabled state of one EAC line and drives requests to change it.
 * changeState marks the request IN_PROGRESS, records the new state straight away, builds a
 * state-change scenario from the subclass's type, id and unit id, runs it and notifies observers.
 * The listener callbacks then settle the request: stateRequested marks it OK, while
 * stateRequestFailed flips the recorded state back and marks it TIME_OUT or FAULTY. objectChanged
 * raises a flag that changeState clears, and the remaining listener callbacks only log that they
 * are unsupported.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import org.apache.log4j.Logger;

public abstract class EACLineModel extends ModelBase implements
		EACStateChangeListener, ObjectChangeListener {
	/**
	 * Set to NOT_SENT by the constructor, IN_PROGRESS by changeState, OK by stateRequested, and
	 * TIME_OUT or FAULTY by stateRequestFailed.
	 */
	public static enum SendingProgress {
		FAULTY, IN_PROGRESS, NOT_SENT, OK, TIME_OUT
	}

	protected Logger myLogger;
	private ResourceBundle myRB;
	protected EAC_STATE myState;
	protected EAC_STATE myRequestedState;
	private SendingProgress myProgress;
	private int myStateChangeCode;
	protected EAC_TYPE myType;
	private Scenario myScenario;

	private boolean myNewDataReceivedFromBTS = false;

	public EACLineModel() {
		myLogger = Logger.getLogger(getClass());
		myRB = I18n.getI18n().getBundle(getClass());
		setProgress(SendingProgress.NOT_SENT);
	}

	public void changeState(EAC_STATE newState) {
		// Cleared on each new request, so isMyNewDataReceivedFromBTS reports only objectChanged
		// calls that arrive after it.
		myNewDataReceivedFromBTS = false;

		myLogger.debug("Starting getEACStateChangeScenario(), "
				+ this.toString() + "state" + newState);

		setProgress(SendingProgress.IN_PROGRESS);
		myRequestedState = newState;
		// The new state is stored before the scenario runs, so getNewState shows it at once;
		// stateRequestFailed flips it back if the request fails.
		myState = newState;

		myScenario = ManagerBundle.getScenarioManager()
				.getEACStateChangeScenario(CoreUtils.spinOver(this), myType,
						this.getId(), this.getUnitId(), myState);
		myScenario.execute();
		notifyObservers(this);
	}

	public void fireTableChanged() {
		notifyObservers(this);
	}

	@Override
	public void childAdded(int intObjectId, int intObjectType) {
		myLogger.fatal("Not supported method: childAdded( int intObjectId, int intObjectType )");
	}

	@Override
	public void childRemoved(int intObjectId, int intObjectType) {
		myLogger.fatal("Not supported method: childRemoved( int intObjectId, int intObjectType )");
	}

	public abstract int getId();

	public abstract int getLineId();

	public abstract String getName();

	public abstract EAC_STATE getState();

	public int getStateChangeCode() {
		return myStateChangeCode;
	}

	protected String createStateString(EAC_STATE state) {
		// Only ON_ENABLE maps to the active text; every other value, null included, gives the
		// inactive text.
		return (state == EAC_STATE.ON_ENABLE) ? myRB.getString("StateActive")
				: myRB.getString("StateInactive");
	}

	public abstract EAC_TYPE getType();

	public abstract int getUnitId();

	@Override
	public void objectRemoved() {
		myLogger.fatal("Not supported method: objectRemoved()");
	}

	@Override
	public void objectChanged(final BTSConfigObject obj) {
		myNewDataReceivedFromBTS = true;
	}

	@Override
	public void objectRemoveFailed(int nackReason) {
		myLogger.fatal("Not supported method: objectRemoveFailed( int nackReason )");
	}

	@Override
	public void objectRemoveRequested() {
		myLogger.fatal("Not supported method: objectRemoveRequested()");
	}

	public void setStateChangeCode(int stateChangeCode) {
		this.myStateChangeCode = stateChangeCode;
	}

	@Override
	public void stateRequested() {
		myLogger.debug("stateRequestd()," + this.toString());
		// Success clears the pending request but keeps myState as changeState set it.
		myRequestedState = null;
		setProgress(SendingProgress.OK);
		setStateChangeCode(34);
		notifyObservers(this);
	}

	@Override
	public void stateRequestFailed(int failReason) {
		// Undoes the early update made by changeState: OFF_DISABLE becomes ON_ENABLE, and any
		// other value, null included, becomes OFF_DISABLE.
		myState = (myState == EAC_STATE.OFF_DISABLE) ? EAC_STATE.ON_ENABLE
				: EAC_STATE.OFF_DISABLE;
		myLogger.debug("stateRequestFailed()," + this.toString()
				+ ", failReason=" + failReason);

		// Reason 68 is reported as TIME_OUT and every other reason as FAULTY; the raw reason is
		// kept as the state change code either way.
		if (failReason == 68) {
			setProgress(SendingProgress.TIME_OUT);
		} else {
			setProgress(SendingProgress.FAULTY);
		}

		setStateChangeCode(failReason);
		notifyObservers(this);
	}

	@Override
	public String toString() {
		return "myType=" + this.myType + ", myId=" + getLineId()
				+ "myModuleId=" + getUnitId();
	}

	/* PROPERTIES */
	public SendingProgress getProgress() {
		return myProgress;
	}

	public void setProgress(SendingProgress progress) {
		this.myProgress = progress;
	}

	public boolean isMyNewDataReceivedFromBTS() {
		return myNewDataReceivedFromBTS;
	}

	public EACStateChangeListener.EAC_STATE getNewState() {
		return myState;
	}

	public void setNewState(EACStateChangeListener.EAC_STATE state) {
		myState = state;
	}

	public EACStateChangeListener.EAC_STATE getRequestedState() {
		return myRequestedState;
	}

	public void clearRequestedState() {
		myRequestedState = null;
	}
}

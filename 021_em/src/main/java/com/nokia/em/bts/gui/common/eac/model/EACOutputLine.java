/*
 * Wraps one EACOutput for the tables and drives on/off requests. The line's own state is the value
 * the user sets, while getCurrentState reads the object's live state. sendEnabledState requests
 * the line's state and marks it pending. eacOutputStateChangeRequested clears pending, informs the
 * ResultListeners and, on failure, puts the line back to the live state. objectChanged runs on the
 * Swing event thread, takes the new object and its state and logs the change.
 */
package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.EACObject;
import com.nokia.em.bts.coreasset.configuration.EACOutput;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.eac.ResultListener;
import com.nokia.em.bts.gui.common.factory.StaticInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class EACOutputLine extends EACLine {

	public static final String STATE_ON = "ON";
	public static final String STATE_OFF = "OFF";
	/**
	 * State held before the most recent setState(String); getCurrentState falls back to it when no
	 * object is attached.
	 */
	private int InitState;
	private List<ResultListener> myOutputResultListeners = new ArrayList<ResultListener>();

	public EACOutputLine(EACOutput outputEAC) {
		super(outputEAC);
		setInitState(myEAC.getState());
	}

	public EACOutputLine() {

	}

	/**
	 * Sets EAC state.
	 * 
	 * @param pState
	 */
	public void setState(String pState) {
		// Saves the previous state before overwriting it; pState must be non-null, and any text
		// other than exactly "ON" becomes 8.
		setInitState(getState());
		if (pState.equals(STATE_ON)) {
			myState = 7;
		} else {
			myState = 8;
		}
	}

	/**
	 * Returns state.
	 * 
	 * @return String
	 */
	public String checkState() {
		String state = "";

		// Only state 8 reads as inactive; 7 and any other value read as active.
		if (myState == 8) {
			state = myRB.getString("StateInactive");
		} else {
			state = myRB.getString("StateActive");
		}

		return state;
	}

	public int getCurrentState() {
		return (this.myEAC == null) ? InitState : this.myEAC.getState();
	}

	public int getInitState() {
		return InitState;
	}

	public void setInitState(int initState) {
		this.InitState = initState;
	}

	//*****EACControlListener*****
	/**
	 * Called when a request to change the state of this output has completed.
	 * 
	 * @param eacId -
	 * @param request_res -
	 */
	public synchronized void eacOutputStateChangeRequested(int eacId, int newState,
			int request_res) {
		// Result 34 counts as success; listeners then get this line's id rather than eacId.
		if (request_res == 34) {
			this.setPending(false);
			outputWorked(getId(), getState());
		} else {
			// Calls the inherited int overload, so the line returns to the object's live state and
			// InitState is left unchanged.
			this.setState(this.getCurrentState());
			String state = getState() == 7 ? STATE_OFF : STATE_ON;

			StaticInfo.addEvent("OutputEACChangeFailed_Event", new String[] {
					getName(), Integer.toString(getId()), state });

			this.setPending(false);
			outputFailed(eacId);
		}
	}

	//*****end of EACControlListener*****
	//*****ObjectChangeListener methods*****
	/**
	 * Updates this line from the changed output object.
	 * 
	 * @param obj -
	 */
	public void objectChanged(final BTSConfigObject obj) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if ((obj.getObjectType() == 12)) {
					setEAC((EACOutput) obj);
					setPending(false);
					// The int overload again, so InitState keeps its earlier value.
					setState(((EACOutput) obj).getState());
					setChanged();
					notifyObservers(obj);

					eacOutputChanged();
				}
			}
		});
	}

	public void addResultListener(ResultListener theListener) {
		// No duplicate check, so a listener added twice is informed twice.
		myOutputResultListeners.add(theListener);
	}

	/**
	 * Requests the line's state: 8 is sent as 8 and any other value as 7; pending is set only
	 * after the request and the event.
	 */
	public void sendEnabledState() {
		// 7 = on, 8 = off
		int state = getState() == 8 ? 8 : 7;

		((EACOutput) myEAC).changeState(CoreUtils.spinOver(this), state);

		String mstate = getState() == 8 ? STATE_OFF : STATE_ON;

		StaticInfo.addEvent(
				"OutputEACAttemptChange_Event",
				new String[] { getName(), Integer.toString(getId()), mstate });

		this.setPending(true);
	}

	/**
	 * Method setEAC.
	 * 
	 * @param eacObject
	 */
	public void setEAC(EACObject eacObject) {
		// Only swaps the object; the line's cached state is not refreshed here.
		this.myEAC = eacObject;
	}

	/**
	 * Method eacOutputChanged.
	 */
	private synchronized void eacOutputChanged() {
		// Logs only when the line's state equals the object's live state.
		if (getState() == getCurrentState()) {
			StaticInfo
					.addEvent(
							"OutputEACChanged_Event",
							new String[] {
									getName(),
									Integer.toString(getId()),
									getState() == 7 ? STATE_ON
											: STATE_OFF });
		}
	}

	/**
	 * Method outputWorked.
	 * 
	 * @param id
	 * @param state
	 */
	private void outputWorked(int id, int state) {
		for (ResultListener resultListener : myOutputResultListeners) {
			resultListener.controlWorked(this, id);
		}
	}

	/**
	 * Method outputFailed.
	 * 
	 * @param id
	 */
	private void outputFailed(int id) {
		for (ResultListener resultListener : myOutputResultListeners) {
			resultListener.controlFailed(this, id);
		}
	}
}

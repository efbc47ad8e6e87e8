package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.RadParamsSetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsSetResponse;
import com.nokia.em.bts.coreasset.message.SetEstLevelRequest;
import com.nokia.em.bts.coreasset.message.SetEstLevelResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * SelfTestBaseScenario is a base scenario class for the Self Test and
 * Simplified BTS uplink sensitivity test State machine.
 * <p>
 * 
 */
public class SelfTestBaseScenario {

	protected BTSConnection myConnection;
	protected SelfTestListener mySelfTestListener;
	protected int mySeqNumber;
	protected String myBtsSwSC;
	protected Logger myLogger = Logger.getLogger(this.getClass());

	protected static final long DSP_POST_FLAG_KEY = 427L;
	protected static final String RAD_SETTING_TYPE = "factoryDefaults";

	protected SelfTestBaseScenario(BTSConnection connection,
			SelfTestListener selfTestListener, String btsSwSC) {
		myConnection = connection;
		mySelfTestListener = selfTestListener;
		myBtsSwSC = btsSwSC;
	}

	/**
	 * This method can be used to restore back the test level in self test or
	 * simplified BTS uplink sensitivity test.
	 * 
	 * @return true if the test level was restored successfully
	 */
	protected boolean restoreTestLevel() {
		// Failures here are never reported to the listener, only returned as false.
		return processSetEstLevelMessages(false);
	}

	/**
	 * This method can be used to restore back the test level and RADParams to
	 * default values.
	 * 
	 * @return true if both the test level and RADParams were restored successfully
	 */
	protected boolean restoreTestLevelAndRadParams(long dspPostFlag, boolean isInvokeListenerOnError) {
		// The steps run in order: the test level is set to OFF first, and the RADParam is written
		// only if that succeeds.
		boolean retVal;
		retVal = processSetEstLevelMessages(isInvokeListenerOnError);
		if (!retVal) {
			return false;
		}
		retVal = processRadParamsSetMessages(dspPostFlag, isInvokeListenerOnError);
		return retVal;
	}

	/**
	 * Sets the abort variable to the specified value.
	 * 
	 * @param value
	 *            boolean value to be set.
	 */
	protected void setIsAbort(boolean value) {
		// Abort and running use separate locks, so setting one never waits on the other.
		synchronized (myAbortLock) {
			myAbort = value;
		}
	}

	/**
	 * Gets the abort variable.
	 * 
	 * @return boolean value to whether myAbort is true or not.
	 */
	protected boolean isAbort() {
		synchronized (myAbortLock) {
			return myAbort;
		}
	}

	/**
	 * Sets the running variable to the specified value.
	 * 
	 * @param value
	 *            boolean value to be set.
	 */
	protected void setIsRunning(boolean value) {
		synchronized (myRunningLock) {
			myRunning = value;
		}
	}

	/**
	 * Gets the running variable.
	 * 
	 * @return boolean value to whether myRunning is true or not.
	 */
	protected boolean isRunning() {
		synchronized (myRunningLock) {
			return myRunning;
		}
	}

	private boolean myRunning = false;
	private Object myRunningLock = new Object();
	private boolean myAbort = false;
	private Object myAbortLock = new Object();

	/**
	 * This method can be used to change the test level of BTS to default (OFF)
	 * in self test and simplified BTS uplink sensitivity test.
	 * 
	 * @return true if the BTS accepted the new test level
	 */
	private boolean processSetEstLevelMessages(boolean isInvokeListenerOnError) {

		// Each call creates a scenario on the connection and never deletes it; the caller owns
		// that cleanup.
		mySeqNumber = myConnection.createScenario();

		// Create and set the SetEstLevelRequest with OFF
		SetEstLevelRequest setEstLevelRequest = new SetEstLevelRequest(
				mySeqNumber, SelfTestListener.DSPPostFlag.OFF.getTestLevelString());
		myConnection.sendToBTS(setEstLevelRequest);

		// Waits at most 60000 ms (one minute), half the time allowed here for
		// ResetToTestDedicatedStateScenario replies.
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,
				60000L);

		// Errors are reported to the listener only when asked, with timeout mapped to 68 and a
		// wrong or failed reply to 30. A null reply fails the instanceof check and counts as a
		// wrong reply.
		if (response instanceof Timeout) {
			myLogger.debug("SetEstLevelResponse has timed out.");
			if (isInvokeListenerOnError) {
				mySelfTestListener.selfTestTestingFailed(68);
			}
			return false;
		} else if (!(response instanceof SetEstLevelResponse)) {
			myLogger
					.error("Wrong reply received from BTS. SetEstLevelResponse expected.");
			if (isInvokeListenerOnError) {
				mySelfTestListener
						.selfTestTestingFailed(30);
			}
			return false;
		}

		SetEstLevelResponse setEstLevelResponse = (SetEstLevelResponse) response;

		// Check for successful BTS response
		if (setEstLevelResponse.getSuccessCode() != 36) {
			myLogger.error("SetEstLevelResponse failed."); // Log unsuccessful
			// message
			if (isInvokeListenerOnError) {
				mySelfTestListener
						.selfTestTestingFailed(30);
			}
			return false;
		}
		myLogger.debug("SetEstLevelResponse successful."); // Log successful
		// message

		return true;
	}

	/**
	 * This method can be used to set the DSPPostFlag RADParam to the given
	 * value.
	 * 
	 * @param dspPostFlag
	 *            value to set for the DSPPostFlag.
	 * @param isInvokeListenerOnError
	 *            whether the listener is notified of errors.
	 * @return true if the BTS accepted the RADParams
	 */
	private boolean processRadParamsSetMessages(long dspPostFlag, boolean isInvokeListenerOnError) {

		mySeqNumber = myConnection.createScenario();

		// Create the RadParamsSetRequest
		RadParam radParam = new RadParam(DSP_POST_FLAG_KEY, dspPostFlag,
				myBtsSwSC);
		List<RadParam> radParamList = new ArrayList<RadParam>();
		radParamList.add(radParam);
		RadParamsSetRequest radParamsSetRequest = new RadParamsSetRequest(
				mySeqNumber, myBtsSwSC, RAD_SETTING_TYPE, radParamList);
		myConnection.sendToBTS(radParamsSetRequest);

		// Receive the RadParamsSet response
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,
				60000L);

		if (response instanceof Timeout) {
			myLogger.debug("RadParamsSetResponse has timed out.");
			if (isInvokeListenerOnError) {
				mySelfTestListener.selfTestTestingFailed(68);
			}
			return false;
		} else if (!(response instanceof RadParamsSetResponse)) {
			myLogger
					.error("Wrong reply received from BTS. RadParamsSetResponse expected.");
			if (isInvokeListenerOnError) {
				mySelfTestListener
						.selfTestTestingFailed(30);
			}
			return false;
		}

		RadParamsSetResponse radParamsSetResponse = (RadParamsSetResponse) response;

		// Check for successful BTS response
		if (radParamsSetResponse.getSuccess() != 36) {
			myLogger.error("RadParamsSetResponse failed.");
			if (isInvokeListenerOnError) {
				mySelfTestListener
						.selfTestTestingFailed(30);
			}
			return false;
		}
		myLogger.debug("RadParamsSetResponse successful.");

		return true;
	}
}

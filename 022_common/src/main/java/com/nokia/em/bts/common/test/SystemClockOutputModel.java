/*
 * Tracks enable and disable operations for three groups of clock outputs on a site model: the 10
 * MHz system clock, the frame clock at one of four frequencies, and the test reference clock. A
 * controller marks groups as not completed and calls startNotify, which starts the progress bar
 * and moves those groups to an ongoing state. Acknowledgements arrive through
 * changeClockEnabledStateRequestSucceeded, rejections through
 * changeClockEnabledStateRequestFailed, and site model property changes through the inner
 * listener, which decrements the controller's DCN counters. A group finishes only when the
 * controller reports no pending acks and no pending DCNs for it; it then posts an event and
 * notifies the single model listener. Connection interruption and resumption also end or reset any
 * ongoing group.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Maps site model objects to maintain the state of System Clock output.
 * 
 */
public class SystemClockOutputModel implements ConnectionStatusListener, BTSHwModelListener,
		ClockEnabledStateListener {
	/**
	 * Target frame clock frequency. setFrameClockTypeWithHistory sets it, and the property
	 * listener overwrites it from the site model on every frame clock property change; event texts
	 * and completion checks compare it with the site model.
	 */
	private FrameClockType myFrameClockType;

	/**
	 * Frame clock type in effect before the latest setFrameClockTypeWithHistory call; it supplies
	 * the frequency text of disabling events and the clock used when an interrupted disabling is
	 * routed as a failure.
	 */
	private FrameClockType myPreFrameClockType;

	/**
	 * Fallback text of the frequency getters when nothing matches. Completion checks compare
	 * texts, so a DISABLE target and a site model with no frame clock enabled both give "Disabled"
	 * and count as equal.
	 */
	public static final String FREQUENCY_DISABLED = "Disabled";

	public static final String FREQUENCY_ENABLED = "enabled";

	public static final String FREQUENCY_HUNDRED = "100";

	public static final String FREQUENCY_FIFTY = "50";

	public static final String FREQUENCY_TWENTYFIVE = "25";

	public static final String FREQUENCY_TWELVEP = "12.5";
	
	public static final String HZ = "Hz";

	/**
	 * Each clock group holds one State. setClockState sets the ongoing states and the failure
	 * handler sets the failed and timeout states. resetStatesToIdle runs right after listeners are
	 * notified, so the failed and timeout states are visible only during that single
	 * fireModelChanged.
	 */
	public enum State {
		IDLE,

		/** scenario enabling is ongoing */
		ENABLING_ONGOING,

		/** scenario disabling is ongoing */
		DISABLING_ONGOING,

		/** enabling failed, user should know for this */
		ENABLING_FAILED,

		/** disabling failed, user should know for this */
		DISABLING_FAILED,

		/** timeout*/
		TIMEOUT
	};

	private static final String FREQUENCY_10_MHZ = "10 MHz";

	private static final String FREQUENCY_1PPS = "1 PPS";

	private ClockEnabledStateListener.Clock systemClockType;

	private ClockEnabledStateListener.Clock frameClockType;

	private ReferenceClockType referenceClockType;

	/**
	 * A false value means the group has a request in flight. setClockState moves only such groups
	 * to an ongoing state. The flag is set back to true on completion, on failure and on resume;
	 * the initial true means no group starts out busy.
	 */
	private boolean myFrameClockCompleted = true;

	private boolean mySystemClockCompleted = true;

	private boolean myReferenceClockCompleted = true;

	/**
	 * Each text except DISABLE equals one site model property name registered in the constructor.
	 * isDcnRecievedValid compares the event's property name with toString(), so these texts must
	 * stay identical to those names.
	 */
	public enum FrameClockType {
		DISABLE("DISABLE"),
		HUNDRED("ClockSOUTSFCLK"),
		FIFTY("ClockSOUTSFCLKDiv2"),
		TWENTYFIVE("ClockSOUTSFCLKDiv4"),
		TWELVEP("ClockSOUTSFCLKDiv8");

		private final String text;

		private FrameClockType(final String text) {
			this.text = text;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * Reference clock selection. The failure handler derives it from the failing clock, and
	 * getSelectedReferenceText turns it into display text for events.
	 */
	public enum ReferenceClockType {
		DISABLE("Disable"),
		TEN_MHZ(FREQUENCY_10_MHZ),
		ONE_PPS("1PPS");

		private final String text;

		private ReferenceClockType(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * Only one listener is kept, and fireModelChanged calls it without a null check, so it must be
	 * registered before startNotify, a connection event or any ack or property change arrives.
	 */
	private ModelListener myListener;

	private BTSHwModelService myHwService;

	// Proxy to BTS site model
	protected AbstractSiteModel mySiteModel;

	/**
	 * One instance is registered for every property name, so its propertyChange dispatches on the
	 * event's property name.
	 */
	protected ClockSoutStateListener myClockSoutStateListener;

	/**
	 * Set by connectionInterrupted and cleared by connectionResumed.
	 */
	private boolean myIsConnectionInterrupted;

	private ResourceBundle myResourceBundle;

	private ProgressBarModel myProgressModel;

	private String myProgressText = "";

	private Logger myLogger;

	private State mySystemClockState = State.IDLE;

	private State myFrameClockState = State.IDLE;

	private State myReferenceClockState = State.IDLE;

	private SystemClockOutputController mySystemClockOutputController;

	/**
	 * The controller sets these through the setters; this class clears them when the matching
	 * group completes or fails.
	 */
	private boolean myIsSystemClockUIRunning = false;

	private boolean myIsFrameClockUIRunning = false;

	/**
	 * Sticky: any call to the failure handler sets it, and only resetOperationFailed clears it.
	 */
	private boolean myOperationFailed = false;

	/**
	 * Order matters: addHwModelListener looks up myHwService, which the next getSiteModel call
	 * needs, and the listener is created before it is registered. The AutomaticActivation
	 * registration reaches propertyChange, but no branch there handles that name, so such events
	 * are only logged.
	 */
	public SystemClockOutputModel(final SystemClockOutputController systemClockOutputController) {
		myLogger = Logger.getLogger(SystemClockOutputModel.class);

		myResourceBundle = I18n.getI18n().getBundle(getClass());
		mySystemClockOutputController = systemClockOutputController;
		StatusListenerHandler.addConnectionListener(this);

		// Start listening site model property changes
		myClockSoutStateListener = new ClockSoutStateListener();

		addHwModelListener();

		mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
		mySiteModel.addPropertyChangeListener("clockSout",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLK",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLKDiv2",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLKDiv4",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLKDiv8",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener(
				"TestRef10MHzOutputEnabled", myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener(
				"TestRef1PPSOutputEnabled", myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener(
				"AutomaticActivation", myClockSoutStateListener);
		
		
		initProgressModel();
	}

	/**
	 * Removes the connection listener, the hardware model listener and the site model property
	 * listeners registered by this object.
	 */
	public void destroy() {

		myLogger.debug("Destroy SystemClockOutputModel");
		StatusListenerHandler.removeConnectionListener(this);
		removeHwModelListeners();

	}

	public boolean isConnectionInterrupted() {
		return myIsConnectionInterrupted;
	}

	public String getStatusText() {
		return mySiteModel.getClockSout10MhzText();
	}

	public ProgressBarModel getProgressModel() {
		return myProgressModel;
	}

	public String getProgressText() {
		return myProgressText;
	}

	public State getSystemClockState() {
		return mySystemClockState;
	}

	public State getFrameClockState() {
		return myFrameClockState;

	}

	/**
	 * True when any of the three groups is ENABLING_ONGOING or DISABLING_ONGOING. IDLE, failed and
	 * TIMEOUT states do not count as ongoing.
	 */
	public boolean isOperationOngoing() {

		return (mySystemClockState.equals(State.ENABLING_ONGOING) || 
				mySystemClockState.equals(State.DISABLING_ONGOING) || 
				myFrameClockState.equals(State.ENABLING_ONGOING) || 
				myFrameClockState.equals(State.DISABLING_ONGOING) || 
				myReferenceClockState.equals(State.ENABLING_ONGOING) || 
				myReferenceClockState.equals(State.DISABLING_ONGOING));
	}
	
	/**
	 * True only when a group other than the one the given clock belongs to is busy. Example: for
	 * TREF_1PPS with the frame clock ENABLING_ONGOING it returns true, but a busy reference clock
	 * group alone gives false for TREF_1PPS.
	 */
	public boolean isOperationOngoing(final Clock clockType){
		
		boolean retVal = false;
		
		if(!clockType.equals(Clock.SOUT_10MHZ) && 
				(mySystemClockState.equals(State.ENABLING_ONGOING) || 
						mySystemClockState.equals(State.DISABLING_ONGOING))){
			retVal = true;
		} else if(!isClockFrameClock(clockType) && (myFrameClockState.equals(State.ENABLING_ONGOING) ||
					myFrameClockState.equals(State.DISABLING_ONGOING))){
			retVal = true;
		} else if(!isClockReferenceClock(clockType) && (myReferenceClockState.equals(State.ENABLING_ONGOING) ||
					myReferenceClockState.equals(State.DISABLING_ONGOING))){
			retVal = true;
		}
		
		return retVal;
		
	}
	
	private boolean isClockReferenceClock(final Clock clockType){

		return clockType.equals(ClockEnabledStateListener.Clock.TREF_10MHz) || 
			   clockType.equals(ClockEnabledStateListener.Clock.TREF_1PPS);	
		
	}

	/**
	 * True for exactly the four frame clock output clocks, 100, 50, 25 and 12.5 Hz.
	 */
	private boolean isClockFrameClock(final Clock clockType) {

		return (clockType.equals(Clock.SOUT_SFCLK_100Hz) || clockType
				.equals(ClockEnabledStateListener.Clock.SOUT_SFCLK_50Hz)
				|| clockType.equals(ClockEnabledStateListener.Clock.SOUT_SFCLK_25Hz) || clockType
				.equals(ClockEnabledStateListener.Clock.SOUT_SFCLK_12_5Hz));

	}

	/**
	 * Maps FIFTY, TWENTYFIVE and TWELVEP to their clocks. HUNDRED, DISABLE and null all fall
	 * through to SOUT_SFCLK_100Hz.
	 */
	private Clock toFrameClock(final FrameClockType frequencyType) {
		if (FrameClockType.FIFTY.equals(frequencyType)) {
			return Clock.SOUT_SFCLK_50Hz;
		} else if (FrameClockType.TWENTYFIVE.equals(frequencyType)) {
			return Clock.SOUT_SFCLK_25Hz;
		} else if (FrameClockType.TWELVEP.equals(frequencyType)) {
			return Clock.SOUT_SFCLK_12_5Hz;
		}
		return Clock.SOUT_SFCLK_100Hz;
	}

	/**
	 * Returns if 10MHz clock is output
	 * 
	 * @return true if enabled, false otherwise
	 */
	public boolean isClockSoutEnabled() {
		return mySiteModel.isClockSout10MhzEnabled();
	}

	/**
	 * Returns true is frameClock 100Hz is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isFrameClock100HzEnabled() {
		return mySiteModel.isFrameClock100HzEnabled();
	}

	/**
	 * Returns true is frameClock 50Hz is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isFrameClock50HzEnabled() {
		return mySiteModel.isFrameClock50HzEnabled();
	}

	/**
	 * Returns true is frameClock 25Hz is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isFrameClock25HzEnabled() {
		return mySiteModel.isFrameClock25HzEnabled();
	}

	/**
	 * Returns true is frameClock 12.5Hz is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isFrameClock12pHzEnabled() {
		return mySiteModel.isFrameClock12pHzEnabled();
	}

	/**
	 * Returns true if any of the frame clock is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isFrameClockEnabled() {
		// Negation of "none enabled", so it is true as soon as any one of the four frame clock
		// frequencies is enabled.
		return !(!mySiteModel.isFrameClock100HzEnabled() && !mySiteModel.isFrameClock50HzEnabled()
				&& !mySiteModel.isFrameClock25HzEnabled() && !mySiteModel
				.isFrameClock12pHzEnabled());
	}

	/**
	 * Returns true is reference clock 10Mhz is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isReferenceClock10MHzEnabled() {
		return mySiteModel.isReferenceClock10MHzEnabled();
	}

	/**
	 * Returns true is reference clock 1PPS is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isReferenceClock1PPSEnabled() {
		return mySiteModel.isReferenceClock1PPSEnabled();
	}

	/**
	 * Returns true if any of the ref clock is enabled otherwise false
	 * 
	 * @return
	 */
	public boolean isReferenceClockEnabled() {
		return isReferenceClock10MHzEnabled() || isReferenceClock1PPSEnabled();
	}

	public boolean isTestReferenceClockSupported() {
		return mySiteModel.isReferenceClockSupported();
	}

	/**
	 * Starts the progress and sets the ongoing clock states.
	 * 
	 * @param enabled
	 *            true if clock enabling, false if clock disabling
	 */
	public void startNotify(final boolean enabled) {

		startProgress();
		setClockState(enabled);
		fireModelChanged();
	}

	private void setClockState(final boolean enabled) {

		// Example: enabled true with only the frame clock flag false leaves the system and
		// reference states as they are and sets the frame clock state to ENABLING_ONGOING.
		State myUpdatedState = enabled ? State.ENABLING_ONGOING : State.DISABLING_ONGOING;

		if (!myFrameClockCompleted) {
			myFrameClockState = myUpdatedState;
		}

		if (!mySystemClockCompleted) {
			mySystemClockState = myUpdatedState;
		}

		if (!myReferenceClockCompleted) {
			myReferenceClockState = myUpdatedState;
		}
	}

	/**
	 * Initializes the progress elements.
	 */
	private void startProgress() {
		// The progress restarts from state 0 with a running elapsed-time timer;
		// connectionInterrupted and connectionResumed stop the timer.
		myProgressText = getString("SystemClockOutput.ProgressSending_Text");
		myProgressModel.startElapsedTimeTimer();
		myProgressModel.setProgressState(0);
	}

	/**
	 * Adds the listener, listener can only be one.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public void addModelListener(final ModelListener listener) {
		// Replaces any earlier listener instead of adding to it.
		myListener = listener;
	}

	public void fireModelChanged() {
		myListener.modelChanged();
	}

	private String getString(final String key) {
		return myResourceBundle.getString(key);
	}

	/**
	 * Registers HwModelListener
	 */
	private void addHwModelListener() {
		// The service is looked up only once and then reused, so repeated registration calls the
		// same service instance.
		if (myHwService == null) {
			myHwService = PoseidonRuntime.getRuntime().getService(
					BTSHwModelService.class);
		}

		myLogger.debug("Add HW model listener.");

		myHwService.addHWModelListener(this);
	}

	/**
	 * Unregisters Property listeners.
	 */
	private void removeHwModelListeners() {

		// Guards against the service or site model never having been obtained, and against
		// hwModelDestroyed having already set mySiteModel to null.
		if (myHwService != null) {
			myHwService.removeHWModelListener(this);
		}

		if (mySiteModel != null) {
			mySiteModel.removePropertyChangeListener("clockSout",
					myClockSoutStateListener);
			mySiteModel.removePropertyChangeListener("ClockSOUTSFCLK",
					myClockSoutStateListener);
			mySiteModel.removePropertyChangeListener(
					"ClockSOUTSFCLKDiv2", myClockSoutStateListener);
			mySiteModel.removePropertyChangeListener(
					"ClockSOUTSFCLKDiv4", myClockSoutStateListener);
			mySiteModel.removePropertyChangeListener(
					"ClockSOUTSFCLKDiv8", myClockSoutStateListener);
			removeClockPropertyChListener();
		}
	}

	/**
	 * Empty hook that hwModelCreated calls after its own registrations, so a subclass can listen
	 * to further site model properties.
	 */
	public void addClockPropertyChListener() {
	}

	/**
	 * Empty counterpart called from removeHwModelListeners and hwModelDestroyed.
	 */
	protected void removeClockPropertyChListener() {

	}

	/**
	 * Indeterminate bar with the estimated duration and the action button hidden; the same
	 * "progresstate" value is set again when the connection is interrupted.
	 */
	private void initProgressModel() {

		myProgressModel = new ProgressBarModel();
		myProgressModel.setIndeterminated(true);
		myProgressModel
				.setProperty("progresstate", 2);
		myProgressModel.setEstimatedDurationVisible(false);
		myProgressModel.setActionButtonVisible(false);
	}

	@Override
	public final void connectionAborted() {

	}

	/**
	 * Show the progress as interrupted and update dialog GUI.
	 */
	@Override
	public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) {
		myIsConnectionInterrupted = true;
		myProgressModel.stopElapsedTimeTimer();

		setInterruptedText();

		myProgressModel.setProperty("progresstate",
				2);

		fireModelChanged();

		return true;
	}

	private void setInterruptedText() {
		// Checks run in the order system then frame, and the first ongoing one wins. An enabling
		// frame operation fails with the target type, a disabling one with the previous type, each
		// mapped by toFrameClock.
		if (mySystemClockState.equals(State.ENABLING_ONGOING)) {
			changeClockEnabledStateRequestFailed(Clock.SOUT_10MHZ,
					37);
		} else if (mySystemClockState.equals(State.DISABLING_ONGOING)) {

			changeClockEnabledStateRequestFailed(Clock.SOUT_10MHZ,
					37);
		} else if (myFrameClockState.equals(State.ENABLING_ONGOING)) {
			changeClockEnabledStateRequestFailed(toFrameClock(myFrameClockType),
					37);
		} else if (myFrameClockState.equals(State.DISABLING_ONGOING)) {
			changeClockEnabledStateRequestFailed(toFrameClock(myPreFrameClockType),
					37);
		}
	}

	/**
	 * On resume reset the system, frame and reference clock states.
	 */
	@Override
	public void connectionResumed() {
		myIsConnectionInterrupted = false;
		myProgressModel.stopElapsedTimeTimer();

		// The final progress state is set only when the timer has run, i.e. the elapsed time is
		// not zero.
		if (myProgressModel.getElapsedTime() != 0) {
			myProgressModel.setProgressState(3);
		}

		mySystemClockState = State.IDLE;
		myFrameClockState = State.IDLE;
		mySystemClockCompleted = true;
		myFrameClockCompleted = true;
		myReferenceClockState = State.IDLE;
		myReferenceClockCompleted = true;

		mySystemClockOutputController.resetClockButtonStatus();
		fireModelChanged();
	}

	@Override
	public void hwModelCreated() {

		// The hardware model was rebuilt, so the site model reference is fetched again and the
		// property listener is registered on the new instance.
		mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
		mySiteModel.addPropertyChangeListener("clockSout",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLK",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLKDiv2",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLKDiv4",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener("ClockSOUTSFCLKDiv8",
				myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener(
				"TestRef10MHzOutputEnabled", myClockSoutStateListener);
		mySiteModel.addPropertyChangeListener(
				"TestRef1PPSOutputEnabled", myClockSoutStateListener);
		addClockPropertyChListener();
	}

	@Override
	public void hwModelDestroyed() {

		// After this, mySiteModel is null, and every getter that reads the site model fails until
		// hwModelCreated runs again.
		mySiteModel.removePropertyChangeListener("clockSout",
				myClockSoutStateListener);
		mySiteModel.removePropertyChangeListener("ClockSOUTSFCLK",
				myClockSoutStateListener);
		mySiteModel.removePropertyChangeListener("ClockSOUTSFCLKDiv2",
				myClockSoutStateListener);
		mySiteModel.removePropertyChangeListener("ClockSOUTSFCLKDiv4",
				myClockSoutStateListener);
		mySiteModel.removePropertyChangeListener("ClockSOUTSFCLKDiv8",
				myClockSoutStateListener);
		mySiteModel.removePropertyChangeListener(
				"TestRef10MHzOutputEnabled", myClockSoutStateListener);
		mySiteModel.removePropertyChangeListener(
				"TestRef1PPSOutputEnabled", myClockSoutStateListener);

		removeClockPropertyChListener();

		mySiteModel = null;
	}

	/**
	 * The branches are tried in order: system, frame, reference. A branch applies only when its
	 * group is ongoing in that direction and the clock belongs to it. The matching branch
	 * decrements that group's DCN counter and the ack counter, since neither will now arrive. If
	 * no branch matches, an error is logged, but the listener is still notified, states are reset
	 * and the next queued request still runs.
	 */
	public void changeClockEnabledStateRequestFailed(final Clock clockType, final int nackReason) {

		myOperationFailed = true;

		if (mySystemClockState.equals(State.ENABLING_ONGOING) && Clock.SOUT_10MHZ.equals(clockType)) {

			mySystemClockOutputController.decrementExpectedSystemClockDcnCounter();
			mySystemClockOutputController.decrementExpectedAckCounter();

			// A nack reason of 68 gives TIMEOUT; any other reason gives the direction's failed
			// state. The same rule holds in every branch.
			if (68 == nackReason) {
				mySystemClockState = State.TIMEOUT;
			} else {
				mySystemClockState = State.ENABLING_FAILED;
			}
			systemClockType = clockType;
			mySystemClockCompleted = true;
			myIsSystemClockUIRunning = false;
			StaticInfo.addEvent(getString("SystemClockOutput10Mhz.EnablingFailedEvent_Text"),
					null, true);

		} else if (mySystemClockState.equals(State.DISABLING_ONGOING)
				&& Clock.SOUT_10MHZ.equals(clockType)) {
			mySystemClockOutputController.decrementExpectedSystemClockDcnCounter();
			mySystemClockOutputController.decrementExpectedAckCounter();

			if (68 == nackReason) {
				mySystemClockState = State.TIMEOUT;
			} else {
				mySystemClockState = State.DISABLING_FAILED;
			}
			systemClockType = clockType;
			mySystemClockCompleted = true;
			myIsSystemClockUIRunning = false;
			StaticInfo.addEvent(getString("SystemClockOutput10Mhz.DisablingFailedEvent_Text"),
					null, true);

		} else if (myFrameClockState.equals(State.ENABLING_ONGOING) && isClockFrameClock(clockType)) {
			mySystemClockOutputController.decrementExpectedFrameClockDcnCounter();
			mySystemClockOutputController.decrementExpectedAckCounter();

			if (68 == nackReason) {
				myFrameClockState = State.TIMEOUT;
			} else {
				myFrameClockState = State.ENABLING_FAILED;
			}
			frameClockType = clockType;
			myFrameClockCompleted = true;
			myIsFrameClockUIRunning = false;
			// The enabling event names the target frequency from myFrameClockType, while the
			// disabling event below names whatever the site model currently reports.
			StaticInfo.addEvent(
					TextUtils.format(getString("SystemClockOutput.EnablingFailedEvent_Text"),
							getSelectedFrequencyText(myFrameClockType),
							getString("SystemClockOutput.FrameClockEvent_Text")),
					null, true);
		} else if (myFrameClockState.equals(State.DISABLING_ONGOING)
				&& isClockFrameClock(clockType)) {
			mySystemClockOutputController.decrementExpectedFrameClockDcnCounter();
			mySystemClockOutputController.decrementExpectedAckCounter();
			if (68 == nackReason) {
				myFrameClockState = State.TIMEOUT;
			} else {
				myFrameClockState = State.DISABLING_FAILED;
			}
			frameClockType = clockType;
			myFrameClockCompleted = true;
			myIsFrameClockUIRunning = false;
			StaticInfo.addEvent(
					TextUtils.format(getString("SystemClockOutput.DisablingFailedEvent_Text"),
							getFrameClockFrequencyText(), getString("SystemClockOutput.FrameClockEvent_Text")),
					null, true);
		} else if (myReferenceClockState.equals(State.ENABLING_ONGOING)
				&& isClockReferenceClock(clockType)) {
			mySystemClockOutputController.decrementExpectedReferenceClockDcnCounter();
			mySystemClockOutputController.decrementExpectedAckCounter();
			if (68 == nackReason) {
				myReferenceClockState = State.TIMEOUT;
			} else {
				myReferenceClockState = State.ENABLING_FAILED;
			}
			// Maps TREF_10MHz to TEN_MHZ and any other reference clock to ONE_PPS, so the event
			// text names the failing output.
			referenceClockType =getReferenceClockType(clockType);
			myReferenceClockCompleted = true;

			StaticInfo.addEvent(
					TextUtils.format(getString("SystemClockOutput.EnablingFailedEvent_Text"),
							getSelectedReferenceText(), getString("SystemClockOutput.ReferenceClockEvent_Text")),
					null, true);
		} else if (myReferenceClockState.equals(State.DISABLING_ONGOING)
				&& isClockReferenceClock(clockType)) {
			mySystemClockOutputController.decrementExpectedReferenceClockDcnCounter();
			mySystemClockOutputController.decrementExpectedAckCounter();
			if (68 == nackReason) {
				myReferenceClockState = State.TIMEOUT;
			} else {
				myReferenceClockState = State.DISABLING_FAILED;
			}
			referenceClockType = getReferenceClockType(clockType);
			myReferenceClockCompleted = true;

			StaticInfo.addEvent(
					TextUtils.format(getString("SystemClockOutput.DisablingFailedEvent_Text"),
							getReferenceClockText(), getString("SystemClockOutput.ReferenceClockEvent_Text")),
					null, true);
		} else {
			myLogger.error("changeClockEnabledStateRequestFailed(), unknown state.");
		}
		// Listeners see the failed or TIMEOUT state here. resetStatesToIdle then clears it, and
		// only after that does the controller start the next queued request, which can set ongoing
		// states again.
		fireModelChanged();
		resetStatesToIdle();
		mySystemClockOutputController.processNextQueuedRequest();

	}

	/**
	 * Returns every failed or TIMEOUT group to IDLE; ongoing and idle groups are left untouched.
	 */
	public void resetStatesToIdle() {
		if (myFrameClockState == State.TIMEOUT || myFrameClockState == State.DISABLING_FAILED
				|| myFrameClockState == State.ENABLING_FAILED) {
			myFrameClockState = State.IDLE;
		}

		if (mySystemClockState == State.TIMEOUT || mySystemClockState == State.DISABLING_FAILED
				|| mySystemClockState == State.ENABLING_FAILED) {
			mySystemClockState = State.IDLE;
		}
		if (myReferenceClockState == State.TIMEOUT || myReferenceClockState == State.DISABLING_FAILED
				|| myReferenceClockState == State.ENABLING_FAILED) {
			myReferenceClockState = State.IDLE;
		}
	}

	/**
	 * Decrements the ack counter and lets the controller start its next queued request before any
	 * group checks completion. Each of the three checks then completes its group only if its own
	 * counters show nothing left to arrive.
	 */
	public void changeClockEnabledStateRequestSucceeded(final Clock clockType) {

		myLogger.debug("Ack received from the BTS.");
		mySystemClockOutputController.decrementExpectedAckCounter();
		mySystemClockOutputController.processNextQueuedRequest();
		doSystemClockPropertyChange();
		doFrameClockPropertyChange();
		doReferenceClockPropertyChange();

	}

	public FrameClockType getMyFrequencyType() {
		return myFrameClockType;
	}

	/**
	 * @param frameClock
	 *            The frame clock type to set; the previous one is kept as history.
	 */
	public void setFrameClockTypeWithHistory(final FrameClockType frameClock) {
		// Example: with no current type, FIFTY sets both previous and current to FIFTY; a later
		// HUNDRED keeps FIFTY as previous and sets current to HUNDRED.
		myPreFrameClockType = (null == myFrameClockType) ? frameClock : myFrameClockType;
		this.myFrameClockType = frameClock;
	}

	public void setReferenceClockType(final ReferenceClockType referenceClockType) {
		this.referenceClockType = referenceClockType;
	}

	/**
	 * DISABLE and null both give the "Disabled" text.
	 */
	public String getSelectedFrequencyText(final FrameClockType frequencyType) {
		if (FrameClockType.HUNDRED.equals(frequencyType)) {
			return FREQUENCY_HUNDRED;
		} else if (FrameClockType.FIFTY.equals(frequencyType)) {
			return FREQUENCY_FIFTY;
		} else if (FrameClockType.TWENTYFIVE.equals(frequencyType)) {
			return FREQUENCY_TWENTYFIVE;
		} else if (FrameClockType.TWELVEP.equals(frequencyType)) {
			return FREQUENCY_TWELVEP;
		}
		return FREQUENCY_DISABLED;
	}

	public String getSelectedReferenceText() {
		if (ReferenceClockType.TEN_MHZ.equals(referenceClockType)) {
			return FREQUENCY_10_MHZ;
		} else if (ReferenceClockType.ONE_PPS.equals(referenceClockType)) {
			return FREQUENCY_1PPS;
		}
		return FREQUENCY_DISABLED;
	}

	/**
	 * When several frequencies are enabled, the first in the order 100, 50, 25, 12.5 wins.
	 */
	public String getFrameClockFrequencyText() {

		if ( mySiteModel.isFrameClock100HzEnabled() ){
			return FREQUENCY_HUNDRED;
		} else if ( mySiteModel.isFrameClock50HzEnabled() ){ 
			return FREQUENCY_FIFTY;
		} else  if ( mySiteModel.isFrameClock25HzEnabled()  ){
			return FREQUENCY_TWENTYFIVE ;
		}else  if (  mySiteModel.isFrameClock12pHzEnabled() ){
			return FREQUENCY_TWELVEP;
		}
		return FREQUENCY_DISABLED;
	}
	
	/**
	 * Same priority order as getFrameClockFrequencyText, returning the enum instead of the text.
	 */
	public FrameClockType getFrameClockFrequencyType() {

		if ( mySiteModel.isFrameClock100HzEnabled() ){
			return FrameClockType.HUNDRED;
		} else if ( mySiteModel.isFrameClock50HzEnabled() ){ 
			return FrameClockType.FIFTY;
		} else  if ( mySiteModel.isFrameClock25HzEnabled()  ){
			return FrameClockType.TWENTYFIVE ;
		}else  if (  mySiteModel.isFrameClock12pHzEnabled() ){
			return FrameClockType.TWELVEP;
		}
		return FrameClockType.DISABLE;
	}

	/**
	 * 10 MHz takes precedence when both reference outputs are enabled.
	 */
	public String getReferenceClockText() {
		if (mySiteModel.isReferenceClock10MHzEnabled()) {
			return FREQUENCY_10_MHZ;
		} else if (mySiteModel.isReferenceClock1PPSEnabled()) {
			return FREQUENCY_1PPS;
		}
		return FREQUENCY_DISABLED;
	}

	/**
	 * With no frequency enabled, ready only if the target text is also "Disabled" (target DISABLE
	 * or null). With exactly one enabled, ready. With two or more, not ready, as can happen while
	 * the site model still reports both the old and the new frequency.
	 */
	private boolean isFrameClockReadyToCompleted() {

		int enableFrameClockFrequencyCount = getEnableFrameClockFrequencyCount();

		if (enableFrameClockFrequencyCount == 0) {
			return getSelectedFrequencyText(myFrameClockType).equals(getFrameClockFrequencyText());
		} else {
			return (enableFrameClockFrequencyCount == 1);
		}

	}

	/**
	 * Counts how many of the four frame clock frequencies the site model reports as enabled, from
	 * 0 to 4.
	 */
	private int getEnableFrameClockFrequencyCount() {

		int count = 0;

		if (mySiteModel.isFrameClock100HzEnabled()) {
			count++;
		}
		if (mySiteModel.isFrameClock50HzEnabled()) {
			count++;
		}
		if (mySiteModel.isFrameClock25HzEnabled()) {
			count++;
		}
		if (mySiteModel.isFrameClock12pHzEnabled()) {
			count++;
		}

		return count;

	}

	/**
	 * @return the systemClockType
	 */
	public ClockEnabledStateListener.Clock getSystemClockType() {
		return systemClockType;
	}

	public ClockEnabledStateListener.Clock getFrameClockType() {
		return frameClockType;
	}

	public void setFrameClockCompleted(final boolean frameClockCompleted) {
		this.myFrameClockCompleted = frameClockCompleted;
	}

	public void setSystemClockCompleted(final boolean systemClockCompleted) {
		this.mySystemClockCompleted = systemClockCompleted;
	}

	public void setReferenceClockCompleted(final boolean completed) {
		this.myReferenceClockCompleted = completed;
	}

	public boolean isFrameClockCompleted() {
		return myFrameClockCompleted;
	}

	public boolean isReferenceClockCompleted() {
		return myReferenceClockCompleted;
	}

	public boolean isSystemClockCompleted() {
		return mySystemClockCompleted;
	}

	public FrameClockType getPreFrequencyType() {
		return myPreFrameClockType;
	}

	/**
	 * @return the myIsSystemClockUIRunning
	 */
	public boolean isSystemClockUIRunning() {
		return myIsSystemClockUIRunning;
	}

	/**
	 * @param isSystemClockUIRunning
	 *            the myIsSystemClockUIRunning to set
	 */
	public void setSystemClockUIRunning(final boolean isSystemClockUIRunning) {
		this.myIsSystemClockUIRunning = isSystemClockUIRunning;
	}

	/**
	 * @return the myIsFrameClockUIRunning
	 */
	public boolean isFrameClockUIRunning() {
		return myIsFrameClockUIRunning;
	}

	/**
	 * @param isFrameClockUIRunning
	 *            the myIsFrameClockUIRunning to set
	 */
	public void setFrameClockUIRunning(final boolean isFrameClockUIRunning) {
		this.myIsFrameClockUIRunning = isFrameClockUIRunning;
	}

	/**
	 * Waits until the controller has no pending ack and no pending system clock DCN. Then it marks
	 * the group completed and posts the event for the ongoing direction. The listener is notified
	 * even when the state was not ongoing.
	 */
	private void doSystemClockPropertyChange() {

		if (mySystemClockOutputController.hasNoAckIncoming()
				&& mySystemClockOutputController.hasNoMoreIncomingDcnForSystemClock()) {
			mySystemClockCompleted = true;

			if (mySystemClockState.equals(State.ENABLING_ONGOING)) {
				StaticInfo.addEvent(getString("SystemClockOutput10Mhz.EnabledEvent_Text"), null,
						true);
				myIsSystemClockUIRunning = false;
				mySystemClockState = State.IDLE;
			} else if (mySystemClockState.equals(State.DISABLING_ONGOING)) {
				StaticInfo.addEvent(getString("SystemClockOutput10Mhz.DisabledEvent_Text"), null,
						true);
				myIsSystemClockUIRunning = false;
				mySystemClockState = State.IDLE;
			}
			fireModelChanged();

		}
	}

	/**
	 * The completed flag is set as soon as the counters are empty, even if the site model is not
	 * yet ready. Events require that the target frequency text matches what the site model
	 * reports. A disabling event names the previous frequency; example: previous FIFTY, target
	 * DISABLE, nothing enabled gives "Disabled" equals "Disabled" and an event naming "50".
	 */
	private void doFrameClockPropertyChange() {
		if (mySystemClockOutputController.hasNoAckIncoming()
				&& mySystemClockOutputController.hasNoMoreIncomingDcnForFrameClock()) {
			myFrameClockCompleted = true;

			if (isFrameClockReadyToCompleted()) {
				if (myFrameClockState.equals(State.ENABLING_ONGOING)
						&& getSelectedFrequencyText(myFrameClockType).equals(
								getFrameClockFrequencyText())) {
					StaticInfo.addEvent(TextUtils.format(
							getString("SystemClockOutput.EnabledEvent_Text"),
							getSelectedFrequencyText(myFrameClockType),
							getString("SystemClockOutput.FrameClockEvent_Text")), null, true);
					myIsFrameClockUIRunning = false;
					myFrameClockState = State.IDLE;

				}
				if (myFrameClockState.equals(State.DISABLING_ONGOING)
						&& getSelectedFrequencyText(myFrameClockType).equals(
								getFrameClockFrequencyText())) {
					StaticInfo.addEvent(
							TextUtils.format(getString("SystemClockOutput.DisabledEvent_Text"),
									getSelectedFrequencyText(myPreFrameClockType),
									getString("SystemClockOutput.FrameClockEvent_Text")), null,
							true);
					myIsFrameClockUIRunning = false;
					myFrameClockState = State.IDLE;

				}
				fireModelChanged();
			}
		}
	}

	/**
	 * Enabling completes only when the selected reference text matches the site model. Disabling
	 * completes as soon as the counters are empty, and its event names the output the site model
	 * currently reports. Because enabling first sets IDLE, the disabling check cannot also fire
	 * for the same call.
	 */
	private void doReferenceClockPropertyChange() {
		if (mySystemClockOutputController.hasNoAckIncoming()
				&& mySystemClockOutputController.hasNoMoreIncomingDcnForReferenceClock()) {
			myReferenceClockCompleted = true;

			if (myReferenceClockState.equals(State.ENABLING_ONGOING)
					&& getSelectedReferenceText().equals(getReferenceClockText())) {

				StaticInfo.addEvent(
						TextUtils.format(getString("SystemClockOutput.EnabledEvent_Text"),
								getReferenceClockText(), getString("SystemClockOutput.ReferenceClockEvent_Text")), null,
						true);
				myReferenceClockState = State.IDLE;
			}
			if (myReferenceClockState.equals(State.DISABLING_ONGOING)) {

				StaticInfo.addEvent(
						TextUtils.format(getString("SystemClockOutput.DisabledEvent_Text"),
								getReferenceClockText(), getString("SystemClockOutput.ReferenceClockEvent_Text")), null,
						true);
				myReferenceClockState = State.IDLE;
			}

			fireModelChanged();
		}
	}

	public ReferenceClockType getReferenceClockType() {
		return referenceClockType;
	}

	/**
	 * TREF_10MHz gives TEN_MHZ and any other clock gives ONE_PPS; callers pass only reference
	 * clocks.
	 */
	private ReferenceClockType getReferenceClockType(final Clock clockType) {
		if (Clock.TREF_10MHz.equals(clockType)) {
			return ReferenceClockType.TEN_MHZ;
		} else {
			return ReferenceClockType.ONE_PPS;
		}

	}

	public State getReferenceClockState() {
		return myReferenceClockState;
	}

	public boolean isClockOperationFailed() {
		return myOperationFailed;
	}

	public void resetOperationFailed() {
		myOperationFailed = false;
	}

	public String getFrameClockStatusText() {
		return mySiteModel.getFrameClockText();
	}

	/**
	 * Receives site model property changes and turns them into DCN counter decrements and
	 * completion checks for the matching group.
	 */
	private class ClockSoutStateListener implements PropertyChangeListener {

		@Override
		public void propertyChange(final PropertyChangeEvent evt) {

			myLogger.debug("propertyChange: " + evt.getPropertyName() + " ->" + evt.getNewValue());

			// An event with both the old and the new value null carries no change and neither
			// decrements a counter nor triggers a completion check.
			if (null == evt.getOldValue() && null == evt.getNewValue()) {
				return;
			}

			// Names are compared without regard to case, and the checks are independent ifs, so a
			// name that matched two groups would update both.
			if (evt.getPropertyName().equalsIgnoreCase("clockSout")
					|| evt.getPropertyName().equalsIgnoreCase(
							"frameClockSout")) {
				mySystemClockOutputController.decrementExpectedSystemClockDcnCounter();
				doSystemClockPropertyChange();
			}

			if (evt.getPropertyName().equalsIgnoreCase("ClockSOUTSFCLK")
					|| evt.getPropertyName().equalsIgnoreCase(
							"ClockSOUTSFCLKDiv2")
					|| evt.getPropertyName().equalsIgnoreCase(
							"ClockSOUTSFCLKDiv4")
					|| evt.getPropertyName().equalsIgnoreCase(
							"ClockSOUTSFCLKDiv8")) {
				// The target type is refreshed from the site model before the validity check, so
				// the check compares against the frequency now reported. Example: a
				// ClockSOUTSFCLKDiv2 event while 50 Hz is enabled gives FIFTY, whose text matches
				// the event name, so the counter is decremented.
				myFrameClockType = getFrameClockFrequencyType();
				if (isDcnRecievedValid(evt)) {
					mySystemClockOutputController.decrementExpectedFrameClockDcnCounter();
				}

				doFrameClockPropertyChange();
			}

			if (evt
					.getPropertyName()
					.equalsIgnoreCase(
							"TestRef10MHzOutputEnabled")
					|| evt
							.getPropertyName()
							.equalsIgnoreCase(
									"TestRef1PPSOutputEnabled")) {
				
				
				// Every non-empty reference clock event decrements the counter, with no check like
				// the one used for the frame clock.
				mySystemClockOutputController.decrementExpectedReferenceClockDcnCounter();
				doReferenceClockPropertyChange();
			}	

		}

		/**
		 * Valid when the event's name matches the current frame clock property. When no frequency
		 * is enabled (type DISABLE), it is valid only if the event carries an old value.
		 */
		private boolean isDcnRecievedValid(final PropertyChangeEvent evt) {
			return (evt.getOldValue()!=null && (FrameClockType.DISABLE).equals(myFrameClockType)) ||
				evt.getPropertyName().equalsIgnoreCase(myFrameClockType.toString());
		}

		

	}


}

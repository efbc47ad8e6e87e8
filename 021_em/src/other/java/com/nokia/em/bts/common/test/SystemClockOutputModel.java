package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Model of System Clock Output application.
 */
public class SystemClockOutputModel implements ConnectionStatusListener,
		BTSHwModelListener, ClockEnabledStateListener{
	/**
	 * One listener only; a new addModelListener replaces the old one. fireModelChanged calls it
	 * with no null check, so a view must be registered before any event or operation.
	 */
	private ModelListener myListener;

	/**
	 * BTS Hardware Model Service.
	 */
	private BTSHwModelService myHwService;

	/**
	 * BTS Hardware model.
	 */
	protected SiteModel mySiteModel;

	/**
	 * Listener for simple clock output enabled/disabled state change.
	 */
	protected ClockSoutStateListener myClockSoutStateListener;


	/**
	 * Indicator if connections is interrupted.
	 */
	private boolean myIsConnectionInterrupted;

	/**
	 * ResourceBundle for I18N String translations.
	 */
	private ResourceBundle myResourceBundle;

	/**
	 * Model for progress bar widget used to provide user feedback
	 * about the performed operation.
	 */
	private ProgressBarModel myProgressModel;

	/**
	 * Active text in progress bar.
	 */
	private String myProgressText = "";

	private Logger myLogger;

	/**
	 * State of the model.
	 */
	private State myState = State.IDLE;

	/**
	 * Constructor. Instantiates listeners, adds listeners to HW model.
	 */
	public SystemClockOutputModel() {
		// Logger and bundle are set up first because the rest of the constructor and the callbacks
		// use them.
		myLogger = Logger.getLogger(this.getClass());
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		//-- Register for connection progress
		StatusListenerHandler.addConnectionListener(this);
		//-- Create listener for non-progress related events
		myClockSoutStateListener = new ClockSoutStateListener();
		//-- Create and add HW model listener
		addHwModelListener();
		//-- Get site model
		mySiteModel = myHwService.getSiteModel(SiteModel.class);
		mySiteModel.addPropertyChangeListener("clockSout",
				myClockSoutStateListener);
		// The progress model is made last, and it must exist before enablingStartNotify,
		// disablingStartNotify or a connection callback runs.
		initProgressModel();
	}

	/**
	 * Class for listening changes of System clock output
	 * enabled/disabled state.
	 * This type of events is not related to Connection Progress.
	 */
	private class ClockSoutStateListener implements PropertyChangeListener {
		@Override
		public void propertyChange(final PropertyChangeEvent event) {
			// Both property names are accepted, but only "clockSout" is registered in this class;
			// "frameClockSout" arrives only if a subclass registers it through
			// addClockPropertyChListener.
			if(event.getPropertyName().equalsIgnoreCase("clockSout")
					|| event.getPropertyName().equalsIgnoreCase("frameClockSout")){
				// A property change while enabling or disabling is taken as completion of that
				// operation; with no operation running the view is only refreshed.
				if (isOperationOngoing()) {
					operationCompleted();
				}

				fireModelChanged();
			}
		}
	}

	/**
	 * Removes the connection, HW model and site model listeners.
	 */
	public void destroy(){
		// Removes only the listeners. The fields are kept, so the model should not be used after
		// this call.
		myLogger.debug("Destroy SystemClockOutputModel");
		StatusListenerHandler.removeConnectionListener(this);
		removeHwModelListeners();
	}


	/**
	 * Tells if BTS connection is interrupted.
	 * @return <code>true</code> if BTS connection is interrupted,
	 * else <code>false</code>
	 */
	public boolean isConnectionInterrupted() {
		return myIsConnectionInterrupted;
	}

	/**
	 * Returns the text describing the enabled/disabled stated.
	 * This string is displayed for user.
	 * @return read text.
	 */
	public String getStatusText(){
		return mySiteModel.getClockSout10MhzText();
	}

	/**
	 * Returns progress model.
	 * @return progress model
	 */
	public ProgressBarModel getProgressModel() {
		return myProgressModel;
	}

	/**
	 * Returns progress text.
	 * @return progress text
	 */
	public String getProgressText() {
		return myProgressText;
	}

	/**
	 * Gets the state of the operation.
	 * @return state of the operation
	 */
	public State getState(){
		return myState;
	}

	/**
	 * Returns true if enabling or disabling is ongoing.
	 * @return boolean isOperationOngoing status
	 */
	public boolean isOperationOngoing() {
		return getState().equals(State.ENABLING_ONGOING)
				|| getState().equals(State.DISABLING_ONGOING);
	}

	/**
	 * Tells if clock output enabled.
	 * @return true if clock output enabled,
	 * otherwise false
	 */
	public boolean isClockSoutEnabled(){
		return mySiteModel.isClockSout10MhzEnabled();
	}

	/**
	 * Let's model know when enabling is started.
	 */
	public void enablingStartNotify(){
        myProgressText = getString("SystemClockOutput.ProgressEnabling_Text");
        myProgressModel.startElapsedTimeTimer();
        // Progress state 0 starts the bar, and operationCompleted and the failure path set 2 to
        // stop it.
        myProgressModel.setProgressState(0);
        myState = State.ENABLING_ONGOING;
        fireModelChanged();

	}

	/**
	 * Let's model know when disabling is started.
	 */
	public void disablingStartNotify(){
        myProgressText = getString("SystemClockOutput.ProgressDisabling_Text");
        myProgressModel.startElapsedTimeTimer();
        myProgressModel.setProgressState(0);
        myState = State.DISABLING_ONGOING;
        fireModelChanged();
	}

	/**
	 * Adds model listener.
	 * @param listener model listener.
	 */
	public void addModelListener(final ModelListener listener) {
		myListener = listener;
	}

	/**
	 * Fires model change.
	 */
	private void fireModelChanged(){
		myListener.modelChanged();
	}

	/**
	 * Return I18N string according to the given translation key.
	 * @param key translation key
	 * @return translated string
	 */
	private String getString(final String key) {
		return myResourceBundle.getString(key);
	}

	/**
	 * Adds BTS HW model listener.
	 */
	private void addHwModelListener() {
		if (myHwService == null) {
			myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().
			getService(BTSHwModelService.class);
		}
		myLogger.debug("Add HW model listener.");
		myHwService.addHWModelListener(this);
	}

	/**
	 * Removes BTS HW and site model listeners.
	 */
	private void removeHwModelListeners() {
		if(myHwService != null){
			myHwService.removeHWModelListener(this);
		}
		if(mySiteModel != null){
			mySiteModel.removePropertyChangeListener("clockSout", myClockSoutStateListener);
			removeClockPropertyChListener();
		}
	}

	public void addClockPropertyChListener(){
	}

	/**
	 * Empty hooks for subclasses that listen to more clock properties; they are called each time
	 * the site model is attached or detached.
	 */
	protected void removeClockPropertyChListener() {
	}

	/**
	 * Operation performed.
	 */
	private void operationCompleted(){
		// Add "Clock Enabled"/"Clock Disabled" event to static info
		if(myState.equals(State.ENABLING_ONGOING)){
			// The event records the operation that just finished, so it has to be added before the
			// state is reset to IDLE.
			StaticInfo.addEvent(getString("SystemClockOutput.EnabledEvent_Text"), null, true);
		} else if(myState.equals(State.DISABLING_ONGOING)){
			StaticInfo.addEvent(getString("SystemClockOutput.DisabledEvent_Text"), null, true);
		}
		myState = State.IDLE;
        // The same "completed" text is used after both enabling and disabling.
        myProgressText = getString("SystemClockOutput.ProgressEnablingCompleted_Text");
        myProgressModel.stopElapsedTimeTimer();
        myProgressModel.setProgressState(2);
	}

	private void initProgressModel() {
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty("animation", true);
        // Starts in state 2, the same value used after completion and failure, so the bar shows no
        // activity until an operation begins.
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setActionButtonVisible(false);
	}


	/*
	 *  BEGIN: Methods from ConnectionStatusListener
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void connectionAborted() {
		/**
		 * Do nothing.
		 */
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean connectionInterrupted(final ConnectionProgressNotifier connectionProgressNotifier) {

		// Returns true after marking the interruption; the view then disables its controls through
		// updateUI.
		myIsConnectionInterrupted = true;
		// Clear progress status indication
		myProgressModel.setProperty("progresstate", 2);

		fireModelChanged();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connectionResumed() {
		myIsConnectionInterrupted = false;
		// Any operation that was running is dropped to IDLE when the connection comes back, with
		// no completion event.
		myState = State.IDLE;
		fireModelChanged();
	}


	/*
	 *  END: Methods from ConnectionStatusListener
	 */


	/*
	 *  BEGIN: Methods from BTSHwModelListener
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hwModelCreated() {
		mySiteModel = myHwService.getSiteModel(SiteModel.class);
		mySiteModel.addPropertyChangeListener("clockSout",
				myClockSoutStateListener);
		addClockPropertyChListener();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hwModelDestroyed() {
		// mySiteModel becomes null here until hwModelCreated runs again; getStatusText and
		// isClockSoutEnabled must not be called in between.
		mySiteModel.removePropertyChangeListener("clockSout",
				myClockSoutStateListener);
		removeClockPropertyChListener();
		mySiteModel = null;
	}

	/*
	 *  END: Methods from BTSHwModelListener
	 */

	/*
	 *  BEGIN Methods from ClockEnabledStateListener
	 */

	/**
	 * {@inheritDoc}
	 */
	public void changeClockEnabledStateRequestFailed(final Clock clock, final int errorCode) {
		if(myState.equals(State.ENABLING_ONGOING)){
			myProgressText = getString("SystemClockOutput.ProgressEnablingFailed_Text");
	        myState = State.ENABLING_FAILED;
			StaticInfo.addEvent(getString("SystemClockOutput.EnablingFailedEvent_Text"), null, true);
		} else if(myState.equals(State.DISABLING_ONGOING)){
			myProgressText = getString("SystemClockOutput.ProgressDisablingFailed_Text");
	        myState = State.DISABLING_FAILED;
			StaticInfo.addEvent(getString("SystemClockOutput.DisablingFailedEvent_Text"), null, true);
		} else {
			myLogger.error("changeClockEnabledStateRequestFailed(), unknown state.");
		}
        myProgressModel.stopElapsedTimeTimer();
        myProgressModel.setProgressState(2);
		// The listener is told while the state is still ENABLING_FAILED or DISABLING_FAILED, so
		// the view's showMessages can show the error balloon. The state is set back to IDLE only
		// afterwards.
		fireModelChanged();
        //-- Return the state to IDLE so that Close button is not blocked after failure
        //-- of System Clock Output operation
        myState = State.IDLE;
	}

	/*
	 *  END: Methods from ClockEnabledStateListener
	 */

	/**
	 * {@inheritDoc}
	 */
	public void changeClockEnabledStateRequestSucceeded(final Clock clock) {
		// The ack alone does not finish the operation; completion comes from the clockSout
		// property change.
		myLogger.debug("Ack received from the BTS.");
	}

	//---------------------------------
	//-- Enum type definitions
	//---------------------------------

	/**
	 * Enum type definition for System Clock Output states.
	 */
	public enum State {
		IDLE,
		ENABLING_ONGOING,
		DISABLING_ONGOING,
		ENABLING_FAILED,
		DISABLING_FAILED
	}
}

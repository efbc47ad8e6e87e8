/*
 * Drives the BTS debug-profiles dialog. It reads the active profile from the station, activates a
 * selected profile, deactivates the active one, and restores illegal state values, in each case by
 * sending rad-parameter scenarios. Every request adds an Operation to myOngoingOperations, builds
 * one scenario and executes it. The asynchronous callbacks paramsSet, paramsGetSuccessful and
 * paramsGetFailed then look up that Operation to move the model to COMPLETED, TIMEOUT or FAILED.
 * Only one scenario may run at a time, because every entry point requires all three scenario
 * fields to be null and each callback clears its own field. While a snapshot is being opened, the
 * state comes from a semicolon-separated file written by saveDebugProfiles instead of from the
 * station.
 */
package com.nokia.em.bts.common.debugprofiles;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotAction;
import com.nokia.em.bts.common.core.SnapshotSaverHandler;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Acts as controller, connection listener, snapshot saver and rad-parameter listener at once, so
 * the same instance receives scenario results, connection changes and snapshot save calls.
 */
public class BTSDebugProfilesController extends ControllerBase implements
		ConnectionStatusListener, SnapshotAction, RadParamsListener,
		PropertyChangeListener {
	private ResourceBundle myResourceBundle;
	private Logger myLogger;
	/** the model for this controller and view of debug profiles dialog */
	private BTSDebugProfileModel myBTSDebugProfileModel;	

	/** the operations currently ongoing */
	private List<Operation> myOngoingOperations;
	/** true if this dialog is already open */
	private boolean myIsWindowOpened;

	/**
	 * Each scenario field stays non-null while its request is pending. A new request is refused
	 * unless all three are null, and both deactivate and set-defaults use
	 * myRestoreDefaultsScenario.
	 */
	private Scenario myDebugProfilesScenario=null;
	private Scenario myRestoreDefaultsScenario=null;
	private Scenario myActivateDebugProfilesScenario = null;
	Map<Long, Long> activeProfileInfoMap= new HashMap<Long, Long>();
	
	/** Synchronization object */
	private Object synchObject = new Object();
	
	/**
	 * The enumeration for different operations supported by BTS Debug
	 * Profiles. Reading active profile information from BTS,Deactivating local
	 * debug profiles,saving snapshot, setting local debug profiles to default
	 * value,activating debug profile
	 */

	public static enum Operation {	
		READING_ACTIVE_PROFILES_INFORMATION, 
		DEACTIVATE_TO_FACTORY_DEFAULTS, 
		SAVING_SNAPSHOT,
		SET_DEFAULT_VALUE,
		ACTIVATE_DEBUG_PROFILE;		
	};
	/**
	 * Keys passed to getDbgProfileStatesRadParam to obtain the indices of the two state parameters
	 * that are read and written.
	 */
	private static final String DBG_PROFILE_DYNAMIC = "DbgProfileDynamic";
	private static final String DBG_PROFILE_PERSISTENT_OVER_ONE_RESET = "DbgProfilePersistentOverOneReset";
	/**
	 * Numeric validity 0 maps to DYNAMIC and 1 to PERSISTENT_OVER_ONE_RESET, in
	 * setActiveProfilesValidity and when the setting type is chosen in activateDebugProfiletoBTS.
	 */
	private static String DYNAMIC = "Dynamic";
	private static String PERSISTENT_OVER_ONE_RESET = "Persistent over one reset";
	private static Long DYNAMIC_L = 0L;
	private static Long PERSISTENT_OVER_ONE_RESET_L = 1L;
	private SnapshotSaverHandler mySnapshotSaverHandler;
	/**
	 * Holds exactly one entry, the task name, and is returned for every snapshot level.
	 */
	private List myTasks;
	private static final String SNAPSHOT_TASK_KEY = "BTS_DP.Snapshot.Task";
	private static final String SNAPSHOT_FILE_NAME_KEY = "BTS_DP.Snapshot.FileName";
	private static final String SNAPSHOT_DIRECTORY_KEY = "BTS_DP.Snapshot.Directory";
	private static final String DebugProfiles_LOGGING_NAME = "BTS Debug Profiles Setting";
	/**
	 * Written as the last snapshot field; it changes only through connectionInterrupted or
	 * setElapsedTime.
	 */
	private int elapsedTime=0;

	/**
	 * Registers as a snapshot saver at construction, so saving works before the view is ever
	 * shown; initView later replaces the model created here.
	 */
	public BTSDebugProfilesController() {
		myOngoingOperations = new ArrayList<Operation>();
		myIsWindowOpened = false;
		myLogger = Logger.getLogger(getClass());
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myBTSDebugProfileModel = new BTSDebugProfileModel(myResourceBundle);
		this.mySnapshotSaverHandler = new SnapshotSaverHandler(this);
		this.myTasks = new ArrayList();
		myTasks.add(getTaskName());
		ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
	}

	/**
	 * Checks if BTS Debug Profiles window is already open
	 * 
	 * @return boolean
	 */
	public boolean isWindowOpened() {
		return myIsWindowOpened;
	}

	/**
	 * Opens BTS Debug Profiles window if it is not visible yet.
	 */
	public void showRequest() {
		// The view is built only on the first show; later calls only make it visible again.
		if (!isVisible()) {
			// first time show dialog show
			if (null == getView()) {
				initView();
			}
			super.setVisible(true);
		}
	}

	/**
	 * Creates a fresh model bound to the new view, then registers the permanent connection
	 * listener that shutdown removes.
	 */
	private void initView() {
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myBTSDebugProfileModel = new BTSDebugProfileModel(myResourceBundle);
		/*
		 * set the view with this model and the frame of the calling UI service
		 * so it can be moved independent of application main frame.
		 */
		setView(new BTSDebugProfilesView(this, PoseidonRuntime
				.getRuntime().getService(UserInterface.class).getFrame(),
				"BTS_DebugProfiles", myBTSDebugProfileModel));	
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		initialize();

	}

	/**
	 * Initializes the current controller.
	 */
	private void initialize() {
		// When a snapshot is being opened, state is restored from the snapshot file; otherwise it
		// is read from the station on a separate thread so that the caller is not blocked while
		// the scenario runs.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			String[] dbgProfiles = readSnapshotDebugProfiles();
			myLogger.debug("BTS debug profile that read from: "
					+ Arrays.toString(dbgProfiles));
			// Exactly seven fields are required, in the order written by getSnapshotData. For
			// example, "3;Dynamic;READING;COMPLETED;true;true;120" gives profile 3, current state
			// COMPLETED, previous READING and elapsed time 120. An unknown state name makes
			// State.valueOf throw.
			if (null != dbgProfiles && (dbgProfiles.length == 7)) {
				myBTSDebugProfileModel.setActiveProfileId(dbgProfiles[0]);
				myBTSDebugProfileModel.setValidity(dbgProfiles[1]);
				myBTSDebugProfileModel.setValidityLegal(Boolean.valueOf(dbgProfiles[5]));
				myBTSDebugProfileModel.setActiveProfileLegal(Boolean.valueOf(dbgProfiles[4]));
				myBTSDebugProfileModel.getDebugProfileNameById(dbgProfiles[0]);
				BTSDebugProfileTabPanel myDebugProfilesTabPanel=((BTSDebugProfilesView)getView()).getMyDebugProfilesTabPanel();
				if (null != myDebugProfilesTabPanel) {
					// Field 3 is the current state and field 2 the previous one, so they are
					// passed in reverse file order.
					myDebugProfilesTabPanel.updateBTSDebugProfilesUI(IBTSDebugProfileModel.State.valueOf(dbgProfiles[3]),IBTSDebugProfileModel.State.valueOf(dbgProfiles[2]));	
					myDebugProfilesTabPanel.getMyProgressModel().setElapsedTime(Integer.valueOf(dbgProfiles[6]));
					myDebugProfilesTabPanel.resetCurrentProgress();
				} else {
					myLogger.error("myDebugProfilesTabPanel is null, and the state will not be set.");
				}				
			} else {
				myLogger.error("invalid dbgProfiles:"
						+ Arrays.toString(dbgProfiles));
			}
		} else {			
			Thread thread=new Thread(new Runnable() {				
				@Override
				public void run() {
					readActiveProfileInformationFromBTS();					
				}
			});			
			thread.start();
			
		}	
	}
	
	/**
	 * Read active profile information from BTS
	 */
	protected void readActiveProfileInformationFromBTS() {
		// Refused while any scenario is pending; a null state domain ID also means nothing is sent
		// and the state stays unchanged.
		if( null==myDebugProfilesScenario && null==myRestoreDefaultsScenario && null==myActivateDebugProfilesScenario){
			String debugProfilesStateDomainID = myBTSDebugProfileModel
					.getDebugProfilesStateDomainID();
			if(debugProfilesStateDomainID !=null){
				myOngoingOperations.add(Operation.READING_ACTIVE_PROFILES_INFORMATION);
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.READING);
				addEvent(getResourceString("BTS_DP.View.DebugProfile.Event.ReadingAcitveProfilesInfo"));
				// The two indices are requested in a fixed order: the dynamic profile first, then
				// the persistent-over-one-reset validity.
				List<Integer> paramIndexNum = new ArrayList<Integer>();
				Integer dbgProfileDynamicIndex = new Integer(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_DYNAMIC).intValue());
				Integer dbgProfilePersistentOverOneResetIndex = new Integer(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_PERSISTENT_OVER_ONE_RESET).intValue());			
				paramIndexNum.add(dbgProfileDynamicIndex);
				paramIndexNum.add(dbgProfilePersistentOverOneResetIndex);
				// The result arrives later through paramsGetSuccessful or paramsGetFailed,
				// delivered via the listener wrapper returned by CoreUtils.spinOver.
				myDebugProfilesScenario = ManagerBundle.getScenarioManager().getRadParamsGetScenario(
						CoreUtils.spinOver(this), debugProfilesStateDomainID, paramIndexNum);
				myDebugProfilesScenario.execute();	
			}				
		}else{
			myLogger.error("Another scenario is existing during operation");	
		}
	}

	/**
	 * Handle the reading process during continue dialog
	 */
	protected void readDebugProfileInfo() {
		myBTSDebugProfileModel.getState();		
	}
	
	private String getResourceString(String key) {
		return myResourceBundle.getString(key);
	}
	/**
	 * Adds an event with the given text
	 * @param text
	 */
	public void addEvent(String text){
		StaticInfo.addEvent(text, null, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener
	 * #propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
	}
    
	/**
	 * Handles only the first matching operation, checked in the order deactivate, activate,
	 * set-defaults. Result 36 is treated as success, 68 as timeout and anything else as failure.
	 */
	public void paramsSet(int result) {	
		
		if (myOngoingOperations.contains(Operation.DEACTIVATE_TO_FACTORY_DEFAULTS)) {
			// Deactivation ran on the restore-defaults field, so that field is the one cleared
			// here.
			myRestoreDefaultsScenario = null;
			myOngoingOperations.remove(Operation.DEACTIVATE_TO_FACTORY_DEFAULTS); 
			if(result == 36) {  // set succesful
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.COMPLETED);
			} else if(result == 68) // set failed - timeout
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.TIMEOUT);
			else // set failed - non-timeout 
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.FAILED);		    
		} else if (myOngoingOperations.contains(Operation.ACTIVATE_DEBUG_PROFILE)) {
			myOngoingOperations.remove(Operation.ACTIVATE_DEBUG_PROFILE);
			myActivateDebugProfilesScenario = null;
			if(result == 36) {  // set succesful
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.COMPLETED);
				// After a successful activation the station is read again, so the dialog shows the
				// new active profile. The guard in readActiveProfileInformationFromBTS passes
				// because the activate field was just cleared.
				this.readActiveProfileInformationFromBTS();
			} else if(result == 68) // set failed - timeout
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.TIMEOUT);
			else // set failed - non-timeout 
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.FAILED);		
		} else if (myOngoingOperations.contains(Operation.SET_DEFAULT_VALUE)) {
			myOngoingOperations.remove(Operation.SET_DEFAULT_VALUE);
			myRestoreDefaultsScenario = null;
			if(result == 36) {  // set succesful
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.COMPLETED);
			} else if(result == 68){ // set failed - timeout
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.TIMEOUT);
			} else{ // set failed - non-timeout 
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.FAILED);	
			}
		}
	}

	@Override
	public void paramsGetSuccessful( Map<Long, Long> radParams) {
		// The notify happens before the destroyed check, so a waiting thread is woken even if the
		// dialog has already closed.
		synchronized (synchObject) {
			synchObject.notify();
		}
		// Once the controller is destroyed, results are dropped unless SAVING_SNAPSHOT is listed.
		if (isDestroyed() && !myOngoingOperations.contains(Operation.SAVING_SNAPSHOT)) {
			myDebugProfilesScenario = null;
			return;
		}
		if (myOngoingOperations.contains(Operation.READING_ACTIVE_PROFILES_INFORMATION)) {
			myDebugProfilesScenario = null;
			myOngoingOperations.remove(Operation.READING_ACTIVE_PROFILES_INFORMATION);
			// COMPLETED requires both state parameters to be present and legal; otherwise the
			// state becomes FAILED.
			boolean isSettingSuccessful = setActiveProfilesInfo(radParams);
			if(isSettingSuccessful){
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.COMPLETED);
			}else{
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.FAILED);	
			}
		}
	}
	
	@Override
	public void paramsGetFailed(int reason) {
		// A get failure is acted on only while a read is ongoing; otherwise it is ignored.
		boolean isReadingActiveProfilesInfo = myOngoingOperations.contains(Operation.READING_ACTIVE_PROFILES_INFORMATION);
		if (isReadingActiveProfilesInfo) {
			synchronized (synchObject) {
				synchObject.notify();
			}
			if (isDestroyed() && !myOngoingOperations.contains(Operation.SAVING_SNAPSHOT)) {
				myDebugProfilesScenario = null;
				return;
			}			
			// check if fail because of timeout or not and set state of model
			// accordingly
			IBTSDebugProfileModel.State state;
			int error = reason;
			// Reason 68 is reported as TIMEOUT; every other reason becomes FAILED.
			if (68 == error) {
				state = IBTSDebugProfileModel.State.TIMEOUT;
			} else {
				state = IBTSDebugProfileModel.State.FAILED;
			}
			myOngoingOperations.remove(Operation.READING_ACTIVE_PROFILES_INFORMATION);
			myBTSDebugProfileModel.setState(state);
		}	
	}

	 /**
	  * Matches each returned key against the two state indices. The dynamic value must be in the
	  * range 0 to 30 inclusive to become the active profile ID; the persistent value must be 0 or
	  * 1. For example, {dynamic: 5, persistent: 1} sets ID "5" and validity "Persistent over one
	  * reset" and returns true. For {dynamic: 31, persistent: 0}, activeProfileLegal becomes false
	  * and the method returns false. A null value leaves its legal flag unchanged and counts as
	  * not successful.
	  */
	 private boolean setActiveProfilesInfo(Map<Long, Long> radParams) {
		Iterator<Long> iter = radParams.keySet().iterator();
		boolean isProfileDynamicSuccessful = false;
		boolean isProfilePersistentOverOneResetSuccessful=false;
		while (iter.hasNext()) {
			Long key = iter.next();				
			if (key.equals(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_DYNAMIC))) {
				Long dbgPrileDynamic = radParams.get(key);
				if(dbgPrileDynamic!=null){
					if(dbgPrileDynamic<=30L && dbgPrileDynamic>=0L){
						myBTSDebugProfileModel.setActiveProfileId(dbgPrileDynamic.toString());
						isProfileDynamicSuccessful=true;
						myBTSDebugProfileModel.setActiveProfileLegal(true);	
					}else if(dbgPrileDynamic<=30L && dbgPrileDynamic>=0L){
						
					}else{
						myBTSDebugProfileModel.setActiveProfileLegal(false);	
					}
				}
			} else if (key.equals(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_PERSISTENT_OVER_ONE_RESET))) {					
				Long dbgPrilePersisentOverOneReset = radParams.get(key);
				if(dbgPrilePersisentOverOneReset!=null){
					if((dbgPrilePersisentOverOneReset!=0L) && (dbgPrilePersisentOverOneReset!=1L)){
						myBTSDebugProfileModel.setValidityLegal(false);
					}else{
						setActiveProfilesValidity(dbgPrilePersisentOverOneReset);						
						isProfilePersistentOverOneResetSuccessful=true;
						myBTSDebugProfileModel.setValidityLegal(true);
					}
				}
			}
		}
		return isProfileDynamicSuccessful && isProfilePersistentOverOneResetSuccessful;
	}

	/**
	 * Values other than 0 and 1 leave the validity unchanged; the caller passes only 0 or 1.
	 */
	private void setActiveProfilesValidity(Long dbgPrilePersisentOverOneReset) {
		if (dbgPrilePersisentOverOneReset==0L) {
			myBTSDebugProfileModel.setValidity(DYNAMIC);
		}else if(dbgPrilePersisentOverOneReset==1L){
			myBTSDebugProfileModel.setValidity(PERSISTENT_OVER_ONE_RESET);
		}		
	}

	public BTSDebugProfilesView getMyView() {
		return (BTSDebugProfilesView) myView;
	}	

	/**
	 * {@inheritDoc}
	 */
	public void destroy() {
		if(null != getMyView()){
			getMyView().closeErrorDialogs();	
		}	
		shutdown();
		super.destroy();
	}

	
	/**
	 * shutdown ongoing operation
	 */
	private synchronized void shutdown() {
		if (null != myDebugProfilesScenario) {
			myDebugProfilesScenario = null;
		} 
		if (null != myActivateDebugProfilesScenario) {
			myActivateDebugProfilesScenario = null;
		} 
		if (null != myRestoreDefaultsScenario) {
			myRestoreDefaultsScenario = null;
		} 
		StatusListenerHandler.removePermanentConnectionStatusListener(this);
		BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		SiteModel site = hwService.getSiteModel(SiteModel.class);
		if (null != site) {
			site.removePropertyChangeListener(this);
		}
	}

	/**
	 * The same single-task list is returned whatever the level.
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
		return myTasks;
	}

	
	/**
	 * Delegates to the shared handler under the bundle task name, without localisation.
	 */
	public void save(String snapshotDirectory, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel,
			SaverProgressListener listener) {
		mySnapshotSaverHandler.save(getTaskName(), snapshotDirectory,
				snapshotLevel, listener, isLocalisationRequired());
	}

	
	public void cancel(SaverProgressListener listener) {
		mySnapshotSaverHandler.cancel(getTaskName(), listener,
				isLocalisationRequired());
	}

	
	public int getSavingPriority() {
		return Integer.valueOf(2).intValue();
	}

	
	public void stopProcess(int currentProcess) {
		mySnapshotSaverHandler.stopProcess(currentProcess);
	}

	
	/**
	 * Writes the file only while the handler's save thread is alive. It then marks the save as
	 * done, stops the timer and reports completion. The alive flag is cleared in every case, so a
	 * repeated call does not write again.
	 */
	public void doSavingAction(String snapshotDirectory,
			SaverProgressListener listener) {
		if (mySnapshotSaverHandler == null){
			return;
		}
		if (mySnapshotSaverHandler.isSaveThreadAlive()) {
			saveDebugProfiles(snapshotDirectory, listener);
			mySnapshotSaverHandler.setSavedEvent(true);
			mySnapshotSaverHandler.getSaverTimer().stop();
			myLogger.debug("BTS Ethernet Port Security Setting Snapshot Save is Done");
			listener.saveCompleted(this);
		}
		mySnapshotSaverHandler.setSaveThreadAlive(false);		
	}

	private void saveDebugProfiles(String snapshotDirectory, SaverProgressListener listener) {
		// Avoids a doubled separator when the directory already ends with a slash or backslash.
		String separator = (snapshotDirectory.endsWith("\\") || snapshotDirectory.endsWith("/")) ? ""
				: File.separator;
		String absoulteDir = snapshotDirectory + separator
				+ myResourceBundle.getString(SNAPSHOT_DIRECTORY_KEY);

		// mkdir also returns false when the directory already exists, so the warning can appear on
		// a normal save and writing continues anyway.
		if (!new File(absoulteDir).mkdir()) {
			myLogger.warn("Failed to directory of " + DebugProfiles_LOGGING_NAME
					+ ": " + absoulteDir);
		}
		File file = new File(absoulteDir + File.separator + myResourceBundle.getString(SNAPSHOT_FILE_NAME_KEY));
		OutputStreamWriter out = null;
		try {
			// Uses the platform default charset; readSnapshotDebugProfiles reads with FileReader,
			// which uses the same default.
			out = new OutputStreamWriter(new FileOutputStream(file));
			out.write(getSnapshotData());
			out.flush();
		} catch (Exception e) {
			myLogger.error("Error in saving " + DebugProfiles_LOGGING_NAME + ": ", e);
		} finally {
			// The listener receives the fixed value 8 whether or not the write succeeded.
			IOUtils.closeQuietly(out);
			listener.taskUpdated(getTaskName(),
					8,
					isLocalisationRequired());
		}
	}

	/**
	 * Read the debug profiles setting from snapshot and return
	 * String Array, dbgProfiles:{0:activeProfile, 1:validity, 2:previousState,
	 * 3:currentState, 4:activeProfileLegal, 5:validityLegal 6:ellapsedTime}
	 * @return
	 */
	private String[] readSnapshotDebugProfiles() {
		// Builds the same directory and file names as saveDebugProfiles, under the location of the
		// snapshot being opened.
		String sep = System.getProperty("file.separator");
		String file = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()
				+ sep + myResourceBundle.getString(SNAPSHOT_DIRECTORY_KEY) + sep
				+ myResourceBundle.getString(SNAPSHOT_FILE_NAME_KEY);
		String str;
		BufferedReader br = null;
		String[] dbgProfilesStrings = null;

		try {
			br = new BufferedReader(new FileReader(new File(file)));
			// Only the last line is kept. An empty file leaves the result null, and initialize
			// rejects null.
			while ((str = br.readLine()) != null) {
				dbgProfilesStrings = str.split(";");
			}
		} catch (Exception e) {
			myLogger.error("Failed to read snapshot ethernet port security state.", e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					myLogger.debug("Failed to close file input stream");
				}
			}
		}
		return dbgProfilesStrings;
	}

	/**
	 * Produces one line of seven fields in the order that initialize parses. States are parsed
	 * back with State.valueOf, so their string form must stay the constant name.
	 */
	private String getSnapshotData() {
		return myBTSDebugProfileModel.getActiveProfileId() + ";"
				+ myBTSDebugProfileModel.getValidity() + ";"
				+ myBTSDebugProfileModel.getPreviousState() + ";"
				+ myBTSDebugProfileModel.getState() + ";"
				+ myBTSDebugProfileModel.isActiveProfileLegal() + ";"
				+ myBTSDebugProfileModel.isValidityLegal() + ";" + elapsedTime;
	}

	private String getTaskName() {
		return myResourceBundle
				.getString(SNAPSHOT_TASK_KEY);
	}

	
	public boolean isLocalisationRequired() {
		return false;
	}

	/**
	 * Captures the elapsed progress time before destroying the controller, so a later snapshot
	 * still records it. This assumes the view and its tab panel exist.
	 */
	@Override
	public boolean connectionInterrupted(
			ConnectionProgressNotifier progressNotifier) throws Exception {
		elapsedTime =getMyView().getMyDebugProfilesTabPanel().getMyProgressModel().getElapsedTime();
		getMyView().getCloseWarningDialogHandler().closeDialog();
		destroy();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {

	}

	@Override
	public void connectionAborted() throws Exception {

	}
	
	/**
	 * Returns true without doing anything when the action is not executable or access is
	 * read-only; unlike the other two actions, it shows no read-only dialog.
	 */
	public boolean setDefaultValue(){
		Component view = (Component) super.getView();
		// Restore Defaults to BTS
		if (!ManagerBundle.isExecutable(view, getResourceString("BTS_DP.View.Caption_Title"))) {
			return true;
		}	

		if (ManagerBundle.getReadOnlyAccess()) {
			return true;
		}
		
		// Only state parameters flagged illegal are reset to 0. If both are legal, the list is
		// empty but the scenario is still executed with setting type 1.
		if( null==myDebugProfilesScenario && null==myRestoreDefaultsScenario && null==myActivateDebugProfilesScenario){
			String StateDomainID = myBTSDebugProfileModel.getDebugProfilesStateDomainID();
			List<RadParam> radParams = new ArrayList<RadParam>();	
			myOngoingOperations.add(Operation.SET_DEFAULT_VALUE);
			myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.SET_DEFAULTS);
			/* add parameters to setting list */
			RadParam dbgProfileDynamicRadParam = new RadParam(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_DYNAMIC),
					0L,StateDomainID);
			RadParam dbgProfilePersistentOverOneResetRadParam = new RadParam(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_PERSISTENT_OVER_ONE_RESET), 
					0L,StateDomainID);
			if(!myBTSDebugProfileModel.isActiveProfileLegal()){
				radParams.add(dbgProfileDynamicRadParam);	
			}
			if(!myBTSDebugProfileModel.isValidityLegal()){
				radParams.add(dbgProfilePersistentOverOneResetRadParam);		
			}			
			//start the restore defaults process			
			myRestoreDefaultsScenario = ManagerBundle.getScenarioManager().getRadParamsSetScenenario(
					this,1, radParams);
		
			myRestoreDefaultsScenario.execute();			
			addEvent(getResourceString("BTS_DP.View.DebugProfile.Event.RestroringDbgProfileDynamicDefaultValue"));							
			return true;
		}else{
			myLogger.error("Another scenario is existing during operation");	
			return false;
		}
	}


	/**
	 * Sends the active profile's own parameters plus both state parameters set to 0, with setting
	 * type 1. Its result is handled by the deactivate branch of paramsSet.
	 */
	public boolean deActivateSetDefaultsToBTS() {
			Component view = (Component) super.getView();
			// Restore Defaults to BTS
			if (!ManagerBundle.isExecutable(view, getResourceString("BTS_DP.View.Caption_Title"))) {
				return true;
			}	
			// check access rights
			if (ManagerBundle.getReadOnlyAccess()) {
				StaticDialogs.showReadOnlyModeError(getMyView(), getResourceString("BTS_DP.View.Caption_Title"));
				return true;
			}
			if( null==myDebugProfilesScenario && null==myRestoreDefaultsScenario && null==myActivateDebugProfilesScenario){
				// The profile name is looked up before any change, so the event text names the
				// profile being deactivated.
				String activeProfileName = myBTSDebugProfileModel.getDebugProfileNameById(myBTSDebugProfileModel.getActiveProfileId());
				Object[] args = { activeProfileName };	
				myOngoingOperations.add(Operation.DEACTIVATE_TO_FACTORY_DEFAULTS);
				myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.DEACTIVATE_DEBUG_PROFILE);
				List<RadParam> radParams = myBTSDebugProfileModel.getRadPramsByDebugProfileId(myBTSDebugProfileModel.getActiveProfileId());	
				String StateDomainID = myBTSDebugProfileModel.getDebugProfilesStateDomainID();		
				RadParam dbgProfileDynamicRadParam = new RadParam(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_DYNAMIC),
						0L,StateDomainID);
				RadParam dbgProfilePersistentOverOneResetRadParam = new RadParam(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_PERSISTENT_OVER_ONE_RESET), 
						0L,StateDomainID);
				radParams.add(dbgProfileDynamicRadParam);
				radParams.add(dbgProfilePersistentOverOneResetRadParam);
				if(radParams.size()>0){
					//start the deactivate process
					myRestoreDefaultsScenario = ManagerBundle.getScenarioManager().getRadParamsSetScenenario(
							this,1, radParams);
					myRestoreDefaultsScenario.execute();	
					addEvent(MessageFormat.format(getResourceString("BTS_DP.View.DebugProfile.Event.DeactivatingProfiles"),args));
					return true;
				}else{
					return false;
				}				
			}else{
				myLogger.error("Another scenario is existing during operation");
				return false;
			}
	
	}
	
	/**
	 * Sends the selected profile's parameters plus the dynamic state set to its ID and the
	 * validity state set to the chosen validity. If another scenario is pending, it returns false
	 * without logging.
	 */
	public boolean activateDebugProfiletoBTS() {
		Component view = (Component) super.getView();
		// activate debug profile
		if (!ManagerBundle.isExecutable(view, getResourceString("BTS_DP.View.Caption_Title"))) {
			return true;
		}	
		// check access rights
		if (ManagerBundle.getReadOnlyAccess()) {
			StaticDialogs.showReadOnlyModeError(getMyView(), getResourceString("BTS_DP.View.Caption_Title"));
			return true;
		}
		
		if( null==myDebugProfilesScenario && null==myRestoreDefaultsScenario && null==myActivateDebugProfilesScenario){
			myOngoingOperations.add(Operation.ACTIVATE_DEBUG_PROFILE);
			String selectedInactiveProfilesPramaName = myBTSDebugProfileModel.getSelectedInactiveProfilesPramaName();
			// The profile ID is looked up from the selected parameter name in the model's
			// name-to-ID map.
			Long debugProfileID = myBTSDebugProfileModel.getParameterNameIDMap().get(selectedInactiveProfilesPramaName);
			Long validityLong = myBTSDebugProfileModel.getSelectedValidity();		
			List<RadParam> radParams = myBTSDebugProfileModel.getRadPramsByDebugProfileId(String.valueOf(debugProfileID));
			String StateDomainID = myBTSDebugProfileModel.getDebugProfilesStateDomainID();
			myBTSDebugProfileModel.setState(IBTSDebugProfileModel.State.ACTIVATE_DEBUG_PROFILE);
			RadParam dbgProfileDynamicRadParam = new RadParam(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_DYNAMIC),
					debugProfileID,StateDomainID);
			RadParam dbgProfilePersistentOverOneResetRadParam = new RadParam(myBTSDebugProfileModel.getDbgProfileStatesRadParam(DBG_PROFILE_PERSISTENT_OVER_ONE_RESET), 
					validityLong,StateDomainID);
			radParams.add(dbgProfileDynamicRadParam);
			radParams.add(dbgProfilePersistentOverOneResetRadParam);
			if(radParams.size()>0){
				// send the rad params
				int radSettingType=2;
				if(validityLong.equals(DYNAMIC_L)){
					radSettingType=2;
				}else if(validityLong.equals(PERSISTENT_OVER_ONE_RESET_L)){
					radSettingType=4;
				}
				myActivateDebugProfilesScenario = ManagerBundle.getScenarioManager().getRadParamsSetScenenario(
						this,radSettingType, radParams);
				myActivateDebugProfilesScenario.execute();
				Object[] args = { selectedInactiveProfilesPramaName };
				addEvent(MessageFormat.format(getResourceString("BTS_DP.View.DebugProfile.Event.ActivatingProfile"), args));
				return true;
			}else{
				return false;
			}
			
		}else{
			return false;
		}
	}

	/**
	 * True while any request is still waiting for its callback.
	 */
	public boolean isAnyOperationOngoing() {
		if (null == myOngoingOperations|| myOngoingOperations.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Lets the caller store the progress time that the next snapshot save writes as its last
	 * field.
	 */
	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}	
	
}

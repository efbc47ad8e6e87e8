/*
 * Tracks the commissioning state of one base station element and publishes it through setStatus.
 * It combines three inputs: SCF delivery callbacks, hardware validation results, and whether the
 * application is in an online state. The constructor registers for connection events, init
 * registers for SCF delivery, and updateStatus registers for hardware state changes and derives
 * the init and general status. Delivery callbacks store or clear the RAML entry and set the
 * parameter status, while getStatus starts a new SCF transfer when parameters are missing, with
 * retries re-enabled by a five-second timer after a failure. Snapshot saving can block on a shared
 * lock until a delivery callback wakes it or a timeout passes, then writes the RAML-derived or
 * non-RAML file into the snapshot folder.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.BalloonMessage;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.AdditionalInfo;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.GeneralStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.InitStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.ParamStatus;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.StatusDescription;
import com.nokia.em.sitemgr.services.commission.StatusMessage;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class BTSCommissionableElement extends CommissionableElement
                                               implements SCFDeliveryListener,
                                                          HWStateListener,
                                                          ConnectionStatusListener {

	/**
	 * Online means the current state is neither file mode nor prevalidation; init uses this test
	 * to decide whether the element tracks live status at all.
	 */
	protected static boolean isOnlineState() {

	    PStateManager psm = (PStateManager) PoseidonRuntime.getRuntime().
	    getService(PStateManager.class);

	    return !(psm.getCurrentState() instanceof FileModeState) &&
	           !(psm.getCurrentState() instanceof PrevalidationState);

	}

	private final Logger myLogger = Logger.getLogger(BTSCommissionableElement.class);

	private CommissionableElementStatus myStatus;
	private RAMLEntry myRAMLEntry;
	private String mySCFFileName;
	private StatusDescription myStatusDesc;
	private StatusDescription myBBStatusDesc;
	private RAMLFile myRAMLFile;
	private File myFile;

	/**
	 * Set by getStatus when it starts a transfer and cleared only by the timer task five seconds
	 * after a delivery or read failure, so getStatus starts one transfer per failure cycle at
	 * most.
	 */
	private boolean isSCFTriedToFetch = false;
	private Timer scfTimer = new Timer();
	private TimerTask scfTimerTask;
	/**
	 * True only while saveFileSnapshot is waiting for a transfer; the delivery callbacks notify
	 * myLock only when it is set, and saveFileSnapshot(String) clears it again.
	 */
	private boolean isSaveSnapshot = false;
	private Object myLock = new Object();
	/**
	 * 60 * 1000 = 60000 ms, the longest time saveFileSnapshot blocks waiting for a delivery.
	 */
	private static int SCF_TRANSFER_TIME_OUT = 60 * 1000;  // in ms

	public BTSCommissionableElement(String elementName,
			                        String scfFileName) {

		setName(elementName);
		mySCFFileName = scfFileName;

		// Registration happens before init, so the element is a connection listener even when init
		// leaves myStatus null.
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		init();
	}


	/**
	 * When not online, myStatus stays null here. Methods that dereference myStatus, such as
	 * updateStatus and hwStateChanged, need it set first. getStatus and the SCF delivery
	 * callbacks check for null.
	 */
	protected void init() {
        super.initStatus();

        // updateStatus runs only here in online state, and it is also what registers the element
        // as a hardware state listener, so offline no hardware listener is added.
        if (isOnlineState()) {
            myStatus = new CommissionableElementStatus(GeneralStatus.NOT_COMMISSIONED,
                                                       ParamStatus.ACQUIRING_PARAMS,
                                                       InitStatus.INITIALIZING);
            updateStatus();
        }
		SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().
		                          getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);

        myLogger.debug( getName() + " element created with status" + myStatus);
	}

	protected void setSCFFileName(String scfFileName) {
	   mySCFFileName = scfFileName;
	}

	/**
	 * Registers this element as a hardware listener on every call, then raises the init status to
	 * INITIALIZED only when all current validation results are valid; null results or any invalid
	 * result leave the init status unchanged, because nothing here sets it back to INITIALIZING.
	 * The general status is then refreshed and published.
	 */
	protected void updateStatus() {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().
		                              getService(BTSHwModelService.class);
		hwService.addHWStateListener(this);
		ValidationResults newRes = hwService.getCurrentValidationResults();

		if (newRes != null) {
			if ( newRes.areAllResultsValid()) {
				myStatus.setInitStatus(InitStatus.INITIALIZED);
			}
		}

		updateCommissionedStatus();
	}

	protected void checkBBConfiguration() {

		PoseidonRuntime runtime = PoseidonRuntime.getRuntime();

		BTSHwModelService hwService = (BTSHwModelService) runtime.
		                              getService(BTSHwModelService.class);

		CabinetModel cabinet = hwService.getCabinetModel(CabinetModel.class);

		// This check also guards the get(0) below, which would fail on an empty list.
		if(cabinet.getRFModels().isEmpty()) {
			// No RF models available, the check cannot be performed.
			return;
		}

		if(!cabinet.isBBConfigurationValid()) {

			String text = TextUtils.format("UnsupportedBBConfig_Text",
					                       TextUtils.toNameString(cabinet.getRFModels()),
					                       cabinet.getMasterBBModel().getUIName());

			// The balloon is tied to the id of the first RF model only, even when several are
			// named in the text.
			RFModel rf = (RFModel) cabinet.getRFModels().get(0);

			ResourceBundle rb = I18n.getI18n().getBundle(this.getClass());

			EqBalloonMessage bm = new EqBalloonMessage(text,
			                                           rb.getString("UnsupportedBBConfig_Headline"),
			                                           rf.getId());

			// The message is added to the runtime so that a later call with a valid configuration
			// can find it by class and remove it.
			runtime.addObject(bm);

			myBBStatusDesc = new StatusDescription(bm,
					                             rb.getString("Commissioning.IncompatibleHw_Text"),
					                             false);
			List<StatusDescription> sd = new ArrayList<StatusDescription>();

            sd.add(myBBStatusDesc);

            // Replaces the whole description list. This also drops any description set by
            // checkSystemModules.
            myStatus.setStatusDescriptions(sd);
		}
		else {
			// Remove a possible earlier notification

			EqBalloonMessage bm = (EqBalloonMessage) runtime.getObject(EqBalloonMessage.class);

			// Removes the one object returned by the class lookup; removal happens whether or not
			// this element created it.
			if (bm != null) runtime.removeObject(bm);

			// Only the description this method added is removed, so descriptions set elsewhere
			// stay in the list.
			if (myBBStatusDesc != null) {
				myStatus.removeStatusDescription(myBBStatusDesc);

				myBBStatusDesc = null;
			}
		}
	}

	/**
	 * Same pattern as checkBBConfiguration, but for commissioning permission of the system
	 * modules. Because both replace the whole description list, the later one to set a
	 * description decides what stays.
	 */
	protected void checkSystemModules() {

		BTSHwModelService hwService  = (BTSHwModelService) PoseidonRuntime.getRuntime().
		                               getService(BTSHwModelService.class);

		CabinetModel cabinet = hwService.getCabinetModel(CabinetModel.class);

		if(!cabinet.isCommissioningAllowed()) {
			ResourceBundle rb = I18n.getI18n().getBundle(this.getClass());

			String msg = TextUtils.format("Commissioning.IncorrectHw_Text",
					                      cabinet.getExtensionBBModel().getVariant(),
					                      cabinet.getMasterBBModel().getVariant());


			// Unlike checkBBConfiguration, this balloon is not added to the runtime; it is carried
			// only inside the status description.
			BalloonMessage bm = new BalloonMessage(0,
					                               rb.getString("Commissioning.IncorrectHwTitle_Text"),
					                               msg);

			myStatusDesc = new StatusDescription(bm,
					                             rb.getString("Commissioning.IncompatibleHw_Text"),
					                             false);

			List<StatusDescription> sd = new ArrayList<StatusDescription>();

            sd.add(myStatusDesc);

            myStatus.setStatusDescriptions(sd);
		}
		else {
			// Removes only its own description and leaves the rest of the list intact.
			if (myStatusDesc != null)  {
				myStatus.removeStatusDescription(myStatusDesc);

				myStatusDesc = null;
			}
		}
	}

	protected abstract boolean isCommissioned();
	protected abstract String getSCFRootMOClassName();

	/**
	 * A commissioned element changes only the general status and keeps its parameter status; a
	 * non-commissioned one also gets PARAMS_UNAVAILABLE, which lets the next getStatus call start
	 * an SCF transfer if no try is pending. The status is published in both cases.
	 */
	protected void updateCommissionedStatus() {

		if (isCommissioned()) {
			myStatus.setGeneralStatus(GeneralStatus.COMMISSIONED);
		}
		else {
			myStatus.setParamStatus(ParamStatus.PARAMS_UNAVAILABLE);
			myStatus.setGeneralStatus(GeneralStatus.NOT_COMMISSIONED);
		}

		setStatus(myStatus);
	}

	/**
	 * Returns the entry from the last successful delivery; it is null before any delivery and
	 * after a failed delivery or read.
	 */
	public RAMLEntry backup() {
		return myRAMLEntry;
	}

	/**
	 * On a failed transfer, schedules a task that re-enables fetching in getStatus after 1000 * 5
	 * = 5000 ms, drops the stored entry, wakes a waiting snapshot save and marks parameters
	 * unavailable.
	 */
	public void scfDeliveryFailed(String filename) {

		scfTimerTask = new TimerTask() {

			public void run() {
				isSCFTriedToFetch = false;
			}

		};

		scfTimer.schedule(scfTimerTask, 1000 * 5);

		myRAMLEntry = null;

		if (isSaveSnapshot) {
			synchronized (myLock) {
				myLock.notifyAll();
			}
		}

		myLogger.debug(filename + " transfer failed, setting " + this.getName()
				+ " element status not commissioned and params unavailable");
		updateParamStatus(ParamStatus.PARAMS_UNAVAILABLE);
    }

    /**
     * Same steps as scfDeliveryFailed, but the parameter status becomes FILE_READ_FAILED, which
     * getStatus treats the same way as PARAMS_UNAVAILABLE.
     */
    public void scfReadFailed(String filename) {
		scfTimerTask = new TimerTask() {

			public void run() {
				isSCFTriedToFetch = false;
			}

		};

		scfTimer.schedule(scfTimerTask, 1000 * 5); // 5 sec time out to try again
		myRAMLEntry = null;

		if (isSaveSnapshot) {  // release lock if snapshot saving
			synchronized (myLock) {
				myLock.notifyAll();
			}
		}

        myLogger.debug(filename + " read failed, setting " + this.getName()
                + " element status not commissioned and params read failed.");
        updateParamStatus(ParamStatus.FILE_READ_FAILED);

    }

    /**
     * When parameters are unavailable or failed to read and no try is pending, it marks a try,
     * sets ACQUIRING_PARAMS and asks the SCF receiver for a transfer; the outcome arrives later
     * through the delivery callbacks. For example, after a read failure and the 5 s timer, the
     * next call starts exactly one new transfer. A null myStatus is returned as is.
     */
    public CommissionableElementStatus getStatus() {
    	if (myStatus != null) {
    		if (myStatus.getParamStatus().equals(ParamStatus.PARAMS_UNAVAILABLE)
                || myStatus.getParamStatus().equals(ParamStatus.FILE_READ_FAILED))
            {
        		if (isSCFTriedToFetch == false) {
	        		// Start ONE single try to fetch the SCF file
    				isSCFTriedToFetch = true;

	        		// Set element status to ACQUIRING_PARAMS
	        		myStatus.setParamStatus(ParamStatus.ACQUIRING_PARAMS);
	    			// updateStatus also refreshes the general status; for a non-commissioned
	    			// element that refresh sets the parameter status to PARAMS_UNAVAILABLE again.
	    			updateStatus();

    	        	// Try to get the SCF file
    	   			SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().
    			        getService(SCFReceiver.class);
    	   			scfReceiver.startSCFTransfer();
        		}
            }
        }
		return myStatus;
	}

	/**
	 * Keeps the whole RAML file for getRAMLEntry and extracts the entry rooted at
	 * getSCFRootMOClassName for backup and snapshots. It then wakes a waiting snapshot save and
	 * marks parameters available; isSCFTriedToFetch is left as it is.
	 */
	public void scfDelivered(RAMLFile ramlFile,
			                 String filename) {
		myRAMLFile = ramlFile;
		myRAMLEntry = RAMLUtils.getRAMLEntryForTarget(ramlFile,
				                                      filename,
				                                      getSCFRootMOClassName());

		if (isSaveSnapshot) {
			synchronized (myLock) {
				myLock.notifyAll();
			}
		}

		myLogger.debug(filename + " received, setting element " + this.getName()
				+ "  status commissioned and params available");
		updateParamStatus(ParamStatus.PARAMS_AVAILABLE);
    }

	/**
	 * Only stores the file; the parameter status is not changed and a waiting saveFileSnapshot is
	 * not woken by this callback.
	 */
	public void nonRAMLFileDelivered(File commFile,
			                         String filename) {
		myFile = commFile;
		myLogger.debug(filename + " non RAML file received, setting element " + this.getName()
			+ "  status commissioned and params available");
    }

    /**
     * While a snapshot is opening, only the part after the last separator is kept, for example
     * "a/b/c.xml" becomes "c.xml" on a system whose separator is "/"; with no separator,
     * lastIndexOf gives -1 and the whole name is kept. "Unknown" is accepted by every element, and
     * any other name matches if it contains mySCFFileName anywhere.
     */
    public boolean acceptsSCF(String name) {
    	String fileName = name;

    	if (CoreAsset.isSnapshotOpening()) {
    		fileName = fileName.substring(fileName.lastIndexOf(System.getProperty("file.separator"))+1);
    	}
    	if (fileName.equals("Unknown")) {
    		return true;
        }

        return (fileName.indexOf(mySCFFileName) > -1);
    }

    public void scfDeliveryStarted() {
    	updateParamStatus(ParamStatus.ACQUIRING_PARAMS);
    }

    /**
     * Sets the parameter status and publishes it. Nothing is done while myStatus is not set.
     */
    private void updateParamStatus(ParamStatus aParamStatus) {
    	if (myStatus != null) {
    		myStatus.setParamStatus(aParamStatus);
    		setStatus(myStatus);
    	}
    }

    /**
     * The additional data list is read before any change, so the contains checks below see the
     * state from before this event. checkBBConfiguration runs last, so when both checks fail its
     * description is the one that remains. If all four keys are OK, the status becomes INITIALIZED
     * and the additional data is left untouched. Otherwise, for example with MHA and TILT OK but
     * RADIO not OK, the MHA/RET flag is removed if present and the radio flag is set.
     */
    public void hwStateChanged(ValidationResults newResults) {

			// Get the additional status information here and check whether radio or mha types are initializing.
			// Check the state of the relation.

			List<AdditionalInfo> additionalInfo = myStatus.getAdditionalDatas(InitStatus.INITIALIZING);
			checkSystemModules();
			checkBBConfiguration();

			if (newResults.isResultOk(HWValidator.Keys.RADIO) &&
					newResults.isResultOk(HWValidator.Keys.SYSTEM)&&
					newResults.isResultOk(HWValidator.Keys.MHA)&&
					newResults.isResultOk(HWValidator.Keys.TILT)) {
				myLogger.debug("[Relation][Configured] Radio, System, MHA and Tilt modules are valid, changing element state to initialized");
				myStatus.setInitStatus(InitStatus.INITIALIZED);
			}
			else {
				myLogger.debug("[Relation][Configured] Radio, System, MHA or Tilt modules are not valid, changing element state to initializing");
				myStatus.setInitStatus(InitStatus.INITIALIZING);

				if (newResults.isResultOk(HWValidator.Keys.MHA)&&
						newResults.isResultOk(HWValidator.Keys.TILT)) {
					if (additionalInfo.contains(AdditionalInfo.MHA_AND_RET_INITIALISING)) {
						myLogger.debug("[Configured] MHA and TILT modules are valid, removing MHA/RET initialising from additional data.");
						myStatus.removeAdditionalData(AdditionalInfo.MHA_AND_RET_INITIALISING);
					}
				}
				else {
					myLogger.debug("[Configured] MHA and TILT modules are not valid, setting MHA/RET initialising to additional data.");
					myStatus.setAdditionalData(InitStatus.INITIALIZING,
							                   AdditionalInfo.MHA_AND_RET_INITIALISING);
				}

				if (newResults.isResultOk(HWValidator.Keys.RADIO) &&
						newResults.isResultOk(HWValidator.Keys.SYSTEM)) {
					if (additionalInfo.contains(AdditionalInfo.RADIO_MODULES_INITIALISING)) {
						myLogger.debug("[Relation] Radio or System modules are valid, removing radio modules initialising from additional data.");
						myStatus.removeAdditionalData(AdditionalInfo.RADIO_MODULES_INITIALISING);
					}
				}
				else {
					myStatus.setAdditionalData(InitStatus.INITIALIZING,
							                   AdditionalInfo.RADIO_MODULES_INITIALISING);
				}
			}

			setStatus(myStatus);
	}

	/**
	 * Writes the stored RAML file to a temporary file and parses it again, so the returned entry
	 * comes from a fresh RAMLFile and is looked up with an empty file name. It returns null when
	 * no file has been delivered or when any step throws.
	 */
	public RAMLEntry getRAMLEntry() {
		try {
			if (myRAMLFile == null) {
				myLogger.debug("No BTS commissioning file from BTS.");
				return null;
			}

			File temp = File.createTempFile("tmp", "tmp");

			FileOutputStream ostream = new FileOutputStream(temp);

			myRAMLFile.writeTo(ostream);

			RAMLFile file = new RAMLFile(temp);
			RAMLEntry retVal = RAMLUtils.getRAMLEntryForTarget(
					                               file, "",
					                               getSCFRootMOClassName());

			try {
				ostream.close();
			}
			catch (Exception e) {
				myLogger.error("Failed to close stream.", e);
			}

			temp.delete();

			return retVal;
		}
		catch (Exception e) {
			myLogger.error("Failed to create RAML entry.", e);
		}

		return null;
	}

	/**
	 * Undoes the SCF and hardware listener registrations made in init and updateStatus.
	 */
	public void destroy() {
        SCFReceiver scfReceiver =
            (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.removeSCFDeliveryListener(this);

        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().
                                      getService(BTSHwModelService.class);
        hwService.removeHWStateListener(this);
    }

	/**
	 * Save snapshot for commissioning, fetching the commissioning file first if none is available
	 * @param progressListener
	 * @param offline
	 * @param path
	 * @return true if save success or false if it not.
	 */
	public boolean saveFileSnapshot(SaverProgressListener progressListener,int offline,String path)
    {
		// A transfer is started only when neither file is stored; the calling thread then blocks
		// for up to 60 s on myLock until a RAML delivery or a failure callback calls notifyAll.
		// The flag is set before the transfer starts so those callbacks know to notify.
		if (myRAMLEntry == null && myFile == null) {
			 isSaveSnapshot = true;
			 myLogger.debug("There is no commissioning file available now when saving snapshot, try to get it for one time");
			 SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().
			 getService(SCFReceiver.class);
			 scfReceiver.startSCFTransfer();

			 synchronized (myLock) {
					try {
						myLock.wait(SCF_TRANSFER_TIME_OUT);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			 }
			 // Continues whether the wait ended by notification, timeout or interrupt; the plain
			 // overload returns false if still nothing is stored.
			 return saveFileSnapshot(path);
		}
		return saveFileSnapshot(path);
    }
	/**
	 * Save snapshot for commissioning
	 * @param path
	 * @return true if save success or false if it not.
	 */
	public boolean saveFileSnapshot(String path) {

		isSaveSnapshot = false;  // reset this flag;
		// When both a RAML entry and a non-RAML file are stored, the RAML entry wins.
		if (myRAMLEntry != null) {
			return saveRAMLToSnapshot(path);
		}
		else if (myFile != null) {
			return saveNonRAMLToSnapshot(path);
		}
		else {
			myLogger.debug("Commissioning file is not saved to snapshot because both XML and RAML file not exist");
			return false;
		}
	}

	/**
	 * Copies myFile character by character into CommissioningData.xml under path and replaces any
	 * existing file; any exception is logged and gives false.
	 */
	private boolean saveNonRAMLToSnapshot(String path)
	{

		try {
			File commFile = new File(path, "CommissioningData.xml");
			myLogger.debug(getName() + " saving into " + commFile.getAbsolutePath());

			FileReader in = new FileReader(myFile);
			FileWriter out = new FileWriter(commFile);
			int c;

			while ((c = in.read()) != -1)
			  out.write(c);

			in.close();
			out.close();
		}
		catch (Exception e) {
			myLogger.error("Failed to save non-RAML file into snapshot", e);
			return false;
		}

		return true;
	}

	/**
	 * Passes the single entry to the collector, copies the first returned file into path under the
	 * same name, and then clears the collector's temp files. An empty result list throws at
	 * get(0), which is caught and reported as false.
	 */
	private boolean saveRAMLToSnapshot(String path) {
		try {
			SCFCollector scfCollector =  (SCFCollector) PoseidonRuntime.
	                                     getRuntime().getService(SCFCollector.class);
			List<RAMLEntry> RAMLList = new ArrayList<RAMLEntry>();
			RAMLList.add(myRAMLEntry);
			List<File> scfFiles = scfCollector.collectSCF(RAMLList);

			File commFile = scfFiles.get(0);
			commFile = new File(path,commFile.getName());

			FileReader in = new FileReader(scfFiles.get(0));
			FileWriter out = new FileWriter(commFile);
			int c;

			while ((c = in.read()) != -1)
			  out.write(c);

			in.close();
			out.close();
			scfCollector.clearTempFiles();
		}
		catch (Exception e) {
			myLogger.error("Failed to save file to snapshot", e);
			return false;
		}

		return true;
	}

	/**
	 * A status message shown on page exit that carries the id of the RF unit it refers to;
	 * checkBBConfiguration finds it in the runtime by this class.
	 */
	public static class EqBalloonMessage extends StatusMessage {

		private int myUnitId;
		public EqBalloonMessage(String text,
				                String headline,
				                int unitId) {
			super(MESSAGE_SHOWN.ON_PAGE_EXIT,
					0,
					text,
					headline);

			myUnitId = unitId;
		}

		public int getUnitId() {
			return myUnitId;
		}
	}

	/**
	 * These connection callbacks do nothing, and connectionInterrupted always returns true.
	 */
	public void connectionAborted() throws Exception {
    }

    public boolean connectionInterrupted(ConnectionProgressNotifier cpn)
            throws Exception {
       return true;
    }

    public void connectionResumed() throws Exception {
    }
}

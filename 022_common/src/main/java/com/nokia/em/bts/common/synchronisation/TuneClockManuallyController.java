/*
 * Drives the manual clock tuning dialog: execute() wires up the site hardware model and a view,
 * then showRequest() starts the frequency history read and a DAC word read, and the scenario
 * callbacks below report results to the view. Three in-progress flags record which scenarios are
 * outstanding, and showRequest checks them so a pending DAC change or read is not started again. A
 * listener on the site model's clockSync property, plus the hardware model create and destroy
 * callbacks, keep the cached sync state current and show a balloon when it changes. Configuration
 * files delivered over SCF are kept so getRAMLAccessor can wrap the latest one.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.apache.log4j.Logger;

@SuppressWarnings (value = "all")
public class TuneClockManuallyController extends ControllerBase implements
		DACWordListener, BTSHwModelListener, BTSExecutable, SCFDeliveryListener {
	// Built by createView() in init(), registered with myReceiver, and rebuilt when the BTS sync
	// mode no longer matches the one it was built for.
	protected TuneClockManuallyView myTuneClockManuallyView;
	protected FrequencyHistoryReceiver myReceiver;
	protected Logger myLogger;

	protected AbstractSiteModel mySiteModel;
	protected BTSHwModelService myHwService;
	// Created once in initHWData and attached again to each new site model in hwModelCreated;
	// destroy() detaches it and nulls it so the next init() makes a fresh one.
	private ClockSyncronisationHandler mySyncronisationListener;
	// Last observed synchronisation flag and clock text; checkSynchronisation compares the site
	// model against these to detect a change.
	private boolean myIsSynchronised;
	private String myCurrentSync;
	private final ResourceBundle myRB;
	// Value of the last requested DAC change, kept so the success event can name it.
	private int myChangedDacWord;
	// Set when the change-DAC scenario starts and cleared in either change callback; while it is
	// set, showRequest starts no new reads.
	private boolean myUpdateDACWordInProgres;
	// Cleared by every read callback, including the failure ones.
	private boolean myReadDACWordInProgress;
	// Set by startFrequencyDifferenceDataScenario; in this class only the public setter clears it.
	private boolean myReadTuningHistoryInProgress;

	/**
	 * @param receiver
	 */
	public TuneClockManuallyController(FrequencyHistoryReceiver receiver) {
		myReceiver = receiver;
		myRB = I18n.getI18n().getBundle(getClass());

        // Registered at construction, so myRAMLFile can already be filled before execute() first
        // runs.
        final SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
	}

	/**
	 * 
	 * Resolves error message.
	 * 
	 * @param failRes
	 * @return
	 */
	public String getTransferErrorMessage(final int failRes) {
		return myReceiver.getTransferErrorMessage(failRes);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
	 */
	@Override
	public void destroy() {
		// The view is detached from the receiver before base teardown, so the receiver stops
		// notifying it.
		myReceiver.removeListener(myTuneClockManuallyView);
		super.destroy();
		// Only while a site model is set; after hwModelDestroyed() there is none.
		if (mySiteModel != null) {
			mySiteModel.removePropertyChangeListener("clockSync",mySyncronisationListener); //$NON-NLS-1$
		}
		mySyncronisationListener = null;
	}

	/**
	 * Start frequency difference data scenario.
	 */
	public void startFrequencyDifferenceDataScenario() {
		myReceiver.executeScenario();
		myReadTuningHistoryInProgress = true;
	}

	public void abortScenario() {
		myLogger.debug("Frequency difference data transfer cancelled by user."); //$NON-NLS-1$
		myReceiver.abortScenario();
	}

	/**
	 * Send request to BTS to get frequency difference data.
	 */
	public void showRequest() {
		myTuneClockManuallyView.setReadDACWordButtonEnabled(false);
		// Snapshot taken on open, so later checkSynchronisation calls only react to changes made
		// after the dialog appeared.
		myIsSynchronised = mySiteModel.isSynchronised();
		myCurrentSync = mySiteModel.getCurrentClockText();
		initCurrentSyncSourceValues();
		// While a DAC change is outstanding, the view is neither cleared nor restarted and the
		// dialog is only made visible again.
		if (!isUpdateDACWordInProgres()) {
			myTuneClockManuallyView.clear();
			myTuneClockManuallyView.frequencyDifferenceDataStarted();
			startFrequencyDifferenceDataScenario();
			// A second DAC read is skipped when one is already outstanding, but the frequency
			// history scenario is still restarted.
			if (!isReadDACWordInProgress()) {
				myTuneClockManuallyView
						.setMyProgressModel(
                                            myRB.getString("TuneFlexiClockManually.ReadingDacWord_Text"),
								1);
				myTuneClockManuallyView
                                            .myUpperProgressController.start();
				readDACWord();
			}
		}
		// Reached whichever branches ran above.
		super.setVisible(true);
	}

	public void refreshBlockState() {
		myTuneClockManuallyView.refreshButtonStates();
	}

	public void readDACWord() {
		final Scenario scenario = ManagerBundle.getScenarioManager()
				.getReadDACWordScenario(CoreUtils.spinOver(this));
		scenario.execute();
		// The flag is set after execute(); the read callbacks below clear it again.
		myReadDACWordInProgress = true;
	}

	/**
	 * Change site's frequency (requested by user)
	 * 
	 * @param DAC_word
	 *            int - new filter value [e.g. 2359] (0x0000-0xffff)
	 */
	protected void updateDACWord(final int DAC_word) {
		// Stored before the scenario runs so changeDACWordRequestSucceeded can log the requested
		// value; for example, updateDACWord(2359) logs 2359 on success.
		myChangedDacWord = DAC_word;
		final Scenario scenario = ManagerBundle.getScenarioManager()
				.getChangeDACWordScenario(CoreUtils.spinOver(this), DAC_word);
		scenario.execute();
		myUpdateDACWordInProgres = true;
	}

	protected void init() {
		// The logger is created here rather than in the constructor, so abortScenario and
		// addHwModelListener depend on init() having run first.
		myLogger = Logger.getLogger(this.getClass());
		initHWData();
		// The first run builds the view; later runs keep it unless the sync mode changed, in which
		// case it is detached, disposed and rebuilt.
		if (myTuneClockManuallyView == null) {
			myTuneClockManuallyView = createView();
		} else {
			// PHASE_SYNC mode is a dynamic one. The proper window has to be set up
			if (isBtsSyncModeChanged()) {
				myReceiver.removeListener(myTuneClockManuallyView);
				myTuneClockManuallyView.dispose();
				myTuneClockManuallyView = createView();
			}
		}
		// Removing before adding leaves the view registered only once with the receiver, even when
		// init() runs again on the same view.
		myReceiver.removeListener(myTuneClockManuallyView);
		setView(myTuneClockManuallyView);
		myReceiver.addListener(myTuneClockManuallyView);
	}

    private boolean isBtsSyncModeChanged() {
        // A view with no recorded sync mode counts as unchanged, so it is kept.
        return myTuneClockManuallyView.getMySyncMode() != null
                && !myTuneClockManuallyView.getMySyncMode().equals(myTuneClockManuallyView.getSiteModel().getBtsSyncMode());
    }

	protected TuneClockManuallyView createView() {
	    return new TuneClockManuallyView(this);
	}

	protected void initHWData() {
		initHwServices();
		addHwModelListener();
		// Replaces any earlier site model reference each time init() runs.
		mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
		// The listener is registered only when it is first created, so repeated init() calls do
		// not add it to the model twice.
		if (mySyncronisationListener == null) {
			mySyncronisationListener = new ClockSyncronisationHandler();
			mySiteModel.addPropertyChangeListener("clockSync",mySyncronisationListener); //$NON-NLS-1$
		}
	}

	protected void addHwModelListener() {
		// When the runtime returned no hardware service, registration is skipped.
		if (myHwService != null) {
			myLogger.debug("Add HW model listener."); //$NON-NLS-1$
			myHwService.addHWModelListener(this);
		}
	}

    /**
     * Unblock has failed
     */
    public void unblockFailed() {
        myTuneClockManuallyView.unblockFailed();
    }

    /**
     * Block has failed
     */
    public void blockFailed() {
        myTuneClockManuallyView.blockFailed();
    }

    /**
     * Unblock request denied from BTS
     */
    public void unblockRequestDenied() {
        myTuneClockManuallyView.unblockRequestDenied();
    }

    /**
     * Block request denied from BTS
     */
    public void blockRequestDenied() {
        myTuneClockManuallyView.blockRequestDenied();
    }

	protected void initHwServices() {
		myHwService = PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
	}
	
	// Latest configuration received over SCF; it is null until a matching delivery arrives and
	// becomes null again after a failed one.
	protected RAMLFile myRAMLFile = null;

	// Value that readDACWordRequestSucceeded treats as an unreadable word and shows as a read
	// failure.
	public static final int UNKNOWN_DAC_WORD = 65535;

	/**
	 * @return the readDACWordInProgress
	 */
	public boolean isReadDACWordInProgress() {
		return myReadDACWordInProgress;
	}
	
	/**
         * @return the myReadTuningHistoryInProgress
         */
        public boolean isReadTuningHistoryInProgress() {
                return myReadTuningHistoryInProgress;
        }
        /**
         * @param readTuningHistoryInProgress the new myReadTuningHistoryInProgress
         */
        public void setReadTuningHistoryInProgress(boolean readTuningHistoryInProgress) {
                myReadTuningHistoryInProgress = readTuningHistoryInProgress;
        }

	public void checkSynchronisation() {
		initCurrentSyncSourceValues();
		// A change is reported when the sync flag flips, no clock text has been cached yet, or the
		// text differs; the cache is updated before the balloon, so the same change is shown only
		// once.
		if (myIsSynchronised != mySiteModel.isSynchronised()
				|| myCurrentSync == null
				|| !myCurrentSync.equals(mySiteModel.getCurrentClockText())) {
			myIsSynchronised = mySiteModel.isSynchronised();
			myCurrentSync = mySiteModel.getCurrentClockText();
			myTuneClockManuallyView.showSynchronisationChangeBalloon(mySiteModel
					.getCurrentClockText());
		}
	}

	// The view receives the PPS value first, then 2M, FTM, RRH GPS and the SyncHub master value,
	// in that argument order.
	protected void initCurrentSyncSourceValues() {
		final String clock2M = mySiteModel.getClock2M();
		final String clockFTM = mySiteModel.getClockFTM();
		final String clockPPS = mySiteModel.generatePPSClock();
		final String clockPPSSyncHubMaster = mySiteModel
				.generatePPSSyncHubMasterClock();
		final String clockRrhGPS = mySiteModel.getClockRrhGPS();
		myTuneClockManuallyView.readCurrentSyncSourceValues(clockPPS,
				clock2M, clockFTM, clockRrhGPS, clockPPSSyncHubMaster);

	}

	public BTSRAMLAccessor getRAMLAccessor() {
                BTSRAMLAccessor myAccessor = null;
                // Returns null until an SCF file has been delivered, and again after a delivery
                // failure.
                if (myRAMLFile != null) {
                        myAccessor = BTSRAMLAccessor.getInstance(myRAMLFile);
                }
                return myAccessor;
	}

	public boolean  isUnCommissioned() {
		return mySiteModel.getOperationalState() == 37;
	}

    public void hwModelCreated() {
        // A new hardware model brings a new site model, so the existing sync listener is attached
        // to it and the state is checked at once.
        mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
        mySiteModel.addPropertyChangeListener("clockSync", mySyncronisationListener); //$NON-NLS-1$
        checkSynchronisation();
    }

    public void hwModelDestroyed() {
        // Only the reference is dropped; destroy() then skips removing the listener.
        mySiteModel = null;
    }
    
    // Every clockSync property change re-runs checkSynchronisation.
    private class ClockSyncronisationHandler implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
                checkSynchronisation();
        }
    }

    public void readDACWordRequestSucceeded(int dac) {
		// Cleared before the view check, so the flag resets even after the view is gone.
		myReadDACWordInProgress = false;
		if (myTuneClockManuallyView != null) {
			// A reply of 65535 arrives as a success but is shown as a failure; for example, dac
			// 2359 shows as a success and 65535 shows as a failure.
			if (dac == UNKNOWN_DAC_WORD) {
				myTuneClockManuallyView.showReadFailure();
			} else {
				myTuneClockManuallyView.showReadSuccess(dac);
			}
			// In phase sync mode the view's button states are refreshed after each successful read
			// reply.
			if (myTuneClockManuallyView.isPhaseSyncMode()) {
				refreshBlockState();
			}
		}
	}
	
	public void readDACWordRequestFailed() {
		myReadDACWordInProgress = false;
		if (myTuneClockManuallyView != null) {
		        myTuneClockManuallyView.showReadFailure();
		}
	}
	
	public void readDACWordRequestFailed(int nackCause) {
                myReadDACWordInProgress = false;
                if (myTuneClockManuallyView != null) {
                        myTuneClockManuallyView.showReadFailure(nackCause);
                }
        }

	public void changeDACWordRequestSucceeded() {
            // The event text carries the value that updateDACWord stored.
            StaticInfo.addEvent(myRB.getString("DacWordChangeOk_Event"),String.valueOf(myChangedDacWord));
		myUpdateDACWordInProgres = false;
		myTuneClockManuallyView.showUpdateSuccess();
	}

	public void changeDACWordRequestFailed(int nackCause) {
		StaticInfo.addEvent(myRB.getString("DacWordChangeFailed_Event"));
		myUpdateDACWordInProgres = false;
		myTuneClockManuallyView.showUpdateFailure(nackCause);
	}
	
	public void saveDACWordRequestSucceeded() {
	}
	
	public void saveDACWordRequestFailed(int nackCause) {
	}

    /***
     * 
     * {@inheritDoc}
     * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
     */
    @Override
    public void execute() {
        init();
        showRequest();
    }

    public boolean isUpdateDACWordInProgres() {
        return myUpdateDACWordInProgres;
    }

    public boolean acceptsSCF(String fileName) {
        // Matches when the upload prefix appears anywhere in the name, not only at the start.
        return fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) >- 1; 
    }

    public void scfDeliveryStarted() {
    }

    public void nonRAMLFileDelivered(File file, String fileName) {
    }

    public void scfDelivered(RAMLFile ramlFile, String version) {
        // Only the file is kept; the version argument is dropped.
        myRAMLFile = ramlFile;
    }

    public void scfDeliveryFailed(String fileId) {
        myRAMLFile = null;
    }
}

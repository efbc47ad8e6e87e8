package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.PlanChangeListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class SiteModel extends ObjectModel implements DataSaveStatusListener,
		PlanChangeListener {

	protected Logger myLogger;
	private int myOperationalState;
	private int mySwUpdateSource;

	private CabinetModel myCabinet;
	private String myClockSout10MHzState;
	private String myFrameClockState;
	public static final String PROPERTY_CLOCK_SOUT = "clockSout";
	public static final String PROPERTY_FRAME_CLOCK_SOUT = "frameClockSout";
	public static final String PROPERTY_SITE_OPERATIONAL_STATE = "operationalState";
	public static final String PROPERTY_SITE_SWUPDATE_SOURCE = "swUpdateSource";
	public static final String PROPERTY_CLOCK_SYNC = "clockSync";
	public static final String PROPERTY_PREPARE_FOR_DESTROY = "destroyStarting";
	public static final String PROPERTY_PLAN_CHANGE_NOTIF = "planChangeNotif";
	protected Site mySite;
	protected ResourceBundle myRB;
	public static final String CLOCK_ACTIVE = "Active";
	public static final String CLOCK_INACTIVE = "Inactive";
	public static final String CLOCK_CURRENT = "Current";
	public static final int OPERATIONAL_STATE_ON_AIR = 41;
	private String myCurrentClock;
	private boolean myInterrupted = false;

	/**
	 * Wider id bounds, from 0 to 1048575, kept for subclasses; this class itself uses the narrower
	 * pair below.
	 */
	protected static final int LET_FLEXI_BTS_MAX_ID = 1048575;
	protected static final int LET_FLEXI_BTS_MIN_ID = 0;
	protected static final int FLEXI_BTS_MAX_ID = 65534;
	protected static final int FLEXI_BTS_MIN_ID = 1;

	/**
	 * Subclasses override these bounds to change the range accepted by getBSId; with these values
	 * an id of 0 or 65535 is shown as empty.
	 */
	public int getBtsMaxId() {
		return FLEXI_BTS_MAX_ID;
	}
	
	public int getBtsMinId() {
		return FLEXI_BTS_MIN_ID;
	}

	public SiteModel(Site site) {

		super(site.getName(), site);

		// The cabinet is built after the base constructor has run init, so createCabinet can use
		// mySite and isCopy.
		myCabinet = createCabinet(false);

		// capture the initial clock sync
		handleCurrentClockSync();

	}

	public SiteModel(Site site, long timeStamp, boolean setToEditable) {
		super(site.getName(), timeStamp, site);

		myCabinet = createCabinet(setToEditable);
		// capture the initial clock sync
		handleCurrentClockSync();
	}

	protected void init(BTSConfigObject site) {
		myLogger = Logger.getLogger(getClass());
		// The site field and logger are set here because the base constructor calls init before
		// this class's own constructor body runs, and createCabinet then needs mySite.
		mySite = (Site) site;
		myRB = I18n.getI18n().getBundle(getClass());

		// we need to know every time when something changes
		mySite.addObjectChangeListener(CoreUtils.spinOver(this));
		// we need to receive data save status changes
		StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
		// we want to receive all plan change notifications
		mySite.addPlanChangeListener(this);

		// we need to know the initial blocking state
		setBlockingState(mySite.getBlockingState());

		// we need to store the operational state, so that we can send an event
		// if it changes
		myOperationalState = mySite.getOperationalState();

		// if the source of sw download is changed the event should
		// be sent instantly to UI
		handleSWUpdateSourceUpdate();

	}

	/**
	 * Overridden to provide special handling for the prepare destroy.
	 * 
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Every plain listener is also registered for the prepare-destroy property, so it gets
		// that warning even if the base class filters named properties out of the general
		// broadcast.
		addPropertyChangeListener(PROPERTY_PREPARE_FOR_DESTROY, listener);
		super.addPropertyChangeListener(listener);
	}

	/**
	 * Overridden to provide special handling for the prepare destroy.
	 * 
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// Mirrors addPropertyChangeListener: the named registration must be removed as well, or
		// the listener would still receive the prepare-destroy event.
		removePropertyChangeListener(PROPERTY_PREPARE_FOR_DESTROY, listener);
		super.removePropertyChangeListener(listener);
	}

	public void planChangeNotificationReceived(int planChangeNotif,
			boolean isNewFile, long timeStamp) {

		// The old-value slot carries the notification code and time stamp as a list, in that
		// order, and the new-value slot carries the new-file flag.
		List props = new ArrayList();

		// add properties
		props.add(Integer.valueOf(planChangeNotif));
		props.add(Long.valueOf(timeStamp));

		firePropertyChange(PROPERTY_PLAN_CHANGE_NOTIF, props, Boolean
				.valueOf(isNewFile));

	}

	// The cell model must create its relations last so that the units already
	// exist
	protected void createRelations() {
		myCabinet.createRelations();
	}

	// we need to update the cabinet content last
	protected void updateContent() {
		myCabinet.updateContent();
	}

	/**
	 * The copy is built from this model's editable site, not from the core model.
	 */
	protected SiteModel createEditableCopy(long timeStamp, boolean setToEditable) {
		return new SiteModel(mySite, timeStamp, setToEditable);
	}

	protected CabinetModel createCabinet(boolean setToEditable) {
		// A copy builds its cabinet from the core model's cabinet using this model's time stamp; a
		// live model wraps the site's own cabinet.
		if (isCopy()) {
			return new CabinetModel(getCoreModel().getCabinet(),
					myTimeStamp, mySite, setToEditable);
		}
		return new CabinetModel(mySite.getCabinet());
	}

	public long getTimeStamp() {
		return myTimeStamp;
	}

	public boolean isCompatible() {

		return true;
	}

	/**
	 * 
	 * Returns bb which is the OAM master one
	 * 
	 * @return bb
	 */
	public UnitModel getOMMaster() {

		int omMasterId = mySite.getOMMaster();
		List bbList = getCabinet().getBBModels();
		BBModel currentBB = null;

		// A BB matches either by its own id or through its core BB model; null is returned when no
		// unit has the master id.
		for (Iterator i = bbList.iterator(); i.hasNext();) {

			currentBB = (BBModel) i.next();
			if (currentBB.getId() == omMasterId) {
				return currentBB;

				// check for bb cores
			} else if (currentBB.getCoreBBModel() != null
					&& currentBB.getCoreBBModel().getId() == omMasterId) {
				return currentBB.getCoreBBModel();
			}

		}

		return null;
		// end of getOMMaster
	}

	/**
	 * 
	 * Returns bb which is the TElecom master one
	 * 
	 * @return bb
	 */
	public UnitModel getTelecomMaster() {

		// Same search as getOMMaster, but using the telecom master id.
		int tComMasterId = mySite.getTComMaster();
		List bbList = getCabinet().getBBModels();
		BBModel currentBB = null;
		for (Iterator i = bbList.iterator(); i.hasNext();) {
			currentBB = (BBModel) i.next();
			if (currentBB.getId() == tComMasterId) {
				return currentBB;
			} else if (currentBB.getCoreBBModel() != null
					&& currentBB.getCoreBBModel().getId() == tComMasterId) {
				return currentBB.getCoreBBModel();
			}
		}
		return null;
		// end of getTelecomMaster
	}

	/**
	 * Returns the network type
	 * 
	 * @return String
	 */
	public final String getNetworkType() {
		return mySite.getNetworkType();
	}

	/**
	 * Returns Clock2M
	 * 
	 * @return String
	 */
	public String getClock2M() {
		return mySite.getCustomAttributeValue("Clock2M");
	}

	/**
	 * Returns ClockPPS
	 * 
	 * @return String
	 */
	public String getClockPPS() {
		return mySite.getCustomAttributeValue("ClockPPS");
	}

	/**
	 * Returns ClockFTM
	 * 
	 * @return String
	 */
	public String getClockFTM() {
		return mySite.getCustomAttributeValue("ClockFTM");
	}

	/**
	 * Returns AvailTrsRefSource
	 * 
	 * @return String
	 */
	public String getAvailTrsRefSource() {
		return mySite.getCustomAttributeValue("AvailTrsRefSource");
	}

	/**
	 * Returns GPSCableLength
	 * 
	 * @return String
	 */
	public String getGPSCableLength() {
		return mySite.getCustomAttributeValue("GPSCableLength");
	}

	/**
	 * Returns HsdpaScheduler as a TreeMap so that the labels are sorted
	 * alphabetically
	 * 
	 * @return TreeMap
	 */
	public Map<String, String> getHsdpaScheduler() {
		// Gathers every attribute whose key starts with the prefix; the TreeMap sorts by key, and
		// an empty map is returned when none match.
		Iterator keys = mySite.getCustomAttributeKeys();
		Map result = new TreeMap();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.startsWith("HsdpaScheduler")) {
				result.put(key, mySite.getCustomAttributeValue(key));
			}
		}
		return result;
	}

	/**
	 * Returns HsupaScheduler as a TreeMap so that the labels are sorted
	 * alphabetically
	 * 
	 * @return TreeMap
	 */
	public Map<String, String> getHsupaScheduler() {
		Iterator keys = mySite.getCustomAttributeKeys();
		Map result = new TreeMap();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.startsWith("HsupaScheduler")) {
				result.put(key, mySite.getCustomAttributeValue(key));
			}
		}
		return result;
	}

	/**
	 * Returns GPSAntennaLineDelay
	 * 
	 * @return String
	 */
	public String getGPSAntennaLineDelay() {
		return mySite.getCustomAttributeValue("GPSAntennaLineDelay");
	}

	/**
	 * Returns CurrentClock
	 * 
	 * @return String
	 */
	public String getCurrentClockText() {
		return myCurrentClock;
	}

	/**
	 * Returns the triggered alarm number
	 * 
	 * @return String
	 */
	public String getTriggeredAlarmNumber() {
		return mySite.getCustomAttributeValue("Triggered.Alarm.Number");
	}

	/**
	 * This method is used external systems to determine if the synchronisation
	 * of the site is lost or active.
	 * 
	 * @return boolean
	 */
	public boolean isSynchronised() {
		String notSyncedClockText = myRB
				.getString("TuneClockManually.SyncSourceNotSync_Text"); //$NON-NLS-1$
		return !getCurrentClockText().equals(notSyncedClockText);
	}

	/**
	 * Checks if LoopTest start is allowed or not
	 * 
	 * @return Boolean
	 */
	public boolean isLoopTestStartAllowed() {
		return true;
	}

	public void handleCurrentClockSync() {
		boolean clockSynced = false;
		String synchSource = myRB
				.getString("TuneClockManually.SyncSourceNotSync_Text"); //$NON-NLS-1$
		String ext1 = getClock2M();
		String synthClock = getClockFTM();
		String ext2 = getClockPPS();
		// Sources are checked in a fixed priority, 2M first, then FTM, then PPS; if several report
		// Current, the earlier one wins. If none does, the not-synchronised text is kept and
		// clockSynced stays false.
		if (ext1 != null && ext1.equals(CLOCK_CURRENT)) {
			synchSource = myRB.getString("TuneClockManually.SyncSourceExt_Text"); //$NON-NLS-1$
			clockSynced = true;
		} else if (synthClock != null && synthClock.equals(CLOCK_CURRENT)) {
			synchSource = myRB.getString("TuneClockManually.SyncSourceFTP_Text"); //$NON-NLS-1$
			clockSynced = true;
		} else if (ext2 != null && ext2.equals(CLOCK_CURRENT)) {
			synchSource = myRB.getString("TuneClockManually.SyncSourcePPS_Text"); //$NON-NLS-1$
			clockSynced = true;
		}
		setCurrentClockSync(synchSource, clockSynced);
	}

	protected void setCurrentClockSync(String clockSync, boolean clockSynced) {
		// The first call only records the initial source and fires nothing, because there is no
		// old value; later calls notify only when the text actually differs.
		if (myCurrentClock == null || !myCurrentClock.equals(clockSync)) {
			String oldClockSync = myCurrentClock;
			myCurrentClock = clockSync;
			// A null old value means the constructor is capturing the starting state, so no event
			// or property change is sent for it.
			if (oldClockSync != null) {
				notifyClockSync(clockSynced, oldClockSync);
			}
		}
	}

	/**
	 * Notifies a clock sync change
	 */
	protected void notifyClockSync(boolean clockSynced, String oldClockSync) {
		// don't do anything if the site is a copy
		if (!isCopy()) {

			// send the events
			if (clockSynced) {
				// handle a change of synch source that still has synched clock
				StaticInfo.addEvent(myRB
						.getString("TuneClockManually.SyncSourceChangedEvent_Text"), //$NON-NLS-1$
						myCurrentClock);
			} else {
				StaticInfo.addEvent(myRB
						.getString("TuneClockManually.SyncSourceNotSyncEvent_Text")); //$NON-NLS-1$ 
			}

			firePropertyChange(PROPERTY_CLOCK_SYNC, oldClockSync,
					myCurrentClock);
		}
	}

	public UnitModel getActiveClockUnit() {

		int activeUnit = mySite.getActiveClockUnit();

		List bbList = myCabinet.getBBModels();
		BBModel bbModel = null;
		UnitModel clockUnit = null;
		// Searches each BB and then its signal processors for the active clock unit id; returns
		// null when nothing matches.
		for (Iterator i = bbList.iterator(); i.hasNext();) {
			bbModel = (BBModel) i.next();

			if (bbModel.getId() == activeUnit) {
				return bbModel;
			}
			// check the signal processors
			if (bbModel.getSignalProcessors().size() > 0) {
				List extensions = bbModel.getSignalProcessors();
				SignalProcessorModel extensionBB = null;
				for (Iterator j = extensions.iterator(); j.hasNext();) {
					extensionBB = (SignalProcessorModel) j.next();
					if (extensionBB.getId() == activeUnit) {
						return extensionBB;
					}
				}
			}

		}
		// nothing found
		return clockUnit;
	}

	/**
	 * Returns the blocking state text
	 * 
	 * @return String
	 */
	public String getBlockinStateText() {
		String state = "";
		switch (mySite.getBlockingState()) {

		case 57:
			state = myRB.getString("DeviceStatus_Unblocked");
			break;
		case 55:
			state = myRB.getString("DeviceStatus_Blocked");
			break;
		case 62:
			state = myRB.getString("DeviceStatus_DeferredBlock");
			break;

		case 37:
			state = myRB.getString("DeviceStatus_NotCommissioned");
			break;
		case 40:
			state = getDeviceStatusIntegrated();
			break;

		case 42:
			state = myRB.getString("DeviceStatus_TestDedicated");
			break;
		case 39:
			state = myRB.getString("DeviceStatus_Configured");
			break;
		case 38:
			state = myRB.getString("DeviceStatus_Commissioned");
			break;
		case 41:
			state = myRB.getString("DeviceStatus_OnAir");
			break;
		case 66:
			state = myRB.getString("DeviceStatus_Operational");
			break;
		default:
			state = myRB.getString("DeviceStatus_Unknown");
		}
		return state;

	}

	/**
	 * Returns the operational state text
	 * 
	 * @return String
	 */
	public String getOperationalStateText() {
		String state = "";
		switch (mySite.getOperationalState()) {

		case 37:
			state = myRB.getString("DeviceStatus_NotCommissioned");
			break;
		case 39:
			state = myRB.getString("DeviceStatus_Configured");
			break;
		case 38:
			state = myRB.getString("DeviceStatus_Commissioned");
			break;
		case 40:
			state = getDeviceStatusIntegrated();
			break;
		case 41:
			state = myRB.getString("DeviceStatus_OnAir");
			break;
		case 42:
			state = myRB.getString("DeviceStatus_TestDedicated");
			break;
		case 66:
			state = myRB.getString("DeviceStatus_Operational");
			break;
		default:
			state = myRB.getString("DeviceStatus_Unknown");
		}
		return state;
	}

	/**
	 * Returns the bts device status integrated txt
	 * 
	 * 
	 * @return String
	 */
	protected String getDeviceStatusIntegrated() {
		// the rans will overide this method to change text
		return myRB.getString("DeviceStatus_IntegratedToRan");
	}

	/**
	 * Returns the address
	 * 
	 * @return String
	 */
	public final String getAddress() {
		return mySite.getAddress();
	}

	/**
	 * Returns the bs id
	 * 
	 * @return String
	 */
	public final String getBSId() {
		try {
			// The id is reported only if it parses as a number within this model's min and max
			// bounds; a null, non-numeric or out-of-range value gives an empty string. Subclasses
			// can widen the range by overriding the bound getters.
			long id = Long.valueOf(
					mySite.getCustomAttributeValue("_bsId")).longValue();
			if ((id > getBtsMaxId()) || (id < getBtsMinId())) {
				return "";
			}

		} catch (Exception e) {
			// could not get long value, don't do anything
			return "";
		}
		return mySite.getCustomAttributeValue("_bsId");
	}

	/**
	 * Returns the bts target id
	 * 
	 * @return String
	 */
	public final String getBtsTargetId() {
		return mySite.getCustomAttributeValue("BtsTargetId");
	}

	/**
	 * Returns the authentication server
	 * 
	 * @return String
	 */
	public final String getAuthenticationServer() {
		return mySite.getAuthenticationServer();
	}

	/**
	 * Returns the host address
	 * 
	 * @return String
	 */
	public final String getHostAddress() {
		return mySite.getHostAddress();
	}

	/**
	 * Returns the host id
	 * 
	 * @return int
	 */
	public final int getHostId() {
		return mySite.getHostId();
	}

	/**
	 * Returns the NTP address
	 * 
	 * @return String
	 */
	public final String getNTPAddress() {
		return mySite.getNTPAddress();
	}

	/**
	 * Returns <code>true</code> if SNTP time is available
	 * 
	 * @return boolean
	 */
	public final boolean getSNTPTimeAvailable() {
		String dhcpResult = mySite.getCustomAttributeValue("_SNTPTimeAvailable");
		// Only the exact value "1" counts as available; null or any other value means not
		// available.
		if ("1".equals(dhcpResult)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a text representation for the SNTP time available status
	 * 
	 * @return String
	 */
	public final String getSNTPTimeAvailableText() {
		String text;
		if (getSNTPTimeAvailable()) {
			text = myRB.getString("Site.SNTPTimeAvailable");
		} else {
			text = myRB.getString("Site.SNTPTimeNotAvailable");
		}
		return text;
	}

	/**
	 * Checks if frameclock state is changed.
	 */
	public void handleFrameClockSout() {

		// A null cached state always fires once, so the first check also sends the current value
		// to listeners.
		if (myFrameClockState == null
				|| !myFrameClockState.equals(getFrameClockSout())) {

			String frameClockState = myFrameClockState;
			myFrameClockState = getFrameClockSout();
			firePropertyChange(PROPERTY_FRAME_CLOCK_SOUT, frameClockState,
					myFrameClockState);
		}
	}

	/**
	 * Returns the time zone
	 * 
	 * @return float
	 */
	public final float getTimeZoneOffset() {
		return mySite.getTimeZoneOffset();
	}

	/**
	 * Returns the time zone
	 * 
	 * @return TimeZone
	 */
	public final TimeZone getTimeZone() {
		return mySite.getTimeZone();
	}

	/**
	 * Blocks the site
	 * 
	 * @param myListener
	 *            ChangeStateListener
	 */
	public void block(ChangeStateListener myListener) {
		mySite.block(myListener);

	}

	public void unblock(ChangeStateListener myListener) {
		mySite.unblock(myListener);
	}

	/**
	 * Priority block and unblock are refused, so callers must use the single-argument forms.
	 */
	public void block(ChangeStateListener myListener, int operationState) {
		// priority is not supported

		throw new IllegalArgumentException(
				"Block priority is not supported in SiteModel");

	}

	public void unblock(ChangeStateListener myListener, int operationState) {
		// priority is not supported

		throw new IllegalArgumentException(
				"Unblock priority is not supported in SiteModel");
	}

	/**
	 * Returns a reference to the cabinet model
	 * 
	 * @return CabinetModel
	 */
	public CabinetModel getCabinet() {
		return myCabinet;
	}

	/**
	 * Returns the cable length text Units are "m"
	 * 
	 * @return String
	 */
	public String getCableLengthText() {
		String attr = getGPSCableLength();
		// A missing value or "Unknown" is shown as empty rather than with a unit.
		if (attr == null || attr.equals("Unknown")) {
			return "";
		}
		return attr + " m";
	}

	/**
	 * Returns the GPS antenna line delay text Units are "ns"
	 * 
	 * @return String
	 */
	public String getGPSAntennaLineDelayText() {
		String attr = getGPSAntennaLineDelay();
		if (attr == null || attr.equals("Unknown")) {
			return "";
		}
		return attr + " " + "ns";
	}

	protected void setBlockingState(int blockState) {

		// Codes 55, 57 and 62 map to blocked, unblocked and deferred; any other code is only
		// logged and leaves the block state as it was.
		switch (blockState) {
		case 55:
			setBlockingState(BlockState.BLOCKED);
			break;
		case 57:
			setBlockingState(BlockState.UNBLOCKED);
			break;
		case 62:
			setBlockingState(BlockState.DEFERRED);
			break;
		default:
			myLogger.debug(mySite.getName() + " unknown blocking state");
		}
	}

	/**
	 * Private method to test if the operational state has changed
	 * 
	 * @param site
	 *            Site
	 * @return boolean - true if the operational state has changed
	 */
	private boolean isOperationlStateChanged(Site site) {
		return (myOperationalState != site.getOperationalState());

	}

	/**
	 * Generic method for checking if any block operation is allowed
	 * 
	 * @return boolean true if all is OK, otherwise false
	 */
	public boolean isBlockableActionsAllowed() {
		// Adds to the base checks that no reset is in progress and the site is not blocked.
		return super.isBlockableActionsAllowed()
				&& !getResetState().equals(ResetState.ONGOING)
				&& !getBlockState().equals(BlockState.BLOCKED);
	}

	/**
	 * Generic method for checking if any module remove operation is allowed
	 * 
	 * @return boolean true if all is OK, otherwise false
	 */
	public boolean isModuleRemovingAllowed() {
		return isBlockableActionsAllowed()
				&& isModuleRemoveAllowedInOperationalState();
	}

	/**
	 * Checks if the site operational state allows module removing.
	 * 
	 * @return boolean true if all is OK, otherwise false
	 */
	private boolean isModuleRemoveAllowedInOperationalState() {
		// Module removal is allowed only in operational states 39 to 42; all others refuse it.
		return myOperationalState == 39
				|| myOperationalState == 40
				|| myOperationalState == 41
				|| myOperationalState == 42;
	}

	public Site getCoreModel() {
		return (Site) super.getCoreModel();
	}

	public Site getCoreEditableModel() {
		return mySite;
	}

	/**
	 * Sets the new operational state
	 * 
	 * @param newOperationalState
	 *            int new operational state
	 */
	protected void setOperationalState(int newOperationalState) {
		int oldOperationalState = myOperationalState;
		myOperationalState = newOperationalState;
		firePropertyChange(PROPERTY_SITE_OPERATIONAL_STATE, Integer
				.valueOf(oldOperationalState), Integer
				.valueOf(myOperationalState));
	}

	/**
	 * Checks if the blocking state of the given site differs from the current
	 * one
	 * 
	 * @param site
	 * @return boolean
	 */
	private boolean isBlockingStateChanged(Site site) {

		// Only the three known blocking codes can count as a change; any other code logs and
		// returns false, so the stored state is kept.
		switch (site.getBlockingState()) {
		case 55:
			return !getBlockState().equals(BlockState.BLOCKED);
		case 57:
			return !getBlockState().equals(BlockState.UNBLOCKED);
		case 62:
			return !getBlockState().equals(BlockState.DEFERRED);
		default:
			// Invalid blocking state was requested to be set to UI. This should
			// not happen in BCF.
			myLogger.debug(mySite.getName()
					+ " invalid blocking state requested ");
			return false;
		}
	}

	public void objectChanged(BTSConfigObject changedObject) {
		// Only Site changes are handled. Blocking and operational state are compared before the
		// clock handlers run, and the generic property change is fired last.
		if (changedObject instanceof Site) {
			Site site = (Site) changedObject;

			// handles the blocking state change
			handleBlockingStateUpdate(site);

			// handle the operational state update
			handleOperationalStateUpdate(site);

			// handles the sw update source update
			handleSWUpdateSourceUpdate();

			// handle the current clock sync change
			handleCurrentClockSync();

			// handle the clock sout update
			handleClockSout10MHz();

			// handle the Frame clock sout update
			handleFrameClockSout();

			firePropertyChange();
		}
	}

	protected void handleOperationalStateUpdate(Site site) {
		// The new state is stored before the event text is built, so getOperationalStateText
		// describes the new state.
		if (isOperationlStateChanged(site)) {
			setOperationalState(site.getOperationalState());
			Object[] params = { getOperationalStateText(), getName() };
			StaticInfo.addEvent("SiteOperationalStateChanged_Event", params); //$NON-NLS-1$
		}
	}

	/**
	 * Handles the site object Blocking state update from BCF core.
	 * 
	 * @param site
	 *            Site
	 */
	protected void handleBlockingStateUpdate(Site site) {
		if (isBlockingStateChanged(site)) {
			setBlockingState(site.getBlockingState());
			// The user event is raised only for the blocked and unblocked codes; deferred updates
			// the state without an event.
			if (site.getBlockingState() == 55) {
				StaticInfo.addEvent("BTSBlocked_Event", mySite.getName()); //$NON-NLS-1$ 
			} else if (site.getBlockingState() == 57) {
				StaticInfo.addEvent("BTSUnblocked_Event", mySite.getName()); //$NON-NLS-1$ 
			}
		}
	}

	/**
	 * If the source of sw update is changed the event should be sent instantly
	 * to UI.
	 */
	private void handleSWUpdateSourceUpdate() {
		// Fires only when the site's source differs from the cached value, then updates the cache.
		if (mySwUpdateSource != mySite.getSwUpdateSource()) {

			int oldSource = mySwUpdateSource;
			mySwUpdateSource = mySite.getSwUpdateSource();
			firePropertyChange(PROPERTY_SITE_SWUPDATE_SOURCE, Integer.valueOf(
					oldSource), Integer.valueOf(mySwUpdateSource));
		}
	}

	public void objectRemoved() {
		// we no longer need to know when events change
		mySite.removeObjectChangeListener(CoreUtils.spinOver(this));
		// we no longer need to know when the data saving status changes
		StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);

	}

	/**
	 * Indicates that this model is being destroyed.
	 * 
	 */
	protected void destroy() {

		// The destroy warning goes out first, while the cabinet and site still exist, so listeners
		// registered through addPropertyChangeListener can still read this model before it is torn
		// down.
		firePropertyChange(PROPERTY_PREPARE_FOR_DESTROY, this, NULL_OBJECT);

		// destroying the cabinet model
		if (myCabinet != null) {
			myCabinet.destroy();
		}

		// we no longer need to know when the site changes
		mySite.removeObjectChangeListener(CoreUtils.spinOver(this));
		// we no longer need to know when the data saving status changes
		StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);

		// fire this last property change
		firePropertyChange("objectDestroyed", this, NULL_OBJECT);

		// Listeners are dropped only after the two final events above have been delivered; the
		// copied core site is destroyed only for copies, because a non-copy wraps the shared core
		// object that other models still use.
		removeAllPropertyListeners();
		myCabinet = null;
		if (this.isCopy()) {
			mySite.destroy();
		}
		mySite = null;

	}

	/**
	 * Returns the site name
	 * 
	 * @return String
	 */
	public String getName() {
		return mySite.getName();
	}

	public int getOperationalState() {
		return myOperationalState;
	}

	/**
	 * Builds the set of alarm holders linked to the given unit id; the set is empty when nothing
	 * matches, and a HashSet removes duplicates if several paths add the same holder.
	 */
	public Set<AlarmContainer> getRelatedAlarmContainers(int unitModelId) {

		Set<AlarmContainer> returnValues = new HashSet<AlarmContainer>();
		boolean hasContainer = false;

		if (this.getId() == unitModelId) {
			returnValues.add(this);
		}

		for (UnitModel containerUnitModel : getCabinet().getUnitModels()) {

			if (containerUnitModel.getId() == unitModelId) {
				hasContainer = true;
				// A direct id match adds the unit itself and marks that a container was found,
				// which later stops the cell search.
				returnValues.add(containerUnitModel);
			} else if (containerUnitModel.hasContainedUnit(unitModelId)) {

				boolean containedUnitModelUsed = false;
				if (containerUnitModel instanceof RFModel) {
					RFModel rfModel = (RFModel) containerUnitModel;
					// For an RF unit that contains the id, a matching antenna is reported instead
					// of the RF unit; the RF unit is added only when no antenna matches.
					for (AntennaModel antennaModel : rfModel.getAntennas()) {
						if (antennaModel.getId() == unitModelId) {
							hasContainer = true;
							containedUnitModelUsed = true;
							returnValues.add(antennaModel);
						}
					}
					if (containedUnitModelUsed == false) {
						hasContainer = true;
						returnValues.add(containerUnitModel);
					}
				} else {
					if (containerUnitModel instanceof BBModel) {
						BBModel bbModel = (BBModel) containerUnitModel;
						// Only plug-in signal processors are reported on their own; otherwise the
						// containing BB unit stands in for the contained id.
						for (SignalProcessorModel signalProcessorModel : bbModel
								.getSignalProcessors()) {
							if (signalProcessorModel.getId() == unitModelId
									&& signalProcessorModel.isPlugInUnit()) {
								containedUnitModelUsed = true;
								hasContainer = true;
								returnValues.add(signalProcessorModel);
							}

						}
					}
					if (containedUnitModelUsed == false) {
						hasContainer = true;
						returnValues.add(containerUnitModel);
					}
				}
			}
		}

		// Cells are searched only when no unit or contained unit matched, so cell alarms are a
		// fallback. The site itself may already be in the set and does not block this search.
		if (hasContainer == false) {
			for (CellModel cellModel : getCabinet().getCells()) {
				if (cellModel.getCellId() == unitModelId
						|| cellModel.hasRelatedUnit(unitModelId)) {
					returnValues.add(cellModel);
				}
			}
		}
		return returnValues;
	}

	/**
	 * Calculates whether data of this object has been saved
	 * 
	 * @return data save status
	 */
	public DataSaveStatus reportSaveStatus() {

		DataSaveStatus status = new DataSaveStatus();

		// calculate whether current site is blocked or being blocked
		if (getBlockState().equals(BlockState.BLOCKED)) {
			SaveDetail detail = new SaveDetail(myRB
					.getString(("BU.PlainExitModuleBTSMgrBlockedMessage_Text")));
			status.addDetail(detail);
			status.setDataSaved(false);

		} else if (getBlockOperation().equals(BlockOperation.BLOCKING)) {
			SaveDetail detail = new SaveDetail(myRB
					.getString(("BU.PlainExitModuleBTSMgrBlockedMessage_Text")));
			status.addDetail(detail);
			status.setDataSaved(false);
		}

		return status;
	}

	/**
	 * Checks if Clock sout state is changed.
	 */
	public void handleClockSout10MHz() {
		// Same pattern as the frame clock: the first check fires with a null old value, later ones
		// only on a real change.
		if (myClockSout10MHzState == null
				|| !myClockSout10MHzState.equals(getClockSout10MHz())) {

			String clockSoutState = myClockSout10MHzState;
			myClockSout10MHzState = getClockSout10MHz();
			firePropertyChange(PROPERTY_CLOCK_SOUT, clockSoutState,
					myClockSout10MHzState);
		}
	}

	public int getSWUpdateSource() {
		return mySwUpdateSource;
	}

	/**
	 * Returns ClockOut10MHz
	 * 
	 * @return String
	 */
	public String getClockSout10MHz() {
		return mySite.getCustomAttributeValue("ClockSOUT10MHz");
	}

	/**
	 * Returns the real tilt IP adress
	 * 
	 * @return String
	 */
	public String getRealTiltIP() {
		return mySite.getCustomAttributeValue("_Ret1Ip");
	}

	/**
	 * @return boolean
	 */
	public boolean isClockSout10MhzEnabled() {
		String attr = getClockSout10MHz();
		if (attr != null && attr.equals("Enabled")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns Frame Clock Sout
	 * 
	 * @return String
	 */
	public String getFrameClockSout() {
		return mySite.getCustomAttributeValue("ClockSOUTSFCLK");
	}

	/**
	 * @return boolean
	 */
	public boolean isFrameClockEnabled() {
		String attr = getFrameClockSout();
		if (attr != null && attr.equals("Enabled")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns Clock SOut FrequencyText
	 * 
	 * @return String
	 */
	public String getClockSout10MhzText() {
		String attr = getClockSout10MHz();
		String text = "";
		if (attr != null) {
			// Values other than Enabled or Disabled, or a missing value, give an empty string.
			if (attr.equals("Enabled")) {
				text = myRB
						.getString(("CurrentStatusValueEnable_Text")); //$NON-NLS-1$
			} else if (attr.equals("Disabled")) {
				text = myRB
						.getString(("CurrentStatusValueDisable_Text")); //$NON-NLS-1$
			}
		}
		return text;
	}

	/**
	 * Returns FrameClock Text
	 * 
	 * @return String
	 */
	public String getFrameClockText() {
		String attr = getFrameClockSout();
		String text = "";
		if (attr != null) {
			if (attr.equals("Enabled")) {
				text = myRB
						.getString(("CurrentStatusValueEnable_Text")); //$NON-NLS-1$
			} else if (attr.equals("Disabled")) {
				text = myRB
						.getString(("CurrentStatusValueDisable_Text")); //$NON-NLS-1$

			}
		}
		return text;
	}

	/**
	 * Check from custom attribute whether device scan has conflicts
	 * 
	 * @return boolean
	 */
	public boolean isDeviceScanConflicts() {
		String valueDeviceScanConflict = mySite
				.getCustomAttributeValue("DeviceScanConflict");
		// The comparison ignores case, so "true" or "True" also count as a conflict.
		if (valueDeviceScanConflict != null
				&& valueDeviceScanConflict.equalsIgnoreCase("TRUE")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns AutoconnectionBtsId
	 * 
	 * @return String
	 */
	public String getAutoconnectionBtsId() {
		return mySite.getCustomAttributeValue("AutoconnectionBtsId");
	}

	/**
	 * Returns AutoconnectionSiteId
	 * 
	 * @return String
	 */
	public String getAutoconnectionSiteId() {
		return mySite.getCustomAttributeValue("AutoconnectionSiteId");
	}

	/**
	 * Returns AutoconnectionDetails
	 * 
	 * @return String
	 */
	public String getAutoconnectionDetails() {
		return mySite.getCustomAttributeValue("AutoconnectionDetails");
	}

	public String getAutoconnectionState() {
		return mySite.getCustomAttributeValue("AutoconnectionState");
	}

	public String getIPConnectionState() {
		return mySite
				.getCustomAttributeValue("AutoConnectionIpState");
	}

	public String getDhcpConnectionState() {
		return mySite
				.getCustomAttributeValue("AutoConnectionDhcpState");
	}

	public String getAutoconfigurationStateInBTSSM() {
		return mySite
				.getCustomAttributeValue("AutoconfigurationStateInBTSSM");
	}

	public String getSwActivation() {
		return mySite.getCustomAttributeValue("SwActivation");
	}

	public String getConfFileUpdateSource() {
		return mySite
				.getCustomAttributeValue("ConfFileUpdateSource");
	}

	public String getConfActivation() {
		return mySite.getCustomAttributeValue("ConfActivation");
	}

	public String getBtsSiteResetCause() {
		return mySite.getCustomAttributeValue("BtsSiteResetCause");
	}

	public String getSyncPropagationEnabled() {
		String result = mySite
				.getCustomAttributeValue("syncPropagationEnabled");
		// TRUE and FALSE map to localized text, any other value to "Unknown", and a missing
		// attribute to null.
		if (result != null && result.equals("TRUE")) {
			return myRB.getString("PropertiesView.Forwarding_enabled");
		} else if (result != null && result.equals("FALSE")) {
			return myRB.getString("PropertiesView.Forwarding_disabled");
		} else if (result != null) {
			return "Unknown";
		} else {
			return null;
		}
	}

	public String getExt2M048ClkOutOn() {
		String result = mySite.getCustomAttributeValue("ext2M048ClkOutOn");
		// Same three-way mapping as getSyncPropagationEnabled: localized text, "Unknown", or null.
		if (result != null && result.equals("TRUE")) {
			return myRB.getString("PropertiesView.external_HO_mode");
		} else if (result != null && result.equals("FALSE")) {
			return myRB.getString("PropertiesView.Internal_Text");
		} else if (result != null) {
			return "Unknown";
		} else {
			return null;
		}
	}

	/**
	 * Returns a new string that is used to describe OAM master BB
	 * 
	 * 
	 * @return String
	 */
	public String getOAMMasterText() {
		return generateBBModelText(getOMMaster());
	}

	/**
	 * Returns a new string that is used to describe TCOM master BB
	 * 
	 * 
	 * @return String
	 */
	public String getTcomMasterText() {
		return generateBBModelText(getTelecomMaster());
	}

	/**
	 * Returns a new string that is used to describe Active clock master BB
	 * 
	 * 
	 * @return String
	 */
	public String getActiveClockUnitText() {
		return generateBBModelText(getActiveClockUnit());
	}

	/**
	 * Generates a string representation for the given bb model
	 * 
	 * @param bbModel
	 * @return String
	 */
	private String generateBBModelText(UnitModel bbModel) {

		// return an empty string if the text can't be generated
		try {
			// check type of the bb
			if (bbModel != null && bbModel instanceof BBModel) {
				return formatBBModelString((BBModel) bbModel);
			} else if (bbModel != null && bbModel instanceof CoreBBModel) {

				// the current list of bb models
				List currentBBs = getCabinet().getBBModels();

				// check the CoreBBModel
				for (Iterator i = currentBBs.iterator(); i.hasNext();) {
					BBModel currentBB = (BBModel) i.next();

					// check if it has a coreBB model matching that id
					if (currentBB.getCoreBBModel() != null
							&& currentBB.getCoreBBModel().getId() == bbModel
									.getId()) {
						// we have found a match
						return formatBBModelString(currentBB);
					}
				}
			}
		} catch (Exception e) {
			myLogger.error("error to generates text for BB model"
					+ e.getMessage());
		}
		return "";
	}

	/**
	 * Returns a string representation for the bb model
	 * 
	 * @param bbModel
	 * @return String
	 */

	private String formatBBModelString(BBModel bbModel) {
		StringBuffer buffer = new StringBuffer();
		buffer
				.append(bbModel.isMaster() ? myRB
						.getString("System_Text") : myRB
						.getString("Extension_Text"));
		buffer.append(" ");
		buffer.append(bbModel.getUIName());
		// end of formatBBModelString
		return buffer.toString();
	}

	/**
	 * Returns <code>true</code> if a request has been sent to interrupt any
	 * reset operations
	 * 
	 * @return boolean
	 */
	public boolean isInterrupted() {
		return myInterrupted;
	}

	/**
	 * Allows a request to be sent to interrupt any reset operation
	 * 
	 * @param interrupted
	 */
	public void setInterrupted(boolean interrupted) {
		myInterrupted = interrupted;
	}

	public String getActEthernetSec() {
		if (getCoreModel().getCustomAttributeValue("actEthernetSec") != null) {
			return getCoreModel().getCustomAttributeValue(
					"actEthernetSec");
		}
		return "";

	}

	public boolean isTrsSwSupported() {
		// Calling equalsIgnoreCase on the literal lets a missing attribute give false.
		return "TRUE"
				.equalsIgnoreCase(getCoreModel()
						.getCustomAttributeValue(
								"EthernetSecuritySupported"));
	}

}

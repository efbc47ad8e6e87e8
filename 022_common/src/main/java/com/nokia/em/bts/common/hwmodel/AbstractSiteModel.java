/*
 * Holds the hardware view model for one base station site. It wraps the core Site object, keeps a
 * cabinet model built by the subclass, and caches site custom attributes (clock sources, frame
 * clock rates, blocking and operational states, autoconnection and activation values). Each time
 * the site changes, objectChanged compares the attributes with the cached copies, fires property
 * changes, adds events and pushes autoconnection and operational states to the TRS manager over
 * app communication. It also answers TRS state requests in processMessage and maps alarm object
 * ids to alarm containers in the cabinet. init registers the listeners and destroy unregisters
 * them, tears down the cabinet and, for copies only, destroys the copied Site.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;

public abstract class AbstractSiteModel extends ObjectModel implements SiteModel, DataSaveStatusListener,
        AppCommProxyListener {

    /**
     * Custom attribute key; in init, the text before the first slash of its value is formatted
     * into the SNAPSHOT_FILE_DIST_NAME runtime property.
     */
    private static final String DIST_NAME = "_distName";
    /**
     * Compared case-insensitively in handleEthernetPortSecurity to choose between the enabled and
     * disabled event keys.
     */
    private static final String ACT_ETHERNET_SEC_VALUE_TRUE = "true";

    /** Frame clock value enable string */
    public static final String Frame_CLOCK_VALUE_ENABLE = "Enabled";

    /** Frame clock 100Hz string */
    public static final String Frame_CLOCK_VALUE_100Hz = "ClockSOUTSFCLK";

    /** Frame clock 50Hz string */
    public static final String Frame_CLOCK_VALUE_50Hz = "ClockSOUTSFCLKDiv2";

    /** Frame clock 25Hz string */
    public static final String Frame_CLOCK_VALUE_25Hz = "ClockSOUTSFCLKDiv4";

    /** Frame clock 12.5Hz string */
    public static final String Frame_CLOCK_VALUE_12pHz = "ClockSOUTSFCLKDiv8";

    /** Reference Clock 10MhzState string */
    public static final String REFERENCE_CLOCK_VALUE_10_MHZ = "TestRef10MHzOutputEnabled";

    /** Reference Clock 1PPs string */
    public static final String REFERENCE_CLOCK_VALUE_1PPS = "TestRef1PPSOutputEnabled";

    /** Property change value of the Property view **/
    public static final String PROPERTY_REFRESH_PROPERTYVIEW = "RefreshPropertyView";

    /** Reference Clock value enabled **/
    public static final String REFERENCE_CLOCK_VALUE_ENABLED = "Enabled";

    public static final String AUTO_ACTIVATION = "AutomaticActivation";
    /**
     * Custom attribute key read by getOperatingMode and written by setOperatingMode;
     * isSFNOperatingMode compares its value to OPERATING_MODE_SFN ignoring case.
     */
    public static final String OPERATING_MODE = "operatingMode";
    public static final String OPERATING_MODE_SFN = "SFN";
    public static final String OPERATING_MODE_NORMAL = "Normal";

    // state strings for FrameClock changes
    protected String frameClock100HzState = null;
    /**
     * Null means the rate attribute has not been read yet, so the first handleFrameClockSout call
     * fires a change for every rate, even when the attribute itself is null.
     */
    protected String frameClock50HzState = null;
    protected String frameClock25HzState = null;
    protected String frameClock12pHzState = null;

    // Strings used to handle autoconnection state sharing to the TRSMgr
    protected static final String TAG_AUTOCONN_DHCP_STATE = "AutoConnectionDhcpState";
    /**
     * These tags are also custom attribute keys on the site; their values are translated by
     * getAutoconnectionState both when pushed in updateStatesToTRS and when answered in
     * processMessage.
     */
    protected static final String TAG_AUTOCONN_IP_STATE = "AutoConnectionIpState";

    /**
     * Autoconnection state values, matched case-insensitively in getAutoconnectionState; any other
     * text maps to INFO_NOT_AVAILABLE.
     */
    private static final String STATE_NOT_STARTED = "notStarted";
    private static final String STATE_PROBING = "probing";
    private static final String STATE_SUCCEEDED = "succeeded";
    private static final String STATE_FAILED = "failed";
    private static final String STATE_SKIPPED = "skipped";

    public static final String PROPERTY_ACT_ETHERNET_SEC = "actEthernetSec";

    // local states
    private int myOperationalState;
    /**
     * Last seen software update source of the site; handleSWUpdateSourceUpdate fires
     * PROPERTY_SITE_SWUPDATE_SOURCE when the site value differs from it.
     */
    private int mySwUpdateSource;
    /**
     * Built by the subclass through createCabinet in both constructors and set to null by destroy,
     * so cabinet access after destroy is not possible.
     */
    private AbstractCabinetModel myCabinet;
    /**
     * Cached ClockSOUT10MHz value used only for change detection in handleClockSout10MHz.
     */
    private String myClockSout10MHzState;
    private String myFrameClockState;
    /**
     * Site name last written to the siteName runtime property by updateSiteName.
     */
    private String mySiteName;

    public static final String NOTUSED_STRING = "notUsed";

    /**
     * Fired by setCurrentClockSync through notifyClockSync and also by each per-source clock
     * setter, so listeners see one event per changed source plus one for the chosen source.
     */
    public static final String PROPERTY_CLOCK_SOUT = "clockSout";
    public static final String PROPERTY_FRAME_CLOCK_SOUT = "frameClockSout";
    public static final String PROPERTY_SITE_SWUPDATE_SOURCE = "swUpdateSource";
    public static final String PROPERTY_CLOCK_SYNC = "clockSync";
    /**
     * Fired first in destroy, while the cabinet still exists; addPropertyChangeListener subscribes
     * every listener to this name as well.
     */
    public static final String PROPERTY_PREPARE_FOR_DESTROY = "destroyStarting";

    /**
     * The editable Site set in init; destroy destroys it only when this model is a copy and then
     * sets it to null.
     */
    protected Site mySite;
    protected ResourceBundle myRB;

    /**
     * Clock source values: handleCurrentClockSync picks the first source reporting Current, while
     * notifyClockAvailability treats Active and Current as available and Inactive as unavailable.
     */
    public static final String CLOCK_ACTIVE = "Active";
    public static final String CLOCK_INACTIVE = "Inactive";
    public static final String CLOCK_CURRENT = "Current";

    public static final int OPERATIONAL_STATE_ON_AIR = 41;

    /**
     * Localized text of the chosen sync source; null until the first handleCurrentClockSync, and
     * that first set fires no notification.
     */
    protected String myCurrentClock;

    /**
     * Plain flag with a getter and setter; nothing else in this class reads it.
     */
    private boolean myInterrupted = false;

    /**
     * Protected id bounds that subclasses can return from getBtsMinId and getBtsMaxId, which
     * getBSId checks against.
     */
    protected static final int LET_FLEXI_BTS_MAX_ID = 1048575;
    protected static final int LET_FLEXI_BTS_MIN_ID = 0;
    protected static final int FLEXI_BTS_MAX_ID = 65534;
    protected static final int FLEXI_BTS_MIN_ID = 1;

    /**
     * Last value seen per clock source; null until the first handleCurrentClockSync, so the first
     * run fires a change for every source.
     */
    private String myClock2M;
    private String myClockFTM;
    private String myClockPPS;
    private String myClockPPSSyncHubMaster;
    private String myClockRrhGPS;

    /**
     * Looked up only in the first constructor; when it is null, updateSiteName does nothing.
     */
    private ConnectionInfo myConnectionInfo;

    /**
     * Last seen actEthernetSec value; a differing site value fires a change and an event in
     * handleEthernetPortSecurity.
     */
    private String myActEthernetSec;

    /**
     * Set by the second constructor and by handleEthernetPortSecurity; compared case-insensitively
     * with the site attribute.
     */
    private String myEthernetSecuritySupported;

    // Defines if sync propagation is enabled or not
    protected String mySyncPropagationEnabled;

    /**
     * Set from outside; when it reads "true" ignoring case, a Current or Active PPS clock is
     * counted as the sync hub master source instead of plain PPS.
     */
    private String myGpsCtrlBlockForCoLocatedBts;

    private boolean myStaticPowerManagementEnabled;

    /**
     * Cached autoconnection values set in init; handleAutoconnSiteId and handleAutoconnState fire
     * only when the site attribute differs, null included.
     */
    private String myAutoconnSiteId;
    private String myAutoconnState;
    /**
     * Null until the matching site attribute appears; a null site value never clears them.
     */
    private String mySwActivation;
    private String myConfActivation;

    /**
     * Upper bound of the valid range getBSId accepts, inclusive.
     */
    public abstract int getBtsMaxId();

    public abstract int getBtsMinId();

    /**
     * Builds the cabinet, reads the software update source, looks up ConnectionInfo, then derives
     * the clock states and publishes the shared states; handleCurrentClockSync reads mySite and
     * myRB, so these must already be set by init.
     */
    public AbstractSiteModel(Site site) {
        super(site.getName(), site);
        // Passing false asks the subclass for a full cabinet model rather than a clean one.
        myCabinet = createCabinet(false);
        mySwUpdateSource = site.getSwUpdateSource();

        // Update is needed for clock sync handling scheme
        myConnectionInfo = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        // Fills every per-source clock cache and myCurrentClock; with all caches null, each source
        // fires a change and an availability event here.
        handleCurrentClockSync();
        // Publishes the operational state and SNTP text to the commission session so other parts
        // can read them.
        saveSharedBTSStates();
        // Seeds the cache so handleEthernetPortSecurity only reacts to later changes of
        // actEthernetSec.
        myActEthernetSec = site.getCustomAttributeValue(PROPERTY_ACT_ETHERNET_SEC);
    }

    /**
     * Reacts to a child object added to the site: type 5 is handled as a cell and gets a cell
     * model, types 11 and 12 refresh the cabinet's EAC lines; other types only reach the base
     * class.
     */
    @Override
    public void childAdded(int intObjectId, int intObjectType) {
        super.childAdded(intObjectId, intObjectType);
        switch (intObjectType) {
            case 5:
                // Copies do not build cell models for added children; only the live model does.
                if (!isCopy()) {
                    addCellModel(intObjectId);
                }
                break;
            case 11:
            case 12:
                // getCabinet is dereferenced without a null check here, unlike in addCellModel.
                getCabinet().updateEACLines();
                firePropertyChange(); // this will update view's tree
                break;
            default:
                break;
        }
    }

    /**
     * Builds and inserts a cell model for the given cell id; the cabinet must exist and the site
     * must already hold the Cell, otherwise nothing happens.
     */
    private void addCellModel(int intObjectId) {
        int cellId = intObjectId;
        AbstractCabinetModel cabinetModel = getCabinet();
        if (cabinetModel != null) {
            AbstractCellModel cellModel = cabinetModel.getCellModel(cellId);
            if (cellModel != null) {
                // cell model with the unit id already exist, the received message is invalid
                myLogger.error("Insert cell model failed, there is cell model with same unit id exist!");
                return;
            }
            // The cell is looked up in the editable site; a null result, such as an id not yet
            // known to the site, silently skips creation.
            Cell cell = mySite.getCell(cellId);
            if (cell != null) {
                cellModel = cabinetModel.createCell(cell, false);
                if (cellModel != null) {
                    // The content is filled before the model is added to the cabinet, so listeners
                    // woken by firePropertyChange see a populated cell.
                    cellModel.updateContent();
                    cabinetModel.addCellModel(cellModel);
                    firePropertyChange();
                }
            }

        }
    }

    /**
     * Mirrors childAdded: type 5 removes the cell model on the live model only, types 11 and 12
     * refresh the EAC lines.
     */
    @Override
    public void childRemoved(int intObjectId, int intObjectType) {
        super.childRemoved(intObjectId, intObjectType);
        switch (intObjectType) {
            case 5:
                if (!isCopy()) {
                    // UTRAN cell was deleted
                    deleteCellModel(intObjectId);
                }
                break;
            case 11:
            case 12:
                getCabinet().updateEACLines();
                firePropertyChange(); // this will update view's tree
                break;
            default:
                break;
        }
    }

    /**
     * Removes the cell model with the given id and fires a change; an unknown id or a missing
     * cabinet leaves everything as it was.
     */
    private void deleteCellModel(int intObjectId) {
        int cellId = intObjectId;
        AbstractCabinetModel cabinetModel = getCabinet();
        if (cabinetModel != null) {
            AbstractCellModel cellModel = cabinetModel.getCellModel(cellId);
            if (cellModel != null) {
                cabinetModel.deleteCellModel(cellModel);
                firePropertyChange();
            }
        }
    }

    /**
     * Constructor for editable copies with a time stamp; cleanModel is passed to createCabinet
     * and, when true, the shared BTS states are not published.
     */
    public AbstractSiteModel(Site site, long timeStamp, boolean cleanModel) {
        super(site.getName(), timeStamp, site);
        // The cabinet is built from cleanModel, so a clean copy gets whatever reduced cabinet the
        // subclass creates.
        myCabinet = createCabinet(cleanModel);
        mySwUpdateSource = site.getSwUpdateSource();
        // Update is needed for clock sync handling scheme
        handleCurrentClockSync();
        // A clean model does not overwrite the commission session's shared operational and SNTP
        // states.
        if (!cleanModel) {
            saveSharedBTSStates();
        }
        myActEthernetSec = site.getCustomAttributeValue(PROPERTY_ACT_ETHERNET_SEC);
        // Unlike the first constructor, this one seeds myEthernetSecuritySupported and does not
        // look up ConnectionInfo, so updateSiteName stays inactive for such models.
        myEthernetSecuritySupported = site.getCustomAttributeValue("EthernetSecuritySupported");
    }

    /**
     * Wires this model to the Site and the runtime services and reads the first cached states;
     * handleCurrentClockSync in the constructors depends on mySite and myRB set here.
     */
    @Override
    protected void init(BTSConfigObject site) {
        mySite = (Site) site;
        // The resource bundle is chosen by the runtime class, so subclasses get their own
        // localized texts.
        myRB = I18n.getI18n().getBundle(getClass());
        // Registered through CoreUtils.spinOver; objectRemoved and destroy unregister with the
        // same call.
        mySite.addObjectChangeListener(CoreUtils.spinOver(this));

        // Register the site as a data save status listener
        if (StaticInfo.getBTSApplication() != null) {
            StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
        }
        // Maps the numeric blocking state to a BlockState before anything reads getBlockState.
        setBlockingState(mySite.getBlockingState());
        // Seeds the operational state cache; later updates come only through
        // handleOperationalStateUpdate on non-copies.
        myOperationalState = mySite.getOperationalState();
        myAutoconnSiteId = getAutoconnectionSiteId();
        myAutoconnState = getAutoconnectionState();
        myActEthernetSec = site.getCustomAttributeValue(PROPERTY_ACT_ETHERNET_SEC);
        // With the caches still at their first values, these fire a change for any SwActivation or
        // ConfActivation already present and for a differing update source.
        handleSWUpdateSourceUpdate();
        handleSWActivationUpdate();
        handleConfActivationUpdate();
        // Registering with AppCommProxy lets processMessage answer TRS state requests; without the
        // service no requests are answered.
        if (PoseidonRuntime.getRuntime().getService(AppCommProxy.class) != null) {
            PoseidonRuntime.getRuntime().getService(AppCommProxy.class).addAppCommListener(this);
        }
        // just in case something changed
        if (!isCopy()) {
            updateStatesToTRS((Site) site);
        }

        // updating BTS address to get actual BB IP address
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            // While a snapshot is opening, the TRS manager is asked for a value whose string form
            // becomes the BTS address; a null answer leaves the address unchanged.
            Object answer = CommonTools.chatWithTRS(16, null);
            if (answer != null) {
                PoseidonRuntime.getRuntime().getService(SiteInfoData.class).setBTSAddress(answer
                        .toString());
            }
        }
        // Example: a value "A/B" gives "A" to PSaveSnapshotController.format, whose result is
        // stored as the snapshot file name property.
        if (mySite.getCustomAttributeValue(DIST_NAME) != null) {
            PoseidonRuntime.getRuntime().setRuntimeProperty(
                    "SNAPSHOT_FILE_DIST_NAME",
                    PSaveSnapshotController.format(mySite.getCustomAttributeValue(DIST_NAME).split("/")[0]));
        }
    }

    /**
     * Subscribes the listener both to the destroyStarting property by name and to all properties;
     * removePropertyChangeListener undoes both.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        addPropertyChangeListener(PROPERTY_PREPARE_FOR_DESTROY, listener);
        super.addPropertyChangeListener(listener);
    }

    /**
     * Must mirror addPropertyChangeListener, otherwise the named destroyStarting subscription
     * would stay behind.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        removePropertyChangeListener(PROPERTY_PREPARE_FOR_DESTROY, listener);
        super.removePropertyChangeListener(listener);
    }

    /**
     * Relations and content are delegated to the cabinet, which must exist, so these cannot be
     * used after destroy.
     */
    @Override
    public void createRelations() {
        myCabinet.createRelations();
    }

    @Override
    public void updateContent() {
        myCabinet.updateContent();
    }

    @Override
    public abstract AbstractSiteModel createEditableCopy(long timeStamp, boolean cleanModel);

    protected abstract AbstractCabinetModel createCabinet(boolean cleanModel);

    /**
     * myTimeStamp comes from the base class and is the value given to the time-stamped
     * constructor.
     */
    public long getTimeStamp() {
        return myTimeStamp;
    }

    /**
     * Finds the BB model whose own id or whose core BB model's id equals the site's OM master id;
     * in both cases the outer BB model is returned, or null when none matches.
     */
    public UnitModel getOMMaster() {
        UnitModel om = null;

        int id = mySite.getOMMaster();

        for (BBModel bb : getCabinet().getBBModels()) {
            // Unlike getTelecomMaster, a match on the core BB id still returns the enclosing BB
            // model.
            if ((bb.getId() == id) || ((bb.getCoreBBModel() != null) && (bb.getCoreBBModel().getId() == id))) {
                om = bb;
                break;
            }
        }

        return om;
    }

    /**
     * Searches the BB models for the telecom master id, trying for each BB its own id, then its
     * core BB, then its signal processors, and returns the first match, which may be a BB, a core
     * BB or a signal processor model.
     */
    public UnitModel getTelecomMaster() {
        UnitModel tcomMaster = null;

        int id = mySite.getTComMaster();

        for (BBModel bb : getCabinet().getBBModels()) {
            if (bb.getId() == id) {
                tcomMaster = bb;
                break;
            } else if ((bb.getCoreBBModel() != null) && (bb.getCoreBBModel().getId() == id)) {
                tcomMaster = bb.getCoreBBModel();
                break;
            } else {
                // Only reached when neither the BB nor its core BB matches; the first BB with a
                // matching signal processor ends the search.
                SignalProcessorModel fsp = bb.getSignalProcessorById(id);
                if (fsp != null) {
                    tcomMaster = fsp;
                    break;
                }
            }
        }

        return tcomMaster;
    }

    /**
     * Scans all BB models, including those from getAllBBModels rather than getBBModels, and
     * returns the first one that reports itself radio master for its own link list.
     */
    public BBModel getRadioMaster() {
        BBModel radioMaster = null;

        List<BBModel> bbModels = getCabinet().getAllBBModels();
        for (BBModel bb : bbModels) {
            String tmpLinkList = bb.getLinkList();
            if (bb.isRadioMaster(tmpLinkList)) {
                radioMaster = bb;
                break;
            }
        }

        return radioMaster;
    }

    /**
     * Returns the first BB model from all BB models whose syncMaster value equals TRUE ignoring
     * case, or null when none does.
     */
    public UnitModel getSynchronizationMaster() {
        UnitModel master = null;

        for (BBModel bb : getCabinet().getAllBBModels()) {
            String tmpSyncMaster = bb.getSyncMaster();
            // The Coreasset_Unknown check cannot change the result, since that text never equals
            // TRUE.
            if ((!tmpSyncMaster.equals("Coreasset_Unknown"))
                    && ("TRUE".equalsIgnoreCase(tmpSyncMaster))) {
                master = bb;
                break;
            }
        }

        return master;
    }

    public String getNetworkType() {
        return mySite.getNetworkType();
    }

    public String getBtsType() {
        return getCoreModel().getBtsType();
    }

    public String getClock2M() {
        return mySite.getCustomAttributeValue("Clock2M");
    }

    public String getTiltSupportEnabled() {
        return mySite.getCustomAttributeValue("antTiltSupportEnabled");
    }

    public String getLineSupervisionEnabled() {
        return mySite.getCustomAttributeValue("antLineSupervisionEnabled");
    }

    public String getClockPPS() {
        return mySite.getCustomAttributeValue("ClockPPS");
    }

    public String getClockRrhGPS() {
        return mySite.getCustomAttributeValue("ClockRrhGps");
    }

    public String getClockFTM() {
        return mySite.getCustomAttributeValue("ClockFTM");
    }

    @Override
    public String getBtsSyncMode() {
        return mySite.getCustomAttributeValue("btsSyncMode");
    }

    /**
     * Reads the same ClockPPS attribute as getClockPPS.
     */
    public String getGPSInUseState() {
        return mySite.getCustomAttributeValue("ClockPPS");
    }

    public String getGPSCableLength() {
        return mySite.getCustomAttributeValue("gpsCableLength");
    }

    /**
     * Collects the HsdpaScheduler custom attributes whose value is not Coreasset_Unknown, sorted
     * by the number after the prefix.
     */
    public Map<String, String> getHsdpaScheduler() {

        Iterator keys = mySite.getCustomAttributeKeys();

        // we want to keep the set sorted by custom attribute key
        Map<String, String> hsdpaMap = new TreeMap<String, String>(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Example: keys HsdpaScheduler2 and HsdpaScheduler10 give suffixes 2 and 10, so 2
                // sorts first, where plain string order would put 10 first.
                String id1 = "";
                String id2 = "";
                try {
                    id1 = o1.substring(o1.indexOf("HsdpaScheduler") + "HsdpaScheduler".length());
                    id2 = o2.substring(o2.indexOf("HsdpaScheduler") + "HsdpaScheduler".length());
                    return Integer.valueOf(id1).compareTo(Integer.valueOf(id2));

                } catch (Exception e) {
                    // When a suffix is not a number, such as an empty suffix, the error is logged
                    // and plain string order is used for that pair.
                    myLogger.error("Message error for: " + id1 + ", " + id2);
                    e.printStackTrace();
                    return o1.compareTo(o2);
                }
            }
        });

        // The comparator is also used for lookups, so two keys with the same number, such as
        // HsdpaScheduler1 and HsdpaScheduler01, count as one entry and the later value wins.
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // we get only HsdpaScheduler custom attributes
            if (key.startsWith("HsdpaScheduler")
                    && !"Coreasset_Unknown".equals(mySite.getCustomAttributeValue(key))) {
                hsdpaMap.put(key, mySite.getCustomAttributeValue(key));
            }
        }
        return hsdpaMap;
    }

    /**
     * Same filter as getHsdpaScheduler but in natural string order, so HsupaScheduler10 comes
     * before HsupaScheduler2.
     */
    public Map<String, String> getHsupaScheduler() {
        Iterator keys = mySite.getCustomAttributeKeys();
        Map<String, String> hsupaMap = new TreeMap<String, String>();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            // we get only HsupaScheduler custom attributes
            if (key.startsWith("HsupaScheduler")
                    && !"Coreasset_Unknown".equals(mySite.getCustomAttributeValue(key))) {
                hsupaMap.put(key, mySite.getCustomAttributeValue(key));
            }
        }
        return hsupaMap;
    }

    public String getGPSAntennaLineDelay() {
        return mySite.getCustomAttributeValue("gpsTotalAntennaLineDelay");
    }

    public String getCurrentClockText() {
        return myCurrentClock;
    }

    @Override
    public String getTriggeredAlarmNumber() {
        return mySite.getCustomAttributeValue("Triggered.Alarm.Number");
    }

    /**
     * Not synchronised only when the current clock text equals the localized not-synchronised
     * text; myCurrentClock must have been set by handleCurrentClockSync first.
     */
    public boolean isSynchronised() {
        boolean bool = true;
        if (getCurrentClockText().equals(myRB.getString("TuneClockManually.SyncSourceNotSync_Text"))) {
            bool = false;
        }
        return bool;
    }

    public boolean isLoopTestStartAllowed() {
        return true;
    }

    /**
     * Picks the sync source in fixed priority: external 2M, FTM, PPS, PPS sync hub master, RRH
     * GPS; the first whose value is Current wins, else the not-synchronised text is used. Every
     * source value is then cached through its setter, and the chosen text last.
     */
    public void handleCurrentClockSync() {
        String newVal = myRB.getString("TuneClockManually.SyncSourceNotSync_Text");
        boolean syncSourceFound = false;

        String extClock = getClock2M();
        String ftmClock = getClockFTM();
        String ppsClock = generatePPSClock();
        String ppsSyncHubMasterClock = generatePPSSyncHubMasterClock();
        String rrhGPSClock = getClockRrhGPS();

        // Example: Clock2M Inactive, ClockFTM Current and ClockPPS Current give the FTM text,
        // because FTM is checked before PPS.
        if (CLOCK_CURRENT.equals(extClock)) {
            newVal = myRB.getString("TuneClockManually.SyncSourceExt_Text");
            syncSourceFound = true;
        } else if (CLOCK_CURRENT.equals(ftmClock)) {
            newVal = myRB.getString("TuneClockManually.SyncSourceFTP_Text");
            syncSourceFound = true;
        } else if (CLOCK_CURRENT.equals(ppsClock)) {
            newVal = myRB.getString("TuneClockManually.SyncSourcePPS_Text");
            syncSourceFound = true;
        } else if (CLOCK_CURRENT.equals(ppsSyncHubMasterClock)) {
            newVal = myRB.getString("TuneClockManually.SyncSourcePPS_SyncHubMaster_Text");
            syncSourceFound = true;
        } else if (CLOCK_CURRENT.equals(rrhGPSClock)) {
            newVal = myRB.getString("TuneClockManually.SyncSourceRrhPPS_Text");
            syncSourceFound = true;
        }

        // The setters run whether or not a source was found, so availability events for each
        // source fire before the current-source change event.
        setClock2M(extClock);
        setClockFTM(ftmClock);
        setClockPPS(ppsClock);
        setClockPPSSyncHubMaster(ppsSyncHubMasterClock);
        setClockRrhGPS(rrhGPSClock);
        setCurrentClockSync(newVal, syncSourceFound);
    }

    /**
     * With the co-located GPS control block flag set, a Current or Active PPS value is reported as
     * Inactive here, so the PPS belongs to the sync hub master source instead.
     */
    public String generatePPSClock() {
        String ppsClock = getClockPPS();
        if ((CLOCK_CURRENT.equals(ppsClock) || CLOCK_ACTIVE.equals(ppsClock)) && isGpsCtrlBlockForCoLocatedBtsTrue()) {
            ppsClock = CLOCK_INACTIVE;
        }
        return ppsClock;
    }

    /**
     * Complement of generatePPSClock: without the flag, a Current or Active PPS is reported
     * Inactive. Example: ClockPPS Current with the flag true gives Inactive from generatePPSClock
     * and Current here; values other than Current or Active pass through unchanged to both.
     */
    public String generatePPSSyncHubMasterClock() {
        String ppsSyncHubMasterClock = getClockPPS();
        if ((CLOCK_CURRENT.equals(ppsSyncHubMasterClock) || CLOCK_ACTIVE.equals(ppsSyncHubMasterClock))
                && !isGpsCtrlBlockForCoLocatedBtsTrue()) {
            ppsSyncHubMasterClock = CLOCK_INACTIVE;
        }
        return ppsSyncHubMasterClock;
    }

    /**
     * Stores the new source text when it differs; the very first value only initializes the field
     * and notifies nobody.
     */
    protected void setCurrentClockSync(String newVal, boolean syncAvailable) {
        if ((myCurrentClock == null) || !myCurrentClock.equals(newVal)) {
            String old = myCurrentClock;
            myCurrentClock = newVal;
            if (old != null) {
                notifyClockSync(syncAvailable, old);
            }
        }
    }

    /**
     * Copies add no events and fire no clock sync change; the live model adds either the
     * changed-source event with the new text or the not-synchronised event.
     */
    protected void notifyClockSync(boolean syncSourceFound, String old) {
        if (!isCopy()) {
            if (syncSourceFound) {
                StaticInfo.addEvent(myRB.getString("TuneClockManually.SyncSourceChangedEvent_Text"), myCurrentClock);
            } else {
                StaticInfo.addEvent(myRB.getString("TuneClockManually.SyncSourceNotSyncEvent_Text"));
            }
            firePropertyChange(PROPERTY_CLOCK_SYNC, old, myCurrentClock);
        }
    }

    /**
     * Looks for the active clock unit id among the BB models and their signal processors,
     * returning the first match or null.
     */
    public UnitModel getActiveClockUnit() {
        UnitModel activeClockUnit = null;

        int id = mySite.getActiveClockUnit();
        for (BBModel bb : myCabinet.getBBModels()) {
            if (bb.getId() == id) {
                activeClockUnit = bb;
                break;
            } else {
                // A matching signal processor is returned at once, while a matching BB only stops
                // the loop.
                if (bb.getSignalProcessors().size() > 0) {
                    for (SignalProcessorModel spm : bb.getSignalProcessors()) {
                        if (spm.getId() == id) {
                            return spm;
                        }
                    }
                }
            }
        }
        return activeClockUnit;
    }

    /**
     * True when any BB model from getBBModels is a master and a release 3 system module.
     */
    public boolean isRel3FSMExist() {
        boolean rel3FSMExists = false;

        for (BBModel bb : myCabinet.getBBModels()) {
            if (bb.isMaster() && bb.isRel3SystemModule()) {
                rel3FSMExists = true;
                break;
            }
        }

        return rel3FSMExists;
    }

    /**
     * Localizes the site blocking state; besides the operational codes it knows 55, 57 and 62, and
     * 40 goes through getDeviceStatusIntegrated so subclasses can change that text. Other codes
     * give the unknown text.
     */
    public String getBlockinStateText() {
        String text = null;
        switch (mySite.getBlockingState()) {
            case 37:
                text = myRB.getString("DeviceStatus_NotCommissioned");
                break;
            case 38:
                text = myRB.getString("DeviceStatus_Commissioned");
                break;
            case 39:
                text = myRB.getString("DeviceStatus_Configured");
                break;
            case 40:
                text = getDeviceStatusIntegrated();
                break;
            case 41:
                text = myRB.getString("DeviceStatus_OnAir");
                break;
            case 42:
                text = myRB.getString("DeviceStatus_TestDedicated");
                break;
            case 55:
                text = myRB.getString("DeviceStatus_Blocked");
                break;
            case 57:
                text = myRB.getString("DeviceStatus_Unblocked");
                break;
            case 62:
                text = myRB.getString("DeviceStatus_DeferredBlock");
                break;
            case 66:
                text = myRB.getString("DeviceStatus_Operational");
                break;
            default:
                text = myRB.getString("DeviceStatus_Unknown");
        }
        return text;
    }

    /**
     * Localizes the site operational state read directly from the Site, not from the cached
     * myOperationalState; codes outside the listed ones give the unknown text.
     */
    @Override
    public String getOperationalStateText() {
        String text = null;
        switch (mySite.getOperationalState()) {
            case 37:
                text = myRB.getString("DeviceStatus_NotCommissioned");
                break;
            case 38:
                text = myRB.getString("DeviceStatus_Commissioned");
                break;
            case 39:
                text = myRB.getString("DeviceStatus_Configured");
                break;
            case 40:
                text = getDeviceStatusIntegrated();
                break;
            case 41:
                text = myRB.getString("DeviceStatus_OnAir");
                break;
            case 42:
                text = myRB.getString("DeviceStatus_TestDedicated");
                break;
            case 66:
                text = myRB.getString("DeviceStatus_Operational");
                break;
            default:
                text = myRB.getString("DeviceStatus_Unknown");
        }
        return text;
    }

    /**
     * Override point for the text shown for code 40 in both state text methods.
     */
    protected String getDeviceStatusIntegrated() {
        return myRB.getString("DeviceStatus_IntegratedToRan");
    }

    public String getAddress() {
        return mySite.getAddress();
    }

    /**
     * Returns the _bsId attribute only when it parses as a number within getBtsMinId and
     * getBtsMaxId inclusive, else an empty string.
     */
    @Override
    public String getBSId() {
        try {
            // A null or non-numeric attribute makes Long.valueOf throw NumberFormatException,
            // which the catch turns into an empty string. Example: if getBtsMaxId returns 65534,
            // "70000" also gives an empty string.
            long bsId = Long.valueOf(mySite.getCustomAttributeValue("_bsId"));
            if ((bsId > getBtsMaxId()) || (bsId < getBtsMinId())) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        // The raw attribute text is returned, so a value like "007" keeps its leading zeros.
        return mySite.getCustomAttributeValue("_bsId");
    }

    public String getBtsTargetId() {
        return mySite.getCustomAttributeValue("BtsTargetId");
    }

    public String getAuthenticationServer() {
        return mySite.getAuthenticationServer();
    }

    public String getHostAddress() {
        return mySite.getHostAddress();
    }

    public int getHostId() {
        return mySite.getHostId();
    }

    public String getNTPAddress() {
        return mySite.getNTPAddress();
    }

    /**
     * Only the exact text "1" counts as available; any other value, null included, is false.
     */
    public boolean getSNTPTimeAvailable() {
        return "1".equals(mySite.getCustomAttributeValue("_SNTPTimeAvailable")) ? true
                : false;
    }

    public String getSNTPTimeAvailableText() {
        String text;
        if (getSNTPTimeAvailable()) {
            text = myRB.getString("Site.SNTPTimeAvailable");
        } else {
            text = myRB.getString("Site.SNTPTimeNotAvailable");
        }
        return text;
    }

    /**
     * Checks the frame clock output and each of the four rate attributes separately, updating only
     * the caches whose value changed and firing a change named after that attribute.
     */
    public void handleFrameClockSout() {
        if ((myFrameClockState == null) || !myFrameClockState.equals(getFrameClockSout())) {
            String old = myFrameClockState;
            myFrameClockState = getFrameClockSout();
            firePropertyChange(PROPERTY_FRAME_CLOCK_SOUT, old, myFrameClockState);
        }
        if ((frameClock100HzState == null) || !frameClock100HzState.equals(getFrameClock100Hz())) {
            String old = frameClock100HzState;
            frameClock100HzState = getFrameClock100Hz();
            firePropertyChange(Frame_CLOCK_VALUE_100Hz, old, frameClock100HzState);
        }
        if ((frameClock50HzState == null) || !frameClock50HzState.equals(getFrameClock50Hz())) {
            String old = frameClock50HzState;
            frameClock50HzState = getFrameClock50Hz();
            firePropertyChange(Frame_CLOCK_VALUE_50Hz, old, frameClock50HzState);
        }
        if ((frameClock25HzState == null) || !frameClock25HzState.equals(getFrameClock25Hz())) {
            String old = frameClock25HzState;
            frameClock25HzState = getFrameClock25Hz();
            firePropertyChange(Frame_CLOCK_VALUE_25Hz, old, frameClock25HzState);
        }
        if ((frameClock12pHzState == null) || !frameClock12pHzState.equals(getFrameClock12pHz())) {
            String old = frameClock12pHzState;
            frameClock12pHzState = getFrameClock12pHz();
            firePropertyChange(Frame_CLOCK_VALUE_12pHz, old, frameClock12pHzState);
        }

    }

    /**
     * True as soon as any BB model of another technology exists in the cabinet.
     */
    public boolean isPeerSystemModulePresent() {

        List<BBModel> anotherTechnologyBBModels = getCabinet().getAnotherTechnologyBBModels();
        for (BBModel bbModel : anotherTechnologyBBModels) {
            if (bbModel.exists()) {
                return true;
            }
        }
        return false;
    }

    public float getTimeZoneOffset() {
        return mySite.getTimeZoneOffset();
    }

    @Override
    public TimeZone getTimeZone() {
        return mySite.getTimeZone();
    }

    // section model service events
    @Override
    public void block(ChangeStateListener cls) {
        mySite.block(cls);
    }

    @Override
    public void unblock(ChangeStateListener cls) {
        mySite.unblock(cls);
    }

    /**
     * Prioritized blocking is not supported at site level; only the plain block and unblock
     * forward to the Site.
     */
    @Override
    public void block(ChangeStateListener cls, int priority) {
        throw new IllegalArgumentException("Block priority is not supported in " + this.getClass().getSimpleName());
    }

    @Override
    public void unblock(ChangeStateListener cls, int priority) {
        throw new IllegalArgumentException("Unblock priority is not supported in " + this.getClass().getSimpleName());

    }

    @Override
    public AbstractCabinetModel getCabinet() {
        return myCabinet;
    }

    /**
     * Hides null, notUsed and Coreasset_Unknown as an empty string; notUsed is matched after
     * trimming but the returned length is not trimmed.
     */
    public String getCableLengthText() {
        String text = "";
        String cableLength = getGPSCableLength();
        if ((cableLength == null) || (NOTUSED_STRING.equals(cableLength.trim()))
                || cableLength.equals("Coreasset_Unknown")) {
            return text;
        }
        return cableLength;
    }

    /**
     * Like getCableLengthText, but a delay of "0" is hidden as well.
     */
    public String getGPSAntennaLineDelayText() {
        String text = "";
        String gpsAntennaLineDelay = getGPSAntennaLineDelay();
        if ((gpsAntennaLineDelay == null) || ("0".equals(gpsAntennaLineDelay.trim()))
                || (NOTUSED_STRING.equals(gpsAntennaLineDelay.trim()))
                || gpsAntennaLineDelay.equals("Coreasset_Unknown")) {
            return text;
        }
        return gpsAntennaLineDelay;
    }

    public String getOutputStatusText() {
        return convertToUIValueForOutputStatus(getClockPPS());
    }

    /**
     * Current and Active both show as generated; any other value, null included, shows as not
     * generated.
     */
    protected String convertToUIValueForOutputStatus(String outputStatus) {
        String outputStatusText = myRB.getString("ModuleGPS_NotGenerated_Text");
        if (CLOCK_CURRENT.equals(outputStatus) || CLOCK_ACTIVE.equals(outputStatus)) {
            outputStatusText = myRB.getString("ModuleGPS_Generated_Text");
        }
        return outputStatusText;
    }

    /**
     * Maps 55, 57 and 62 to BLOCKED, UNBLOCKED and DEFERRED; any other code, -1 included, gives
     * UNKNOWN and a debug log.
     */
    protected void setBlockingState(int blockingState) {
        switch (blockingState) {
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
                setBlockingState(BlockState.UNKNOWN);
                myLogger.debug(getInstanceName() + " unknown blocking state");
                break;
        }
    }

    /**
     * Compares with the cached state, which is only updated on non-copies, so copies keep seeing a
     * change once the site state moves.
     */
    private boolean isOperationlStateChanged(Site newSite) {
        return myOperationalState != newSite.getOperationalState();
    }

    /**
     * Blockable actions also need no reset in progress and a site that is not blocked.
     */
    @Override
    public boolean isBlockableActionsAllowed() {
        return super.isBlockableActionsAllowed() && !getResetState().equals(ResetState.ONGOING)
                && !getBlockState().equals(BlockState.BLOCKED);
    }

    /**
     * A reset counts as ongoing while it runs, while blocking before it, and while it is being
     * cancelled.
     */
    public boolean isResetOngoing() {
        ResetState resetState = getResetState();
        return resetState.equals(ResetState.ONGOING) || resetState.equals(ResetState.BLOCKING_BEFORE_RESETTING)
                || resetState.equals(ResetState.CANCEL_ONGOING);
    }

    public boolean isModuleRemovingAllowed() {
        return isModuleRemoveAllowedInOperationalState();
    }

    /**
     * Module removal is allowed only in operational states 39 to 42.
     */
    public boolean isModuleRemoveAllowedInOperationalState() {
        return isOperationalStateIn(39, 40, 41, 42);
    }

    /**
     * Same check as isModuleRemoveAllowedInOperationalState, widened with codes 66 and 65.
     */
    public boolean isAtLeastBTSConfigured() {
        return isOperationalStateIn(39, 42, 40, 41, 66, 65);
    }

    /**
     * Checks the cached myOperationalState, not the Site; an empty argument list gives false.
     */
    @Override
    public boolean isOperationalStateIn(int... operationalStates) {
        for (int operationState : operationalStates) {
            if (myOperationalState == operationState) {
                return true;
            }
        }
        return false;
    }

    /**
     * getCoreModel comes from the base class while getCoreEditableModel returns mySite; the
     * ethernet and self-test getters read the former, most attribute getters the latter.
     */
    @Override
    public Site getCoreModel() {
        return (Site) super.getCoreModel();
    }

    @Override
    public Site getCoreEditableModel() {
        return mySite;
    }

    /**
     * Fires the change even when the new value equals the old one.
     */
    protected void setOperationalState(int operationalState) {
        int oldValue = myOperationalState;
        myOperationalState = operationalState;
        firePropertyChange("operationalState", Integer.valueOf(oldValue), Integer.valueOf(myOperationalState));
    }

    /**
     * Re-fires the current state against a caller-given old value so listeners refresh without a
     * real change.
     */
    public void refreshOperationalState(int oldValue) {
        firePropertyChange("operationalState", Integer.valueOf(oldValue), Integer.valueOf(myOperationalState));
    }

    /**
     * Compares the site's code with the current BlockState using the same mapping as
     * setBlockingState; unknown codes other than -1 only log and report no change, so the
     * BlockState stays as it was.
     */
    private boolean isBlockingStateChanged(Site newSite) {
        switch (newSite.getBlockingState()) {
            case -1:
                return !getBlockState().equals(ObjectModel.BlockState.UNKNOWN);
            case 55:
                return !getBlockState().equals(ObjectModel.BlockState.BLOCKED);
            case 57:
                return !getBlockState().equals(ObjectModel.BlockState.UNBLOCKED);
            case 62:
                return !getBlockState().equals(ObjectModel.BlockState.DEFERRED);
            default:
                myLogger.debug(getInstanceName() + " invalid blocking state requested ");
                break;
        }
        return false;
    }

    /**
     * Handles null on either side: a change from null to a value or from a value to null both
     * fire.
     */
    private void handleAutoconnSiteId() {
        if (((myAutoconnSiteId == null) && (getAutoconnectionSiteId() != null))
                || ((myAutoconnSiteId != null) && !myAutoconnSiteId.equals(getAutoconnectionSiteId()))) {
            String old = myAutoconnSiteId;
            myAutoconnSiteId = getAutoconnectionSiteId();
            firePropertyChange("AutoconnectionSiteId", old, myAutoconnSiteId);
        }
    }

    private void handleAutoconnState() {
        if (((myAutoconnState == null) && (getAutoconnectionState() != null))
                || ((myAutoconnState != null) && !myAutoconnState.equals(getAutoconnectionState()))) {
            String old = myAutoconnState;
            myAutoconnState = getAutoconnectionState();
            firePropertyChange("AutoconnectionState", old, myAutoconnState);
        }
    }

    /**
     * Runs every change handler for a Site update in a fixed order: cached states first, then the
     * tree refresh, then the TRS push and shared states, which read the updated site. A changed
     * Unit only asks the property view to refresh.
     */
    @Override
    public void objectChanged(BTSConfigObject obj) {
        if (obj instanceof Site) {
            Site site = (Site) obj;
            handleAutoconnSiteId();
            handleAutoconnState();
            handleBlockingStateUpdate(site);
            handleOperationalStateUpdate(site);
            handleSWUpdateSourceUpdate();
            handleSWActivationUpdate();
            handleConfActivationUpdate();
            // Runs before the clock output handlers, so the clock sync events are added before the
            // output changes fire.
            handleCurrentClockSync();
            handleClockSout10MHz();
            handleFrameClockSout();
            updateSiteName();
            firePropertyChange(); // this will update view's tree
            // Runs on every Site change, copies included, unlike the call in init which is skipped
            // for copies.
            updateStatesToTRS(site);
            saveSharedBTSStates();
            handleEthernetPortSecurity(site);
        }
        // Not an else branch, so an object that is both Site and Unit would get both treatments.
        if (obj instanceof Unit) {
            firePropertyChange(PROPERTY_REFRESH_PROPERTYVIEW, null, null);
        }
    }

    /**
     * This method handles and notifies the update of ethernet port security state.
     *
     * @param site
     */
    protected void handleEthernetPortSecurity(Site site) {
        // Updating the etherntSecuitySupported value
        String newValue = site.getCustomAttributeValue("EthernetSecuritySupported");
        // A null attribute skips this block, leaving the cached support value as it was.
        if (newValue != null && !newValue.equalsIgnoreCase(myEthernetSecuritySupported)) {
            // When support turns off, the change fires and the method returns, so the
            // actEthernetSec check below is skipped for this update. Turning support on only
            // updates the cache silently.
            if (!Boolean.parseBoolean(newValue)) {
                firePropertyChange("EthernetSecuritySupported", myEthernetSecuritySupported, newValue);
                myEthernetSecuritySupported = newValue;
                return;
            } else {
                myEthernetSecuritySupported = newValue;
            }
        }

        // updating ethernet port security enablility value
        newValue = site.getCustomAttributeValue(PROPERTY_ACT_ETHERNET_SEC);

        // The event key is chosen from the new value: "true" in any case gives the enabled event,
        // anything else the disabled one; the cache is updated after firing.
        if (newValue != null && !newValue.equalsIgnoreCase(myActEthernetSec)) {
            String eventText = newValue.equalsIgnoreCase(ACT_ETHERNET_SEC_VALUE_TRUE) ? "EthernetPortSecurityEnabledEvent"
                    : "EthernetPortSecurityDisabledEvent";
            StaticInfo.addEvent(eventText, null, false);
            firePropertyChange(PROPERTY_ACT_ETHERNET_SEC, myActEthernetSec, newValue);
            myActEthernetSec = newValue;
        }
    }

    /**
     * Only the live model updates its cached state and adds the localized state change event;
     * copies ignore operational state changes.
     */
    protected void handleOperationalStateUpdate(Site site) {
        if (!isCopy()) {
            if (isOperationlStateChanged(site)) {
                setOperationalState(site.getOperationalState());
                Object[] arguments = { getOperationalStateText(), getInstanceName() };
                StaticInfo.addEvent("SiteOperationalStateChanged_Event", arguments);
            }
        }
    }

    /**
     * Updates the BlockState on a change and adds an event only for 55 and 57; a change to 62 or
     * -1 updates the state without an event.
     */
    protected void handleBlockingStateUpdate(Site site) {
        if (isBlockingStateChanged(site)) {
            setBlockingState(site.getBlockingState());

            // Reads the code again from the Site instead of the BlockState just set.
            if (site.getBlockingState() == 55) {
                // add blocked event to event list
                StaticInfo.addEvent("BTSBlocked_Event", getInstanceName());
            } else if (site.getBlockingState() == 57) {
                StaticInfo.addEvent("BTSUnblocked_Event", getInstanceName());
            }
        }
    }

    /**
     * Reads mySite rather than the site passed to objectChanged.
     */
    private void handleSWUpdateSourceUpdate() {
        if (mySwUpdateSource != mySite.getSwUpdateSource()) {
            int old = mySwUpdateSource;
            mySwUpdateSource = mySite.getSwUpdateSource();
            firePropertyChange(PROPERTY_SITE_SWUPDATE_SOURCE, Integer.valueOf(old), Integer.valueOf(mySwUpdateSource));
        }
    }

    /**
     * A null attribute never replaces a cached value, so removing the attribute fires nothing.
     */
    private void handleSWActivationUpdate() {
        if (getSwActivation() != null && !getSwActivation().equals(mySwActivation)) {
            String old = mySwActivation;
            mySwActivation = getSwActivation();
            firePropertyChange("SwActivation", old, mySwActivation);
        }
    }

    private void handleConfActivationUpdate() {
        if (getConfActivation() != null && !getConfActivation().equals(myConfActivation)) {
            String old = myConfActivation;
            myConfActivation = getConfActivation();
            firePropertyChange("ConfActivation", old, myConfActivation);
        }
    }
    /**
     * Unregisters from the Site and from data save reporting, but stays in the app communication
     * listener list; only destroy removes that.
     */
    @Override
    public void objectRemoved() {
        mySite.removeObjectChangeListener(CoreUtils.spinOver(this));
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
    }

    /**
     * Tears down in order: announce destroyStarting, destroy the cabinet, detach listeners,
     * announce objectDestroyed, drop all property listeners, then release the cabinet and site.
     */
    @Override
    public void destroy() {
        // Fired before anything is released so listeners can still reach the cabinet and site.
        firePropertyChange(PROPERTY_PREPARE_FOR_DESTROY, this, NULL_OBJECT);
        if (myCabinet != null) {
            myCabinet.destroy();
        }
        mySite.removeObjectChangeListener(CoreUtils.spinOver(this));
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
        // Fired after unregistering but before removeAllPropertyListeners, so listeners still
        // receive it.
        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        removeAllPropertyListeners();
        myCabinet = null;
        // Only a copy owns its Site, so only a copy destroys it; the live model leaves the shared
        // Site intact.
        if (isCopy()) {
            mySite.destroy();
        }
        mySite = null;
        myLogger.debug("Site is destroyed");
        // After this, methods that read mySite cannot be used; getOperatingMode is the only one
        // here that tolerates a null site.
        PoseidonRuntime.getRuntime().getService(AppCommProxy.class).removeAppCommListener(this);
    }

    /**
     * Tools.isValid decides; an invalid name, for example null if Tools treats it as invalid, is
     * shown as an empty string.
     */
    @Override
    public String getInstanceName() {
        String name = mySite.getName();
        if (!Tools.isValid(name)) {
            return "";
        }
        return name;
    }

    @Override
    public int getOperationalState() {
        return myOperationalState;
    }

    /**
     * Maps an alarm object id to the alarm containers it concerns. A unit that contains the id
     * hands off to a type-specific helper, and a unit whose own id matches is added directly.
     */
    @Override
    public Set<AlarmContainer> getRelatedAlarmContainers(int objectId) {
        final Set<AlarmContainer> matchingObjects = new HashSet<AlarmContainer>();

        // All alarms using this object ID
        for (UnitModel unit : getCabinet().getUnitModels()) {
            // RF, BB and signal processor units decide themselves whether the id belongs to a
            // sub-part; any other containing unit is added as a whole.
            if (unit.hasContainedUnit(objectId)) {
                if (unit instanceof RFModel) {
                    getRFModelRelatedContainer(objectId, matchingObjects, unit);
                } else if (unit instanceof BBModel) {
                    getBBModelRelatedContainer(objectId, matchingObjects, unit);
                } else if (unit instanceof SignalProcessorModel) {
                    getFSPModelRelatedContainer(objectId, matchingObjects, unit);
                } else {
                    matchingObjects.add((AlarmContainer) unit);
                }
            } else {
                // Base station unit is also required
                if (unit.getId() == objectId) {
                    matchingObjects.add((AlarmContainer) unit);
                }
            }
        }// end for
        return matchingObjects;
    }

    /**
     * Adds the FSP unless the id is one of its connected FHS models.
     */
    private void getFSPModelRelatedContainer(int objectId, final Set<AlarmContainer> matchingObjects, UnitModel unit) {
        SignalProcessorModel fspModel = (SignalProcessorModel) unit;
        boolean isFHS = false;
        for (FHSModel fhsModel : fspModel.getConnectedFHSModel()) {
            if (fhsModel.getId() == objectId) {
                isFHS = true;
            }
        }
        // if it is not FHS ,add the FSPModel. Rest will be handled by the respective Models (FHS, FR)
        if (!isFHS) {
            matchingObjects.add(fspModel);
        }
    }

    /**
     * Adds the BB model only when the id is not one of its radios, FSPs, TRS or, in SFN mode, an
     * SFN antenna; the FSP and TRS check already adds its own containers.
     */
    private void getBBModelRelatedContainer(int objectId, final Set<AlarmContainer> matchingObjects, UnitModel unit) {
        BBModel bbModel = (BBModel) unit;

        boolean isFR = isBBModelRelatedFRAlarm(objectId, bbModel);

        boolean isFSPTRS = isBBModelRelatedFSPTRSAlarm(objectId, matchingObjects, unit, bbModel);

        boolean isSFNANT = isBBModelRelatedSFNANTAlarm(objectId);

        if (!(isFR || isFSPTRS || isSFNANT)) {
            matchingObjects.add(bbModel);
        }
    }

    /**
     * True when the id matches a radio model in this BB's radio list.
     */
    private boolean isBBModelRelatedFRAlarm(int objectId, BBModel bbModel) {
        boolean isFR = false;
        for (RFModel rfModel : bbModel.getRadioModelList()) {
            if (rfModel.getId() == objectId) {
                isFR = true;
                break;
            }
        }
        return isFR;
    }

    /**
     * For a matching FSP, adds the BB unit for a non plug-in FSP and the FSP itself for a plug-in
     * one. For a matching TRS, adds the TRS when an external TRS unit is connected, else the BB.
     * Returns whether either matched.
     */
    private boolean isBBModelRelatedFSPTRSAlarm(int objectId, final Set<AlarmContainer> matchingObjects,
            UnitModel unit, BBModel bbModel) {
        boolean isFSPTRS = false;
        for (SignalProcessorModel fsp : bbModel.getSignalProcessors()) {
            // case with FSP
            if (fsp.getId() == objectId) {
                if (!fsp.isPlugInUnit()) {
                    matchingObjects.add((AlarmContainer) unit);
                } else {
                    matchingObjects.add(fsp);
                }
                isFSPTRS = true;
            }
        }

        TRSModel trsModel = bbModel.getTRSModel();
        // case with TRS
        if (trsModel != null && trsModel.getId() == objectId) {

            if (trsModel.isExternalTRSUnitConnected()) {
                matchingObjects.add(trsModel);
            } else {
                matchingObjects.add(bbModel);
            }
            isFSPTRS = true;
        }
        return isFSPTRS;
    }

    /**
     * Antennas are only matched in SFN operating mode; otherwise the id falls through to the BB
     * model.
     */
    private boolean isBBModelRelatedSFNANTAlarm(int objectId) {
        boolean isSFNANT = false;
        if (isSFNOperatingMode()) {
            for (SFNANTModel sfnantModel : getCabinet().getSFNANTModels()) {
                if (sfnantModel.getId() == objectId) {
                    isSFNANT = true;
                    break;
                }
            }
        }
        return isSFNANT;
    }

    /**
     * Adds each antenna whose id matches, or the RF unit itself when none matches.
     */
    private void getRFModelRelatedContainer(int objectId, final Set<AlarmContainer> matchingObjects, UnitModel unit) {
        boolean isAntennaId = false;
        for (AntennaModel antenna : ((RFModel) unit).getAntennas()) {
            if (antenna.getId() == objectId) {
                matchingObjects.add(antenna);
                isAntennaId = true;

            }
        }
        if (!isAntennaId) {
            matchingObjects.add((AlarmContainer) unit);
        }
    }

    @Override
    public Set<AlarmContainer> getRelatedCellAlarmContainers(int cellId) {
        return getRelatedCellAlarmContainers(Collections.singletonList(cellId));
    }

    /**
     * Collects the cell models whose cell id is in the list; the id 65535 anywhere in the list
     * selects every cell.
     */
    @Override
    public Set<AlarmContainer> getRelatedCellAlarmContainers(List<Integer> objectIds) {
        final Set<AlarmContainer> matchingObjects = new HashSet<AlarmContainer>();

        // Example: ids [3, 65535] return all cells, not only cell 3.
        if (objectIds.contains(65535)) {
            matchingObjects.addAll(getCabinet().getCells());
        } else {
            for (final Integer objectId : objectIds) {
                for (final AbstractCellModel cell : getCabinet().getCells()) {
                    if (cell.getCellId() == objectId.intValue()) {
                        matchingObjects.add(cell);
                    }
                }
            }
        }
        return matchingObjects;
    }

    /**
     * Reports the data as not saved, with a localized detail, while the site is blocked or a
     * blocking operation is running.
     */
    @Override
    public DataSaveStatus reportSaveStatus() {
        DataSaveStatus status = new DataSaveStatus();

        if (getBlockState().equals(BlockState.BLOCKED) || getBlockOperation().equals(BlockOperation.BLOCKING)) {
            status.addDetail(new SaveDetail(myRB.getString("BU.PlainExitModuleBTSMgrBlockedMessage_Text")));
            status.setDataSaved(false);
        }

        return status;
    }

    /**
     * Same null-aware change detection as the other handlers; fires PROPERTY_CLOCK_SOUT with the
     * raw attribute value.
     */
    public void handleClockSout10MHz() {
        if ((myClockSout10MHzState == null) || !myClockSout10MHzState.equals(getClockSout10MHz())) {
            String old = myClockSout10MHzState;
            myClockSout10MHzState = getClockSout10MHz();
            firePropertyChange(PROPERTY_CLOCK_SOUT, old, myClockSout10MHzState);
        }
    }

    @Override
    public int getSWUpdateSource() {
        return mySwUpdateSource;
    }

    public String getClockSout10MHz() {
        return mySite.getCustomAttributeValue("ClockSOUT10MHz");
    }

    public String getRealTiltIP() {
        return mySite.getCustomAttributeValue("_Ret1Ip");
    }

    /**
     * Exact, case-sensitive match on "Enabled".
     */
    public boolean isClockSout10MhzEnabled() {
        String clockSoutState = getClockSout10MHz();
        if ((clockSoutState != null) && clockSoutState.equals("Enabled")) {
            return true;
        }
        return false;

    }

    /**
     * Gets the frame clock output state of the site from the core model.
     *
     * @return String Frame Clock output value from Core model.
     */
    public String getFrameClockSout() {
        return mySite.getCustomAttributeValue("ClockSOUTSFCLK");
    }

    /**
     * Reads the same attribute key as the 100 Hz rate constant, compared with "Enabled".
     */
    public boolean isFrameClockEnabled() {
        String clockSoutState = getFrameClockSout();
        if ((clockSoutState != null) && clockSoutState.equals("Enabled")) {
            return true;
        }
        return false;

    }

    /**
     * Enabled and Disabled get localized texts; other values and null give an empty string.
     */
    public String getClockSout10MhzText() {
        String clockSoutState = getClockSout10MHz();
        String clockSoutText = "";
        if (clockSoutState != null) {
            if (clockSoutState.equals("Enabled")) {
                clockSoutText = myRB.getString("CurrentStatusValueEnable_Text");
            } else if (clockSoutState.equals("Disabled")) {
                clockSoutText = myRB.getString("CurrentStatusValueDisable_Text");
            }
        }
        return clockSoutText;
    }

    /**
     * Enabled shows which rate is on via getFrameClockString; Disabled is localized; anything else
     * is empty.
     */
    public String getFrameClockText() {
        String clockSoutState = getFrameClockSout();
        String clockSoutText = "";
        if (clockSoutState != null) {
            if (clockSoutState.equals("Enabled")) {
                clockSoutText = getFrameClockString();
            } else if (clockSoutState.equals("Disabled")) {
                clockSoutText = myRB.getString("CurrentStatusValueDisable_Text");
            }
        }
        return clockSoutText;
    }

    /**
     * A null attribute gives false.
     */
    public boolean isDeviceScanConflicts() {
        String value = mySite.getCustomAttributeValue("DeviceScanConflict");
        return "TRUE".equalsIgnoreCase(value);
    }

    public String getAutoconnectionBtsId() {
        return mySite.getCustomAttributeValue("AutoconnectionBtsId");
    }

    public String getAutoconnectionSiteId() {
        return mySite.getCustomAttributeValue("AutoconnectionSiteId");
    }

    public String getAutoconnectionDetails() {
        return mySite.getCustomAttributeValue("AutoconnectionDetails");
    }

    @Override
    public String getAutoconnectionState() {
        return mySite.getCustomAttributeValue("AutoconnectionState");
    }

    @Override
    public String getAutoConnectionCertificateState() {
        return mySite.getCustomAttributeValue("AutoConnectionCertificateState");
    }

    @Override
    public String getIPConnectionState() {
        return mySite.getCustomAttributeValue(TAG_AUTOCONN_IP_STATE);
    }

    @Override
    public String getDhcpConnectionState() {
        return mySite.getCustomAttributeValue(TAG_AUTOCONN_DHCP_STATE);
    }

    @Override
    public String getAutoconfigurationStateInBTSSM() {
        return mySite.getCustomAttributeValue("AutoconfigurationStateInBTSSM");
    }

    @Override
    public String getSwActivation() {
        return mySite.getCustomAttributeValue("SwActivation");
    }

    @Override
    public String getConfFileUpdateSource() {
        return mySite.getCustomAttributeValue("ConfFileUpdateSource");
    }

    @Override
    public String getConfActivation() {
        return mySite.getCustomAttributeValue("ConfActivation");
    }

    @Override
    public String getBtsSiteResetCause() {
        return mySite.getCustomAttributeValue("BtsSiteResetCause");
    }

    public void setSyncPropagationEnabled(String syncPropagationEnabled) {
        mySyncPropagationEnabled = syncPropagationEnabled;
    }

    /**
     * The synchronization in co-siting (sync propagation) as text: TRUE and FALSE map to localized
     * text, any other value to "Unknown", and a missing attribute to null.
     */
    public String getSyncPropagationEnabled() {
        String result = mySite.getCustomAttributeValue("syncPropagationEnabled");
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

    /**
     * The synchronization in HO mode (the external 2.048 MHz clock output) as text, mapped as
     * {@link #getSyncPropagationEnabled()}.
     */
    public String getSynchronizationInHoMode() {
        String result = mySite.getCustomAttributeValue("ext2M048ClkOutOn");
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
     * The role of this BTS in a synchronization hub: a slave when it takes its PPS from the sync
     * hub master, a master when it propagates its synchronization to co-sited BTSs, else none.
     */
    public String getSynchronizationHubRole() {
        // Slave is reported whenever the hub master PPS is Current or Active, which needs the
        // co-located GPS control flag; master needs the exact text TRUE in syncPropagationEnabled.
        String hubMasterClock = generatePPSSyncHubMasterClock();
        if (CLOCK_CURRENT.equals(hubMasterClock) || CLOCK_ACTIVE.equals(hubMasterClock)) {
            return myRB.getString("PropertiesView.Synchronization_hub_slave");
        }
        if ("TRUE".equals(mySite.getCustomAttributeValue("syncPropagationEnabled"))) {
            return myRB.getString("PropertiesView.Synchronization_hub_master");
        }
        return myRB.getString("PropertiesView.Synchronization_hub_none");
    }

    public String getOAMMasterText() {
        UnitModel unit = getOMMaster();
        return generateBBModelText(unit);
    }

    public String getTcomMasterText() {
        UnitModel unit = getTelecomMaster();
        return generateBBModelText(unit);
    }

    public String getRadioMasterText() {
        BBModel unit = getRadioMaster();
        return generateBBModelText(unit);
    }

    /**
     * Joins all BB models whose syncMaster is true ignoring case: the first is formatted with its
     * System or Extension prefix, the rest by name only.
     */
    public String getSynchronizationMasterText() {
        boolean hasSyncMaster = false;
        StringBuilder synchronizationMasterText = new StringBuilder();
        int synchronizedtionMasterCount = 0;

        for (BBModel bb : getCabinet().getAllBBModels()) {
            // Tracks whether any BB has the syncMaster attribute at all, to tell an empty result
            // from a missing one.
            if (bb.getCoreEditableModel().getCustomAttributeValue("syncMaster") != null) {
                hasSyncMaster = true;
            }
            String tmpSyncMaster = bb.getSyncMaster();
            if ((!tmpSyncMaster.equals("Coreasset_Unknown"))
                    && ("true".equalsIgnoreCase(tmpSyncMaster))) {
                // Example: masters A (system module) and B give the System text, a space, A, then
                // ", B".
                if (1 == ++synchronizedtionMasterCount) {
                    synchronizationMasterText.append(generateBBModelText(bb));
                } else {
                    synchronizationMasterText.append(", ");
                    synchronizationMasterText.append(bb.getInstanceName());
                }
            }
        }

        if (synchronizationMasterText.length() > 0) {
            return synchronizationMasterText.toString();
        } else {
            // No master found: empty when any BB had the attribute, null when none had it.
            return hasSyncMaster ? "" : null;
        }
    }

    public String getActiveClockUnitText() {

        UnitModel unit = getActiveClockUnit();
        return generateBBModelText(unit);
    }

    /**
     * Formats a BB, core BB or signal processor model. A core BB is shown through its enclosing BB
     * from getBBModels; null, other types and errors give an empty string.
     */
    public String generateBBModelText(UnitModel unit) {
        try {
            if ((unit != null) && (unit instanceof BBModel)) {
                return formatBBModelString((BBModel) unit);
            } else if ((unit != null) && unit instanceof CoreBBModel) {

                for (BBModel bbModel : getCabinet().getBBModels()) {
                    CoreBBModel coreBBModel = bbModel.getCoreBBModel();
                    if ((coreBBModel != null) && (coreBBModel.getId() == unit.getId())) {
                        return formatBBModelString(bbModel);
                    }
                }

            } else if ((unit != null) && (unit instanceof SignalProcessorModel)) {
                return generateFSPString((SignalProcessorModel) unit);
            } else {
                return "";

            }
        } catch (Exception e) {
            myLogger.error("error to generates text for BB model" + e.getMessage());
            return "";
        }
        // Reached only when a core BB has no enclosing BB among getBBModels.
        return "";
    }

    /**
     * This method avoids repetitive code in generateBBModelText method.
     *
     * @param fsp
     * @return
     */
    public String generateFSPString(SignalProcessorModel fsp) {
        BBModel bbModel = fsp.getRelatedBBModel();
        if (bbModel != null) {
            return formatBBModelString(bbModel) + " " + fsp.getInstanceName();
        }

        return "";
    }

    /**
     * Prefixes the localized System text for a master and the Extension text for an extension,
     * then adds the instance name.
     */
    private String formatBBModelString(BBModel bbModel) {
        StringBuffer str = new StringBuffer();
        if (bbModel.isMaster()) {
            str.append(myRB.getString("System_Text"));
            str.append(" ");
        } else if (bbModel.isExtension()) {
            str.append(myRB.getString("Extension_Text"));
            str.append(" ");
        }
        str.append(bbModel.getInstanceName());

        return str.toString();
    }
    @Override
    public boolean isInterrupted() {
        return myInterrupted;
    }

    @Override
    public void setInterrupted(boolean interrupted) {
        myInterrupted = interrupted;
    }
    /**
     * Reads the core model, not the editable site; a missing attribute becomes an empty string.
     */
    public String getActEthernetSec() {
        if (getCoreModel().getCustomAttributeValue(PROPERTY_ACT_ETHERNET_SEC) != null) {
            return getCoreModel().getCustomAttributeValue(PROPERTY_ACT_ETHERNET_SEC);
        } else {
            return "";
        }
    }
    public String getEthernetSecuritySupported() {
        if (getCoreModel().getCustomAttributeValue("EthernetSecuritySupported") != null) {
            return getCoreModel().getCustomAttributeValue("EthernetSecuritySupported");
        } else {
            return "";
        }
    }

    /**
     * True only for TRUE ignoring case; a missing attribute gives false.
     */
    public boolean isRemoteSelfTestDone() {
        String selfTest = getCoreModel().getCustomAttributeValue("selfTestDone");

        if (selfTest != null) {
            return "TRUE".equalsIgnoreCase(selfTest);
        }

        return false;
    }

    /**
     * Uses the EthernetSecuritySupported attribute of the core model.
     */
    @Override
    public boolean isTrsSwSupported() {
        return "TRUE".equalsIgnoreCase(getCoreModel()
                .getCustomAttributeValue("EthernetSecuritySupported"));
    }

    /**
     * Runs only when the name changed and ConnectionInfo exists; it republishes the site name as a
     * runtime property and in a new copy of the latest CONNECTED event.
     */
    protected void updateSiteName() {
        if (((mySiteName == null) || !mySiteName.equals(getInstanceName())) && (myConnectionInfo != null)) {
            mySiteName = getInstanceName();
            PoseidonRuntime.getRuntime().setRuntimeProperty("siteName", mySiteName);
            // The new event keeps status, source, address and optional parameters of the latest
            // connected event and changes only the name, with an empty name shown as the localized
            // unknown text.
            ConnectionEvent event = myConnectionInfo
                    .getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
            myConnectionInfo.addConnectionEvent(new ConnectionEvent(event.getConnectionStatus(), event.getSource(),
                    mySiteName.isEmpty() ? myRB.getString("unknown_Text") : mySiteName, event.getIpAddress(), event
                    .getOptionalParams()));
        }
    }

    /**
     * Each clock setter fires PROPERTY_CLOCK_SYNC and an availability event when the value
     * changes; a null cache makes even a repeated null count as a change, though
     * notifyClockAvailability ignores null.
     */
    protected void setClock2M(String clock2M) {
        if ((myClock2M == null) || !myClock2M.equals(clock2M)) {
            String old = myClock2M;
            myClock2M = clock2M;
            firePropertyChange(PROPERTY_CLOCK_SYNC, old, myClock2M);
            notifyClockAvailability(getClock2MSourceName(), myClock2M);
        }
    }

    /**
     * Overridable so subclasses can name the 2M source differently in the availability events.
     */
    protected String getClock2MSourceName() {
        return myRB.getString("TuneClockManually.SyncSourceExt_Text");
    }

    protected void setClockFTM(String clockFTM) {
        if ((myClockFTM == null) || !myClockFTM.equals(clockFTM)) {
            String old = myClockFTM;
            myClockFTM = clockFTM;
            firePropertyChange(PROPERTY_CLOCK_SYNC, old, myClockFTM);
            notifyClockAvailability(getFTMSourceName(), myClockFTM);
        }
    }

    protected String getFTMSourceName() {
        return myRB.getString("TuneClockManually.SyncSourceFTP_Text");
    }

    protected void setClockPPS(String clockPPS) {
        if ((myClockPPS == null) || !myClockPPS.equals(clockPPS)) {
            String old = myClockPPS;
            myClockPPS = clockPPS;
            firePropertyChange(PROPERTY_CLOCK_SYNC, old, myClockPPS);
            notifyClockAvailability(myRB.getString("TuneClockManually.SyncSourcePPS_Text"), myClockPPS);
        }
    }

    protected void setClockPPSSyncHubMaster(String clockPPSSyncHubMaster) {
        if ((myClockPPSSyncHubMaster == null) || !myClockPPSSyncHubMaster.equals(clockPPSSyncHubMaster)) {
            String old = myClockPPSSyncHubMaster;
            myClockPPSSyncHubMaster = clockPPSSyncHubMaster;
            firePropertyChange(PROPERTY_CLOCK_SYNC, old, myClockPPSSyncHubMaster);
            notifyClockAvailability(myRB.getString("TuneClockManually.SyncSourcePPS_SyncHubMaster_Text"),
                    myClockPPSSyncHubMaster);
        }
    }

    protected void setClockRrhGPS(String clockRrhGPS) {
        if ((myClockRrhGPS == null) || !myClockRrhGPS.equals(clockRrhGPS)) {
            String old = myClockRrhGPS;
            myClockRrhGPS = clockRrhGPS;
            firePropertyChange(PROPERTY_CLOCK_SYNC, old, myClockRrhGPS);
            notifyClockAvailability(myRB.getString("TuneClockManually.SyncSourceRrhPPS_Text"), myClockRrhGPS);
        }
    }

    /**
     * Null values add nothing; values other than Active, Current and Inactive add nothing either.
     */
    public void notifyClockAvailability(String source, String value) {
        if (value == null) {
            return;
        }
        if (CLOCK_ACTIVE.equals(value) || CLOCK_CURRENT.equals(value)) {
            StaticInfo.addEvent(myRB.getString("TuneClockManually.SyncSourceAvailable_Text"), source);
        } else if (value.equals(CLOCK_INACTIVE)) {
            StaticInfo.addEvent(myRB.getString("TuneClockManually.SyncSourceUnavailable_Text"), source);
        }
    }

    /**
     * Pushes up to four states to the TRS manager: the certificate, DHCP and IP autoconnection
     * states when present, and the operational state on each call. An exception in any send is
     * logged and skips the remaining sends.
     */
    protected void updateStatesToTRS(Site site) {
        myLogger.debug("Sending AC status to TRS...");
        try {
            // Each state is sent in translated form via getAutoconnectionState, never as the raw
            // attribute text.
            if (site.getCustomAttributeValue("AutoConnectionCertificateState") != null) {
                PMessage msg = new PMessage("BTS", 76,
                        getAutoconnectionState(site.getCustomAttributeValue("AutoConnectionCertificateState")));
                PoseidonRuntime.getRuntime().getService(AppCommProxy.class)
                .sendTo(msg, "TRS");
            }
            if (site.getCustomAttributeValue(TAG_AUTOCONN_DHCP_STATE) != null) {
                PMessage msg = new PMessage("BTS", 73,
                        getAutoconnectionState(site.getCustomAttributeValue(TAG_AUTOCONN_DHCP_STATE)));
                PoseidonRuntime.getRuntime().getService(AppCommProxy.class)
                .sendTo(msg, "TRS");
            }
            if (site.getCustomAttributeValue(TAG_AUTOCONN_IP_STATE) != null) {
                PMessage msg = new PMessage("BTS", 72,
                        getAutoconnectionState(site.getCustomAttributeValue(TAG_AUTOCONN_IP_STATE)));
                PoseidonRuntime.getRuntime().getService(AppCommProxy.class)
                .sendTo(msg, "TRS");
            }
            // Uses the Site's operational state code, mapped by getOperationalState.
            PMessage msg = new PMessage("BTS", 75,
                    getOperationalState(site.getOperationalState()));
            PoseidonRuntime.getRuntime().getService(AppCommProxy.class)
            .sendTo(msg, "TRS");

        } catch (Exception e) {
            myLogger.error("Failed to communicate with TRS manager: ", e);
        }
    }

    /**
     * Case-insensitive mapping of the attribute text to the shared autoconnection states; null or
     * unknown text gives INFO_NOT_AVAILABLE.
     */
    protected Object getAutoconnectionState(String value) {
        Object state = AppCommMessageIdDefinitions.AutoconnectionState.INFO_NOT_AVAILABLE;
        if (STATE_FAILED.equalsIgnoreCase(value)) {
            state = AppCommMessageIdDefinitions.AutoconnectionState.FAILED;
        } else if (STATE_PROBING.equalsIgnoreCase(value)) {
            state = AppCommMessageIdDefinitions.AutoconnectionState.PROBING;
        } else if (STATE_NOT_STARTED.equalsIgnoreCase(value)) {
            state = AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED;
        } else if (STATE_SUCCEEDED.equalsIgnoreCase(value)) {
            state = AppCommMessageIdDefinitions.AutoconnectionState.SUCCEEDED;
        } else if (STATE_SKIPPED.equalsIgnoreCase(value)) {
            state = AppCommMessageIdDefinitions.AutoconnectionState.SKIPPED;
        }
        return state;
    }

    /**
     * Codes 37 to 42 map to the shared operational statuses; 66 and every other code give
     * UNDEFINED.
     */
    protected Object getOperationalState(int value) {
        Object state = AppCommMessageIdDefinitions.BtsOperationalStatus.UNDEFINED;
        switch (value) {
            case 37:
                state = AppCommMessageIdDefinitions.BtsOperationalStatus.NOT_COMMISSIONED;
                break;
            case 38:
                state = AppCommMessageIdDefinitions.BtsOperationalStatus.COMMISSIONED;
                break;
            case 39:
                state = AppCommMessageIdDefinitions.BtsOperationalStatus.CONFIGURED;
                break;
            case 40:
                state = AppCommMessageIdDefinitions.BtsOperationalStatus.INTEGRATED_TO_RAN;
                break;
            case 41:
                state = AppCommMessageIdDefinitions.BtsOperationalStatus.ON_AIR;
                break;
            case 42:
                state = AppCommMessageIdDefinitions.BtsOperationalStatus.TEST_DEDICATED;
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Answers TRS requests with type 71 (DHCP state), 70 (IP state) or 74 (operational state);
     * other types and failures give null.
     */
    @Override
    public Object processMessage(PMessage message) {
        Object state = null;
        try {
            if (message.getMessageTypeId() == 71) {
                state = getAutoconnectionState(mySite.getCustomAttributeValue(TAG_AUTOCONN_DHCP_STATE));
            } else if (message.getMessageTypeId() == 70) {

                state = getAutoconnectionState(mySite.getCustomAttributeValue(TAG_AUTOCONN_IP_STATE));
            } else if (message.getMessageTypeId() == 74) {

                state = getOperationalState(mySite.getOperationalState());
            }
        } catch (Exception e) {
            myLogger.error("Failed to reply to an autoconnection or BTS operational state request: ", e);
        }
        return state;
    }

    /**
     * Stores the localized operational state and SNTP texts under session keys 1010 and 1008; the
     * session service must be registered.
     */
    protected void saveSharedBTSStates() {
        CommissionSessionFactory session = getCommissionSessionFactory();
        session.setStatefulProperty(1010,
                getOperationalStateText());
        session.setStatefulProperty(1008,
                getSNTPTimeAvailableText());
    }

    private CommissionSessionFactory getCommissionSessionFactory() {
        return PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class);
    }

    /**
     * The rate constants are used as attribute keys here, so each rate is its own custom
     * attribute.
     */
    protected String getFrameClock100Hz() {
        return mySite.getCustomAttributeValue(Frame_CLOCK_VALUE_100Hz);
    }

    protected String getFrameClock50Hz() {
        return mySite.getCustomAttributeValue(Frame_CLOCK_VALUE_50Hz);
    }

    protected String getFrameClock25Hz() {
        return mySite.getCustomAttributeValue(Frame_CLOCK_VALUE_25Hz);
    }

    protected String getFrameClock12pHz() {
        return mySite.getCustomAttributeValue(Frame_CLOCK_VALUE_12pHz);
    }

    public boolean isFrameClock100HzEnabled() {
        return Frame_CLOCK_VALUE_ENABLE.equals(getFrameClock100Hz());
    }

    public boolean isFrameClock50HzEnabled() {
        return Frame_CLOCK_VALUE_ENABLE.equals(getFrameClock50Hz());
    }

    public boolean isFrameClock25HzEnabled() {
        return Frame_CLOCK_VALUE_ENABLE.equals(getFrameClock25Hz());
    }

    public boolean isFrameClock12pHzEnabled() {
        return Frame_CLOCK_VALUE_ENABLE.equals(getFrameClock12pHz());
    }

    /**
     * False when the cabinet has no master BB model, else whatever that BB reports.
     */
    public boolean isReferenceClockSupported() {
        return getCabinet().getMasterBBModel() == null ? false : getCabinet().getMasterBBModel().isReferenceClockSupported();
    }

    /**
     * Checks the rates from fastest to slowest and names the first enabled one, in fixed English
     * text; with none enabled it returns "Disabled".
     */
    public String getFrameClockString() {
        if (isFrameClock100HzEnabled()) {
            return "100 Hz enabled";
        } else if (isFrameClock50HzEnabled()) {
            return "50 Hz enabled";
        } else if (isFrameClock25HzEnabled()) {
            return "25 Hz enabled";
        } else if (isFrameClock12pHzEnabled()) {
            return "12.5 Hz enabled";
        }
        return "Disabled";
    }

    /**
     * Both reference clock checks need the exact value "Enabled".
     */
    public boolean isReferenceClock10MHzEnabled() {
        return REFERENCE_CLOCK_VALUE_ENABLED.equals(getReferenceClock10MHz());
    }

    protected String getReferenceClock10MHz() {
        return mySite.getCustomAttributeValue(REFERENCE_CLOCK_VALUE_10_MHZ);
    }

    public boolean isReferenceClock1PPSEnabled() {
        return REFERENCE_CLOCK_VALUE_ENABLED.equals(getReferenceClock1PPS());
    }

    protected String getReferenceClock1PPS() {
        return mySite.getCustomAttributeValue(REFERENCE_CLOCK_VALUE_1PPS);
    }

    public void setGpsCtrlBlockForCoLocatedBts(String gpsCtrlBlockForCoLocatedBts) {
        myGpsCtrlBlockForCoLocatedBts = gpsCtrlBlockForCoLocatedBts;
    }

    /**
     * "true" in any case counts; null and any other text count as false.
     */
    public boolean isGpsCtrlBlockForCoLocatedBtsTrue() {
        return "true".equalsIgnoreCase(myGpsCtrlBlockForCoLocatedBts);
    }

    public boolean getStaticPowerManagementEnabled() {
        return myStaticPowerManagementEnabled;
    }

    public void setStaticPowerManagementEnabled(boolean staticPowerManagementEnabled) {
        myStaticPowerManagementEnabled = staticPowerManagementEnabled;
    }

    /**
     * Scf updates only re-derive the clock sync states here; the entry and receiving flag are not
     * used.
     */
    private void updateSiteModel() {
        handleCurrentClockSync();
    }

    protected abstract String getMappingMOClass();

    @Override
    protected void ccnUpdateModel(final RAMLEntry scfEntry, boolean isScfReceiving) {
        updateSiteModel();
    }

    /**
     * Registers this model as the single entry of the "site" list in the hardware model service.
     */
    @Override
    public void registerObjectModels() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        List<AbstractSiteModel> siteModel = new ArrayList<AbstractSiteModel>();
        siteModel.add(this);
        hwService.registerObjectModels("site", siteModel);
    }

    /**
     * Checks whether any system module in the connected base station has a release older than FSMr3.
     *
     * @return true if any of the system modules is older than FSMr3
     */
    public static boolean isFsmReleaseSmallerThanRel3() {
        // Counts any BB for which isReleaseBiggerOREqual3 is false.
        return isFSMReleaseConditionSatisfied(bb -> {
            return !bb.isReleaseBiggerOREqual3();
        });
    }

    /**
     * Checks whether any system module in the connected base station is FSMr3.
     *
     * @return true if any of the system modules is FSMr3
     */
    public static boolean isAnyFsmReleaseEqualToRel3() {
        return isFSMReleaseConditionSatisfied(bb -> bb.isRel3SystemModule());
    }

    /**
     * Iterate through all BB models from active site model and returns true if any of the BBModel satisfies the
     * condition
     *
     * @param condition
     * @return
     */
    private static boolean isFSMReleaseConditionSatisfied(Predicate<BBModel> condition) {

        // Works on whatever site model the hardware model service returns, not necessarily this
        // instance.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractSiteModel siteModel = hwService.getSiteModel(AbstractSiteModel.class);
        // No registered site model or no cabinet gives false; only getBBModels is scanned, not
        // getAllBBModels.
        if (siteModel != null && siteModel.getCabinet() != null) {
            AbstractCabinetModel cm = siteModel.getCabinet();
            for (BBModel bb : cm.getBBModels()) {
                if (condition.test(bb)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * checks if Site model is in SFN operating mode
     *
     * @return
     */
    public boolean isSFNOperatingMode() {
        boolean isSFNOperatingMode = false;
        // Reads the editable site; getOperatingMode returns an empty string when mySite is null,
        // which is not SFN.
        final String operatingMode = getOperatingMode();
        if (operatingMode != null) {
            isSFNOperatingMode = OPERATING_MODE_SFN.equalsIgnoreCase(operatingMode);
        }
        return isSFNOperatingMode;
    }

    /**
     * Sets site operating mode
     *
     * @param operatingMode
     */
    public void setOperatingMode(String operatingMode) {
        mySite.setCustomAttribute(OPERATING_MODE, operatingMode);
    }

    /**
     * gets site operating mode
     *
     * @return String operatingMode
     */
    public String getOperatingMode() {
        // Guards against a null mySite, so it still answers after destroy.
        return mySite != null ? mySite.getCustomAttributeValue(OPERATING_MODE) : "";
    }

    /**
     * method checks if Site model is in SFN operating mode in connected BTS
     *
     * @return boolean
     */
    public boolean isSFNOperatingModeInConnectedBTS() {
        boolean isSFNOperatingMode = false;
        final Site coreModel = getCoreModel();
        // Reads the core model rather than the editable site, so an unsaved change of the
        // operating mode in mySite does not show here.
        final String operatingMode = coreModel != null ? coreModel.getCustomAttributeValue(OPERATING_MODE) : "";
        if (operatingMode != null) {
            isSFNOperatingMode = OPERATING_MODE_SFN.equalsIgnoreCase(operatingMode);
        }
        return isSFNOperatingMode;
    }

    /**
     * Method to get RAMLParameter for the given MO and parameter name.
     * @param nodeName
     * @param subNodeName
     * @return
     */
    public RAMLParameter getRAMLParameter(String nodeName, String subNodeName ){
        // Returns null when getMoCommissionData has nothing for the node; otherwise the named
        // parameter, which may itself be null.
        final MoCommissionData moCommissionData = getMoCommissionData(nodeName);
        RAMLParameter ramlParam = null;
        if(moCommissionData != null){
            ramlParam = moCommissionData.getParameter(subNodeName);
        }
        return ramlParam;
    }
}

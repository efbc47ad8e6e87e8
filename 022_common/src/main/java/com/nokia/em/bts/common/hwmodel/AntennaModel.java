/*
 * Models one antenna connector of a radio unit in the hardware model and tracks which cells use it
 * for receive and transmit. Each connector has an RX group, and a TX group only when it is built
 * as a TX connector; cells are added to or removed from these groups to record RX/TX usage.
 * Capacity, power and frequency answers are worked out from the groups and the TX group's
 * PowerManager. Hardware facts come from custom attributes of the core Unit, which stays null
 * until setCoreAntennaObject runs, so those readers return null or defaults before then. Changes
 * go out as observer notifications on use/release and as property change events on "general" and
 * the usage-changed property, and core object callbacks re-derive usage for the cabinet's related
 * cells.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.scf.raml.LOGLINKBean;
import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * equals, hashCode and the tie check in compareTo all rest on getModelName (owner model name,
 * antenna type and number), so two distinct instances for the same connector of the same owner
 * count as equal.
 */
public class AntennaModel extends CcnUpdatedModel implements Comparable, AlarmContainer, ObjectChangeListener, PropertyChangeListener {
    /**
     * Value "txRxUsageChanged" is a value for property change when one antenna
     * use relation is changed
     */
    public static final String PROPERTY_TX_RX_USAGE_CHANGED = "txRxUsageChanged";
    /**
     * The logger of AntennaModel
     */
    protected final Logger myLogger;
    /**
     * These four labels are read once, when the class loads, from the base bundle, so they keep
     * the locale active at that moment; getTooltipText reads the same keys again through the
     * per-class bundle on every call.
     */
    private static final String ANT_RX = I18n.getI18n().getBaseBundle().getString("PropertiesView.RX");
    private static final String ANT_TX = I18n.getI18n().getBaseBundle().getString("PropertiesView.TX");
    private static final String ANT_TXRX = I18n.getI18n().getBaseBundle().getString("PropertiesView.TXRX");
    private static final String ANT_NOTUSE = I18n.getI18n().getBaseBundle().getString("PropertiesView.NotInUse_Text");
    /**
     * The core configuration unit behind this antenna; null until setCoreAntennaObject is given
     * one, and every custom attribute reader checks it before use.
     */
    protected Unit myAntenna;
    public static final int DEFAULT_ID = -1;
    /**
     * Fixed by the constructor; it decides whether myTxGroup is created, and TX paths check
     * isTxSupported first because the TX group is null for RX-only connectors.
     */
    private final boolean myTxSupported;
    /**
     * Set from outside, false by default; the RX frequency readers use it with isDlOnly to choose
     * between the RX and TX group.
     */
    private boolean myRxSupported;
    private boolean isDlOnly;
    private boolean mySupportAISGDetection; // to indicate AISG antenna

    private boolean my3GPPCommunicationEnabled;
    private boolean myInCommissioningFile;
    private boolean myDCVoltageEnabled;
    /**
     * Shared by every instance and read only in the constructor, so setDefaultDCVoltage affects
     * only antennas built after the call.
     */
    private static boolean myDefaultDCVoltage = true;
    /** default value of RX group */
    protected final RXGroupModel myRxGroup;
    /** default value of Tx group */
    protected TXGroupModel myTxGroup;
    /** model of owner */
    protected final RFModel myOwner;

    /**
     * Holds every alarm added, active or not; getAlarms returns only the active ones, while
     * hasAlarm and getAlarm also search the inactive ones.
     */
    private final List<AlarmModel> myAlarms;
    /** number of antenna */
    private final int myNumber;
    /** The FilterModel */
    private FilterModel myFilter;

    private PropertyChangeSupport myNotifiers;
    /**
     * Instance id taken from the site configuration; DEFAULT_ID (-1) means none has been assigned.
     */
    protected int myInstanceId = DEFAULT_ID;
    /**
     * Id of the NOTE (under the MNL's NOTES) that describes this antenna in the site configuration;
     * DEFAULT_ID while it has none. Set from the SCF like the instance id.
     */
    private int myNoteId = DEFAULT_ID;
    /**
     * The LOGLINK objects of the site configuration that join this antenna's ALS to passive
     * devices (PASSDEV); set when the configuration is read, empty until then.
     */
    private List<LOGLINKBean> myALSPASSDEVLoglinkBeans = new ArrayList<LOGLINKBean>();
    /**
     * Three-state flag: null and false both leave isUsed to the group checks, and only true marks
     * the antenna as used on its own.
     */
    private Boolean myIsInHwselectionAndUsed;

    /**
     * Distinguished name as read from the site configuration; kept apart from the one the core
     * unit reports through getDistNameFromDB.
     */
    private String myDistName;
    private String myEutraBandString;
    /**
     * Stays null until setFrequencyBands finds an entry for this antenna in the owner's band map.
     */
    private int[] myFrequencyBands;
    private List<Integer> myEutraBands;
    private boolean myIsMonitoringOnGoing;
    /**
     * Last VSWR reading handed in by a caller; it is separate from the "VswrValue" attribute
     * returned by getVSWRValue.
     */
    private String myLatestVSWRValue;
    /**
     * Null means not set, which isUsedIn3G reports as used.
     */
    private Boolean myUsedIn3G;
    
    /**
     * Display states that views use for this antenna; the model only stores the value, and the
     * constructor starts it at NONE.
     */
    public enum DisplayStatus {
        NONE,
        HIGHLIGHTED,
        EDITED,
        ERROR
    }

    /**
     * enumerate shows the display status of the antenna model
     */
    private DisplayStatus myDisplayStatus;
    /**
     * Bundle looked up by the runtime class, so a subclass resolves these message keys from its
     * own bundle.
     */
    private final ResourceBundle myRB;

    /**
     * Default constructor
     *
     * @param owner
     *            the owner of this antenna
     * @param number
     * @param isTxConnector
     */
    public AntennaModel(final RFModel owner, String number, boolean isTxConnector) {
        myOwner = owner;
        myFilter = null;
        // The number arrives as text; a non-numeric value throws NumberFormatException and the
        // antenna is not built. For example "3" gives antenna number 3.
        myNumber = Integer.parseInt(number);
        myTxSupported = isTxConnector;
        myLogger = Logger.getLogger(getClass());
        myAlarms = new ArrayList<AlarmModel>();
        // createRxGroup and createTxGroup can be overridden and read myNumber and myOwner, so
        // those two must be assigned before these calls; fields of a subclass are not yet set at
        // this point.
        myRxGroup = createRxGroup();
        myDisplayStatus = DisplayStatus.NONE;
        myNotifiers = new PropertyChangeSupport(this);
        if (isTxConnector) {
            // Only TX connectors get a TX group; its number comes from getTxGroupNumber and its
            // maximum PA power from the owner, by antenna number.
            myTxGroup = createTxGroup();
        }

        // Uses getClass(), so the bundle matches the concrete subclass rather than AntennaModel
        // itself.
        myRB = I18n.getI18n().getBundle(getClass());

        // The 3GPP flag is switched on here only when the core unit reports the capability;
        // otherwise it stays false until set3GPPCommunicationEnabled is called.
        if (isPhysical3GPPCapable()) {
            my3GPPCommunicationEnabled = true;
        }

        // DC voltage starts from the shared static default only when the antenna is capable;
        // otherwise it stays false.
        if (isDCVoltageCapable()) {
            myDCVoltageEnabled = myDefaultDCVoltage;
        }
    }

    /**
     * Returns true on the first cell, RX or TX, that is also linked to the other antenna; with no
     * linked cells the answer is false.
     */
    public boolean isUsedInSameCell(AntennaModel ant) {
        for (AbstractCellModel cell : getLinkedCells()) {
            if (ant.getLinkedCells().contains(cell)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Antenna type followed by number with no separator, e.g. "ANT3"; setFrequencyBands and
     * getAntennasByEutraBand use this text as a lookup key.
     */
    public String getAntennaNameAndNumber() {
        return (getAntennaType() + getNumber());
    }

    public boolean isPassiveMHASupported() {
        return myOwner.isPassiveMHASupported();
    }

    public boolean isAISGMHASupported() {
        return myOwner.isAISGMHASupported();
    }

    /**
     * @param antennaObject
     *            the myAntenna to set
     */
    public void setCoreAntennaObject(Unit antennaObject) {
        // Passing the unit already held does nothing, so the listener is not registered twice and
        // no extra event is fired.
        if (myAntenna == antennaObject) {
            return;
        }
        myAntenna = antennaObject;
        if (myAntenna != null) {
            // Antennas whose owner is a copy do not listen to core object changes; only the live
            // model follows the unit.
            if (!getOwner().isCopy()) {
                myAntenna.addObjectChangeListener(CoreUtils.<ObjectChangeListener>spinOver(this));
            }
            // The event fires only when a non-null unit is attached; passing null clears the
            // reference without any notification.
            firePropertyChange();
        }
    }

    /**
     * @return the id of the antenna object, or DEFAULT_ID if there is none
     */
    public int getId() {
        return (myAntenna == null) ? DEFAULT_ID : myAntenna.getId();
    }

    /**
     * @return All Linked Cells (units)
     */
    public Set<AbstractCellModel> getLinkedCells() {
        // Builds a new TreeSet on each call, so a cell that uses both RX and TX appears once, in
        // the cells' natural order, and changing the returned set does not touch the groups.
        Set<AbstractCellModel> cells = new TreeSet<AbstractCellModel>();
        cells.addAll(myRxGroup.getCells());
        if (isTxSupported()) {
            cells.addAll(myTxGroup.getCells());
        }

        return cells;
    }

    public void removeCells() {
        // Iterates a fresh copy of the linked cells, so each cell can detach this antenna from its
        // groups while the loop runs without disturbing the iteration.
        Set<AbstractCellModel> linkedCells = getLinkedCells();
        for (AbstractCellModel cell : linkedCells) {
            cell.removeAntennaModel(this);
        }
    }

    /**
     * @return All RX Linked Cells (units)
     */
    public Set<AbstractCellModel> getLinkedRxCells() {
        Set<AbstractCellModel> cells = new TreeSet<AbstractCellModel>();
        cells.addAll(myRxGroup.getCells());

        return cells;
    }

    /**
     * @return All TX Linked Cells (units)
     */
    public Set<AbstractCellModel> getLinkedTxCells() {
        Set<AbstractCellModel> cells = new TreeSet<AbstractCellModel>();
        cells.addAll(myTxGroup.getCells());

        return cells;
    }

    /**
     * @return the linked cells (as getLinkedCells) that are real LTE cells
     */
    public Set<AbstractCellModel> getLinkedLTERealCells() {
        return filterLTERealCells(getLinkedCells());
    }

    /**
     * @return the RX linked cells that are real LTE cells
     */
    public Set<AbstractCellModel> getLinkedLTERealRxCells() {
        return filterLTERealCells(getLinkedRxCells());
    }

    /**
     * @return the TX linked cells that are real LTE cells
     */
    public Set<AbstractCellModel> getLinkedLTERealTxCells() {
        return filterLTERealCells(getLinkedTxCells());
    }

    /**
     * Copies into a new TreeSet only the cells whose isLTERealCell is true; an empty input gives
     * an empty set.
     */
    private static Set<AbstractCellModel> filterLTERealCells(Set<AbstractCellModel> cells) {
        Set<AbstractCellModel> realCells = new TreeSet<AbstractCellModel>();
        for (AbstractCellModel cell : cells) {
            if (cell.isLTERealCell()) {
                realCells.add(cell);
            }
        }
        return realCells;
    }

    /**
     * @return the myTxSupported
     */
    public boolean isTxSupported() {
        return myTxSupported;
    }

    /**
     * @param rxSupported
     *            the myRxSupported to set
     */
    public void setRxSupported(boolean rxSupported) {
        myRxSupported = rxSupported;
    }

    /**
     * @return the myRxSupported
     */
    public boolean isRxSupported() {
        return myRxSupported;
    }

    /**
     * @param dlSupported
     *            the isDlOnly to set
     */
    public void setIsDLOnly(boolean dlSupported) {
        isDlOnly = dlSupported;
    }

    /**
     * @return the isDlOnly
     */
    public boolean isDLOnly() {
        return isDlOnly;
    }

    /**
     * Calls PowerManager's is Power Capacity Used method.
     *
     * @return if one of the power slot is used
     */
    public boolean isPowerCapacityUsed() {
        // All power queries go to the TX group's PowerManager; RX-only antennas have none, so they
        // answer false, null or an empty list.
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().isPowerCapacityUsed();
        }
        return false;
    }

    /**
     * Returns a power, which has a watt value equal to the input parameter.
     *
     * @param powerDoubleWatts
     *            target watt value in String format
     * @return the matching power, or null if TX is not supported
     */
    public Power getPowerByWattValue(String powerDoubleWatts) {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getPowerByWattValue(powerDoubleWatts);
        }
        return null;
    }

    /**
     * Returns a power, which has a dBm value equal to the input parameter.
     *
     * @param powerInDbm
     *            target dBm value in String format
     * @return the matching power, or null if TX is not supported
     */
    public Power getPowerByDbmValue(String powerInDbm) {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getPowerByDbmValue(powerInDbm);
        }
        return null;
    }

    /**
     * Returns the List of Power objects
     *
     * @return the myPowers
     */
    public List<Power> getPowers() {
        // For TX antennas the manager's own list is returned as it comes; RX-only antennas get a
        // new empty list.
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getPowers();
        }
        return new ArrayList<Power>(1);
    }

    /**
     * @return whole PowerManager object
     */
    public PowerManager getPowerManager() {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager();
        }
        return null;
    }

    /**
     * Returns the actually first not used Power object
     *
     * @return Not used Power obj
     */
    public Power getFirstAvailablePower() {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getFirstFreePower();
        }
        return null;
    }

    /**
     * Return all the free Power objects in an ArrayList
     *
     * @return ArrayList of Availabale Powers
     */
    public List<Power> getAllAvailablePowers() {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getFreePowers();
        }
        return new ArrayList<Power>();
    }

    /**
     * Free TX capacity needs a TX-capable connector, a TX group that is not fully used and no
     * power slot in use.
     */
    public boolean hasFreeTxs() {
        if (isTxSupported()) {
            return !myTxGroup.isFullyUsed() && !isPowerCapacityUsed();
        }

        return false;
    }

    public String getInstanceName() {
        return getAntennaType() + " " + getNumber();
    }

    /**
     * @return true when the connector is a physical antenna (PHYANT) rather than an antenna line
     */
    public boolean isPhysicalAntennaModel() {
        // Depends on getAntennaType, so a subclass that changes the type also changes this answer.
        return HWConstants.PHYSICAL_ANTENNA_TYPE.equals(getAntennaType());
    }

    /**
     * @return the nameWithOwner
     */
    public String getNameWithOwner() {
        return myOwner.getInstanceName() + " " + getInstanceName();
    }

    public String getAntId() {
        return getAntennaType() + getNumber();
    }

    /**
     * Calculate the required values of a command for the antenna possibilities
     *
     * @return String of antennas representation
     */
    public String getPropertyValueForAntenna() {
        // Trace: unused gives the not-in-use label; TX cells and RX cells give TXRX; TX cells
        // alone give TX; every other used case, including a TX connector with only RX cells, gives
        // RX.
        boolean used = isUsed() || isPartiallyUsed();
        if (!used) {
            return ANT_NOTUSE;
        }
        if (isTxSupported() && (getTxGroup().getCells().size() > 0)) {
            if (getRxGroup().getCells().size() > 0) {
                return ANT_TXRX;
            } else {
                return ANT_TX;
            }
        } else {
            return ANT_RX;
        }
    }

    /**
     * @return the myNumber
     */
    public int getNumber() {
        return myNumber;
    }

    /**
     * Use this antenna in the cell with the rxTxUsage
     *
     * @param cell
     *            cell that uses the antenna
     * @param rxTxUsage
     *            Rx and Tx usage of the cell
     */
    public void use(AbstractCellModel cell, RxTxUsageModel rxTxUsage) {
        // Updates the groups first, then raises the changed flag, notifies observers with this
        // antenna and clears the flag, so observers see the new usage exactly once per call.
        addRelatedCell(cell, rxTxUsage);
        setChanged();
        notifyObservers(this);
        clearChanged();
    }

    /**
     * Brings group membership in line with the given usage for one cell; a side is added or
     * removed only when its membership differs, so repeated calls change nothing. Unlike use and
     * release, it notifies no observers.
     */
    public void updateTxRxUsage(AbstractCellModel cell, RxTxUsageModel rxTxUsage) {

        if (rxTxUsage.isRxUsed() && !myRxGroup.isUsedInCell(cell)) {
            myRxGroup.use(cell);
        } else if (!rxTxUsage.isRxUsed() && myRxGroup.isUsedInCell(cell)) {
            myRxGroup.remove(cell);
        }

        if (isTxSupported() && rxTxUsage.isTxUsed() && !myTxGroup.isUsedInCell(cell)) {
            myTxGroup.use(cell);
        } else if (isTxSupported() && !rxTxUsage.isTxUsed() && myTxGroup.isUsedInCell(cell)) {
            myTxGroup.remove(cell);
        }
    }

    /**
     * Reads current membership of the cell in each group; the TX side stays false for RX-only
     * connectors.
     */
    public RxTxUsageModel getTxRxUsageInCell(AbstractCellModel cell) {
        boolean txUsed = false;
        boolean rxUsed = myRxGroup.isUsedInCell(cell);

        if (isTxSupported()) {
            txUsed = myTxGroup.isUsedInCell(cell);
        }
        return RxTxUsageModel.createRxTxUsage(rxUsed, txUsed);
    }

    public boolean isUsedInMixedRfCell() {
        for (AbstractCellModel cell : getLinkedCells()) {
            if (cell.usesMultipleRadios()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Releases the use of this antenna in one dedicated cell
     *
     * @param cell
     *            cell that released this
     * @param rxTxUsage
     *            Used RxTxUsageModel of the released cell
     */
    public void release(AbstractCellModel cell, RxTxUsageModel rxTxUsage) {
        // Does nothing, not even a notification, when the cell is not linked; otherwise only the
        // sides flagged in the usage are removed.
        if (getLinkedCells().contains(cell)) {
            removeRelatedCell(cell, rxTxUsage);
            setChanged();
            notifyObservers(this);
            clearChanged();
        }
    }

    /**
     * Checks if this Antenna is used by the given cell.
     *
     * @return true, if used by the cell object.
     */
    public boolean isUsedInCell(AbstractCellModel comparedCell) {
        // The TX group is consulted only on TX connectors; the RX group decides the answer
        // otherwise.
        if (isTxSupported()) {
            if (getTxGroup().isUsedInCell(comparedCell)) {
                return true;
            }
        }
        return getRxGroup().isUsedInCell(comparedCell);
    }

    /**
     * Matches on the text form of each linked cell's id, so "12" matches a cell whose id is 12.
     */
    public boolean isUsedInCell(String cellId) {

        for (AbstractCellModel cell : getLinkedCells()) {
            if (cellId.equals(String.valueOf(cell.getCellId()))) {
                return true;
            }
        }
        return false;
    }

    public boolean isTxUsedInCell(AbstractCellModel cell) {
        if (!isTxSupported()) {
            return false;
        }
        return getTxGroup().isUsedInCell(cell);
    }

    public boolean isRxUsedInCell(AbstractCellModel cell) {
        return getRxGroup().isUsedInCell(cell);
    }

    /**
     * Checks whether the owner of this antenna is an RX groups allocation module.
     */
    public boolean isFromGroupsAllocationModule() {
        return this.getOwner().isRxGroupsAllocationModule();
    }

    /**
     * Checks whether this antenna has free capacity.
     *
     * @return true, if this antenna is not used and its owner is not used or has scalable cells
     */
    public boolean hasFreeCapacity() {
        // Free capacity means this antenna is unused and its owner is either unused or has
        // scalable cells; an unused antenna on a used owner with no scalable cells has none.
        return !isUsed() && (!this.getOwner().isUsed() || this.getOwner().hasScalableCells());
    }

    /**
     * Overwritten by the cases where txrx pool is exists, and we have to check the txrx pools as
     * well
     *
     * @return true by default
     */
    public boolean hasFreeTxRxResource() {
        // Trace for TX connectors: TX and RX both full gives false; TX full with RX not full gives
        // true; TX not full but a power slot used gives true only if RX is not full; otherwise
        // true. RX-only connectors are out of resource only when RX is full.
        if (isTxSupported()) {
            if (myTxGroup.isFullyUsed()) {
                if (myRxGroup.isFullyUsed()) {
                    return false;
                }
            } else if (isPowerCapacityUsed()) {
                return !myRxGroup.isFullyUsed();
            }
        } else if (myRxGroup.isFullyUsed()) {
            return false;
        }
        return true;
    }

    /**
     * Adds the cell to each group flagged in the usage, skipping TX on RX-only connectors; it
     * fires no notifications, which use adds around it.
     */
    public void addRelatedCell(AbstractCellModel lcr, final RxTxUsageModel rxTxUsage) {
        if (rxTxUsage.isRxUsed()) {
            myRxGroup.use(lcr);
        }

        if (isTxSupported() && rxTxUsage.isTxUsed()) {
            myTxGroup.use(lcr);
        }
    }

    public void removeRelatedCell(AbstractCellModel cell, final RxTxUsageModel rxTxUsage) {
        if (rxTxUsage.isRxUsed()) {
            myRxGroup.remove(cell);
        }

        if (isTxSupported() && rxTxUsage.isTxUsed()) {
            myTxGroup.remove(cell);
        }
    }

    public boolean hasRFGroup(String rfGroupName) {
        // Compares the name with the RX group first, then the TX group when one exists; names must
        // match exactly.
        boolean groupFounded = myRxGroup.getName().equals(rfGroupName);
        if (!groupFounded && isTxSupported()) {
            groupFounded = myTxGroup.getName().equals(rfGroupName);
        }
        return groupFounded;
    }

    /**
     * This method clear the given type from antenna without saving any information.
     *
     * @param usageType
     *            ["TX"/"RX"]
     */
    public void removeUsageType(String usageType, AbstractCellModel cell) {
        // Only the exact strings "TX" and "RX" act; any other string leaves both groups unchanged.
        if (usageType.equals("TX")) {
            myTxGroup.remove(cell);
        } else if (usageType.equals("RX")) {
            myRxGroup.remove(cell);
        }

    }

    /**
     * This method sets the given type from antenna without saving actaul information.
     *
     * @param usageType
     *            ["TX"/"RX"]
     */
    public void addUsageType(String usageType, AbstractCellModel cell) {

        // Same string rule as removeUsageType: only "TX" or "RX" adds the cell to a group.
        if (usageType.equals("TX")) {
            myTxGroup.use(cell);
        } else if (usageType.equals("RX")) {
            myRxGroup.use(cell);
        }
    }

    public String getSiteconfName() {
        // Interface constant followed by the antenna number.
        return HWConstants.ANTENNA_INTERFACE + myNumber;
    }

    public String getScannedInterfaceCommissioningName() {
        // Owner site configuration name, a dash, the antenna type and number; this gives the same
        // text as getMessageName.
        StringBuilder builder = new StringBuilder();
        builder.append(myOwner.getSiteconfName());
        builder.append("-");
        builder.append(getAntennaType());
        builder.append(myNumber);
        return builder.toString();
    }

    public void setSupportsAISGDetection(boolean supportsAISGDetection) {
        mySupportAISGDetection = supportsAISGDetection;
    }

    public boolean supportsAIGDetection() {
        return mySupportAISGDetection;
    }

    /**
     * Calculate the Tx/RX number on RF unit.
     * @return true if the TX and RX cell counts and the used power fit the capacity
     */
    public boolean isTxRxPowerCapacityAllowed() {
        // TX cell count must not exceed the smaller of the carrier limit and the TX unit count;
        // the base carrier limit is Integer.MAX_VALUE, so only units count unless a subclass
        // lowers it.
        if (isTxSupported()) {
            int carrierCount = getMaxNumberofCarrier();
            int maxUseableTXCount = getTxGroup().getUnits().size();

            if (getTxGroup().getCellCount() > Math.min(carrierCount, maxUseableTXCount)) {
                return false;
            }
        }

        // RX cells may reach RX units times the multiplier; e.g. antenna 1 with 2 RX units and
        // multiplier 2 allows 4 RX cells, antenna 2 with the same units allows 2.
        if (getRxGroup().getCellCount() > (getRxGroup().getUnits().size() * getRxUsageMultiplier())) {
            return false;
        }

        return isPowerWattsNotExceeds();
    }

    protected boolean isPowerWattsNotExceeds() {
        // With no PowerManager or no maximum PA power known, the power limit is not checked and
        // the result is true.
        if (isTxSupported() && getPowerManager() != null && getPowerManager().getMaxPaPower() != null) {
            if (usedPowerWatts() > getPowerManager().getMaxPaPower().getWattDoubleValue()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds up the watt value of each TX cell's power; it reads getTxGroup directly.
     */
    public double usedPowerWatts() {
        double powers = 0.0;
        for (AbstractCellModel cell : getTxGroup().getCells()) {
            CellPower power = cell.getPower();
            powers = powers + power.getWattDoubleValue();
        }
        return powers;
    }

    /**
     * Sums in watts, since dBm values cannot be added directly, then converts back; two cells at
     * 40 dBm (10 W each) give 20 W, about 43.01 dBm, returned as 43.0. Cells with no power are
     * skipped.
     */
    public double usedPowerDbm() {
        double wattValue = 0.0;
        for (AbstractCellModel cell : getTxGroup().getCells()) {
            CellPower power = cell.getPower();
            if (power != null) {
                wattValue = wattValue + Power.dbm2Watts(power.getDbm());
            }
        }
        // A zero total returns 0.0 without conversion, because the logarithm of 0 W is not finite.
        if (GeneralUtils.isEqual(wattValue, 0.0)) {
            return 0.0;
        }
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // The result is truncated to one decimal place, not rounded. DecimalFormat uses root
        // locale symbols, so the text always parses with Double.valueOf.
        df.setRoundingMode(RoundingMode.DOWN);
        return Double.valueOf(df.format(Power.watts2Dbm(wattValue)));
    }

    /**
     * Base carrier limit that removes the carrier cap from the TX check in
     * isTxRxPowerCapacityAllowed; subclasses can return a real limit.
     */
    protected int getMaxNumberofCarrier() {
        return Integer.MAX_VALUE;
    }

    /**
     * The doubling rule is off only for lite BTS units whose supported configurations do not
     * contain "B"; a null configuration string is treated as empty and so lacks "B".
     */
    public boolean isRXCapacityTwiceRuleInvalid() {
        RFModel rfModel = getOwner();
        boolean isLiteBTSUnit = rfModel.isLiteBTSUnit();
        String supportedSectorConfigurationType = rfModel.getSupportedConfigurations();
        supportedSectorConfigurationType = supportedSectorConfigurationType == null ? "" : supportedSectorConfigurationType;

        return isLiteBTSUnit && (!supportedSectorConfigurationType.contains("B"));
    }

    protected int getRxUsageMultiplier() {
        int rxUsageMultiplier = 1;

        // Odd antenna numbers get multiplier 2 unless the rule is off; e.g. ANT1 and ANT3 get 2,
        // ANT2 gets 1.
        if ((getNumber() % 2 != 0) && !isRXCapacityTwiceRuleInvalid()) {
            rxUsageMultiplier = 2;
        }

        return rxUsageMultiplier;
    }

    /**
     *
     * @return Rx Group model
     */
    protected RXGroupModel createRxGroup() {
        // RX group number equals the antenna number by default.
        return new RXGroupModel(this, "RxG", getRxGroupNumber());
    }

    /**
     *
     * @return Tx Group model
     */
    protected TXGroupModel createTxGroup() {
        // Returns null for RX-only connectors, which is why myTxGroup can be null.
        if (isTxSupported()) {
            return new TXGroupModel(this, "TxG", getTxGroupNumber(), myOwner.getAntennaMaxPaPower(getNumber()));
        }
        return null;
    }

    protected int getRxGroupNumber() {
        return getNumber();
    }

    /**
     * The owner is asked with a zero-based index (number minus 1). If it marks this antenna as TX,
     * the group number is the antenna number; otherwise 2 maps to 2, 3 and 4 map to 2, 5 and above
     * map to 3, and anything else maps to 1. E.g. ANT4 not marked gives 2, ANT6 gives 3.
     */
    protected int getTxGroupNumber() {
        if (getOwner().isTXAntenna(getNumber() - 1)) {
            return getNumber();
        }
        if (getNumber() >= 3 && getNumber() < 5) {
            return 2;
        }
        if (getNumber() >= 5) {
            return 3;
        }
        if (getNumber() == 2) {
            return 2;
        }
        return 1;
    }

    public RxTxUsageModel getRxTxUsage(final AbstractCellModel currentCell) {
        // A side counts only if its group has some cells and the given cell is among them; the TX
        // side is false for RX-only connectors.
        return RxTxUsageModel.createRxTxUsage((myRxGroup.getCells().size() > 0) && isRxUsedInCell(currentCell),
                              isTxSupported() && (myTxGroup.getCells().size() > 0) && isTxUsedInCell(currentCell));
    }

    public String getRxTxUsageText(final AbstractCellModel cell) {
        // Starts from the TX text, which stays when only TX is used and when neither side is used;
        // both sides give the TXRX text and RX alone gives the RX text.
        String usageText = myRB.getString("LCRView.TXUsageText");

        final RxTxUsageModel usageModel = getRxTxUsage(cell);
        if (usageModel.isRxUsed() && usageModel.isTxUsed()) {
            usageText = myRB.getString("LCRView.TXRXUsageText");
        } else if (usageModel.isRxUsed()) {
            usageText = myRB.getString("LCRView.RXUsageText");
        }
        return usageText;
    }

    public boolean isPartiallyUsed() {
        // On TX connectors either group being partly used is enough; RX-only connectors depend on
        // the RX group alone.
        return isTxSupported() ? myTxGroup.isPartiallyUsed() || myRxGroup.isPartiallyUsed() : myRxGroup.isPartiallyUsed();
    }

    public boolean isUsed() {
        // Used means either group is fully used or the hardware selection flag is explicitly true;
        // a null flag adds nothing.
        return myRxGroup.isFullyUsed() || ((myTxGroup != null) && myTxGroup.isFullyUsed()) || ((myIsInHwselectionAndUsed != null) && myIsInHwselectionAndUsed);
    }

    /**
     * returns the maximum bandwidth
     *
     * @return
     */
    public double getMaximumBandwidth() {
        // Treats the supported bandwidth list as ascending, taking its last element as the
        // maximum; an empty list throws IndexOutOfBoundsException.
        List<String> bandwidhts = getSupportedBandwidths();
        String max = bandwidhts.get(bandwidhts.size() - 1);
        return Integer.parseInt(max);
    }

    /**
     * returns the minimum bandwidth
     *
     * @return
     */
    public double getMinimumBandwidth() {
        // Takes the first element of the same list as the minimum and parses it as a double.
        List<String> bandwidhts = getSupportedBandwidths();
        String min = bandwidhts.get(0);
        return Double.parseDouble(min);
    }

    @Override
    public String toString() {
        return myOwner.getInstanceName() + " " + getInstanceName();
    }

    @Override
    public boolean equals(Object obj) {
        // Classes must match exactly, so a subclass instance never equals a base instance even
        // when model names agree.
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }
        final AntennaModel other = (AntennaModel) obj;

        if (this.getModelName().equals(other.getModelName())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same model name that equals compares, so equal antennas give equal hash
        // codes.
        return 29 + this.getModelName().hashCode();
    }

    /***
     * Antennas soting method
     * <ul>
     * <li>Compared by owner</li>
     * <li>If same owner then first the RET, after the ANT</li>
     * <li>If same type then by their number</li>
     * </ul>
     *
     * @param o
     * @return
     */
    @Override
    public int compareTo(Object o) {
        // Owners are compared first; within the same owner an antenna of type "RET" sorts before
        // others, and otherwise numbers decide, e.g. ANT2 against ANT5 gives -3.
        if (o == null) {
            return 0;
        }

        if (equals(o)) {
            return 0;
        }

        AntennaModel ant = (AntennaModel) o;
        if (getOwner().compareTo(ant.getOwner()) == 0) {
            if ("RET".equals(getAntennaType())) {
                return -1;
            } else if ("RET".equals(ant.getAntennaType())) {
                return 1;
            }
            return getNumber() - ant.getNumber();
        } else {
            return getOwner().compareTo(ant.getOwner());
        }
    }

    /**
     * The three names differ only in the owner part: SCF name here, model name in getModelName and
     * site configuration name in getMessageName.
     */
    public String getCommissioningName() {
        return getOwner().getNameForSCF() + "-" + getAntennaType() + getNumber();
    }

    public String getModelName() {
        return getOwner().getNameForModel() + "-" + getAntennaType() + getNumber();
    }

    public String getMessageName() {
        return getOwner().getSiteconfName() + "-" + getAntennaType() + getNumber();
    }

    public int getMaxCarrierSpacing() {
        int max;

        // A zero spacing on either side is ignored; otherwise the smaller limit wins. E.g. RX 0
        // and TX 20 give 20; RX 15 and TX 20 give 15.
        if (!isTxSupported()) {
            max = myRxGroup.getMaxCarrierSpacing();
        } else if ((myRxGroup.getMaxCarrierSpacing() == 0)) {
            max = myTxGroup.getMaxCarrierSpacing();
        } else if (myTxGroup.getMaxCarrierSpacing() == 0) {
            max = myRxGroup.getMaxCarrierSpacing();
        } else {
            max = Math.min(myTxGroup.getMaxCarrierSpacing(), myRxGroup.getMaxCarrierSpacing());
        }

        return max;
    }

    public int getTXMaxCarrierSpacing() {
        return myTxGroup.getMaxCarrierSpacing();
    }

    @Deprecated
    public String getSiteconfUsage() {
        // Usage here depends only on whether each group has any cells, not on a particular cell;
        // the resulting usage is mapped to its type and returned as text.
        boolean isRxUsed = (myRxGroup.getCellCount() > 0);
        boolean isTxUsed = isTxSupported() ? (myTxGroup.getCellCount() > 0) : false;
        RxTxUsageModel rxTxUsage = RxTxUsageModel.createRxTxUsage(isRxUsed, isTxUsed);
        return String.valueOf(RxTxUsageModel.getUsageType(rxTxUsage.getUsage()));
    }

    public int getMinCarrierSpacing() {
        // The larger of the TX and RX minimum spacings is returned, so both groups' minimums are
        // met; RX-only connectors use RX alone.
        return !isTxSupported() ? myRxGroup.getMinCarrierSpacing() :
                                  Math.max(myTxGroup.getMinCarrierSpacing(), myRxGroup.getMinCarrierSpacing());
    }

    public double getMinRxFrequency() {
        // A DL-only antenna without RX support reports the TX group's range as its RX range.
        if (isDLOnly() && !isRxSupported()) {
            return myTxGroup.getMinFrequency();
        }
        return myRxGroup.getMinFrequency();
    }

    public double getMaxRxFrequency() {
        if (isDLOnly() && !isRxSupported()) {
            return myTxGroup.getMaxFrequency();
        }
        return myRxGroup.getMaxFrequency();
    }

    public double getMinTxFrequency() {

        // -1 stands for "no TX range" on RX-only connectors.
        if (isTxSupported()) {
            return myTxGroup.getMinFrequency();
        }

        return -1;
    }

    public double getMaxTxFrequency() {

        if (isTxSupported()) {
            return myTxGroup.getMaxFrequency();
        }

        return -1;
    }
    
    public Map<String,Double> getMinTxMultiBandFrequencies()
    {
        // Owners with per-antenna band support use the TX group's antenna-level maps; otherwise TX
        // connectors use the group's multi-band maps and RX-only ones get an empty map.
        if (getOwner().isFrequencyBandSupportInAntenna()) {
            return myTxGroup.getMinMultiBandAntennaFrequencies();
        }

        if (isTxSupported())
        {
            return myTxGroup.getMinMultiBandFrequencies();
        }
        return new HashMap<String,Double>();

    }
    public Map<String,Double> getMaxTxMultiBandFrequencies()
    {
        if (getOwner().isFrequencyBandSupportInAntenna()) {
            return myTxGroup.getMaxMultiBandAntennaFrequencies();
        }

        if (isTxSupported())
        {
            return myTxGroup.getMaxMultiBandFrequencies();
        }

        return new HashMap<String,Double>();
    }

      public Map<String,Double> getMinRxMultiBandFrequencies()
      {
          Map<String,Double> bandFrequenciesMap = new HashMap<String,Double>();
          // With per-antenna band support, an antenna without RX support takes the TX group's
          // antenna-level map and one with RX support takes the RX group's; without that support
          // the RX group's general map is used. The initial empty map is always replaced.
          if ( !isRxSupported() && getOwner().isFrequencyBandSupportInAntenna()) {
              bandFrequenciesMap =  myTxGroup.getMinMultiBandAntennaFrequencies();
          }
          else if (getOwner().isFrequencyBandSupportInAntenna()) {
              bandFrequenciesMap = myRxGroup.getMinMultiBandAntennaFrequencies();
          } else {
              bandFrequenciesMap = myRxGroup.getMinMultiBandFrequencies();
          }
          return bandFrequenciesMap;
     }


    public Map<String,Double> getMaxRxMultiBandFrequencies()
    {
        Map<String,Double> bandFrequenciesMap = new HashMap<String,Double>();
        // Same three-way choice as the minimum variant, applied to the maximum frequencies.
        if ( !isRxSupported() && getOwner().isFrequencyBandSupportInAntenna()) {
            bandFrequenciesMap =  myTxGroup.getMaxMultiBandAntennaFrequencies();
        }
        else if (getOwner().isFrequencyBandSupportInAntenna()) {
            bandFrequenciesMap = myRxGroup.getMaxMultiBandAntennaFrequencies();
        } else {
            bandFrequenciesMap = myRxGroup.getMaxMultiBandFrequencies();
        }
        return bandFrequenciesMap;
    }
    
    /**
     * @return the myOwner
     */
    public RFModel getOwner() {
        return myOwner;
    }

    public String getCommunication3gppEnabledText() {
        if (myAntenna != null) {
            // Raw attribute text from the core unit; null when no unit is attached or the
            // attribute is absent.
            return myAntenna.getCustomAttributeValue("Communication3gppEnabled");
        }
        return null;
    }

    public String getDCVoltageEnabledText() {
        if (myAntenna != null) {
            return myAntenna.getCustomAttributeValue("ALDCVoltageEnabled");
        }
       return null;
    }

    public String getVSWRValue() {
        if (myAntenna != null) {
            return myAntenna.getCustomAttributeValue("VswrValue");
        }
        return null;
    }

     public String getLatestVSWRValue() {
        return myLatestVSWRValue;
    }

    /**
     * Returns -1 when there is no unit, the attribute is missing or its text is not a number; the
     * exception is logged as a warning rather than passed on.
     */
    public float getVSWRMinorAlarm() {
        float alarmValue = -1;
        try {
            alarmValue = readCustomAttributeFloat("vswrMinorAlarm");
        }  catch (Exception e) {
              myLogger.warn("Read VSWRMinorAlarm throw exception: ",e);
        }
        return alarmValue;
    }

    public float getVSWRMajorAlarm() {
        float alarmValue = -1;
        try {
            alarmValue = readCustomAttributeFloat("vswrMajorAlarm");
        } catch (Exception e) {
              myLogger.warn("Read VSWRMajorAlarm throw exception: ",e);
        }
        return alarmValue;
    }

    /**
     * Parses the raw attribute text; a NumberFormatException is wrapped together with the
     * attribute name and the bad value.
     */
    protected Float readCustomAttributeFloat(String attributeName)
        throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);

        try {
            final Float floatValue = Float.parseFloat(value);
            return floatValue;
        } catch (final NumberFormatException e) {
            throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", value, e);
        }

    }

     /**
     * Read object custom attribute. If attribute is not set or unit is not yet read throws exception.
     * @param attributeName custom attribute name
     * @return custom attribute String value
     */
    protected String readCustomAttribute(final String attributeName) throws CustomAttributeException {

        // No unit and a missing attribute are reported with the same exception and message.
        if (myAntenna == null) {
            throw new CustomAttributeException(attributeName, "Missing custom attribute ");
        }

        String value = myAntenna.getCustomAttributeValue(attributeName);

        if (value == null) {
            throw new CustomAttributeException(attributeName, "Missing custom attribute ");
        }

        return (value);
    }


    public boolean is3GPPCapable() {
        if (isPhysical3GPPCapable()) {
            return true;
        }
        return false;
    }

    public boolean isPhysical3GPPCapable() {
        if( myAntenna != null) {
            // Capable only when the attribute equals "Yes" in any case; no unit or any other value
            // gives false.
            String value = myAntenna.getCustomAttributeValue("Is3GPP.Capable");
            if ((value != null) && (value.equalsIgnoreCase("Yes"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The attribute value is divided by ten, e.g. "25" becomes 2.5; blank, unknown or absent
     * values and a missing unit give null, while non-numeric text throws NumberFormatException.
     */
    public Double getVSWRMajorAlarmMaxThreshold() {
        if (myAntenna != null) {
            String majorAlarmMaxThreshold =
                myAntenna.getCustomAttributeValue("VSWR.Major.Alarm.Max.Threshold");
            if (!isNullOrEmpty(majorAlarmMaxThreshold)) {
                return Double.valueOf(majorAlarmMaxThreshold) / 10;
            }
        }
        return null;
    }

    public Double getVSWRMajorAlarmMinThreshold() {
        if (myAntenna != null) {
            String majorAlarmMinThreshold =
                myAntenna.getCustomAttributeValue("VSWR.Major.Alarm.Min.Threshold");
            if (!isNullOrEmpty(majorAlarmMinThreshold)) {
                return Double.valueOf(majorAlarmMinThreshold) / 10;
            }
        }
        return null;
    }

    public Double getVSWRMinorAlarmMaxThreshold() {
        if (myAntenna != null) {
            String minorAlarmMaxThreshold =
                myAntenna.getCustomAttributeValue("VSWR.Minor.Alarm.Max.Threshold");
            if (!isNullOrEmpty(minorAlarmMaxThreshold)) {
                return Double.valueOf(minorAlarmMaxThreshold) / 10;
            }
        }
        return null;
    }

    public Double getVSWRMinorAlarmMinThreshold() {
        if (myAntenna != null) {
            String minorAlarmMinThreshold =
                myAntenna.getCustomAttributeValue("VSWR.Minor.Alarm.Min.Threshold");
            if (!isNullOrEmpty(minorAlarmMinThreshold)) {
                return Double.valueOf(minorAlarmMinThreshold) / 10;
            }
        }
        return null;
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text and the core asset unknown marker count as empty alongside null.
        return str == null || str.trim().length() == 0 || "Coreasset_Unknown".equals(str);
    }

    public boolean isVSWRMeasurementSupported() {
        if( myAntenna != null) {
            // Support is assumed unless the attribute says "FALSE" in any case; with no unit
            // attached the answer is true.
            String value = myAntenna.getCustomAttributeValue("VSWR.Measurement.Supported");
            if ((value != null) && (value.equalsIgnoreCase("FALSE"))) {
                return false;
            }
        }
        return true;
    }

    public boolean isVSWRMajorValid(Double vswrMajorAlarm) {
        // A null value, or any of the four thresholds missing, counts as valid; otherwise the
        // value must lie in the inclusive major range, e.g. with 2.0 to 3.0 the value 3.5 fails.
        if(null != vswrMajorAlarm && isVSWRParametersExisted()) {
            double[][] vswrParametersValue = getVSWRParametersValue();
            return (vswrMajorAlarm <= vswrParametersValue[0][1]) && (vswrMajorAlarm >= vswrParametersValue[0][0]);
        }
        return true;
    }

    public boolean isVSWRMinorValid(Double vswrMinorAlarm) {
        // Same rule against the minor range in row 1 of the parameter table.
        if(null != vswrMinorAlarm && isVSWRParametersExisted()) {
            double[][] vswrParametersValue = getVSWRParametersValue();
            return (vswrMinorAlarm <= vswrParametersValue[1][1]) && (vswrMinorAlarm >= vswrParametersValue[1][0]);
        }
        return true;
    }

    public double[][] getVSWRParametersValue() {
        // Row 0 holds the major minimum and maximum, row 1 the minor ones; building the array
        // unboxes each Double, so all four thresholds must exist, which the validators check
        // first.
        return new double[][]{{getVSWRMajorAlarmMinThreshold(),getVSWRMajorAlarmMaxThreshold()},
                              {getVSWRMinorAlarmMinThreshold(),getVSWRMinorAlarmMaxThreshold()}};
    }

    public boolean isVSWRParametersExisted() {
        // Reads all four threshold attributes anew on each call.
        return (null != getVSWRMajorAlarmMaxThreshold()) && (null != getVSWRMajorAlarmMinThreshold()) &&
            (null != getVSWRMinorAlarmMaxThreshold()) && (null != getVSWRMinorAlarmMinThreshold());
    }

    public List<String> getRAN2853SupportFeederVoltage() {

        if (myAntenna != null) {
            String tmp = myAntenna.getCustomAttributeValue("Feeder.Voltage");
            // Splits the comma list without trimming, so "0,12,24" gives "0", "12", "24" while
            // "12, 24" keeps the leading space; no unit or no attribute gives null.
            return tmp != null ? Arrays.asList(tmp.split(","))
                    : null;
        }

        return null;
    }

    /**
    * @return true if 3gpp connection is enabled
    */
    public boolean is3GPPCommunicationEnabled() {
        return my3GPPCommunicationEnabled;
    }

    /**
     * @return true if dc voltage is enabled
     */
    public boolean isDCVoltageEnabled() {
        return myDCVoltageEnabled;
    }

    public void setDCVoltageEnabled(boolean enabled) {
        myDCVoltageEnabled = enabled;
    }

    /**
     * The DC voltage level chosen for the antenna line (the "dcVoltage" value of its
     * ANTL, e.g. OFF, LOW, HIGH, AUTO), or null when none has been chosen.
     */
    private String myDCVoltageLevel;

    public String getDCVoltageLevel() {
        return myDCVoltageLevel;
    }

    public void setDCVoltageLevel(String level) {
        myDCVoltageLevel = level;
    }

    /**
     * The fault threshold (mA) of the DC power this antenna line feeds, as entered, or null when
     * none is set.
     */
    private String myFaultTreshold;

    public String getFaultTreshold() {
        return myFaultTreshold;
    }

    public void setFaultTreshold(String faultTreshold) {
        myFaultTreshold = faultTreshold;
    }

    /**
     * @return true if the antenna line feeds DC voltage (enabled and a level other than OFF), so
     *         that a fault threshold applies
     */
    public boolean isFaultThresholdEnabled() {
        // A null level is not "OFF", so an enabled antenna with no level chosen still counts as
        // feeding voltage.
        return isDCVoltageEnabled() && !"OFF".equals(myDCVoltageLevel);
    }

    public static void setDefaultDCVoltage(boolean value) {
        myDefaultDCVoltage = value;
    }

    /**
     * @return true if dc voltage is capable false, if dc voltage value is unknown or 0V
     */
    public boolean isDCVoltageCapable() {
        // When ProductInfo.isWNBTS() holds, a usable forced voltage on the owner is also enough;
        // otherwise only the supported antenna line voltages count.
        if (ProductInfo.isWNBTS()) {
            return isSupportedALVoltageAvailable() || isALForcedVoltageMainAvailable();
        } else {
            return isSupportedALVoltageAvailable();
        }
    }

    /**
     * Must be configured when capable and every supported voltage is above zero; e.g. "12" and
     * "24" give true, "0" and "12" give false.
     */
    public boolean isDCVoltageMustConfiguredEnable(){
        if(!isDCVoltageCapable()){
            return false;
        }
        return isAllVoltagesPositive();
    }

    private boolean isAllVoltagesPositive(){
        List<String> voltages = getSupportedAntennaLineVoltages();
        // A null voltage list counts as all positive; each entry is parsed with Double.valueOf.
        if(voltages != null){
            for(String vol: voltages){
                if(Double.valueOf(vol) <= 0.0d){
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isALForcedVoltageMainAvailable() {
        boolean isALForcedVoltageMainAvailable = false;
        // Only TX connectors look at the owner's forced voltages; any entry that is not "0", blank
        // or the unknown marker makes the answer true.
        if (this.isTxSupported()) {
            List<String> alForcedVoltageMains = getOwner().getForcedVoltages();
            if (alForcedVoltageMains != null) {
                for (String alForcedVoltageMain : alForcedVoltageMains) {
                    if (!(("0".equals(alForcedVoltageMain)) || (alForcedVoltageMain.trim().isEmpty()) || ("Coreasset_Unknown".equals(alForcedVoltageMain)))) {
                        isALForcedVoltageMainAvailable = true;
                        break;
                    }
                }
            }
        }
        return isALForcedVoltageMainAvailable;
    }

    public boolean isSupportedALVoltageAvailable() {
        boolean isSupportedALVoltageAvailable = false;
        List<String> supportedALVoltages = getSupportedAntennaLineVoltages();
        if (supportedALVoltages != null) {
            for (String supportedALVoltage : supportedALVoltages) {
                // Same test as for forced voltages: one entry other than "0", blank or unknown is
                // enough, e.g. "0" and "12" give true, "0" alone gives false.
                if (!(("0".equals(supportedALVoltage)) || (supportedALVoltage.trim().isEmpty()) || ("Coreasset_Unknown".equals(supportedALVoltage)))) {
                    isSupportedALVoltageAvailable = true;
                    break;
                }
            }
        }
        return isSupportedALVoltageAvailable;
    }

    public boolean is12VCapable() {
        List<String> supportedALVoltages = getSupportedAntennaLineVoltages();
        if (supportedALVoltages != null) {
            for (String supportedALVoltage : supportedALVoltages) {
                // Needs the exact text "12"; an entry such as "12.0" or " 12" does not match.
                if ("12".equals(supportedALVoltage)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void set3GPPCommunicationEnabled(boolean enabled) {
        my3GPPCommunicationEnabled = enabled;
    }

    /**
     * Destroys the antenna together with its Tx/Rx groups and removes its listeners.
     */
    protected void destroy() {
        // Stops listening to the core unit, drops observers, clears each group's cells before
        // destroying it, then removes listeners of the usage-changed and "general" names;
        // listeners registered under other names stay.
        if (myAntenna != null) {
            myAntenna.removeObjectChangeListener(CoreUtils.<ObjectChangeListener>spinOver(this));
        }
        deleteObservers();
        myRxGroup.getCells().clear();
        myRxGroup.destroy();
        if (isTxSupported()) {
            myTxGroup.getCells().clear();
            myTxGroup.destroy();
        }
        removePropertyChangeListeners(PROPERTY_TX_RX_USAGE_CHANGED);
        removePropertyChangeListeners("general");
    }

    public RFGroupModel getRxGroup() {
        return this.myRxGroup;
    }

    public RFGroupModel getTxGroup() {
        return myTxGroup;
    }

    public void setDisplayStatus(final DisplayStatus newStatus) {
        myDisplayStatus = newStatus;
    }

    public DisplayStatus getDisplayStatus() {
        return myDisplayStatus;
    }

    @Override
    public boolean hasAlarm(final String alarmId) {
        // Matches on the entry's unique id and also searches inactive alarms.
        for (AlarmModel alarm : myAlarms) {
            if (alarm.getEntry().getUniqueId().equals(alarmId)) {
                return true;
            }
        }

        return false;
    }

    public List<AlarmModel> getAlarmsForCell(final AbstractCellModel cell) {
        List<AlarmModel> retVal = new ArrayList<AlarmModel>();
        final List<AlarmModel> alarms = getAlarms();
        for (AlarmModel alarm : alarms) {
            // Looks only at active alarms and expects each one's entry to carry an Integer under
            // "ALARM_CELL_ID", compared with the cell's id.
            Integer cellId = (Integer) alarm.getEntry().get("ALARM_CELL_ID");
            if (cellId.intValue() == cell.getCellId()) {
                retVal.add(alarm);
            }
        }
        return retVal;
    }

    @Override
    public AlarmModel getAlarm(final String alarmId) {
        for (AlarmModel alarm : myAlarms) {
            if (alarm.getEntry().getUniqueId().equals(alarmId)) {
                return alarm;
            }
        }

        return null;
    }

    @Override
    public List<AlarmModel> getAlarms() {
        final List<AlarmModel> tmp = new ArrayList<AlarmModel>();
        for (AlarmModel alarm : myAlarms) {
            if (alarm.isActive()) {
                tmp.add(alarm);
            }
        }

        return tmp;
    }

    @Override
    public void addAlarm(final AlarmModel alarm) {
        // The alarm event is fired through the owner, not through this antenna's own listeners.
        myAlarms.add(alarm);
        getOwner().firePropertyChange("alarmCreated", UnitModel.NULL_OBJECT, alarm);
    }

    @Override
    public void removeAlarm(final AlarmModel alarm) {
        // The event fires whether or not the alarm was in the list.
        myAlarms.remove(alarm);
        getOwner().firePropertyChange("alarmDestroyed", alarm, UnitModel.NULL_OBJECT);
    }

    /**
     * @return List of supported bandwidhts
     */
    public List<String> getSupportedBandwidths() {
        List<String> bandwidhts;

        // TX connectors report the TX group's bandwidths, RX-only connectors the RX group's;
        // getMaximumBandwidth and getMinimumBandwidth build on this list.
        if (isTxSupported()) {
            bandwidhts = myTxGroup.getSupportedBandWidth();
        } else {
            bandwidhts = myRxGroup.getSupportedBandWidth();
        }

        return bandwidhts;
    }

    /**
     * @return the configurable values of Tx
     */
    public List<String> getConfigurableTxBandwidths() {
        return myTxGroup.getBandwidthList();
    }

    /**
     * @return the configurable values of RX
     */
    public List<String> getConfigurableRxBandwidths() {
        return myRxGroup.getBandwidthList();
    }

    /**
     * @return Max RX bandwidth of the antenna
     */
    public double getMaxRxBandwidth() {
        // The group's maximum bandwidth text is parsed with Double.valueOf.
        return Double.valueOf(myRxGroup.getMaxBandwidth());
    }

    /**
     * @return Max TX bandwidth of the antenna
     */
    public double getMaxTxBandwidth() {
        return Double.valueOf(myTxGroup.getMaxBandwidth());
    }

    /**
     * get default tx bandwidth
     * @return
     */
    public String getDefaultTxBandWidth (){
        if(isTxSupported() && myTxGroup!= null){
            return myTxGroup.getDefaultBandwidth();
        }
        return null;
    }

    /**
     * get default bandwidth
     * @return
     */
    public String getDefaultRxBandWidth (){
        if(myRxGroup!= null){
            return myRxGroup.getDefaultBandwidth();
        }
        return null;
    }

    public String getDCVoltage() {
       if(myAntenna != null) {
          return myAntenna.getCustomAttributeValue("DcVoltage");
       }
       return null;
    }

    public String getMonitoringEnabledText() {
       if(myAntenna != null) {
          return myAntenna.getCustomAttributeValue("CurrentMonitoringEnabled");
       }
       return null;
    }

    public String getDeviceScanStatus() {
        if (myAntenna != null) {
            return myAntenna.getCustomAttributeValue("DeviceScanStatus");
        }
        return null;
     }    

    /**
     * @return
     */
    public String isMotorolaInterfaceEnabledText() {
       if( myAntenna != null) {
          return myAntenna.getCustomAttributeValue("MotorolaIntfEnabled");
       }
       return null;
    }

    public boolean isShowVSWRLimits() {
        // non WN BTS products always show the limits
        if (!ProductInfo.isWNBTS()) {
           return true;
        }

        // On these products the limits show only when the attribute reads as true by
        // isAttributeTrue; no unit gives false.
        if (myAntenna != null) {
            return isAttributeTrue(myAntenna.getCustomAttributeValue("ShowVswrLimits"));
        }
        return false;
   }    

    /**
     * @return the external gain custom attribute value
     */
    public String getExternalGainValue() {
        if (myAntenna != null) {
            return myAntenna.getCustomAttributeValue("ExternalGainValue");
        }
        return null;
    }

    /**
     * Get controlled MHAs of this antenna
     *
     * @return existing MHAs scanned on this antenna in AISG control or secondary mode
     */
    public List<MHAModel> getControlledMHAs() {
        // Gives an empty list when no cabinet is available. An MHA counts when it exists, was
        // scanned on this antenna (matched by model name through equals) and reports one of the
        // two AISG operating modes.
        List<MHAModel> controlledMHAs = new ArrayList<MHAModel>();
        AbstractCabinetModel cabinet = getCabinet();
        if (cabinet == null) {
            return controlledMHAs;
        }
        List<MHAModel> allMHAs = cabinet.getMHAModels();
        for (MHAModel mha : allMHAs) {
            if (mha.exists() && this.equals(mha.getScannedAntennaInterface())) {
                if ("AISG control".equals(mha.getCustomAttributeValueFromBTS(("MhaOperatingMode"))) ||
                        "AISG secondary".equals(mha.getCustomAttributeValueFromBTS(("MhaOperatingMode")))) {
                    controlledMHAs.add(mha);
                }
            }
        }
        return controlledMHAs;
    }

    /**
     * Get controlled RETs of this antenna
     *
     * @return existing RETs scanned on this antenna
     */
    public List<TiltModel> getControlledRETs() {
        // Like the MHA search but with no operating mode check: any existing RET scanned on this
        // antenna counts.
        List<TiltModel> controlledRETs = new ArrayList<TiltModel>();
        AbstractCabinetModel cabinet = getCabinet();
        if (cabinet == null) {
            return controlledRETs;
        }
        List<TiltModel> allRETs = cabinet.getRETModels();
        for (TiltModel ret : allRETs) {
            if (ret.exists() && this.equals(ret.getScannedAntennaInterface())) {
                controlledRETs.add(ret);
            }
        }
        return controlledRETs;
    }

    /**
     * Get the text for controlled devices of this antenna
     *
     * @return counts of the controlled MHAs/RETs of this antenna
     */
    public String getControlledDevicesText() {
        // Singular or plural label by count, joined by " / " when both kinds exist; e.g. 2 MHAs
        // and 1 RET give the count 2 with the MHA plural label, then 1 with the single RET label.
        // None gives an empty string.
        int mhaCount = getControlledMHAs().size();
        int retCount = getControlledRETs().size();

        StringBuilder text = new StringBuilder();
        if (mhaCount > 0) {
            text.append(mhaCount + " ");
            text.append(mhaCount == 1 ? myRB.getString("ALM.AISGMHA_Text") : myRB.getString("ALM.Mhas_Text"));
            if (retCount > 0) {
                text.append(" / ");
            }
        }
        if (retCount > 0) {
            text.append(retCount + " ");
            text.append(retCount == 1 ? myRB.getString("ALM.ActiveRET_Text") : myRB.getString("ALM.Rets_Text"));
        }
        return text.toString().trim();
    }

    /**
     * Get commissioned MHAs of this antenna
     *
     * @return All commissioned mhas of this antenna
     */
    public List<MHAModel> getCommissionedMHAs() {
        // Matched by the MHA's commissioned antenna through equals; unlike the controlled search,
        // the MHA need not exist.
        List<MHAModel> commissionedMHAs = new ArrayList<MHAModel>();
        AbstractCabinetModel cabinet = getCabinet();
        if (cabinet == null) {
            return commissionedMHAs;
        }
        // check commissioned mhas
        List<MHAModel> allMHAs = cabinet.getMHAModels();
        for (MHAModel mha : allMHAs) {
            if (this.equals(mha.getCommissionedAntenna())) {
                commissionedMHAs.add(mha);
            }
        }
        return commissionedMHAs;
    }

    /**
     * Check if this antenna has commissioned ex-Siemens MHA
     *
     * @return true if ex-Siemens MHA is available
     */
    public boolean hasCommissionedExSiemensMHA() {
        // True as soon as one commissioned MHA reports the interface support flag that its model
        // exposes.
        List<MHAModel> mhas = getCommissionedMHAs();
        for (MHAModel mha : mhas) {
            if (mha.isMotorolaIFSupported()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAttributeTrue(String attributeValue) {
        if (attributeValue == null) {
            return false;
        }

        // "true" in any case, "yes" in any case and "1" count as true; anything else, such as
        // "on", counts as false.
        return Boolean.parseBoolean(attributeValue) || "yes".equalsIgnoreCase(attributeValue) ||
                "1".equalsIgnoreCase(attributeValue);
    }

    /**
     * Set the filter model
     *
     * @param filter
     *            ,the FilterModel
     */
    public void setFilter(final FilterModel filter) {
        myFilter = filter;
    }

    /**
     * Get the filter model of the antenna
     *
     * @return the FilterModel
     */
    public FilterModel getFilter() {
        return myFilter;
    }

    /**
     * Check the antenna has relation with filter
     *
     * @return the boolean value of status
     */
    public boolean hasFilter() {
        return myFilter != null;
    }

    /**
     * Add PropertyChangeListener for the "general" property.
     *
     * @param p
     *            PropertyChangeListener listener
     */
    public void addPropertyChangeListener(PropertyChangeListener p) {
        // Single-argument add and remove work on the "general" name, so such listeners do not get
        // usage-changed events.
        addPropertyChangeListener("general", p);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener p) {
        myNotifiers.addPropertyChangeListener(propertyName, p);
    }

    /**
     * Remove PropertyChangeListener.
     *
     * @param p
     *            PropertyChangeListener listener
     */
    public void removePropertyChangeListener(PropertyChangeListener p) {
        myNotifiers.removePropertyChangeListener("general", p);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener p) {
        myNotifiers.removePropertyChangeListener(propertyName, p);
    }

    public void removePropertyChangeListeners(String propertyName) {
        // Works on an array copy of the listeners, so removing each one does not disturb the loop.
        PropertyChangeListener [] listeners = myNotifiers.getPropertyChangeListeners(propertyName);
        for (PropertyChangeListener listener: listeners) {
            removePropertyChangeListener(propertyName, listener);
        }
    }

    protected void firePropertyChange() {
        firePropertyChange("general");
    }

    protected void firePropertyChange(String propertyName) {
        // Old and new values are both null, so PropertyChangeSupport delivers the event every
        // time; it suppresses only equal non-null values.
        myNotifiers.firePropertyChange(propertyName, null, null);
    }

    public void objectChanged(BTSConfigObject obj) {
        // Only Unit changes trigger the general event, but usage is re-derived for any changed
        // object.
        if (obj instanceof Unit) {
            firePropertyChange();
        }

        updateTxRxUsage();
    }

    public void updateTxRxUsage() {
        // For each related cell, compares the usage the cell now asks for with the current one; on
        // a difference the old usage is released before the new one is applied, so a dropped side
        // is removed, and the usage-changed event fires once per changed cell.
        for (AbstractCellModel cellModel : getRelatedCells()) {
            RxTxUsageModel newUsage = cellModel.createTxRxUsageForAntenna(this);
            RxTxUsageModel oldUsage = getRxTxUsage(cellModel);

            if (newUsage.getUsage() != oldUsage.getUsage()) {
                release(cellModel, oldUsage);
                use(cellModel, newUsage);
                firePropertyChange(PROPERTY_TX_RX_USAGE_CHANGED);
            }
        }
    }

    public List<AbstractCellModel> getRelatedCells() {
        List<AbstractCellModel> cells = new ArrayList<AbstractCellModel>();
        // An empty list when no cabinet is available; otherwise cells related to this antenna's
        // core id, which is DEFAULT_ID when no unit is attached.
        if (getCabinet() == null) {
            return cells;
        }
        for (AbstractCellModel cellModel : getCabinet().getCells()) {
            if (cellModel.hasRelatedUnit(getId())) {
                cells.add(cellModel);
            }
        }

        return cells;
    }

    protected AbstractCabinetModel getCabinet() {
        // The service is looked up on each call; without it there is no cabinet and callers get
        // empty results.
        BTSHwModelService myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        if (myHwService == null) {
            return null;
        }

        // Owners that are copies read the editable commissioning site model; others read the live
        // cabinet model.
        if (getOwner().isCopy()) {
            return myHwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
        } else {
            return myHwService.getCabinetModel(AbstractCabinetModel.class);
        }
    }

    /**
     * No-op callbacks required by ObjectChangeListener.
     */
    public void objectRemoveRequested() {}

    public void childAdded(int intObjectId, int intObjectType) {}

    public void childRemoved(int intObjectId, int intObjectType) {}

    public void objectRemoved() {
        // Stops listening but keeps the unit reference, so attribute readers still reach the
        // removed unit; views are told through the general event.
        if (myAntenna != null) {
            myAntenna.removeObjectChangeListener(CoreUtils.<ObjectChangeListener>spinOver(this));
        }
        firePropertyChange();
    }

    public void objectRemoveFailed(int nackReason) {
        firePropertyChange();
    }

    /**
     * get Antenna to display in Equipment Dialog
     *
     * @return
     */
    public AntennaModel getEQDisplayAntenna() {
        // Base behaviour returns this antenna itself.
        return this;
    }

    /**
     * @return the myInCommissioningFile
     */
    public boolean isInCommissioningFile() {
        return myInCommissioningFile;
    }

    /**
     * @param inCommissioningFile
     *            the myInCommissioningFile to set
     */
    public void setInCommissioningFile(boolean inCommissioningFile) {
        myInCommissioningFile = inCommissioningFile;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setInstanceId(int id) {
        myInstanceId = id;
    }

    public int getInstanceId() {
        return myInstanceId;
    }

    public void setNoteId(int noteId) {
        myNoteId = noteId;
    }

    public int getNoteId() {
        return myNoteId;
    }

    public List<LOGLINKBean> getALSPASSDEVLoglinkBeans() {
        return myALSPASSDEVLoglinkBeans;
    }

    public void setALSPASSDEVLoglinkBeans(List<LOGLINKBean> loglinkBeans) {
        // Null is turned into an empty list, so the getter never returns null; a non-null list is
        // kept as given, not copied.
        myALSPASSDEVLoglinkBeans = loglinkBeans != null ? loglinkBeans : new ArrayList<LOGLINKBean>();
    }

    public void setIsInHwselectionAndUsed(Boolean isInHwselectionAndUsed) {
        myIsInHwselectionAndUsed = isInHwselectionAndUsed;
    }

    /**
     * @return TxRxUsage model
     */
    public TxRxUsage getTxRxUsageInitial() {
        // The starting usage is neither RX nor TX.
        return new TxRxUsage(RxTxUsageModel.createRxTxUsage(false, false).getUsage());
    }

    public String getTooltipText() {
        // Fills the bundle pattern with the antenna number and a usage label chosen from cell
        // counts in the same order as getPropertyValueForAntenna.
        String tipText = myRB.getString("Antenna_Tooltip_Text");
        boolean txUsed = isTxSupported() && (getTxGroup().getCellCount() > 0);
        boolean rxUsed = (getRxGroup().getCellCount() > 0);
        String usage = "";
        if (txUsed && rxUsed) {
            usage = myRB.getString("PropertiesView.TXRX");
        } else if (txUsed) {
            usage = myRB.getString("PropertiesView.TX");
        } else if (rxUsed) {
            usage = myRB.getString("PropertiesView.RX");
        } else {
            usage = myRB.getString("PropertiesView.NotInUse_Text");
        }
        tipText = TextUtils.format(tipText, getNumber(), usage);
        return tipText;
    }

    /**
     * get antenna supported line voltages
     * @return supported antenna line voltages
     */
    public List<String> getSupportedAntennaLineVoltages() {
        // The feeder voltage attribute from the unit wins; without it, TX connectors use the
        // owner's TX list and RX-only ones the RX list.
        List<String> antennaSupportFeeder = getRAN2853SupportFeederVoltage();
        if (antennaSupportFeeder != null) {
            return antennaSupportFeeder;
        }

        if (isTxSupported()) {
            return getOwner().getSupportedAntennaLineVoltageForTx();
        }

      return getOwner().getSupportedAntennaLineVoltageForRx();
    }

    /**
     * return the state of 8W Power usage
     * @return True if any Power is patialy or fully used
     */
    public boolean is8WattPowerUsed() {
        boolean is8PowerUsed = false;
        // Looks up the power slot at 39 dBm, about 7.9 W; RX-only connectors have no such slot and
        // answer false.
        Power _8WPower = getPowerByDbmValue(String.valueOf(39.0));
        if (_8WPower != null) {
            is8PowerUsed = _8WPower.isPartlyUsed() || _8WPower.isUsed();
        }

        return is8PowerUsed;
    }

    /**
     * Get min spacing of Tx/Rx group.
     *
     * @param isTx
     *            TRUE is to get TX min spacing; FALSE to get Rx min spacing
     * @return min spacing of Tx/Rx group.
     */
    public int getMinSpacing(boolean isTx) {
        // Reads the band-pass filter minimum; the TX path uses the TX group directly.
        int minSpacing = 0;
        if (isTx) {
            minSpacing = myTxGroup.getMinCarrierSpacingFromBpf();
        } else {
            minSpacing = myRxGroup.getMinCarrierSpacingFromBpf();
        }
        return minSpacing;
    }

    /**
     * @return the tx minimum spacing
     */
    public int getTxMinSpacing() {
        return myTxGroup.getMinCarrierSpacing();
    }

    /**
     * @return the rx minimum spacing
     */
    public int getRxMinSpacing() {
        return myRxGroup.getMinCarrierSpacing();
    }

     @Override
     public String getDistNameFromDB() {
        // A core unit name that Tools.isValid rejects, or no unit at all, gives an empty string.
        if (myAntenna != null) {
            final String distName = myAntenna.getDistName();
            if (Tools.isValid(distName)) {
                return distName;
            }
        }

        return "";
     }

    /**
     * Get ANTL MO ID from antenna relation. ANTL MO ID is the integer value after the first '-'
     * following "ANTL" in DistName.
  
     * @return antl MO ID
     */
    public int getAntlId() {
        if (myAntenna == null) {
            return DEFAULT_ID;
        }
        // first of all get the distname from object
        String distName = getDistNameFromDB();
        // If "ANTL" is missing, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. With no unit attached, DEFAULT_ID is returned before
        // parsing. The example "…/ANTL-3" gives 3.
        String antlMO = distName.substring(distName.indexOf("ANTL"));
        int antlId = Integer.parseInt(antlMO.substring(antlMO.indexOf("-") + 1));

        return antlId;
    }

    /**
     * Get antenna logical managed object name from DB.
     * 
     * @return logical name
     */
    public String getManagedObjectNameFromDB() {
        // With the feature flag off the answer is empty.
        if (!FlagManager.isCRL1866Supported())
            return "";

        // get entire dist name
        String distName = getDistNameFromDB();
        // get managed object name from antenna distname
        int start = distName.lastIndexOf("/") + 1;
        if (start < 0) {
            return distName;
        }
        return distName.substring(start);
    }

    public void setDistNameFromSCF(String distName) {
        myDistName = distName;
    }

    public String getDistNameFormSCF() {
        return myDistName;
    }

    public boolean isUsedIn3G() {
        // An unset value counts as used.
        return (myUsedIn3G == null || myUsedIn3G);
    }

    public void setUsedIn3G(boolean usedIn3G) {
        myUsedIn3G = usedIn3G;
    }

    public boolean isBelongToSameRadio(AntennaModel ant) {
       // Same radio means the owners' ids are equal.
       return getOwner().getId() == ant.getOwner().getId();
    }

    public MaximumOutputSaftyLimitPowerManager getMaximumOutputSaftyLimitPowerManager() {
        // RX-only connectors have no safety limit manager and get null.
        if (isTxSupported() && (myTxGroup != null)) {
            return myTxGroup.getMaximumSaftyLimitPowerManager();
        }
        return null;
    }

    public boolean isExceedMaxPowerSafetyLimit(Double powerInDBm) {
        if (usedPowerWatts() > powerInDBm) {
            return true;
        }
        return false;
    }

    @Override
    protected void modelChangedByCcn() {
        firePropertyChange();
    }

    public int[] getSupportedFrequencyBands() {
        return myFrequencyBands;
    }
    public void setFrequencyBands() {
        // The key is the name and number, e.g. "ANT3"; a value such as "1,3" gives bands 1 and 3.
        // An absent or empty value leaves the previous array as it was, null at first.
        String frequencyString = getOwner().getAntennaFrequencyBandMap().get(getAntennaNameAndNumber());
        if (null == frequencyString || frequencyString.isEmpty()) {
            return;
        }
        String[] frequencies = frequencyString.split(",");
        myFrequencyBands = new int[frequencies.length];
            for (int i = 0; i < frequencies.length; i++) {
                myFrequencyBands[i] = Integer.valueOf(frequencies[i]);
            }
    }

    public List<Integer> getEutraBands() {
        return myEutraBands;
    }

    public void setEutraBands() {
        // Rebuilt on each call from the stored band string, e.g. "7,20" gives 7 and 20; each part
        // is parsed with Integer.valueOf.
        myEutraBands = new ArrayList<Integer>();
        for (String band : getEutraBandString().split(",")) {
             myEutraBands.add(Integer.valueOf(band));
        }
    }

    public String getEutraBandString() {
        return myEutraBandString;
    }

    public void setEutraBandString(String eutraBandString) {
        myEutraBandString = eutraBandString;
    }

    public String getAntennasByEutraBand(){
        String antennaNameString = "";
        // Entries are split on ";"; the last one containing both the band text and this antenna's
        // name wins, and its ending band text plus one separator character is cut off. E.g. entry
        // "ANT1,ANT2:7" with band "7" loses 2 characters, giving "ANT1,ANT2". No match gives "".
        for (String utraBandAntenna : getOwner().getEUTRAFrequencyBandAntenna().split(";")) {
           if (utraBandAntenna.contains(getEutraBandString()) &&
                   utraBandAntenna.contains(getAntennaNameAndNumber())) {
            antennaNameString = utraBandAntenna.substring(0, utraBandAntenna.length() - (getEutraBandString().length() + 1));
          }
        }
         return antennaNameString;
    }

    public String getCalDelayN() {
        // A missing attribute gives an empty string instead of null.
        return Optional.ofNullable(myAntenna.getCustomAttributeValue("Support.RfTest.DTP.CalDelayN")).orElse("");
    }

    public String getCalDelayFine() {
        return Optional.ofNullable(myAntenna.getCustomAttributeValue("Support.RfTest.DTP.CalDelayFine")).orElse("");
    }

    public void setIsMonitoringOnGoing(final boolean isMonitoringOnGoing) {
        // Unlike setLatestVSWRValue, this setter fires a general event so views can refresh.
        this.myIsMonitoringOnGoing = isMonitoringOnGoing;
        firePropertyChange("general");
    }
    
    public void setLatestVSWRValue(final String latestVSWRValue) {
        this.myLatestVSWRValue = latestVSWRValue;
    }

    public boolean isMonitoringOnGoing() {
        return myIsMonitoringOnGoing;
    }

    public String getAntennaType() {
       // Base type "ANT"; names, ordering and isPhysicalAntennaModel all build on this value.
       return "ANT";
    }

    /**
     * Whether the radio owning this antenna is an FD MAA radio.
     */
    public boolean isOwnerFDMAA() {
        // A null owner gives false.
        return myOwner != null && myOwner.isFDMAARadio();
    }

    /**
     * The base antenna is never part of a shared AISG stack.
     */
    public boolean isSharedAisgStackAntenna () {
        return false;
    }

    public boolean isBelongToSameAisgStack (AntennaModel ant) {
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Forwards any event from sources this antenna listens to under the same property name,
        // with null values, to its own listeners.
        firePropertyChange(evt.getPropertyName());
    }
}

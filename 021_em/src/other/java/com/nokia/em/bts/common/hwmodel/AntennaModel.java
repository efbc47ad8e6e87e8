package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Antenna can be used in one or two groups, because there can be TxGroup and
 * there is always RxGroup. Antenna can also used in two cells inside one frequency
 * group, this kind of usage can be known from the RxGroup cell list.
 */

public class AntennaModel extends Observable implements Comparable, AlarmContainer, ObjectChangeListener {

    public enum DisplayStatus {
        NONE, HIGHLIGHTED, EDITED, ERROR;
    }

    public static final int DEFAULT_ID = -1;
    private final RXGroupModel myRxGroup;
    private TXGroupModel myTxGroup;
    private final RFModel myOwner;
    private final List<AlarmModel> myAlarms;

    /**
     * is this antenna MainAntenna, MainAntenna is always TX capable. The
     * MainAntenna has power pool and uses TXGroup
     */
    private boolean myTxSupported;

    /**
     * Number of the antenna.
     */
    private final int myNumber;

    /**
     * All possible MHA values for this antenna
     */
    private final List<UsageProviderModel<AntennaModel>> myPossibleOtherMHAValues;

    /**
     * All possible RET values for this antenna
     */
    private final List<UsageProviderModel<AntennaModel>> myPossibleOtherRETValues;

    /**
     * Has filter
     */
    private FilterModel myFilter;

    /**
     * The list of all PropertyChangeListeners interested in events
     * on this object.
     */
    private final List<PropertyChangeListener> myListeners;

    private DisplayStatus myDisplayStatus;

    private static final String VSWR_MAJOR_ALARM = "vswrMajorAlarm";
    private static final String VSWR_MINOR_ALARM = "vswrMinorAlarm";

    private Unit myAntenna;

    private Logger myLogger;

    /**
     * boolean value to maintain state of AISG detection
     */
    private boolean mySupportAISGDetection;

     /**
      * boolean value to maintain if 3GPP communication is enabled
      */
     private boolean my3GPPCommunicationEnabled;

     /**
         * boolean value to maintain if DC voltage is enabled
         */
     private boolean myDCVoltageEnabled;

    /**
     * Creates a new instance of AntennaModel. PRECONDITION: Owner has been
     * initialized and it contains calls to it.
     *
     * @param modelOwner owner of this antenna...
     * @param number which antenna it is
     * @param txSupported is this antenna TX capable or not.
     */
    public AntennaModel(final RFModel modelOwner, final String number, final boolean txSupported) {

        myOwner = modelOwner;
        myFilter = null;
        // Throws NumberFormatException when the number is not an integer string.
        myNumber = Integer.parseInt(number);
        myTxSupported = txSupported;

        myLogger = Logger.getLogger(getClass());

        myPossibleOtherMHAValues = new ArrayList<UsageProviderModel<AntennaModel>>(10);
        myPossibleOtherRETValues = new ArrayList<UsageProviderModel<AntennaModel>>(10);

        myAlarms = new ArrayList<AlarmModel>();

        // The RX group is created before the TX group and before the listener list, and both group
        // constructors receive this partly built antenna.
        myRxGroup = createRxGroup();

        myDisplayStatus = DisplayStatus.NONE;
        myListeners = new ArrayList<PropertyChangeListener>();

        if (txSupported) {
            // createTxGroup reads myTxSupported, so the flag must be set before this call.
            myTxGroup = createTxGroup();
        }

    }

    public boolean isUsedInSameCell(final AntennaModel compared) {

        for (final CellModel current : getLinkedCells()) {
            if (compared.getLinkedCells().contains(current)) {
                return true;
            }
        }

        return false;
    }

    public boolean isUsedInMimoCell() {
        for (final CellModel current : getLinkedCells()) {
            if (current.getConfiguration().isMimoInUse()) {
                return true;
            }
        }

        return false;
    }

    public boolean isMHASupported() {
        return myOwner.isMHASupported();
    }

    /**
     * @return boolean if this antenna is the main antenna of the RF
     */
    public boolean isMainAntenna() {
        return isTxSupported();
    }

    /**
     * Method to maintain update state of UxUnit of this unit
     *
     * @param antenna
     *            unit of antenna
     */
    public void setCoreAntennaObject(Unit antenna) {
        myAntenna = antenna;
        if (myAntenna != null) {
            // The same spinOver wrapper is used for removal in destroy and objectRemoved, so
            // removal has to find it by the same identity or equality.
            myAntenna.addObjectChangeListener(CoreUtils.spinOver(this));
            firePropertyChange();
        }
    }

    /**
     * Method get id of antenna
     *
     * @return id
     */
    public int getId() {
        int id = DEFAULT_ID;
        if (myAntenna != null) {
            id = myAntenna.getId();
        }
        return id;
    }

    /**
     * @return Set of related cells through this antenna.
     */
    public Set<CellModel> getLinkedCells() {
        // A TreeSet drops cells present in both groups and needs CellModel to be comparable,
        // otherwise adding throws.
        final Set set = new TreeSet();
        set.addAll(myRxGroup.getCells());

        if (isTxSupported()) {
            // The TX group exists whenever TX support is on; setTxSupported creates it when support
            // is turned on later.
            set.addAll(myTxGroup.getCells());
        }

        return set;
    }

    /**
     * @return boolean is this antenna TX capable.
     */
    public boolean isTxSupported() {

        return myTxSupported;
    }

    /**
     * Method answers is the TXGroup (only the main antenna model can have
     * TXGroup) power capacity used or not.
     *
     * @return boolean is power capacity used.
     */
    public boolean isPowerCapacityUsed() {

        boolean used = false;
        if (isTxSupported()) {
            used = myTxGroup.getPowerManager().isPowerCapacityUsed();
        }

        return used;

    }

    /**
     * Method returns if the given power is valid or not. Method accepts
     * only the asymmetric powers and returns the result of the asymmetric
     * power rule check. If non-asymmetric power is given or the antenna is not
     * TX capable, method returns false.
     *
     * @param power
     * @return boolean true, if asymmetric power does not conflict with another
     * asymmetric power value.
     */
    public boolean isValidAsymmetricPowerCapacity(final Power<PowerConsumer> power) {
        boolean validPower = false;
        if (isTxSupported()) {
            if (power.getType().equals(Power.Type.ASYMMETRIC)) {
                validPower = myTxGroup.getPowerManager().checkAsymmetricPowerRules(power);
            }
        }

        return validPower;
    }

    /**
     * Finds power configuration from this RF module by comparing the given watt
     * value. If the power value exists it is returned, if the power value was
     * not found, null is returned. This method is valid for only main antenna
     * -models
     *
     * @param wattValue
     * @return GenericPower or null if the power not found. GenericPower can be
     * asymmetric power or SectorPower
     */
    public Power<PowerConsumer> getPowerByWattValue(final String wattValue) {
        Power<PowerConsumer> power = null;

        if (isTxSupported()) {
            power = myTxGroup.getPowerManager().getPowerByWattValue(wattValue);
        }
        return power;
    }

    /**
     * Finds power configuration from this RF module by comparing the given dBm
     * value. If the power value exists it is returned, if the power value was
     * not found, null is returned. This method is valid for only main antenna
     * -models
     *
     * @param dbmValue
     * @return GenericPower or null if the power not found. GenericPower can be
     * asymmetric power or SectorPower
     */
    public Power<PowerConsumer> getPowerByDbmValue(final String dbmValue) {
        Power<PowerConsumer> power = null;
        if (isTxSupported()) {
            power = myTxGroup.getPowerManager().getPowerByDbmValue(dbmValue);

        }
        return power;
    }

    /**
     *
     * @return Powers of the power manager, or an empty list if this antenna
     * is not TX capable.
     */
    public List<Power<PowerConsumer>> getPowers() {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getPowers();
        }

        return new ArrayList<Power<PowerConsumer>>(1);
    }

    /**
     * Returns a PowerManager. This antenna have to be TX capable, otherwise
     * method returns null
     *
     * @return PowerManager
     */
    public PowerManager getPowerManager() {
        PowerManager powerManager = null;
        if (isTxSupported()) {
            powerManager = myTxGroup.getPowerManager();
        }
        return powerManager;
    }

    /**
     * Method returns the free powers in antenna
     *
     *
     * @return list of powers
     */
    public List<Power<PowerConsumer>> getAllAvailablePowers() {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getFreePowers();
        }
        return new ArrayList<Power<PowerConsumer>>();
    }

    public Power<PowerConsumer> getFirstAvailablePower() {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getFirstFreePower();

        }
        return null;
    }

    /**
     *
     * @return is this antenna model have available power configurations. Returns
     * only true for antennas that are TX capable.
     */
    public boolean hasFreePowers() {
        if (isTxSupported()) {
            return myTxGroup.getPowerManager().getFreePowers().size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Method answers is there free Tx
     *
     *
     * @return is this antenna model have available power configurations. Returns
     * only true for antennas that are TX capable.
     */
    public boolean hasFreeTxs() {
        if (isTxSupported()) {
            // Needs both a TX group that is not fully used and unused power capacity in its power
            // manager.
            return !myTxGroup.isFullyUsed() && !isPowerCapacityUsed();
        } else {
            return false;
        }
    }

    /**
     * @return name of the antenna.
     */
    public String getName() {
        return HWConstants.ANTENNA_TYPE + getNumber();
    }

    /**
     * @return number of the antenna.
     */
    public int getNumber() {
        return myNumber;
    }

    /**
     * Adds a cell to the usage of this antenna. This also adds cell references
     * to the rx and tx groups.
     *
     *
     * @param cell cell that uses this antenna.
     * @param cellUsage which group category to include this cell, tx and/or rx
     * groups.
     */
    public void use(final CellModel cell, final RxTxUsageModel cellUsage) {

        /*
         * Adds a reference of this antenna to the given groups and adds the reference of
         * groups to that cell.
         */
        addRelatedCell(cell, cellUsage);

        // Observable only notifies while the changed flag is set, so setChanged must come first
        // and clearChanged after.
        setChanged();
        notifyObservers(this);
        clearChanged();

    }

    /**
     * Adds a RxGroup and TXGroup to the usage of the given cell.
     *
     * @param cell cell that uses this antenna.
     * @param cellUsage which group category to include this cell, tx and/or rx
     * groups.
     */
    public void updateTxRxUsage(final CellModel cell, final RxTxUsageModel cellUsage) {

        // The group membership checks keep a cell from being added twice to the same group.
        if (cellUsage.isRxUsed() && !myRxGroup.isUsedInCell(cell)) {
            myRxGroup.use(cell);
        }

        if (isTxSupported() && cellUsage.isTxUsed() && !myTxGroup.isUsedInCell(cell)) {
            myTxGroup.use(cell);
        }

    }

    public RxTxUsageModel getTxRxUsageInCell(final CellModel cell) {
        final boolean usedRx = myRxGroup.isUsedInCell(cell);
        boolean usedTx = false;

        if (isTxSupported()) {
            usedTx = myTxGroup.isUsedInCell(cell);
        }

        return RxTxUsageModel.createRxTxUsage(usedRx, usedTx);
    }

    public boolean isUsedInMixedRfCell() {
        boolean result = false;

        for (final CellModel current : getLinkedCells()) {
            if (current.usesMultipleRadios()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * @param cell cell that uses this antenna.
     * @param cellUsage which group category to include this cell, tx and/or rx
     * groups.
     */
    public void release(final CellModel cell, final RxTxUsageModel cellUsage) {
        removeRelatedCell(cell, cellUsage);

        // Observers are notified before the other modules are refreshed, and the changed flag is
        // cleared only after the loop.
        setChanged();
        notifyObservers(this);

        for (final AntennaModel current : cell.getAntennas()) {
            // Other modules that share the released cell are refreshed; this module and antennas
            // without an owner are skipped by comparing owner names.
            if (current != null && current.getOwner() != null && !getOwner().getName().equals(current.getOwner().getName())) {
                current.getOwner().updateConfiguration();
            }
        }
        clearChanged();
    }

    /**
     * @param cell
     * @return boolean does this antenna use cell in tx or rx group.
     */
    public boolean isUsedInCell(final CellModel cell) {

        boolean used = false;

        if (isTxSupported()) {
            used = getTxGroup().isUsedInCell(cell);
        }

        if (!used) {
            used = getRxGroup().isUsedInCell(cell);
        }

        return used;
    }

    /**
	 * Gets if the antenna is used in a cell with given identifier.
	 *
	 * @param cellId cell identifier
	 * @return true if used cell
	 */
	public boolean isUsedInCell(String cellId) {
		for (CellModel cell : getLinkedCells()) {
			// Compares the text form of each linked cell's id, so a cell id is matched only when
			// it is given as its plain decimal string.
			if (cellId.equals("" + cell.getCellId())) {
				return true;
			}
		}
		return false;
	}

    /**
     * @param cell
     * @return boolean does this antenna use the cell in tx group.
     */
    public boolean isTxUsedInCell(final CellModel cell) {

        if (!isTxSupported()) {
            return false;
        }

        return getTxGroup().isUsedInCell(cell);
    }

    /**
     * @return boolean does this antenna has free capacity.
     */
    public boolean hasFreeCapacity() {

        // Used means the RX group is fully used; a used owner module still counts as free when it
        // has scalable cells.
        return !isUsed() && (!getOwner().isUsed() || getOwner().hasScalableCells());

    }

    /**
     * Method checks free TX capacities for TX antennas
     *
     * @return boolean does this antenna has free TX capacity
     */
    public boolean hasFreeTxCapacity() {

        final boolean freePowerCapacityFound = isTxSupported() && hasFreeTxs();
        final boolean freePartnerPowerCapacityFound = isPartnerPowerCapacityAvailable();

        // Same usage rule as hasFreeCapacity, and in addition either this antenna's own TX
        // capacity or a partner's capacity has to be free.
        return !isUsed() && (!getOwner().isUsed() || getOwner().hasScalableCells())
            && (freePowerCapacityFound || freePartnerPowerCapacityFound);
    }

    /**
     * Method checks if TX capacity of the partner antenna is available. The
     * partner antenna is another antenna that is connected to the same
     * amplifier of this antenna.
     *
     * @return boolean that if partner capacity is available for this antenna.
     */
    public boolean isPartnerPowerCapacityAvailable() {

        final RFModel moduleOwner = getOwner();
        boolean partnerCapacityFree = false;

        // A module used in incomplete cells is always reported as having partner capacity, before
        // any antenna pairing is checked.
        if (moduleOwner.isUsedInIncompleteCells()) {
            partnerCapacityFree = true;
        } else if (moduleOwner.areAntennasUsedInSameCell(1, 3, 5)) {
            // Antennas 1, 3 and 5 in one cell are partners of each other; 1 checks 5 then 3, 3
            // checks 1 then 5, and antenna 5 (or any other number) keeps false here.
            switch (myNumber) {
            case 1:
                partnerCapacityFree = moduleOwner.hasFreePowerCapacity(5) || moduleOwner.hasFreePowerCapacity(3);
                break;
            case 3:
                partnerCapacityFree = moduleOwner.hasFreePowerCapacity(1) || moduleOwner.hasFreePowerCapacity(5);
                break;
            default:
            }
        } else if (moduleOwner.areAntennasUsedInSameCell(1, 3)) {
            switch (myNumber) {
            case 1:
                partnerCapacityFree = moduleOwner.hasFreePowerCapacity(3);
                break;
            case 3:
                partnerCapacityFree = moduleOwner.hasFreePowerCapacity(1);
                break;
            default:
                break;
            }
        } else if (moduleOwner.areAntennasUsedInSameCell(1, 2) || moduleOwner.areAntennasUsedInSameCell(3, 4) || moduleOwner.areAntennasUsedInSameCell(5, 6)) {

            // sectors are communication partners.
            switch (myNumber) {
            case 1:

                // if antenna 2 is tx capable then the partner capacity is not
                // available at antenna 1.
                partnerCapacityFree = moduleOwner.areAllAntennasTxCapable() ? moduleOwner.hasFreePowerCapacity(2) : moduleOwner.hasFreePowerCapacity(1);

                break;
            case 2:
                partnerCapacityFree = moduleOwner.hasFreePowerCapacity(1);
                break;
            case 3:
                partnerCapacityFree = moduleOwner.areAllAntennasTxCapable() ? moduleOwner.hasFreePowerCapacity(4) : moduleOwner.hasFreePowerCapacity(3);

                break;
            case 4:
                partnerCapacityFree = moduleOwner.hasFreePowerCapacity(3);
                break;
            case 5:
                partnerCapacityFree = moduleOwner.areAllAntennasTxCapable() ? moduleOwner.hasFreePowerCapacity(6) : moduleOwner.hasFreePowerCapacity(5);

                break;
            case 6:
                partnerCapacityFree = moduleOwner.hasFreePowerCapacity(5);
                break;
            default:
                break;
            }
        } else if (moduleOwner.getConfiguration().isMixedRadiosSupported() || moduleOwner.getConfiguration().isScalable()) {

            // have to go through all modules to find one that has mixed set
            // antennas and has available connection to this antenna.
            final SiteModel siteModel = moduleOwner.getSiteModel();
            // The other RF modules are refreshed with updateConfiguration before their mixed-radio
            // flag and capacity are read, so the check sees their current state.
            for (final RFModel currentModel : siteModel.getCabinet().getRFModels()) {

                // Update configuration on the other RFModels.
                if (!currentModel.equals(moduleOwner)) {
                    currentModel.updateConfiguration();
                }

                // The partner is looked up on the other module by this antenna's own number, e.g.
                // antenna 3 here checks hasFreePowerCapacity(3) there.
                if (!currentModel.equals(moduleOwner) && currentModel.getConfiguration().isMixedRadiosSupported()
                    && (currentModel.hasFreePowerCapacity(myNumber) || currentModel.hasScalableCells())) {
                    partnerCapacityFree = true;
                    break;
                }
            }
        }

        return partnerCapacityFree;
    }

    /**
     * The cell uses RX. If also TX is involved the TX group is taken into use.
     *
     * @param cell
     * @param usage if also usage should be taken into use
     */
    public void addRelatedCell(final CellModel cell, final RxTxUsageModel usage) {

        if (usage.isRxUsed()) {
            myRxGroup.use(cell);
        }

        if (isTxSupported() && usage.isTxUsed()) {
            myTxGroup.use(cell);
        }
    }

    /**
     * The cell is removed from the RX group if RX is involved. If also TX is involved the TX group is
     * removed from that cell.
     *
     * @param cell
     * @param usage if also usage should be removed
     */
    public void removeRelatedCell(final CellModel cell, final RxTxUsageModel usage) {

        if (usage.isRxUsed()) {
            myRxGroup.remove(cell);
        }

        if (isTxSupported() && usage.isTxUsed()) {
            myTxGroup.remove(cell);
        }

    }

    /**
     * @param name
     * @return boolean if this antenna has the rf group that has the same name
     * as the one given.
     */
    public boolean hasRFGroup(final String name) {

        boolean result = myRxGroup.getName().equals(name);

        if (!result && isTxSupported()) {
            result = myTxGroup.getName().equals(name);
        }

        return result;
    }

    /**
     * Changes the old cell and its references with the new one and its
     * references. Changes only the references of the tx and rx group. (Also it
     * is possible that only rx group reference is changed.)
     *
     * PRECONDITION: Both cells are related to this antenna
     *
     * @param oldOne
     * @param newOne
     */
    public void changeRelatedCell(final CellModel oldOne, final CellModel newOne) {
        if (isTxSupported()) {
            myTxGroup.changeUsage(oldOne, newOne);
        }
        myRxGroup.changeUsage(oldOne, newOne);
    }

    /**
     * Removes the cell from the RFGroup of the given usage type. This
     * method does not remove references from cell.
     *
     * @param usageType usage type, TX or RX
     */
    public void removeUsageType(final String usageType, final CellModel cellModel) {

        // Unlike addRelatedCell there is no TX support check, so a TX usage on an antenna without
        // a TX group fails on the null group.
        if (usageType.equals(HWConstants.TX)) {
            myTxGroup.remove(cellModel);
        } else if (usageType.equals(HWConstants.RX)) {
            myRxGroup.remove(cellModel);
        }

    }

    /**
     * Add usage to an antenna by adding the cell to the RFGroup of the given
     * usage type. This method does not add references to cell.
     *
     * @param cell is the cell to which antenna is taken in use.
     * @param usageType usage type, TX or RX
     */
    public void addUsageType(final String usageType, final CellModel cell) {

        // Also has no TX support check, so a TX usage on an antenna without a TX group fails on
        // the null group.
        if (usageType.equals(HWConstants.TX)) {
            myTxGroup.use(cell);
        } else if (usageType.equals(HWConstants.RX)) {
            myRxGroup.use(cell);
        }
    }

    /**
     * @return name of this antenna for exporting site configuration.
     */
    public String getSiteconfName() {
        return HWConstants.ANTENNA_INTERFACE + myNumber;
    }

    /**
     * @return name of the antenna in the scanned interface name
     */
    public String getScannedInterfaceCommissioningName() {

        final StringBuilder builder = new StringBuilder();
        builder.append(myOwner.getSiteconfName());
        builder.append("-");
        builder.append(HWConstants.ANTENNA_TYPE);
        builder.append(myNumber);

        return builder.toString();
    }

    /**
     * Method set AISG detection support
     *
     * @param supportAISGDetection
     *            value to be maintained
     */
    public void setSupportsAISGDetection(boolean supportAISGDetection) {
        mySupportAISGDetection = supportAISGDetection;
    }

    /**
     * Method return value that indicates if AISG detection is supported
     *
     * @return boolean value
     */
    public boolean supportsAIGDetection() {
        return mySupportAISGDetection;
    }

    /**
     * @return newly created RxGroup for this antenna.
     */
    protected RXGroupModel createRxGroup() {
        return new RXGroupModel(this, HWConstants.GROUP_RX, getRxGroupNumber());
    }

    /**
     * @return newly created TxGroup for this antenna if the antenna is transmitter
     * capable antenna
     */
    protected TXGroupModel createTxGroup() {
        return isTxSupported() ? new TXGroupModel(this, HWConstants.GROUP_TX, getTxGroupNumber()) : null;
    }

    /**
     * @return group number for this receiver antenna model, same as the
     * transmitter group number.
     */
    protected int getRxGroupNumber() {

        // The RX group always takes the same number as the TX group would, even for an antenna
        // without TX support.
        return getTxGroupNumber();
    }

    /**
     * @return group number for this antenna model
     */
    protected int getTxGroupNumber() {
        // Even antenna numbers map to group 2 and odd ones to group 1, e.g. antenna 4 gives 2 and
        // antenna 5 gives 1.
        return (myNumber % 2 == 0) ? 2 : 1;
    }

    public RxTxUsageModel getRxTxUsage() {
        // The first argument is the RX flag and the second the TX flag, in the same order as
        // getTxRxUsageInCell passes usedRx and usedTx.
        return RxTxUsageModel.createRxTxUsage(myRxGroup.getCells().size() > 0, isTxSupported() && myTxGroup.getCells().size() > 0);
    }

    /**
     * @return newly created UsageModel for this antenna.
     */
    protected UsageProviderModel createAntennaUsageModel() {

        final String name = myOwner.getName() + " " + HWConstants.ANTENNA_TYPE + myNumber;
        return new UsageProviderModel(name, HWConstants.MAX_ANT_USAGE_COUNT);
    }

    /**
     * @return true if this antenna is partially reserved in the TX group or RX
     * group.
     */
    public boolean isPartiallyUsed() {

        return isTxSupported() ? myTxGroup.isPartiallyUsed() || myRxGroup.isPartiallyUsed() : myRxGroup.isPartiallyUsed();
    }

    /**
     * @return true if this antenna is fully used in the RX group.
     */
    public boolean isUsed() {
        return myRxGroup.isFullyUsed();
    }

    /**
     * @return boolean set to true if this antenna is commissioned. (Under
     * commissioning or in use.)
     */
    public boolean isCommissioned() {
        return isPartiallyUsed() || isUsed();
    }

    /**
     * @return maximum bandwidth.
     */
    public double getMaximumBandwidth() {

        final List supportBwList = getSupportedBandwidths();

        // Assumes the supported bandwidth list is sorted ascending and holds strings; an empty
        // list throws an index error.
        return Double.parseDouble((String) supportBwList.get(supportBwList.size() - 1));
    }

    /**
     * @return minimum bandwidth.
     */
    public double getMinimumBandwidth() {

        final List supportBW = getSupportedBandwidths();
        // Takes the first entry as the minimum, so it relies on the same ascending order as
        // getMaximumBandwidth.
        return Double.parseDouble((String) supportBW.get(0));
    }

    /**
     * @return name of an antenna.
     */
    public String toString() {
        return myOwner.getName() + " " + HWConstants.ANTENNA_TYPE + " " + myNumber;
    }

    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else {
            if (other.getClass().equals(getClass())) {
                final AntennaModel otherAntenna = (AntennaModel) other;

                // Equality uses only the owner module and the antenna number, so two antennas with
                // the same number on one module are equal.
                return otherAntenna.myOwner.equals(myOwner) && otherAntenna.myNumber == myNumber;
            } else {
                return false;
            }
        }

    }

    public int hashCode() {
        int result = 29;

        // The hash comes from toString, which uses the owner name and the number, so it stays
        // consistent with equals only while owners with equal names are equal.
        result += toString().hashCode();

        return result;
    }

    public int compareTo(final Object other) {
        if (other == null) {
            // A null argument is ranked as equal rather than throwing.
            return 0;
        }

        if (equals(other)) {
            return 0;
        }

        final AntennaModel otherModel = (AntennaModel) other;

        // Antennas are ordered by owner first, then by name, which is the type text followed by
        // the number.
        if (getOwner().compareTo(otherModel.getOwner()) == 0) {
            return getName().compareTo(otherModel.getName());
        }

        return getOwner().compareTo(otherModel.getOwner());
    }

    /**
     * Get commissioning name.
     *
     * @return getOwner().getCommissioningName() + "-" + HWConstants.ANTENNA_TYPE + getNumber()
     */
    public String getCommissioningName() {
        return getOwner().getCommissioningName() + '-' + HWConstants.ANTENNA_TYPE + getNumber();
    }

    /**
     * @return default MHA commissioning name of this antenna, the owner's
     * commissioning name followed by "/", the MHA type and the antenna number.
     */
    public String getDefaultMHACommissioningName() {
        return getOwner().getCommissioningName() + '/' + HWConstants.MHA + getNumber();
    }

    /**
     * @return default RET commissioning name of this antenna, the owner's
     * commissioning name followed by "/", the tilt type and the antenna number.
     */
    public String getDefaultRETCommissioningName() {
        return getOwner().getCommissioningName() + '/' + HWConstants.TILT + getNumber();
    }
    /**
     * @return default RAS commissioning name of this antenna, the owner's
     * commissioning name followed by "/", the RAS type and the antenna number.
     */
    public String getDefaultRASCommissioningName() {
        return getOwner().getCommissioningName() + '/' + HWConstants.RAS + getNumber();
    }

    /**
     * @return maximum carrier spacing of the (possibly) multiple carriers in this antenna
     */
    public int getMaxCarrierSpacing() {
        // With TX support a zero spacing on one group is treated as unset, so the other group's
        // value is used; when both are set the smaller one wins.
        int result = 0;
        if (!isTxSupported()) {
            result = myRxGroup.getMaxCarrierSpacing();
        }else if(myRxGroup.getMaxCarrierSpacing() == 0){
            result=myTxGroup.getMaxCarrierSpacing();
        }else{
            if(myTxGroup.getMaxCarrierSpacing() == 0){
                result=myRxGroup.getMaxCarrierSpacing();
            }else{
                result = Math.min(myTxGroup.getMaxCarrierSpacing(), myRxGroup.getMaxCarrierSpacing());
            }
        }
        return result;
    }

    /**
     * @return usage type of this antenna for exporting site configuration.
     */
    public String getSiteconfUsage() {
        // The RX flag goes first here, and TX counts only when TX is supported and the TX group
        // has cells.
        final RxTxUsageModel usage = RxTxUsageModel.createRxTxUsage(myRxGroup.getCellCount() > 0,
                isTxSupported() ? myTxGroup.getCellCount() > 0 : false);
        return "" + RxTxUsageModel.getUsageType(usage.getUsage());
    }

    /**
     * @return minimum carrier spacing of the (possibly) multiple carriers in this antenna
     */
    public int getMinCarrierSpacing() {
        int result = 0;
        if (!isTxSupported()) {
            result = myRxGroup.getMinCarrierSpacing();
        } else {
            // For TX capable antennas the larger of the two minimum spacings is taken, so the
            // result satisfies both groups.
            result = Math.max(myTxGroup.getMinCarrierSpacing(), myRxGroup.getMinCarrierSpacing());
        }
        return result;
    }

    /**
     * @return minimum receiver frequency of the carriers in this antenna, in MHz
     */
    public double getMinRxFrequency() {
        return myRxGroup.getMinFrequency();
    }

    /**
     * @return maximum receiver frequency of the carriers in this antenna, in MHz
     */
    public double getMaxRxFrequency() {
        return myRxGroup.getMaxFrequency();
    }

    /**
     * @return minimum transmission frequency of the carriers in this antenna, in MHz
     */
    public double getMinTxFrequency() {
        if (isTxSupported()) {
            return myTxGroup.getMinFrequency();
        }
        return -1;
    }

    /**
     * @return maximum transmission frequency of the carriers in this antenna, in MHz
     */
    public double getMaxTxFrequency() {
        if (isTxSupported()) {
            return myTxGroup.getMaxFrequency();
        }
        return -1;
    }

    /**
     * @return minimum transmission frequencies for the carriers in this antenna, in MHz
     */
    public Map<String, Double> getMinTxMultiBandFrequencies() {
        if (isTxSupported()) {
            return myTxGroup.getMinMultiBandFrequencies();
        }
        return new HashMap<String, Double>();
    }

    /**
     * @return maximum transmission frequencies for the carriers in this antenna, in MHz
     */
    public Map<String, Double> getMaxTxMultiBandFrequencies() {
        if (isTxSupported()) {
            return myTxGroup.getMaxMultiBandFrequencies();
        }
        return new HashMap<String, Double>();
    }

    /**
     * @return minimum receiver frequencies for the carriers in this antenna, in MHz
     */
    public Map<String, Double> getMinRxMultiBandFrequencies() {
        return myRxGroup.getMinMultiBandFrequencies();
    }

    /**
     * @return maximum receiver frequencies for the carriers in this antenna, in MHz
     */
    public Map<String, Double> getMaxRxMultiBandFrequencies() {
        return myRxGroup.getMaxMultiBandFrequencies();
    }

    /**
     * @return true if TMA/MHA unitmodel's Tx frequency range is in site
     * antenna's Tx frequency range and Rx frequency range for the same
     */
    public boolean operatesWithinSameFrequency(UnitModel possibleMHAModel) {
        boolean operatesWithinTxFrequency = false;
        boolean operatesWithinRxFrequency = false;

        try {
            double miMHATxuFrq = possibleMHAModel.readCustomAttributeDouble("Min.Tx.Frequency");
            double maMHAxTxuFrq = possibleMHAModel.readCustomAttributeDouble("Max.Tx.Frequency");
            double miMHARxuFrq = possibleMHAModel.readCustomAttributeDouble("Min.Rx.Frequency");
            double maMHARxuFrq = possibleMHAModel.readCustomAttributeDouble("Max.Rx.Frequency");

            // both ends of the unit's ranges must lie within the antenna's ranges
            operatesWithinTxFrequency = !isTxSupported() || (miMHATxuFrq >= this.getMinTxFrequency() && miMHATxuFrq <= this.getMaxTxFrequency()
                    && maMHAxTxuFrq >= this.getMinTxFrequency() && maMHAxTxuFrq <= this.getMaxTxFrequency());
            operatesWithinRxFrequency = (miMHARxuFrq >= this.getMinRxFrequency() && miMHARxuFrq <= this.getMaxRxFrequency()
                    && maMHARxuFrq >= this.getMinRxFrequency() && maMHARxuFrq <= this.getMaxRxFrequency());

        } catch (CustomAttributeException cae) {
            // possible MHA unit does not have any custom attribute value
            myLogger.warn("operatesWithinSameFrequency(): No Tx or Rx frequency ranges found for unit " + possibleMHAModel.getCommissioningName());
            // just proposing it could be same
            return true;
        }
        return operatesWithinTxFrequency && operatesWithinRxFrequency;
    }

    /**
     * Get the RF module owning this antenna
     *
     * @return owner
     */
    public RFModel getOwner() {
        return myOwner;
    }

    /**
     * @return value of the 3GPP communication enabled custom attribute, or
     * null if no antenna unit is set
     */
    public String getCommunication3gppEnabledText() {
        if (myAntenna != null) {
            return myAntenna.getCustomAttributeValue("Communication3gppEnabled");
        }
        return null;
    }

    /**
     * @return value of the DC voltage enabled custom attribute, or null if
     * no antenna unit is set
     */
    public String getDCVoltageEnabledText() {
        if (myAntenna != null) {
            return myAntenna.getCustomAttributeValue("ALDCVoltageEnabled");
        }
        return null;
    }

      /**
       * Method return VSWR minor alarm value read from the custom attribute
       *
       * @return value as float, -1 if it cannot be read
       */
     public float getVSWRMinorAlarm() {
        float minorAlarm = -1;
        try {
            // Any failure, whether a missing unit, a missing attribute or a value that is not a
            // number, is logged and gives -1.
            minorAlarm = readCustomAttributeFloat(VSWR_MINOR_ALARM);
        } catch (Exception e) {
            myLogger.error("Read VSWRMinorAlarm throw exception: ", e);
        }
        return minorAlarm;
    }

     /**
       * Method return VSWR major alarm value read from the custom attribute
       *
       * @return value as float, -1 if it cannot be read
       */

    public float getVSWRMajorAlarm() {
        float majorAlarm = -1;
        try {
            majorAlarm = readCustomAttributeFloat(VSWR_MAJOR_ALARM);
        } catch (Exception e) {
            myLogger.error("Read VSWRMajorAlarm throw exception: ", e);
        }
        return majorAlarm;
    }

    protected Float readCustomAttributeFloat(final String attributeName) throws CustomAttributeException {
           final String attributeValue = readCustomAttribute(attributeName);

           Float result = null;
           try {
               // A null value never gets here because readCustomAttribute throws first; bad text
               // is rethrown as a CustomAttributeException.
               result = Float.parseFloat(attributeValue);
           } catch (NumberFormatException nfe) {
               throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", attributeValue, nfe);
           }

           return result;
       }

    protected String readCustomAttribute(final String attributeName) throws CustomAttributeException {
           if (myAntenna == null) {
               throw new CustomAttributeException(attributeName, "Missing custom attribute ");
           }

           final String attributeValue = myAntenna.getCustomAttributeValue(attributeName);

           if (attributeValue == null) {
               throw new CustomAttributeException(attributeName, "Missing custom attribute ");
           }

           return attributeValue;
       }

      /**
     * @return true if the antenna is capable of 3GPP
     */
    public boolean is3GPPCapable() {
        boolean isCapable = false;
        if (myAntenna != null) {
            String value = myAntenna.getCustomAttributeValue("Is3GPP.Capable");
            // The attribute counts only when it reads "Yes", with case ignored; any other value or
            // a missing one means not capable.
            if (value != null && value.equalsIgnoreCase("Yes")) {
                isCapable = true;
            }
        }
        return isCapable;
    }

    /**
     * @return true if the antenna has 3GPP communication enabled
     */
    public boolean is3GPPCommunicationEnabled() {
        return my3GPPCommunicationEnabled;
    }

    /**
     * @return true if the antenna has DC voltage enabled
     */
    public boolean isDCVoltageEnabled() {
        return myDCVoltageEnabled;
    }

    /**
     * Sets the value for 3GPP communication enabling
     *
     * @param isEnabled whether 3GPP communication is enabled
     */
    public void set3GPPCommunicationEnabled(boolean isEnabled) {
    	my3GPPCommunicationEnabled = isEnabled;
    }

    /**
     * Sets the DC voltage enabling value
     *
     * @param isEnabled whether DC voltage exists
     */
     public void setDCVoltageEnabled(boolean isEnabled) {
    	myDCVoltageEnabled = isEnabled;
    }

    /**
     * Set the TX support status
     * @param txSupport
     */
    public void setTxSupported(final boolean txSupport) {
        // A TX group is created when support is turned on and none exists yet; none is destroyed
        // here, and every TX group access is guarded by this flag.
        myTxSupported = txSupport;
        if (txSupport && myTxGroup == null) {
            myTxGroup = createTxGroup();
        }
    }

    protected void destroy() {
        if (myAntenna != null) {
            myAntenna.removeObjectChangeListener(CoreUtils.spinOver(this));
        }

        // Observers are removed before the group cells are cleared, so that teardown sends them
        // nothing.
        deleteObservers();

        myRxGroup.getCells().clear();
        myRxGroup.destroy();

        // The TX group is cleaned up only while TX support is on; if the flag was turned off after
        // construction the TX group is left as it is.
        if (isTxSupported()) {
            myTxGroup.getCells().clear();
            myTxGroup.destroy();
        }

    }

    public RFGroupModel getRxGroup() {
        return myRxGroup;
    }

    public RFGroupModel getTxGroup() {
        return myTxGroup;
    }

    /**
     * @param status the UI status to set
     */
    public void setDisplayStatus(final DisplayStatus status) {
        myDisplayStatus = status;
    }

    public DisplayStatus getDisplayStatus() {
        return myDisplayStatus;
    }

    /**
     * Method return next available other BTS MHA number. Other BTS MHA number is the number given to the
     * MHA among BTS's that are connected to one master BTS
     *
     * @return int value representing available MHA's number
     */
    public int getNextAvailableOtherBTSMHANumber() {
        int result = -1;

        // Lazy generation, this creates the values only the first time of
        // usage.
        if (isTxSupported() && myPossibleOtherMHAValues.size() == 0) {
            generateOtherBTSMHANumbers();
        }

        // Find the next free number
        for (final UsageProviderModel current : myPossibleOtherMHAValues) {
            // The first unused value is consumed for this antenna, so repeated calls hand out 1,
            // 2, 3 and so on for antenna 1, then -1 when all are used.
            if (!current.isUsed()) {
                current.consume(this);
                result = Integer.parseInt(current.toString());
                break;
            }
        }
        return result;
    }

    /**
     * @param newNumber
     *            reserves new other BTS MHA number to be used
     */
    public void reserveOtherBTSMHANumber(final int newNumber) {

        // Lazy generation, this creates the values only the first time of
        // usage.
        if (isTxSupported() && myPossibleOtherMHAValues.size() == 0) {
            generateOtherBTSMHANumbers();
        }

        for (final UsageProviderModel current : myPossibleOtherMHAValues) {
            // A number outside this antenna's range, or one that is already used, is silently not
            // reserved.
            if (!current.isUsed() && (Integer.parseInt(current.toString()) == newNumber)) {
                current.consume(this);
            }
        }

    }

    /**
     * Method return next available other BTS RET number. Other BTS RET number is the number given to the
     * RETs that are connected to one master BTS
     *
     * @return int value representing available RET's number
     */
    public int getNextAvailableOtherBTSRETNumber() {

        int result = -1;

        // Lazy generation, this creates the values only the first time of
        // usage.
        if (isTxSupported() && myPossibleOtherRETValues.size() == 0) {
            generateOtherBTSRETNumbers();
        }

        // Find the next free number
        for (final UsageProviderModel current : myPossibleOtherRETValues) {
            if (!current.isUsed()) {
                current.consume(this);
                result = Integer.parseInt(current.toString());
                break;
            }
        }

        return result;
    }

    /**
     * Generates all the possible other BTS MHA numbers
     * based on the possible connections to other BTS:s
     */
    protected void generateOtherBTSMHANumbers() {

        // Antennas without TX support never get values, so the MHA and RET lookups on them always
        // find nothing.
        if (isTxSupported()) {
            final int max = getOtherBTSMHAEndValue();
            int number = getOtherBTSMHAStartValue();

            // Any other antenna number gives start 0 and end 0, so exactly one value, 0, is
            // generated for it.
            while (number <= max) {
                myPossibleOtherMHAValues.add(new UsageProviderModel("" + number, 1));
                ++number;
            }

        }
    }

    /**
     * Generates all the possible other BTS RET numbers
     * based on the possible connections to other BTS:s
     */
    protected void generateOtherBTSRETNumbers() {

        if (isTxSupported()) {
            final int max = getOtherBTSRETEndValue();
            int number = getOtherBTSRETStartValue();

            while (number <= max) {
                myPossibleOtherRETValues.add(new UsageProviderModel("" + number, 1));
                ++number;
            }
        }
    }

    /**
     * @return highest RET number used with other BTSs, same as for MHAs.
     */
    protected int getOtherBTSRETEndValue() {
        return getOtherBTSMHAEndValue();
    }

    /**
     * @return first RET number used with other BTSs, same as for MHAs.
     */
    protected int getOtherBTSRETStartValue() {
        return getOtherBTSMHAStartValue();
    }

    /**
     * @return highest MHA number used with other BTSs
     */
    protected int getOtherBTSMHAEndValue() {
        int result = 0;

        // Antenna 1 ends at 8, antennas 2 and 3 at 16, antennas 4 and 5 at 24; any other number
        // gives 0.
        switch (getNumber()) {
        case 1:
            result = 8;
            break;
        case 2:
            result = 16;
            break;
        case 3:
            result = 16;
            break;
        case 4:
            result = 24;
            break;
        case 5:
            result = 24;
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * @return first MHA number used with other BTSs.
     */
    protected int getOtherBTSMHAStartValue() {
        int result = 0;

        // Antenna 1 starts at 1, antennas 2 and 3 at 9, antennas 4 and 5 at 17, so each range
        // holds 8 numbers, e.g. antenna 3 gives 9 to 16.
        switch (getNumber()) {
        case 1:
            result = 1;
            break;
        case 2:
            result = 9;
            break;
        case 3:
            result = 9;
            break;
        case 4:
            result = 17;
            break;
        case 5:
            result = 17;
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * Release all other BTS MHA numbers from antenna
     */
    public void releaseAllOtherBTSMHANumbers() {
        for (final UsageProviderModel current : myPossibleOtherMHAValues) {
            current.release(this);
        }
    }

    /**
     * Release given other BTS MHA number from antenna
     */
    public void releaseOtherBTSMHANumber(String value) {
        for (final UsageProviderModel current : myPossibleOtherMHAValues) {
            if (current.toString().equals(value)) {
                current.release(this);
            }
        }
    }

    /**
     * Release all other BTS RET numbers from antenna
     */
    public void releaseAllOtherBTSRETNumbers() {
        for (final UsageProviderModel current : myPossibleOtherRETValues) {
            current.release(this);
        }
    }

    /**
     * Release given other BTS RET number from antenna
     */
    public void releaseOtherBTSRETNumber(String value) {
        for (final UsageProviderModel current : myPossibleOtherRETValues) {
            if (current.toString().equals(value)) {
                current.release(this);
            }
        }
    }

    /**
     * Method returns if antenna has free other BTS MHA number or not
     *
     * @return boolean value, true is free other BTS MHA number exists
     */
    public boolean hasFreeOtherBTSMHANumbers() {

        boolean result = false;

        // Lazy generation, this creates the values only the first time of
        // usage.
        if (isTxSupported() && myPossibleOtherMHAValues.size() == 0) {
            generateOtherBTSMHANumbers();
        }

        // Find the free number
        for (UsageProviderModel model : myPossibleOtherMHAValues) {
            if (!model.isUsed()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Method returns if antenna has free other BTS RET number or not
     *
     * @return boolean value, true is free other BTS RET number exists
     */
    public boolean hasFreeOtherBTSRETNumbers() {

        boolean result = false;

        // Lazy generation, this creates the values only the first time of
        // usage.
        if (isTxSupported() && myPossibleOtherRETValues.size() == 0) {
            generateOtherBTSRETNumbers();
        }

        // Find the free number
        for (UsageProviderModel model : myPossibleOtherRETValues) {
            if (!model.isUsed()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean hasAlarm(String alarmId) {
        for (AlarmModel alarm : myAlarms) {
            String alarmIds = alarm.getEntry().getUniqueId();
            if (alarmIds.equals(alarmId)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAlarmInCell(CellModel cellModel) {
        for (AlarmModel alarm : getAlarms()) {
            // Assumes every alarm entry holds an Integer under ALARM_CELL_ID; a missing value
            // throws a NullPointerException.
            if (((Integer) alarm.getEntry().get("ALARM_CELL_ID")).intValue() == cellModel.getCellId()) {
                return true;
            }
        }
        return false;
    }

    public List<AlarmModel> getAlarmsForCell(CellModel cellModel) {
        List<AlarmModel> cellAlarms = new ArrayList<AlarmModel>();

        for (AlarmModel alarm : getAlarms()) {
            if (((Integer) alarm.getEntry().get("ALARM_CELL_ID")).intValue() == cellModel.getCellId()) {
                cellAlarms.add(alarm);
            }
        }
        return cellAlarms;
    }

    @Override
    public AlarmModel getAlarm(String alarmId) {
        for (AlarmModel alarm : myAlarms) {
            String alarmIds = alarm.getEntry().getUniqueId();
            if (alarmIds.equals(alarmId)) {
                return alarm;
            }
        }
        return null;
    }

    @Override
    public List<AlarmModel> getAlarms() {
        // Only active alarms are returned; inactive ones stay stored and are still found by
        // hasAlarm and getAlarm.
        List<AlarmModel> currentAlarms = new ArrayList<AlarmModel>();
        for (AlarmModel alarm : this.myAlarms) {
            if (alarm.isActive()) {
                currentAlarms.add(alarm);
            }
        }
        return currentAlarms;
    }

    @Override
    public void addAlarm(AlarmModel alarm) {
        this.myAlarms.add(alarm);
        // Listeners of the owner module are notified, not this antenna's own listeners.
        this.getOwner().firePropertyChange("alarmCreated", UnitModel.NULL_OBJECT, alarm);

    }

    @Override
    public void removeAlarm(AlarmModel alarm) {
        this.myAlarms.remove(alarm);
        this.getOwner().firePropertyChange("alarmDestroyed", alarm, UnitModel.NULL_OBJECT);
    }

    /**
     * Get the supported carrier bandwidths in this antenna, from the TX group
     * for TX capable antennas, otherwise from the RX group.
     *
     * @return list of Strings
     */
    public List<String> getSupportedBandwidths() {

        List supportedBW;
        if (isTxSupported()) {
            supportedBW = myTxGroup.getSupportedBandWidth();
        } else {
            supportedBW = myRxGroup.getSupportedBandWidth();
        }

        return supportedBW;
    }

    public void setFilter(FilterModel filter) {
        myFilter = filter;
    }

    public FilterModel getFilter() {
        return myFilter;
    }

    public boolean hasFilter() {
        return myFilter != null;
    }

    public boolean hasFilter(FilterModel filterModel) {
        if (myFilter == null) {
            return false;
        }
        return myFilter.equals(filterModel);
    }

    /**
     * Method return carrier group number of this antenna (not same as rx or tx group number)
     * @return 2 for even antenna numbers, 1 for odd ones
     */
    protected int getCarrierGroupNumber() {
        return (myNumber % 2 == 0) ? 2 : 1;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        myListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myListeners.remove(listener);
    }

    /**
     * fire a general PropertyChangeEvent to all interested listeners.
     */
    protected void firePropertyChange() {
        for (PropertyChangeListener listener : myListeners) {
            // Each listener gets a new event with the name "general" and null old and new values,
            // so no specific change is described.
            listener.propertyChange(new PropertyChangeEvent(this, "general", null, null));
        }
    }

    public void objectChanged(BTSConfigObject source) {
        // Changes from sources other than Unit are ignored.
        if (source instanceof Unit) {
            firePropertyChange();
        }

    }

    public void objectRemoveRequested() {
    }

    public void childAdded(int position, int count) {
    }

    public void childRemoved(int position, int count) {
    }

    public void objectRemoved() {
        if (myAntenna != null) {
            // The listener is removed but myAntenna keeps pointing at the removed unit, so getId
            // and the attribute readers still use it.
            myAntenna.removeObjectChangeListener(CoreUtils.spinOver(this));
        }
        firePropertyChange();

    }

    public void objectRemoveFailed(int reason) {
        firePropertyChange();

    }

}

/*
 * Models one radio cell of a base station site on top of a core Cell configuration object. It
 * holds the cell's antennas, the radios that own them, a chosen TX/RX usage and a UI property per
 * antenna, and copies the core object's blocking, operational and availability states. The antenna
 * list is rebuilt from the FRAntList custom attribute by initialiseAntennaUsages, and the add and
 * remove paths write it back through writeFRAntList for copies. Core object changes arrive through
 * objectChanged and radio events through propertyChange; both update local state and then fire
 * property changes to listeners. Validation combines TX/RX counts with the subclass min/max limits
 * and with configurations from the cabinet's configuration factory.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.action.rules.impl.CellNotAllMIMOAndVAMRule;
import com.nokia.em.bts.common.antenna.ret.RetControllerImpl;
import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.commissioning.model.TxRxUsageComboBoxModel;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.configuration.CommonConfigurationFactory;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationTypeAny;
import com.nokia.em.bts.common.hwmodel.configuration.IPartialConfiguration;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.jalsalor.widgets.spinner.DecimalSpinnerModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

/**
 * Cells sort by cell id but are equal, and hash, by core object id, so sorting and hash-based
 * collections use different keys.
 */
public abstract class AbstractCellModel extends ObjectModel implements CellModel, Comparable<AbstractCellModel>,
        CellActions {

    /**
     * Value key for an antenna, made of its radio and connector number. The radio may be null,
     * which updateFirstAntenna produces when no listed radio is found; equals and hashCode both
     * accept a null radio.
     */
    public static class AntennaId {

        private final RFModel myRFModel;
        private final int myAntennaNumber;

        public AntennaId(RFModel rfModel, int antennaNumber) {
            this.myRFModel = rfModel;
            this.myAntennaNumber = antennaNumber;
        }

        public RFModel getRFModel() {
            return myRFModel;
        }

        public int getAntennaNumber() {
            return myAntennaNumber;
        }

        /**
         * Uses the usual 31-based combination. For antenna 2 and a null radio: result = 31*1+2 =
         * 33, then 31*33+0 = 1023.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + myAntennaNumber;
            result = prime * result + ((myRFModel == null) ? 0 : myRFModel.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Requires an exact class match, so a subclass instance never equals a plain
            // AntennaId.
            if (getClass() != obj.getClass()) {
                return false;
            }
            AntennaId other = (AntennaId) obj;
            if (myAntennaNumber != other.myAntennaNumber) {
                return false;
            }
            if (myRFModel == null) {
                if (other.myRFModel != null) {
                    return false;
                }
            } else if (!myRFModel.equals(other.myRFModel)) {
                return false;
            }
            return true;
        }

    }

    protected Cell myCell;
    protected int myOperationalState;
    protected int myAvailabilityState;
    protected List<AntennaModel> myAntennas;
    private int myGlobalCellId;
    private IntelligentShutdownParameters myIntelligentShParams;
    public static final String DEFAULT_MIMO_NOT_IN_USE = "SingleTX";
    public static final String NBIOT_MIMO_DUPLICATED_TXDIV = "Duplicated TXDiv";
    public static final String NBIOT_MIMO_TXDIV = "TXDiv";
    public static final String NBIOT_MIMO_SINGLETX = "SingleTX";
    public static final String PROPERTY_CELL_OPERATIONAL_STATE = "cellOperationalState";
    public static final String PROPERTY_AVAILABILITY_STATE = "availabilityState";
    public static final String PROPERTY_ACTIVITY = "activityState";
    public static final String PROPERTY_NUMBEROFAEFORAAS = "numberOfAEForAAS";
    public static final String VALID_CELL = "validCell";
    public static final String INVALID_CELL = "invalidCell";
    public static final String INVALID_CELL_ID = "invalidCellId";
    public static final String INVALID_TXRX_NOT_ENOUGH = "TxRxNotEnough";
    public static final String INVALID_TX = "invalidTx";
    public static final String INVALID_TXRX_NOT_ENOUGH_FOR_MIMO = "TxRxNotEnoughForMIMO";
    public static final String INVALID_TXRX_ENOUGH_FOR_MIMO = "TxRxEnoughForMIMO";
    public static final String INVALID_TXRX_EXCEED = "TxRxExceed";
    public static final String INVALID_TXRX_POWERCAPACITY_NOTALLOWED = "TxRxPowerCapacityNotAllowed";
    public static final String INVALID_MAXANT_COUNTEXCEED = "MaxAntCountExceed";
    public static final String INVALID_CELL_INRIMCHAIN = "InvalidCellInRIMChain";
    public static final String INVALID_SUB_CELL_ID = "InvalidSubCellId";

    public static final int UNDEFINED = -1;

    protected ResourceBundle myRB;
    protected CellPower power;
    /**
     * Counters under the keys "TX" and "RX" for the TX and RX units the core cell relates through
     * its AntennaLine units. createTxRxMap replaces the map, and isContainedUnitCountChanged
     * compares old and new counts.
     */
    protected Map<String, ItemCounter<String>> myTxRxMap;

    /**
     * Sub cell id per antenna. setAntennaSubCellId stores only non-null ids, and getSubCellList
     * derives the distinct ids from the values.
     */
    protected Map<AntennaModel, Integer> myAntennaSubCellIdMap = new HashMap<AntennaModel, Integer>();
    /**
     * Stays false until initialiseAntennaUsages has run once; before that, handleTxRxUpdate does
     * nothing.
     */
    protected boolean myInitialisedState;
    /**
     * Stays UNDEFINED unless a subclass assigns it; getAdministrativeStateText gives an empty text
     * for that value.
     */
    protected int myAdministrativeState = UNDEFINED;
    protected String myAdministrativeInvalidState;
    /**
     * SingleTX (DEFAULT_MIMO_NOT_IN_USE) means no MIMO, and isMimoInUse also treats an empty text
     * as no MIMO.
     */
    protected String myMimoType;
    /**
     * FRAntList value last parsed by initialiseAntennaUsages; isFRAntListChanged compares against
     * it to detect a new value.
     */
    protected String myFRAntList;
    protected boolean myVAMUsed;
    public static final int ADMINISTRATIVE_STATE_UNLOCKED = 0;
    public static final int ADMINISTRATIVE_STATE_LOCKED = 1;
    public static final int ADMINISTRATIVE_STATE_SHUTDOWN = 2;
    public static final int ADMINISTRATIVE_STATE_INVALID = 3;

    /**
     * Radios that own at least one antenna in myAntennas. removeAntennaOwner keeps the set in step
     * on removal, and getRFModels hands out copies.
     */
    protected Set<RFModel> myRFModels;

    /**
     * Usage chosen per antenna, kept apart from the usage each antenna records for this cell
     * itself. getTxCount reads both sources.
     */
    private Map<AntennaModel, TxRxUsage> resouceMap;
    /**
     * UI state (check box and usage combo box) per antenna, created lazily by
     * getAntennaProperty(ant, lcrModel). The antenna usage accessors below expect an entry to
     * exist; an antenna with no entry makes them fail with NullPointerException.
     */
    private Map<AntennaModel, AntennaProperty> antennaUIPropertyStorage = new HashMap<>();
    /**
     * Set by setChanged and not reset in this class. isChanged also reports true while the cell id
     * is undefined.
     */
    private boolean isChanged;
    /**
     * When false, getConfiguration returns the first ConfigurationTypeAny it meets. When true,
     * only a non-partial configuration is picked.
     */
    private boolean myCompatibleWN60SCF = false;
    /**
     * Last AAS support seen, so objectChanged fires PROPERTY_NUMBEROFAEFORAAS only when a radio
     * unit change flips the value.
     */
    private boolean mySupportAAS;
    /**
     * Identifiers, joined with "_", of the radios named in FRAntList; initialiseAntennaUsages
     * clears and refills the set.
     */
    protected Set<String> linkedRadios = new HashSet<String>();
    protected String myEnergySavingState;
    protected String myEnergySavingStateLabel;
    /**
     * Lowercase connectivity text last reported. Stays null until initConnectivityState or
     * isConnectivityStateUpdated sets it.
     */
    private String myConnectivityState;
    private boolean areAntennasWorkingOnDifferentBand = false;
    private boolean shouldUpdateFrequencyBand = false;

    /**
     * Cached result of updateFirstAntenna. getFirstAntenna recomputes it whenever
     * myFirstAntennasChanged is set.
     */
    protected AntennaId myFirstAntennaId;

    /**
     * Dirty flag for myFirstAntennaId, set by writeFRAntList, initialiseAntennaUsages and
     * handleTxRxUpdate. It starts true so the first getFirstAntenna call computes the value.
     */
    private boolean myFirstAntennasChanged = true;
    /**
     * Resolved lazily by getSiteModel and then kept for the life of this object.
     */
    private AbstractSiteModel mySitemModel;

    /**
     * The model name passed to the base class is the core cell id as text. The AAS flag is sampled
     * once from the current radios.
     */
    public AbstractCellModel(Cell cell) {
        super(String.valueOf(cell.getCellId()), cell);
        mySupportAAS = isSupportAAS();
    }

    /**
     * The time stamp goes to the base model; when this is a copy, getSiteModel uses it to pick the
     * matching site model.
     */
    public AbstractCellModel(Cell cell, long timeStamp) {
        super(String.valueOf(cell.getCellId()), timeStamp, cell);
        mySupportAAS = isSupportAAS();
    }

    public boolean areAntennasWorkingOnDifferentBand() {
        return areAntennasWorkingOnDifferentBand;
    }

    public void setAntennasWorkingOnDifferentBand(boolean areAntennasWorkingOnDifferentBand) {
        this.areAntennasWorkingOnDifferentBand = areAntennasWorkingOnDifferentBand;
    }

    public boolean isShouldUpdateFrequencyBand() {
        return shouldUpdateFrequencyBand;
    }

    public void setShouldUpdateFrequencyBand(boolean shouldUpdateFrequencyBand) {
        this.shouldUpdateFrequencyBand = shouldUpdateFrequencyBand;
    }

    /**
     * Sets up all state from the core cell; most methods read myCell, myAntennas or myRFModels, so
     * this must run first. The antenna list starts empty and is filled later by
     * initialiseAntennaUsages (through updateContent) or by the add methods.
     */
    @Override
    protected void init(BTSConfigObject cell) {
        myRB = I18n.getI18n().getBundle(getClass());
        myCell = (Cell) cell;
        myAvailabilityState = myCell.getAvailability();
        myOperationalState = myCell.getOperationalState();
        myRFModels = new HashSet<RFModel>();
        setBlockingState(myCell.getBlockingState());
        myAntennas = new ArrayList<AntennaModel>(2);
        myGlobalCellId = myCell.getGlobalCellId();
        myIntelligentShParams = createIntelligentShutdownParameters();
        myTxRxMap = new HashMap<String, ItemCounter<String>>();
        myInitialisedState = false;
        myMimoType = DEFAULT_MIMO_NOT_IN_USE;
        myVAMUsed = false;
        // Registers this model so the core object calls objectChanged. destroy and objectRemoved
        // detach with the same CoreUtils.spinOver(this) wrapper.
        myCell.addObjectChangeListener(CoreUtils.spinOver(this));
        resouceMap = new HashMap<AntennaModel, TxRxUsage>();
        power = new CellPower(this);
        isChanged = false;

        // Only the live model, not a time-stamped copy, registers the MIMO/VAM rule and
        // RetControllerImpl as property listeners, so changes in a copy do not reach them.
        if (!isCopy()) {
            Optional.ofNullable(RuleRegistry.getInstance().get(CellNotAllMIMOAndVAMRule.class))
                    .map(l -> (PropertyChangeListener) l).ifPresent(l -> addPropertyChangeListener(l));
            RetControllerImpl retController = PoseidonRuntime.getRuntime().getService(RetControllerImpl.class);
            if (retController != null) {
                addPropertyChangeListener(retController);
            }
        }
    }

    public void updateChannelInfo(AntennaModel antenna, String antUsage) {
    }


    /**
     * Records the usage chosen for an antenna and marks the cell changed, without notifying
     * observers.
     */
    public void setTxRxUsage(AntennaModel ant, TxRxUsage txRxUsage) {
        resouceMap.put(ant, txRxUsage);
        setChanged();
    }

    public TxRxUsage getTxRxUsage(AntennaModel ant) {
        return resouceMap.get(ant);
    }

    /**
     * Drops the chosen usage without marking the cell changed.
     */
    public void removeTxRxUsage(AntennaModel ant) {
        resouceMap.remove(ant);
    }

    public Map<AntennaModel, TxRxUsage> getResouceMap() {
        return resouceMap;
    }

    @Override
    protected void logObjectCreation() {
        myLogger.trace("Cell instance " + getCreationInfo() + myCell.getCellId() + "(" + myCell.getId() + ") created");
    }

    /**
     * Writes the new id into the core cell and then notifies observers. equals and hashCode use
     * getId, not the cell id, so the model keeps its place in hash sets, but its compareTo order
     * changes.
     */
    public void setCellId(int newCellId) {
        int oldVal = getCellId();
        myCell.setCellId(newCellId);
        setChanged();
        notifyObservers();
        myLogger.debug(createLogString(getCreationInfo(), "Cell id changed from ", String.valueOf(oldVal), " to ",
                String.valueOf(newCellId)));
    }

    /**
     * True when the antennas come from more than one radio.
     */
    public boolean usesMultipleRadios() {
        return getRFModels().size() > 1;
    }

    public boolean hasPower() {
        return power.isDefined();
    }

    /**
     * getAntennas returns a copy, so sorting here leaves myAntennas in its own order. The names
     * follow the antennas' natural order.
     */
    public List<String> getAntennaString() {
        List<String> result = new ArrayList<String>();
        List<? extends AntennaModel> antennas = getAntennas();
        java.util.Collections.sort(antennas);
        for (AntennaModel ant : antennas) {
            result.add(ant.getAntennaNameAndNumber());
        }
        return result;
    }

    @Override
    public CellPower getPower() {
        return power;
    }

    /**
     * Reads MAX_CARRIER_POWER in dBm and formats it. Returns null when the attribute is missing or
     * holds the Coreasset_Unknown marker; a non-numeric value makes parseDouble throw
     * NumberFormatException.
     */
    public String getCarrierPower() {
        String powerValue = myCell.getCustomAttributeValue(SiteConf.MAX_CARRIER_POWER);
        if (!"Coreasset_Unknown".equals(powerValue) && powerValue != null) {
            return getFormattedCarrierPower(Double.parseDouble(powerValue));
        }
        return null;
    }

    /**
     * pMax is held in tenths of dBm: a stored 430 becomes 43.0 before formatting.
     */
    public String getCarrierPowerFromPMax() {
        String powerValue = myCell.getCustomAttributeValue("pMax");
        if (!"Coreasset_Unknown".equals(powerValue) && powerValue != null) {
            double carrierPowerQuotient = Double.parseDouble(powerValue) / 10.0d;
            return getFormattedCarrierPower(carrierPowerQuotient);
        }
        return null;
    }

    /**
     * Builds "<dBm> <dBm label><watts> <unit>". Below 30 dBm the watts figure is multiplied by
     * 1000 and shown with the milliwatt unit, so a watts text of 0.1 shows as 100.0 milliwatts.
     * The watts text must parse as a double for that step.
     */
    public String getFormattedCarrierPower(double powerValue) {
        // LCR power in watts
        String powerWatts = Power.convertDbmToWattsName(powerValue);
        String powerUnit = myRB.getString("LCRView.Carrier.Power.Unit");

        // Presents power in milliwatts if power < 30dbm
        if (powerValue < 30.0d) {
            powerWatts = String.valueOf(Double.valueOf(powerWatts).doubleValue() * 1000.0d);
            powerUnit = myRB.getString("LCRView.Carrier.Power.Unit.milliWatts");
        }
        return powerValue + " " + myRB.getString("propView_dBm_Text") + powerWatts + " " + powerUnit;
    }

    public String getMaxCarrierPower() {
        return myCell.getCustomAttributeValue(SiteConf.MAX_CARRIER_POWER);
    }

    public String getPICPool() {
        return myCell.getCustomAttributeValue("picPool");
    }

    @Override
    public Cell getCoreEditableModel() {
        return myCell;
    }

    /**
     * Rebuilds antenna usage from FRAntList, then looks only at the first TX-capable antenna, in
     * myAntennas order, whose TX is used here. If its radio's relations are built and the carrier
     * power is known, that power is set. Otherwise the cell waits for the radio's relationsChanged
     * event, which propertyChange handles.
     */
    public void updateContent() {
        initialiseAntennaUsages();
        for (AntennaModel txAntenna : getTxCapableAntennas()) {
            if (!txAntenna.isTxUsedInCell(this)) {
                continue;
            }

            String carrierPower = myCell.getCustomAttributeValue(SiteConf.MAX_CARRIER_POWER);
            if (txAntenna.getOwner().areRelationsConstructed() && carrierPower != null
                    && !"Coreasset_Unknown".equals(carrierPower)) {
                double powerDbm = Double.valueOf(carrierPower);
                setPower(powerDbm);
            } else {
                // Removing before adding leaves a single registration however often this runs.
                txAntenna.getOwner().removePropertyChangeListener("relationsChanged", this);
                txAntenna.getOwner().addPropertyChangeListener("relationsChanged", this);
            }
            break;
        }
        // Takes the MIMO type from the core attribute only when it is present and not SingleTX, so
        // this step never resets a type already set.
        String mimoType = getMimoTypeText();
        if (mimoType != null && !DEFAULT_MIMO_NOT_IN_USE.equals(mimoType)) {
            setMimoType(mimoType);
        }
    }

    /**
     * getTxCapableAntennas returns a new list, so sorting it leaves myAntennas untouched. Returns
     * the first sorted antenna whose TX is used in this cell, or null.
     */
    public AntennaModel getMainTxAntenna() {
        List<AntennaModel> tmp = getTxCapableAntennas();
        java.util.Collections.sort(tmp);
        for (AntennaModel antenna : tmp) {
            if (antenna.isTxUsedInCell(this)) {
                return antenna;
            }
        }
        return null;
    }

    /**
     * Both counts must stay within the per-cell maxima that the subclass supplies.
     */
    public boolean isMaxTxRxPerCellVaild() {
        return getTxCount() <= getMaxTxForCell() && getRxCount() <= getMaxRxForCell();
    }

    public boolean isMinTxRxPerCellValid() {
        return getTxCount() >= getMinTxForCell() && getRxCount() >= getMinRxForCell();
    }

    /**
     * Returns false only when MIMO or VAM is on but the TX or RX count is below the MIMO minimum;
     * with both off it is always true. Example with a MIMO minimum of 2 TX: MIMO on with 1 TX
     * gives false.
     */
    public boolean checkTxRxNotEnoughForMimoVam() {
        if ((isMimoInUse() || isVAMInUse()) && (getTxCount() < getMimoMinTxForCell() || getRxCount() < getMimoMinRxForCell())) {
            return false;
        }
        return true;
    }

    /**
     * The reverse check: returns false only when both counts reach the MIMO minimum while neither
     * MIMO nor VAM is on. This flags enough TX/RX for MIMO left unused.
     */
    public boolean checkTxRxEnoughForMimoVam() {
        if (getTxCount() >= getMimoMinTxForCell() && getRxCount() >= getMimoMinRxForCell()) {
            if (!isMimoInUse() && !isVAMInUse()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the TX capable antennas whose TX is used in this cell, sorted.
     * 
     * @return a list of used TX antennas
     */
    public List<AntennaModel> getUsedTxAntennas() {
        List<AntennaModel> antList = new ArrayList<>();
        for (AntennaModel ant:getTxCapableAntennas()) {
                if(ant.isTxUsedInCell(this)) {
                    antList.add(ant);
                }
        }
        java.util.Collections.sort(antList);
        return antList;
    }

    /**
     * Both branches return as soon as TX is used. The result is therefore the first sorted
     * TX-capable antenna whose usage here includes TX, with or without RX, or null.
     */
    public AntennaModel getTxAntennaForEqview() {
        List<AntennaModel> tmp = getTxCapableAntennas();
        java.util.Collections.sort(tmp);
        for (AntennaModel antenna : tmp) {
            if ((antenna.getRxTxUsage(this).isRxUsed()) && (antenna.getRxTxUsage(this).isTxUsed())) {
                return antenna;
            } else if (antenna.getRxTxUsage(this).isTxUsed()) {
                return antenna;
            }
        }
        return null;
    }

    /**
     * MIMO counts as on when the type is neither SingleTX nor empty, or when VAM is used. A pure
     * VAM cell (SingleTX plus VAM) therefore reports MIMO in use as well.
     */
    public boolean isMimoInUse() {
        return (((!isSingleTXinUse() && !myMimoType.isEmpty()) || isVAMInUse()));
    }

    public boolean isSingleTXinUse() {
        return (DEFAULT_MIMO_NOT_IN_USE.equals(myMimoType));
    }

    public boolean isVAMInUse() {
        return myVAMUsed;
    }

    /**
     * Reads the core vamEnabled attribute, ignoring case. This is separate from the myVAMUsed flag
     * that isVAMInUse returns.
     */
    public boolean isVamEnabled() {
        return "TRUE".equalsIgnoreCase(myCell.getCustomAttributeValue("vamEnabled"));
    }

    /**
     * Localised yes or no; any text other than "true" (ignoring case) reads as no. Returns null
     * when the attribute is missing or Coreasset_Unknown.
     */
    public String getVamEnabledText() {
        String vam = myCell.getCustomAttributeValue("vamEnabled");
        if (vam != null && !vam.equals("Coreasset_Unknown")) {
            return Boolean.parseBoolean(vam) ? myRB.getString("yes_Text") : myRB.getString("no_Text");
        }
        return null;
    }

      /**
       * First antenna, in sorted order of a copy of the list, whose usage in this cell includes
       * RX; null if none.
       */
      public AntennaModel getRxAntenna() {
        List<AntennaModel> antList = new ArrayList<AntennaModel>(myAntennas);
        java.util.Collections.sort(antList);
        for (AntennaModel antenna : antList) {
            if (antenna.getTxRxUsageInCell(this).isRxUsed()) {
                return antenna;
            }
        }
        return null;
    }

    /**
     * Selects by antenna capability only, not by usage in this cell; the order follows myAntennas.
     */
    public List<AntennaModel> getTxCapableAntennas() {
        List<AntennaModel> txAntennas = new ArrayList<AntennaModel>();

        for (AntennaModel ant : myAntennas) {
            if (ant.isTxSupported()) {
                txAntennas.add(ant);
            }
        }
        return txAntennas;
    }

    /**
     * Owners of the TX-capable antennas, skipping radios whose exists() is false.
     */
    public Set<RFModel> getTxCapableRFs() {
        Set<RFModel> rfSet = new HashSet<RFModel>();

        for (AntennaModel ant : getTxCapableAntennas()) {
            if (ant.getOwner().exists()) {
                rfSet.add(ant.getOwner());
            }
        }
        return rfSet;
    }

    /**
     * Same filter as getTxCapableRFs but limited to antennas whose TX is used in this cell, in
     * sorted order.
     */
    public Set<RFModel> getTxUsedRFs() {
        Set<RFModel> rfSet = new HashSet<RFModel>();

        for (AntennaModel ant : getUsedTxAntennas()) {
            if (ant.getOwner().exists()) {
                rfSet.add(ant.getOwner());
            }
        }
        return rfSet;
    }

    /**
     * Builds the same set as getTxUsedRFs; the FSP and FSM lookups below use it.
     */
    public Set<RFModel> getOwnersOfUsedTx() {
        Set<RFModel> rfSet = new HashSet<RFModel>();

        for (AntennaModel ant : getUsedTxAntennas()) {
            if (ant.getOwner().exists()) {
                rfSet.add(ant.getOwner());
            }
        }
        return rfSet;
    }

    /**
     * True if any radio carrying this cell's used TX has the given FSP number.
     */
    public boolean isConnectedToPluginFsp(int fspNumber) {
        Set<RFModel> rfSet = getOwnersOfUsedTx();
        for (Iterator<RFModel> iterator = rfSet.iterator(); iterator.hasNext();) {
            RFModel rfModel = iterator.next();
            if (rfModel.getFspNumber() == fspNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also requires that radio's link master RP3 interface to equal the given link number.
     */
    public boolean isConnectedToPluginFsp(int fspNumber, int fspLinkNumber) {
        Set<RFModel> rfSet = getOwnersOfUsedTx();
        for (Iterator<RFModel> iterator = rfSet.iterator(); iterator.hasNext();) {
            RFModel rfModel = iterator.next();
            if (rfModel.getFspNumber() == fspNumber && rfModel.getLinkMasterRP3Interface() == fspLinkNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Link master number and FSP number must both match on the same radio.
     */
    public boolean isConnectedToSameFsp(int fsmNumber, int fspNumber) {
        Set<RFModel> rfSet = getOwnersOfUsedTx();
        for (Iterator<RFModel> iterator = rfSet.iterator(); iterator.hasNext();) {
            RFModel rfModel = iterator.next();
            if (rfModel.getLinkMasterNumber() == fsmNumber && rfModel.getFspNumber() == fspNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches only the link master number of the radios carrying used TX.
     */
    public boolean isRelatedToFsm(int fsmNumber) {
        Set<RFModel> rfSet = getOwnersOfUsedTx();
        for (Iterator<RFModel> iterator = rfSet.iterator(); iterator.hasNext();) {
            RFModel rfModel = iterator.next();
            if (rfModel.getLinkMasterNumber() == fsmNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every TX-capable antenna except the main TX antenna. With no main TX antenna, equals(null)
     * is false for each antenna, so all TX-capable antennas are returned.
     */
    public List<AntennaModel> getTxCapableRxAntennas() {
        AntennaModel tx = getMainTxAntenna();
        List<AntennaModel> tmp = new ArrayList<AntennaModel>();
        for (AntennaModel ant : getTxCapableAntennas()) {
            if (!ant.equals(tx)) {
                tmp.add(ant);
            }
        }
        return tmp;
    }

    /**
     * Selects by usage rather than capability: antennas whose usage in this cell includes RX, in
     * myAntennas order.
     */
    public List<AntennaModel> getRxCapableAntennas() {
        List<AntennaModel> rxAntennas = new ArrayList<AntennaModel>();

        for (AntennaModel ant : myAntennas) {
            if (ant.getTxRxUsageInCell(this).isRxUsed()) {
                rxAntennas.add(ant);
            }
        }
        return rxAntennas;
    }

    /**
     * Also true for a cell with no antennas.
     */
    public boolean hasTxSupportedByAllAntennas() {
        for (AntennaModel antenna : getAntennas()) {
            if (!antenna.isTxSupported()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first configuration that is either a ConfigurationTypeAny (only while the
     * WN60SCF flag is false) or not partial. When the flag is true, a ConfigurationTypeAny that is
     * partial is skipped like any other partial configuration.
     */
    public Configuration getConfiguration() {
        List<Configuration> confs = getPossibleConfigurations();
        for (Configuration conf : confs) {
            if (!myCompatibleWN60SCF && (conf instanceof ConfigurationTypeAny)) {
                return conf;
            } else if (!(conf instanceof IPartialConfiguration)) {
                return conf;
            }
        }
        // Reached when no configuration qualifies. An empty list makes get(0) throw
        // IndexOutOfBoundsException, so the factory must return at least one configuration.
        return confs.get(0);
    }

    public void setCompatibleWN60SCF(boolean compatibleWN60SCF) {
        this.myCompatibleWN60SCF = compatibleWN60SCF;
    }

    public boolean isConfigurationType(Configuration conf) {
        return getSiteModel().getCabinet().getConfigurationFactory().isConfigurationType(this, conf);
    }

    public List<Configuration> getPossibleConfigurations() {
        return getSiteModel().getCabinet().getConfigurationFactory().createPossibleConfigurationsForCell(this);
    }

    /**
     * Filtering applies only to an empty cell on a cabinet without flexible pooling. The list is
     * then replaced by partial versions of every factory configuration the antenna's radio
     * supports, skipping those whose createPartial is null. In all cases, configurations for which
     * the antenna is not valid in this cell are removed; an empty result means the antenna cannot
     * be added.
     */
    public List<Configuration> createPossibleConfigurationsIfUseAntenna(AntennaModel ant) {
        List<Configuration> possibleConfs = getPossibleConfigurations();

        if (isSupportedConfigurationFileteringNeeded()) {
            possibleConfs.clear();
            for (Configuration conf : getSiteModel().getCabinet().getConfigurationFactory().all()) {
                if (ant.getOwner().isConfigurationSupported(conf)) {
                    Configuration partial = conf.createPartial();
                    if (partial != null) {
                        possibleConfs.add(partial);
                    }
                }
            }
        }

        // Removing through the iterator avoids ConcurrentModificationException while pruning.
        Iterator<Configuration> it = possibleConfs.listIterator();
        while (it.hasNext()) {
            Configuration conf = it.next();
            if (!conf.isAntennaValidForCellConfiguration(ant, this)) {
                it.remove();
            }
        }
        return possibleConfs;
    }

    /**
     * True only for a cell with no antennas on a cabinet without flexible pooling.
     */
    protected boolean isSupportedConfigurationFileteringNeeded() {
        return isEmpty() && !getSiteModel().getCabinet().isFlexibleBoolingSupported();
    }

    public List<Licence> getLicences() {
        return getSiteModel().getCabinet().getHWLicenceFactory().createLicencesForCell(this);
    }

    /**
     * The attribute name joins RxPowerLevel with the radio's and the antenna's siteconf names. The
     * value is in tenths of dBm, so -1005 becomes -100.5. Returns null when missing or
     * Coreasset_Unknown in any case.
     */
    public Double getRxPowerLevelDbmForAntenna(AntennaModel antenna) {
        String value = myCell.getCustomAttributeValue("RxPowerLevel" + antenna.getOwner().getSiteconfName()
                + antenna.getSiteconfName());
        if (value != null && !"Coreasset_Unknown".equalsIgnoreCase(value)) {
            return new Double(Double.parseDouble(value) / 10.0d);
        }
        return null;
    }

    @Override
    public String getInstanceName() {
        return "Cell " + getCellId();
    }

    /**
     * Both setters only store the type here. removeAnt calls this one and removeAntennaModel2326
     * calls setMimoTypeOnly, so an override of this method affects only the former.
     */
    @Override
    public void setMimoType(String mimoType) {
        myMimoType = mimoType;
    }

    public void setMimoTypeOnly(String mimoType) {
        myMimoType = mimoType;
    }

    @Override
    public String getMimoType() {
        return myMimoType;
    }

    @Override
    public String getType() {
        return HWConstants.CELL;
    }

    /**
     * Appends the dBm label to the value from getRxPowerLevelDbmForAntenna, for example "-100.5
     * dBm"; null when there is no value.
     */
    public String getRxPowerLevelTextForAntenna(AntennaModel antenna) {
        Double value = getRxPowerLevelDbmForAntenna(antenna);
        if (value == null) {
            return null;
        }
        return value.toString() + " " + myRB.getString("Text.dBm");
    }

    /**
     * Checks the cell's own alarms first, then its antennas' alarms through hasAntennaAlarm.
     */
    @Override
    public boolean hasAlarm(String alarmId) {
        return super.hasAlarm(alarmId) ? true : hasAntennaAlarm(alarmId);
    }

  
    /**
     * Returns a copy, so callers cannot change myRFModels.
     */
    public Set<RFModel> getRFModels() {
        return new HashSet<RFModel>(myRFModels);
    }
    
    /**
     * check the radio chain
     * 
     * @return if the radio's frequency band is supported in antenna
     */
    public boolean isRadioFrequencyBandAntennaSupport() {
        boolean isFrequencyBandAntennaSuppor = false;
        for (RFModel radio : getRFModels()) {
            if (radio.isFrequencyBandSupportInAntenna()) {
                isFrequencyBandAntennaSuppor = true;
                break;
            }
        }
        return isFrequencyBandAntennaSuppor;
    }

    /**
     * Requires at least one antenna and every antenna to be counted by getDlonlyAntennaNum.
     */
    public boolean isTxOnlyCell() {
        return isDLOnlyCell() && myAntennas.size() > 0 && myAntennas.size() == getDlonlyAntennaNum();
    }

    public boolean isAtLeastOneAntennaDLOnly() {
        return getDlonlyAntennaNum() > 0;
    }

    /**
     * An empty cell counts as having a non-DL-only antenna. Otherwise true when some antenna is
     * not counted by getDlonlyAntennaNum.
     */
    public boolean isAtLeastOneAntennaNotDLOnly() {
        if (myAntennas.size() == 0) {
            return true;
        }
        return myAntennas.size() > 0 && myAntennas.size() > getDlonlyAntennaNum();
    }

    /**
     * Counts antennas that are DL-only and have no RX use in this cell; a DL-only antenna with RX
     * used here is not counted.
     */
    public int getDlonlyAntennaNum() {
        int num = 0;
        for (AntennaModel ant : myAntennas) {
            if (ant.isDLOnly() && !ant.isRxUsedInCell(this)) {
                num++;
            }
        }
        return num;
    }
    

    /**
     * False for an empty cell; otherwise true only if every antenna is DL-only with no RX used
     * here.
     */
    public boolean isDLOnlyCell() {
        if (getAntennas().size() == 0) {
            return false;
        }
        for (AntennaModel ant : getAntennas()) {
            if (ant.isDLOnly() && !ant.isRxUsedInCell(this)) {
                continue;
            }else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns whichever radio the HashSet copy yields first; with several radios, no particular
     * one is guaranteed.
     */
    public RFModel getFirstRFModel() {
        Set<RFModel> rfs = getRFModels();
        if (rfs == null || rfs.isEmpty()) {
            return null;
        } else {
            return rfs.iterator().next();
        }
    }

    public boolean hasRadio(int rfNumber) {
        for (RFModel rf : getRFModels()) {
            if (rf.getNumber() == rfNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when this cell holds every antenna of the other cell; an other cell with no antennas
     * always gives true.
     */
    public boolean sharesSameAntennas(AbstractCellModel cell) {
        return myAntennas.containsAll(cell.getAntennas());
    }

    /**
     * With flexible pooling, only the configuration and the link-master check apply. Otherwise the
     * main TX radio's TX validity and a defined, valid power are also required.
     */
    @Override
    public boolean isValid() {
        if (getSiteModel().getCabinet().isFlexibleBoolingSupported()) {
            return getConfiguration().isValid(this) && !isAntennaCrossedWithSM();
        }
        return getConfiguration().isValid(this) && isTxValid() && hasPower() && getPower().isPowersValid()
                && !isAntennaCrossedWithSM();
    }

    /**
     * Pure VAM means VAM is used while the MIMO type is SingleTX.
     */
    public boolean isPureVAM() {
        return isVAMInUse() && isSingleTXinUse();
    }


    /**
     * check the radio chain
     * 
     * @return if all related radios support chain
     */
    public boolean isReleatedRadiosSupportChain() {
        // Becomes false once any radio lacks chaining support; with no radios it stays true.
        boolean isChainSupport = true;
        for (RFModel rf : getRFModels()) {
            if (!rf.isChainingSupported()) {
                isChainSupport = false;
            }
        }
        return isChainSupport;
    }

    /**
     * True when any antenna's usage for this cell has the enum name NOT_USED.
     */
    private boolean isAntennaWithoutTxRxUsage() {
        for (AntennaModel ant : getAntennas()) {
            String rxtxUsage = ant.getRxTxUsage(this).getUsage().name();
            if ("NOT_USED".equals(rxtxUsage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first failing check as a status string, or VALID_CELL. The checks run in this
     * order: undefined cell id, any antenna whose TX/RX power capacity is not allowed, radios on
     * different link masters, counts high enough for MIMO while neither MIMO nor VAM is on. Then
     * the cabinet decides: with flexible pooling the counts are checked against the subclass
     * limits; without it, only configuration validity and the main TX radio's TX check decide.
     */
    public String isTxRxResourceValid(boolean scsInuse, boolean isTypeSSupport, LCRModel lcrModel) { // NOPMD

        int txCount = getTxCount();
        int rxCount = getRxCount();

        if (getLcrId().equals(String.valueOf(UNDEFINED))) {
            return AbstractCellModel.INVALID_CELL_ID;
        }

        for (AntennaModel ant : getAntennas()) {
            if (!ant.isTxRxPowerCapacityAllowed()) {
                return AbstractCellModel.INVALID_TXRX_POWERCAPACITY_NOTALLOWED;
            }
        }

        if (isAntennaCrossedWithSM()) {
            return AbstractCellModel.INVALID_CELL;
        }
        // Runs before the pooling split, so it applies to both kinds of cabinet. Example with MIMO
        // minima of 2 TX and 2 RX: 2 TX and 2 RX with SingleTX and no VAM returns
        // INVALID_TXRX_ENOUGH_FOR_MIMO.
        if ((txCount >= getMimoMinTxForCell() && rxCount >= getMimoMinRxForCell()) && !isMimoInUse() && !isVAMInUse()) {
            return AbstractCellModel.INVALID_TXRX_ENOUGH_FOR_MIMO;
        }
        if (getSiteModel().getCabinet().isFlexibleBoolingSupported()) {
            if (isAntennaWithoutTxRxUsage()) {
                return INVALID_CELL;
            }
            // With type S support, a pure VAM cell using SCS may have up to 4 TX instead of
            // getMaxTxForCell. With a normal maximum of 2, a count of 4 passes the exceed check
            // below and 5 fails it.
            boolean isSingleTXAndVAMAndSCSInUse = isPureVAM() && scsInuse;
            int maxTx = getMaxTxForCell();
            if (isTypeSSupport && isSingleTXAndVAMAndSCSInUse) {
                maxTx = 4;
            }
            // Any other type S cell above the normal maximum is reported as plain INVALID_CELL
            // before the finer count checks.
            if (isTypeSSupport && !isSingleTXAndVAMAndSCSInUse) {
                if (txCount > getMaxTxForCell()) {
                    return AbstractCellModel.INVALID_CELL;
                }
            }
            if (txCount < getMinTxForCell() || rxCount < getMinRxForCell()) {
                return AbstractCellModel.INVALID_TXRX_NOT_ENOUGH;
            }
            if ( txCount > maxTx || rxCount > getMaxRxForCell()) {
                return AbstractCellModel.INVALID_TXRX_EXCEED;
            }
            // The MIMO minima are checked last, after the plain min/max limits.
            if (isMimoInUse() || isVAMInUse()) {
                if (txCount < getMimoMinTxForCell() || rxCount < getMimoMinRxForCell()) {
                    return AbstractCellModel.INVALID_TXRX_NOT_ENOUGH_FOR_MIMO;
                }
            }
        }else {
            if (getConfiguration().isValid(this) && isTxValid()) {
                return AbstractCellModel.VALID_CELL;
            } else {
                return AbstractCellModel.INVALID_CELL;
            }
        }
        return AbstractCellModel.VALID_CELL;
    }

    public boolean isNBIoTHostCellIdValid() {
        return true;
    }

    /**
     * Compares the link master of every radio with that of a reference radio taken from the set; a
     * radio without a link master stands for the cabinet's master BB. Example: radio A on master
     * M1 and radio B with none, on a cabinet whose master is M0, gives true because M1 differs
     * from M0. Pairs where either side is null are ignored.
     */
    protected boolean isAntennaCrossedWithSM() {
        AbstractCabinetModel cabinet = getSiteModel().getCabinet();
        Set<RFModel> linkedRFModels = getRFModels();
        if (linkedRFModels != null && linkedRFModels.size() >= 1) {
            // Any radio from the HashSet copy serves as reference, since all of them must share
            // one master for the result to be false.
            RFModel firstRFModel = (RFModel) linkedRFModels.toArray()[0];
            BBModel firstLinkMaster = firstRFModel.getLinkMaster() != null ? firstRFModel.getLinkMaster() : cabinet
                    .getMasterBBModel();
            for (RFModel rfModel : linkedRFModels) {
                BBModel otherLinkedMaster = rfModel.getLinkMaster() != null ? rfModel.getLinkMaster() : cabinet
                        .getMasterBBModel();
                if (firstLinkMaster != null && otherLinkedMaster != null && !firstLinkMaster.equals(otherLinkedMaster)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False without a main TX antenna; otherwise the owning radio's own check of its used TX.
     */
    protected boolean isTxValid() {
        return null == getMainTxAntenna() ? false : getMainTxAntenna().getOwner().isUsedTxValid();
    }

    @Override
    public boolean isBlockableActionsAllowed() {
        // The site must also allow blockable actions.
        return super.isBlockableActionsAllowed() && getSiteModel().isBlockableActionsAllowed();
    }

    public boolean isAntennaAllowed(AntennaModel antenna) {
        List<? extends Configuration> confs = createPossibleConfigurationsIfUseAntenna(antenna);

        if (confs.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Also makes createPossibleConfigurationsIfUseAntenna consider configuration filtering.
     */
    public boolean isEmpty() {
        return getAntennas().size() == 0;
    }

    /**
     * Equal only for the exact same class and the same core object id; the cell id is not
     * compared, which matches hashCode.
     */
    @Override
    public boolean equals(final Object o) {
        if (o != null) {
            if (this == o) {
                return true;
            }
            if (this.getClass().equals(o.getClass())) {
                AbstractCellModel tmp = (AbstractCellModel) o;
                return tmp.getId() == getId();
            }
        }
        return false;
    }

    /**
     * Resolved once from the hardware model service: a copy gets the site model for its time
     * stamp, the live model gets the current one. The cached value is never refreshed.
     */
    protected AbstractSiteModel getSiteModel() {
        if (mySitemModel == null) {
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            if (isCopy()) {
                mySitemModel = hwService.getSiteModel(AbstractSiteModel.class, myTimeStamp);
            } else {
                mySitemModel = hwService.getSiteModel(AbstractSiteModel.class);
            }
        }
        return mySitemModel;
    }

    public boolean isFlexibleBBPoolingSupported() {
        return getSiteModel().getCabinet().isFlexibleBoolingSupported();
    }

    /**
     * 29 plus the core id, consistent with equals.
     */
    @Override
    public int hashCode() {
        return 29 + getId();
    }

    /**
     * Returns 0 for the same core object; otherwise orders by cell id, so two different objects
     * with the same cell id also compare as 0.
     */
    @Override
    public int compareTo(AbstractCellModel cellModel) {
        if (equals(cellModel)) {
            return 0;
        }
        final Integer original = getCellId();
        return original.compareTo(Integer.valueOf(cellModel.getCellId()));
    }

    public int getWorkingState() {
        return myCell.getState();
    }

    public int getBlockingState() {
        return myCell.getBlockingState();
    }

    /**
     * Maps the core working state code to a localised text; codes not listed give the unknown
     * text. getCellState, getStateIcon and isFaulty test the same codes.
     */
    public String getWorkingStateText() {

        String value = "";

        switch (this.getWorkingState()) {
        case 52:
            value = myRB.getString("DeviceStatus_Working");
            break;
        case 53:
            value = myRB.getString("DeviceStatus_Degraded");
            break;
        case 54:
            value = myRB.getString("DeviceStatus_Faulty");
            break;
        case 58:
            value = myRB.getString("DeviceStatus_Resetting");
            break;
        default:
            value = myRB.getString("UnknownStatus_Text");
        }

        return value;
    }

    /**
     * The codes are the same ones setBlockingState(int) maps to BlockState values.
     */
    public String getBlockingStateText() {

        String value = "";

        switch (this.getBlockingState()) {
        case 55:
            value = myRB.getString("DeviceStatus_Blocked");
            break;
        case 57:
            value = myRB.getString("DeviceStatus_Unblocked");
            break;
        case 62:
            value = myRB.getString("DeviceStatus_DeferredBlock");
            break;
        default:
            value = myRB.getString("UnknownStatus_Text");
        }

        return value;
    }

    public String getOperationalStateText() {

        String value = "";

        switch (this.getOperationalState()) {
        case 27:
            value = myRB.getString("DeviceStatus_Enabled");
            break;
        case 28:
            value = myRB.getString("DeviceStatus_Disabled");
            break;
        default:
            value = myRB.getString("UnknownStatus_Text");
        }

        return value;
    }

    /**
     * Reads the cached availability, which handleAvailabilityStateUpdate keeps current, not the
     * core object.
     */
    public String getAvailabilityText() {

        String value = "";

        switch (this.getAvailability()) {
        case 46:
            value = myRB.getString("DeviceStatus_Active");
            break;
        case 47:
            value = myRB.getString("DeviceStatus_Inactive");
            break;
        case 48:
            value = myRB.getString("DeviceStatus_ShuttingDown");
            break;
        default:
            value = myRB.getString("UnknownStatus_Text");
        }

        return value;
    }

    /**
     * Returns a copy; changing it leaves myAntennas unchanged.
     */
    public List<AntennaModel> getAntennas() {
        return new ArrayList<AntennaModel>(myAntennas);
    }
    
    /**
     * @return first antenna of this cell, recalculated when the antenna list has changed
     */
    public AntennaId getFirstAntenna() {
        if (myFirstAntennasChanged || myFirstAntennaId == null) {
            myFirstAntennaId = updateFirstAntenna();
            myFirstAntennasChanged = false;
        }
        return myFirstAntennaId;
    }

    /**
     * Prefers the antenna chosen by getTxAntennaForEqview. Otherwise parses FRAntList entries
     * "radio,antenna" separated by ';', keeping the lowest radio by its compareTo and, within that
     * radio, the lowest antenna number. Entries R2,3;R1,4;R1,1 with R1 before R2 give R1 antenna
     * 1. Entries whose radio is not found are skipped; if none is found, the result holds a null
     * radio and UNDEFINED.
     */
    protected AntennaId updateFirstAntenna() {
        AntennaModel antenna = getTxAntennaForEqview();
        if (antenna != null) {
            return new AntennaId(antenna.getOwner(), antenna.getNumber());
        }
        String antennas = myCell.getCustomAttributeValue("FRAntList");
        if (antennas != null) {
            String[] tmp = antennas.trim().split(";");
            RFModel firstRF = null;
            int firstAntenna = UNDEFINED;
            for (String s : tmp) {
                String[] ids = s.split(",");
                // An entry without a comma aborts the whole search with null.
                if (ids.length < 2) {
                    return null;
                }
                RFModel rf = seekRadio(ids[0]);
                if (rf != null) {
                    int antennaNumber = Integer.parseInt(ids[1]);
                    if (firstRF == null || (rf.compareTo(firstRF) < 0)) {
                        firstRF = rf;
                        firstAntenna = antennaNumber;
                    } else if (rf.compareTo(firstRF) == 0) {
                        if (antennaNumber < firstAntenna) {
                            firstAntenna = antennaNumber;
                        }
                    }
                }
            }
            return new AntennaId(firstRF, firstAntenna);
        }
        return null;
    }

    /**
     * Maps FRAntList entries to this cell's antennas and sorts them. Entries naming an antenna not
     * in the cell are skipped, and an entry without a comma makes the method return null instead
     * of a list. Radio parts are looked up by identifier only.
     */
    public List<AntennaModel> getAvailableAntennas() {
        List<AntennaModel> antennasList = new ArrayList<AntennaModel>();
        String antennas = getFRAntList();
        if (antennas != null && !antennas.isEmpty()) {
            String[] tmp = antennas.trim().split(";");
            for (String s : tmp) {
                String[] ids = s.split(",");
                if (ids.length < 2) {
                    return null;
                }
                RFModel rf = seekRadio(ids[0]);
                AntennaModel antenna = seekAntennaModel(rf, Integer.parseInt(ids[1]));
                if (antenna != null) {
                    antennasList.add(antenna);
                }
            }
        }
        java.util.Collections.sort(antennasList);
        return antennasList;
    }

    /**
     * Searches a copy of the antenna list by owner and connector number.
     */
    private AntennaModel seekAntennaModel(RFModel rfModel, int number) {
        for (AntennaModel antenna : getAntennas()) {
            if (antenna.getOwner().equals(rfModel) && antenna.getNumber() == number) {
                return antenna;
            }
        }
        return null;
    }

    /**
     * From each antenna that has any alarm, collects only the alarms it reports for this cell.
     */
    public List<AlarmModel> getAntennaAlarms() {
        List<AlarmModel> tmp = new ArrayList<AlarmModel>();
        for (AntennaModel antenna : myAntennas) {
            if (antenna.getAlarms().size() > 0) {
                tmp.addAll(antenna.getAlarmsForCell(this));
            }
        }
        return tmp;
    }

    /**
     * Matches on the detailed alarm number, while hasAntennaAlarm matches the entry's unique id.
     */
    public AlarmModel getAntennaAlarm(String alarmId) {
        for (AntennaModel antenna : myAntennas) {
            if (antenna.getAlarms().size() > 0) {
                for (AlarmModel alarm : antenna.getAlarmsForCell(this)) {
                    if (alarm.getDetailedNumber().equals(alarmId)) {
                        return alarm;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the cell's own alarm if found, else the first antenna alarm for this cell with that
     * detailed number.
     */
    @Override
    public AlarmModel getAlarm(String alarmId) {
        AlarmModel alarm = super.getAlarm(alarmId);
        return alarm != null ? alarm : getAntennaAlarm(alarmId);
    }

    public boolean hasAntennaAlarm(String alarmId) {
        List<AlarmModel> antennaAlarms = getAntennaAlarms();
        for (AlarmModel alarm : antennaAlarms) {
            if (alarm.getEntry().getUniqueId().equals(alarmId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the site has no cabinet. Otherwise adds the antenna, then marks the cell
     * changed, notifies observers and fires a general property change.
     */
    @Override
    public void addAntennaModel(AntennaModel antenna) {
        AbstractCabinetModel cabinet = getSiteModel().getCabinet();

        if (cabinet == null) {
            return;
        }

        innerAddAntennaModel(antenna);

        // Notify that something added to the cell
        setChanged();
        notifyObservers();
        firePropertyChange();
        myLogger.debug("Added antenna connector: " + antenna + " to cell: " + getLcrId());
    }
    
    /**
     * Same as addAntennaModel but without setChanged and notifyObservers; only property listeners
     * hear of the addition.
     */
    public void addAntennaModelWithoutNotifyObserver(AntennaModel antenna) {
        AbstractCabinetModel cabinet = getSiteModel().getCabinet();

        if (cabinet == null) {
            return;
        }

        innerAddAntennaModel(antenna);

        // Notify that something added to the cell
        firePropertyChange();
        myLogger.debug("Added antenna connector: " + antenna + " to cell: " + getLcrId());
    }
    
    /**
     * In SFN operating mode the antenna is set to RX and TX use before it is added, so the usage
     * checks below see that usage. The usage is copied into the resource map when the cabinet
     * needs TX/RX power updates or in SFN mode. Power is recalculated only when the antenna's TX
     * is used in this cell.
     */
    private void innerAddAntennaModel(AntennaModel antenna) {
        AbstractCabinetModel cabinet = getSiteModel().getCabinet();

        if (cabinet == null) {
            return;
        }

        if (getSiteModel().isSFNOperatingMode()) {
            antenna.use(this, RxTxUsageModel.createRxTxUsage(true, true));
        }
        doAddAntennaModel(antenna);

        if (cabinet.isTxRxPowerUpdateNeeded() ||  getSiteModel().isSFNOperatingMode()) {
            setTxRxUsage(antenna, new TxRxUsage(antenna.getTxRxUsageInCell(this).getUsage()));
        }

        if (antenna.isTxUsedInCell(this)) {
            updatePower();
        }
    }
    
    /**
     * Adds without sorting or a duplicate check, and writes FRAntList for copies. For a TX-used
     * antenna it sets the given power if the cell has none yet, otherwise recalculates the
     * existing power. Observers are not notified.
     */
    private void addAntennaModel2326(AntennaModel connector, double powerDbm) {
        myAntennas.add(connector);
        if (!myRFModels.contains(connector.getOwner())) {
            myRFModels.add(connector.getOwner());
        }
        if (isCopy()) {
            writeFRAntList();
        }
        if (connector.isTxUsedInCell(this)) {
            if (!getPower().isDefined()) {
                setPowerWithoutNotify(powerDbm);
            } else {
                updatePower();
            }
        }
        setChanged();
        firePropertyChange();
        myLogger.debug("Added antenna connector: " + connector + " to cell: " + getLcrId());
    }

    /**
     * Order matters: the antenna's usage is set first so addAntennaModel2326 sees whether TX is
     * used, and the resource map entry is written last.
     */
    public void updateTxRxUsageFromSCF(AntennaModel ant, TxRxUsage txrxUsage, double powerDbm) {
        updateAntennaRxTxUsage(ant, txrxUsage);
        addAntennaModel2326(ant, powerDbm);
        setTxRxUsage(ant, txrxUsage);
    }

    /**
     * Also marks this cell as changed.
     */
    @Override
    protected synchronized void setChanged() {
        isChanged = true;
        super.setChanged();
    }

    /**
     * Keeps myAntennas sorted after each add and registers the antenna's radio; copies also
     * rewrite FRAntList so the core attribute follows the list. No duplicate check is made, so
     * adding the same antenna twice lists it twice.
     */
    protected void doAddAntennaModel(AntennaModel antenna) {
        myAntennas.add(antenna);
        java.util.Collections.sort(myAntennas);

        if (!myRFModels.contains(antenna.getOwner())) {
            myRFModels.add(antenna.getOwner());
        }

        if (isCopy()) {
            writeFRAntList();
        }
    }
    
    /**
     * Releases any current usage first so the antenna holds a single usage for this cell. Without
     * flexible pooling, RX is always set and only TX follows the new usage; with pooling, both
     * follow it.
     */
    private void updateAntennaRxTxUsage(AntennaModel antenna, TxRxUsage usage) {

        if (antenna.isUsedInCell(this)) {
            antenna.release(this, antenna.getRxTxUsage(this));
        }
        if (!getSiteModel().getCabinet().isFlexibleBoolingSupported()) {
            antenna.use(this, RxTxUsageModel.createRxTxUsage(true, usage.getUsage().isTxUsed()));
        } else {
            antenna.use(this, RxTxUsageModel.createRxTxUsage(usage.getUsage().isRxUsed(), usage.getUsage().isTxUsed()));
        }
    }

    /**
     * True only if at least one configuration is possible with the antenna and every one of them
     * uses MIMO; an empty list gives false.
     */
    protected boolean isMimoAvailableForSelectedConfiguration(AntennaModel antenna) {
        List<Configuration> selectedConfigurations = createPossibleConfigurationsIfUseAntenna(antenna);
        boolean mimoSupported = !selectedConfigurations.isEmpty();
        for (Configuration c : selectedConfigurations) {
            mimoSupported = (mimoSupported & (c.isMimoInUse()));
        }
        return mimoSupported;
    }

    /**
     * Writes two encodings of myAntennas in list order: FRAntList as identifier,number pairs and
     * FRAntListVer2 as id,number,usage triples, with entries separated by ';'. For radio
     * identifier X with antennas 1 and 2, FRAntList is X,1;X,2. The core attributes are written
     * only when either string differs, and that also marks the first antenna for recomputation.
     */
    public void writeFRAntList() {
        StringBuffer sb = new StringBuffer(20);
        StringBuffer sbver2 = new StringBuffer(40);
        for (int i = 0; i < myAntennas.size(); i++) {
            AntennaModel ant = myAntennas.get(i);

            sb.append(ant.getOwner().getIdentifier("_"));
            sbver2.append(ant.getOwner().getId());
            sb.append(",");
            sbver2.append(",");
            sb.append(ant.getNumber());
            sbver2.append(ant.getNumber());
            sbver2.append(",");
            sbver2.append(new TxRxUsage(ant.getTxRxUsageInCell(this).getUsage()));

            // The separator goes only between entries, so there is no trailing ';'. An empty
            // antenna list writes empty strings.
            if (i + 1 < myAntennas.size()) {
                sb.append(";");
                sbver2.append(";");
            }
        }

        Map<String, String> customAttributes = myCell.getCustomAttributes();

        if (!sb.toString().equals(myCell.getCustomAttributeValue("FRAntList"))
                || !sbver2.toString().equals(myCell.getCustomAttributeValue("FRAntListVer2"))) {
            customAttributes.put("FRAntList", sb.toString());
            customAttributes.put("FRAntListVer2", sbver2.toString());
            myFirstAntennasChanged = true;
            myCell.setCustomAttributes(customAttributes);
        }
    }

    @Override
    public void removeAntennaModel(AntennaModel antenna) {
       innerRemoveAntennaModel(antenna, true);
    }
    
    public void removeAntennaModelWithoutNotifyObserver(AntennaModel antenna) {
        innerRemoveAntennaModel(antenna, false);
    }
    
    /**
     * Needs the antenna's UI property; without one it logs and returns, leaving the antenna in the
     * cell. The removal path depends on whether usage is editable. Then the usage combo box is
     * reset to NOT_USED, with or without its own notification, and the chosen usage is dropped.
     * Property listeners are always told; observers only when notify is set.
     */
    private void innerRemoveAntennaModel(AntennaModel antenna, boolean notify) {
        AntennaProperty antennaProperty = getAntennaProperty(antenna);
        if (antennaProperty == null) {
            myLogger.debug("Cannot get antenna property, remove failed");
            return;
        }
        removeAntennaModelByisUsageEditable(antenna, antennaProperty); //NOPMD
        if (notify) {
            antennaProperty.getUsageModel().setSelectedItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
        }else {
            antennaProperty.getUsageModel().setSelectedItemWithoutNotify(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
        }
        removeTxRxUsage(antenna);
        if (notify) {
            setChanged();
            notifyObservers();
        }
        firePropertyChange();
    }

    /**
     * Non-editable usage goes through removeAnt, which clears MIMO according to the configuration.
     * Editable usage goes through removeAntennaModel2326, which clears MIMO by antenna count.
     */
    protected void removeAntennaModelByisUsageEditable(AntennaModel antenna, final AntennaProperty antennaProperty) {
        if (!antennaProperty.isUsageEditable()) {
            removeAnt(antenna);
        } else {
            removeAntennaModel2326(antenna);
        }
    }

    /**
     * Reads the configuration before removing the antenna, so MIMO is reset when the cell was
     * configured with MIMO; VAM is cleared whenever it was used. The antenna is released with RX
     * and its TX capability, its radio is dropped if no other antenna uses it, and power is
     * recalculated.
     */
    private void removeAnt(AntennaModel antenna) {
        boolean isMimoCell = getConfiguration().isMimoInUse();
        if (isMimoCell) {
            setMimoType(DEFAULT_MIMO_NOT_IN_USE);
        }

        if (isVAMInUse()) {
            myVAMUsed = false;
        }
        myAntennas.remove(antenna);

        antenna.release(this, RxTxUsageModel.createRxTxUsage(true, antenna.isTxSupported()));
        removeAntennaOwner(antenna.getOwner());
        updatePower();
        if (isCopy()) {
            writeFRAntList();
        }
    }

    /**
     * MIMO type and VAM are reset only when fewer than two TX-capable antennas remain and the cell
     * is not an MAA cell. Removing one of three TX-capable antennas keeps MIMO.
     */
    private void removeAntennaModel2326(AntennaModel connector) {
        myAntennas.remove(connector);
        // Release from cell
        connector.release(this, RxTxUsageModel.createRxTxUsage(true, connector.isTxSupported()));

        removeAntennaOwner(connector.getOwner());
        if (isCopy()) {
            writeFRAntList();
        }

        if (getTxCapableAntennas().size() < 2 && !isMAACell()) {
            myVAMUsed = false;
            setMimoTypeOnly(DEFAULT_MIMO_NOT_IN_USE);
        }

        updatePower();
    }

    /**
     * An undefined cell id (its text equals "-1") always counts as changed.
     */
    public boolean isChanged() {
        return getLcrId().equals(String.valueOf(UNDEFINED)) || isChanged;
    }

    /**
     * Tests the cell id, whereas isActive tests the global cell id.
     */
    public boolean isDefined() {
        return getCellId() != UNDEFINED;
    }

    /**
     * Must run after the antenna has left myAntennas; the radio stays while any remaining antenna
     * still belongs to it.
     */
    protected void removeAntennaOwner(RFModel antennaOwner) {
        for (AntennaModel ant : getAntennas()) {
            if (ant.getOwner().equals(antennaOwner)) {
                return;
            }
        }
        myRFModels.remove(antennaOwner);
    }

    /**
     * True when the new core code maps to a state other than the current one. An unlisted code
     * counts as a change unless the state is already UNKNOWN.
     */
    private boolean isBlockingStateChanged(Cell newCell) {

        switch (newCell.getBlockingState()) {
        case 55:
            return !getBlockState().equals(BlockState.BLOCKED);
        case 57:
            return !getBlockState().equals(BlockState.UNBLOCKED);
        case 62:
            return !getBlockState().equals(BlockState.DEFERRED);
        default:
            myLogger.debug("Cell " + myCell.getGlobalCellId() + " invalid blocking state requested ");
            return !getBlockState().equals(BlockState.UNKNOWN);
        }

    }

    /*
     * Maps the translated state text to its icon, derived from the working, blocking and availability states.
     */
    public Map<String, Icon> getCellState() {
        int blockingState = getBlockingState();
        int availability = getAvailability();
        int workingState = getWorkingState();
        Map<String, Icon> cellState = new HashMap<String, Icon>();
        if (workingState == 52) {
            if (blockingState == 57) {
                if (availability == 46) {
                    cellState.put(getResourceString("DeviceStatus_Operational"), getResourceIcon("CellOperational_Icon"));
                } else if (availability == 47) {
                    cellState.put(getResourceString("functNotOperationalModule_State_Text"),
                            getResourceIcon("CellFunctional_Not_Operational_Icon"));
                }
            } else if (blockingState == 62) {
                if (availability == 47) {
                    cellState.put(getResourceString("functNotOperWaitBlockModule_State_Text"), null);
                } else if (availability == 46) {
                    cellState.put(getResourceString("Operational_WaitBlockModule_State_Text"), null);
                }

            } else if (blockingState == 55) {
                if (availability == 47) {
                    cellState.put(getResourceString("DeviceStatus_Blocked"), null);
                }
            }

        } else if (workingState == 54) {
            if (blockingState == 55) {
                if (availability == 47) {
                    cellState.put(getResourceString("DeviceStatus_Blocked"), null);
                }
            } else if (blockingState == 62) {
                if (availability == 47) {
                    cellState.put(getResourceString("faultyModuleWaitBlock_Text"), getResourceIcon("RejectedState_16"));
                }
            } else if (blockingState == 57) {
                if (availability == 47) {
                    cellState.put(getResourceString("DeviceStatus_Faulty"), getResourceIcon("RejectedState_16"));
                }
            }

        } else {
            // Any working state other than the two handled above maps to the unknown text,
            // whatever the blocking and availability codes are.
            cellState.put(getResourceString("DeviceStatus_Unknown"), getResourceIcon("FlexiUnknownState"));
        }

        return cellState;
    }

    /**
     * Returns an empty text when getCellState finds no entry.
     */
    public String getCellStateText() {
        Map<String, Icon> stateAndIcon = getCellState(); 
        if (stateAndIcon.size() == 0) {
            return "";
        }
        String cellStateText = stateAndIcon.keySet().iterator().next();
        return cellStateText;
    }

    /**
     * Calls getCellState again; for an empty map the lookup key is "" and the result is null.
     */
    public Icon getCellStateIcon() {
        Icon cellStateIcon = getCellState().get(getCellStateText());
        return cellStateIcon;
    }

    public int getAvailability() {
        return myAvailabilityState;
    }

    public int getOperationalState() {
        return myOperationalState;
    }
    
    public String getCellConnectivityState() {
        return isCellConnectivityEnabled() ? myRB.getString("CellConnectivity_State_Enabled") : myRB
                .getString("CellConnectivity_State_Disabled");
    }

    /**
     * Compares the trimmed attribute with the localised enabled text, ignoring case. On first use
     * it also seeds myConnectivityState from the raw attribute.
     */
    public boolean isCellConnectivityEnabled() {
        String cellConnectivity = myCell.getCustomAttributeValue("CellConnectivity");
        boolean isCellConnectivityEnabled = false;
        if (cellConnectivity != null
                && cellConnectivity.trim().equalsIgnoreCase(myRB.getString("CellConnectivity_State_Enabled"))) {
            isCellConnectivityEnabled = true;
        }
        initConnectivityState(cellConnectivity);
        return isCellConnectivityEnabled;
    }
    

    /**
     * Emits a connectivity event only when the displayed state differs from the last one recorded;
     * nothing happens while the attribute is missing.
     */
    private void triggerConnectivityStateUpdateEvent() {
        String connectivityState = myCell.getCustomAttributeValue("CellConnectivity");
        if (connectivityState != null) {
            String connectivityStateToShow = parseConnectivityStateToShow(connectivityState);
            if (isConnectivityStateUpdated(connectivityStateToShow)) {
                addConnectivityStateUpdateEvent(connectivityStateToShow);
            }
        }
    }

    private void addConnectivityStateUpdateEvent(String newState) {
        Object[] arguments = { getCellId(), newState };
        StaticInfo.addEvent("Connectivity_State_Changed_Event", arguments);
    }

    /**
     * Has a side effect: a differing state is stored, so a second call with the same value returns
     * false.
     */
    private boolean isConnectivityStateUpdated(String newState) {
        if (newState != null && !newState.equals(myConnectivityState)) {
            myConnectivityState = newState;
            return true;
        }
        return false;
    }

    /**
     * Returns the lowercase enabled text only for a value equal, ignoring case, to the enabled
     * text. The unknown marker, the disabled text and any other value map to the lowercase
     * disabled text.
     */
    private String parseConnectivityStateToShow(String state) {
        if (!state.equals("Coreasset_Unknown") && !state.equalsIgnoreCase(myRB.getString("CellConnectivity_State_Disabled"))) {
            if (state.equalsIgnoreCase(myRB.getString("CellConnectivity_State_Enabled"))
                    || state.equalsIgnoreCase(myRB.getString("CellConnectivity_State_Disabled"))) {
                return myRB.getString("CellConnectivity_State_Enabled").toLowerCase();
            }
        }
        return myRB.getString("CellConnectivity_State_Disabled").toLowerCase();
    }

    public String getSWState() {
        return myCell.getCustomAttributeValue("_SWState");
    }

    /**
     * Cached copy of the core value, updated by handleActivityUpdate.
     */
    @Override
    public int getGlobalCellId() {
        return myGlobalCellId;
    }

    /**
     * Core object id, used by equals and hashCode and distinct from the cell id.
     */
    @Override
    public int getId() {
        return myCell.getId();
    }

    @Override
    public int getCellId() {
        return myCell.getCellId();
    }

    /**
     * Active means the global cell id is defined; handleActivityUpdate keeps it current.
     */
    public boolean isActive() {
        return myGlobalCellId != UNDEFINED;
    }

    public int[] getAllowedCarriers() {
        return myCell.getAllowedCarriers();
    }

    public IntelligentShutdownParameters getIntelligenShutdownParameters() {
        return myIntelligentShParams;
    }

    /**
     * True when any current radio reports a non-zero number of AAS antenna elements;
     * isFromAASModule tests for a positive count instead.
     */
    protected boolean isSupportAAS() {
        for (RFModel rfModel : getRFModels()) {
            // check the device if contain aas module
            if (rfModel.getNumberofAEForAAS() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a core cell change in a fixed order: TX/RX recount, FRAntList reload or rewrite,
     * then the blocking, operational, availability and activity states, each firing its own event.
     * A general change and the connectivity event follow. Changes to radio units only refresh the
     * AAS flag.
     */
    @Override
    public void objectChanged(BTSConfigObject obj) {
        if (obj instanceof Cell) {

            Cell cell = (Cell) obj;
            handleTxRxUpdate();
            handleFRAntListUpdate();
            handleBlockingStateUpdate(cell);
            handleOperationalStateUpdate(cell);
            handleAvailabilityStateUpdate(cell);
            handleActivityUpdate(cell);
            firePropertyChange();
            triggerConnectivityStateUpdateEvent();
        }

        if (obj instanceof Unit) {
            Unit unit = (Unit) obj;
            // if a radio unit changed its AAS support, the model is refreshed via 'firePropertyChange'.
            if (UnitHelper.isRadioUnit(unit) && mySupportAAS != isSupportAAS()) {
                firePropertyChange(PROPERTY_NUMBEROFAEFORAAS, mySupportAAS, isSupportAAS());
                mySupportAAS = isSupportAAS();
            }
        }
        // refresh sub cell ids from the received SCF entry
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        // Runs for every changed object, cell or not. The live model reapplies sub cell ids from
        // the latest SCF entry and fires another general change.
        if (scfReceiver.getSCFEntry() != null && !isCopy()) {
            updateSubCellId(scfReceiver.getSCFEntry(), true);
            firePropertyChange();
        }

    }

    /**
     * Uses priority 50. Unlike unblock(cls, priority), unblock(cls) does not set the block
     * operation first.
     */
    @Override
    public void block(ChangeStateListener cls) {
        myCell.block(cls, 50);
    }

    @Override
    public void unblock(ChangeStateListener cls) {
        myCell.unblock(cls, 50);
    }

    @Override
    public void block(ChangeStateListener cls, int priority) {
        myCell.block(cls, priority);
    }

    @Override
    public void unblock(ChangeStateListener cls, int priority) {
        setBlockOperation(BlockOperation.UNBLOCKING);
        myCell.unblock(cls, priority);
    }

    /**
     * Detaches each antenna using the usage recomputed from the core units, then stops listening
     * to the core cell.
     */
    @Override
    public void objectRemoved() {
        for (AntennaModel antenna : getAntennas()) {
            RxTxUsageModel rxTx = createTxRxUsageForAntenna(antenna);
            antenna.removeRelatedCell(this, rxTx);
            myLogger.debug(getCreationInfo() + "Cell " + this + " antenna:" + antenna + " (" + antenna.getId()
                    + ") " + " remove rx/tx usage: " + rxTx.getUsage());
        }
        myCell.removeObjectChangeListener(CoreUtils.spinOver(this));
    }

    public String getConcept() {
        return myCell.getConcept();
    }

    public boolean isActiveCell() {
        // Same availability code that getAvailabilityText maps to the active text.
        return getAvailability() == 46;
    }

    public boolean isInactiveCell() {
        return getAvailability() == 47;
    }

    /**
     * A missing step amount or window takes the class default. The flag passed to the parameters
     * is true exactly when the window is "0". Radius, RACH throughput and expiration factor are
     * passed as read, possibly null.
     */
    protected IntelligentShutdownParameters createIntelligentShutdownParameters() {
        final String timeout = String.valueOf(myCell.getIntelligentShutdownTimeout());
        String stepAmount = myCell.getCustomAttributeValue("Shutdown_step_amount");
        if (stepAmount == null) {
            stepAmount = IntelligentShutdownParameters.getDefaultShutdownStep();
        }
        String shutdownWindow = myCell.getCustomAttributeValue("Shutdown_window");
        if (shutdownWindow == null) {
            shutdownWindow = IntelligentShutdownParameters.getDefaultShutdownWindow();
        }
        String expirationTimeFactor = myCell.getCustomAttributeValue("Expiration_time_factor");
        String rachThroughput = myCell.getCustomAttributeValue("Rach_throughput");
        String cellRadius = myCell.getCustomAttributeValue("Cell_radius");
        return new IntelligentShutdownParameters(cellRadius, rachThroughput, expirationTimeFactor, "0"
                .equals(shutdownWindow), stepAmount, shutdownWindow, timeout);
    }

    /**
     * Rebuilds antennas, radios and linkedRadios from FRAntList, after releasing and clearing the
     * existing antennas. An entry whose radio part contains "_" is looked up by identifier;
     * otherwise the part is a radio number resolved by the cabinet. Each found antenna takes its
     * usage from the core units. The TX/RX counters are rebuilt and the model marked initialised
     * even when FRAntList is missing or unknown, in which case the old antennas stay.
     */
    protected void initialiseAntennaUsages() {
        String antennas = getFRAntList();
        myFRAntList = antennas;
        if (antennas != null && !"Coreasset_Unknown".equals(antennas)) {
            releaseOldAntennas();
            myRFModels.clear();
            linkedRadios.clear();
            String[] tmp = antennas.trim().split(";");
            for (String s : tmp) {
                String[] ids = s.split(",");
                RFModel rf = null;
                if (ids[0].contains("_")) {
                    rf = seekRadio(ids[0]);
                    linkedRadios.add(ids[0]);

                } else {
                    AbstractSiteModel site = getSiteModel();
                    // A missing site or cabinet leaves rf null, and the entry is skipped.
                    AbstractCabinetModel cabinet = site != null ? site.getCabinet() : null;
                    if (cabinet != null) {
                        rf = cabinet.getRFModel(Integer.parseInt(ids[0]));
                    }
                    if (rf != null) {
                        linkedRadios.add(rf.getIdentifier("_"));
                    }
                }
                if (rf != null) {
                    // The radio's relations are not ready yet, so the cell listens for
                    // relationsChanged and propertyChange redoes the TX/RX usage later.
                    if (!rf.areRelationsConstructed()) {
                        myLogger.debug(getCreationInfo() + "Cell " + this + " starts to wait related RF relations");
                        rf.removePropertyChangeListener("relationsChanged", this);
                        rf.addPropertyChangeListener("relationsChanged", this);
                    }
                    AntennaModel antenna = rf.getAntenna(Integer.parseInt(ids[1]));
                    // The contains check keeps an antenna listed twice in FRAntList from being
                    // added twice.
                    if (antenna != null && !myAntennas.contains(antenna)) {
                        RxTxUsageModel rxTx = createTxRxUsageForAntenna(antenna);
                        antenna.use(this, rxTx);
                        myAntennas.add(antenna);
                        myRFModels.add(rf);
                        myLogger.debug(getCreationInfo() + "Cell " + this + " added antenna:" + antenna + " ("
                                + antenna.getId() + ") " + " usage: " + rxTx.getUsage());
                    }

                    // Always listens for antennasCreated: antennas missing now (getAntenna
                    // returned null) are picked up when propertyChange reruns this method.
                    rf.removePropertyChangeListener("antennasCreated", this);
                    rf.addPropertyChangeListener("antennasCreated", this);
                }
            }
            myFirstAntennasChanged = true;
        }
        myTxRxMap = createTxRxMap();
        myInitialisedState = true;
    }

    private void releaseOldAntennas() {
        // Releases every antenna with RX and its TX capability, then empties the list; null
        // entries are skipped.
        if(myAntennas != null) {
            myAntennas.stream().forEach(antenna -> {
                if (antenna != null) {
                    antenna.release(this, RxTxUsageModel.createRxTxUsage(true, antenna.isTxSupported()));
                }
            });
            myAntennas.clear();
        }
    }

    protected String getFRAntList() {
        return myCell.getCustomAttributeValue("FRAntList");
    }

    /**
     * A changed FRAntList reloads the antennas only when the model is not editable. An editable
     * model instead writes its own list back, so the core value follows the local antennas.
     */
    public void handleFRAntListUpdate() {
        if (isFRAntListChanged() && !isEditable()) {
            initialiseAntennaUsages();
        }

        if (isEditable()) {
            writeFRAntList();
        }
    }

    /**
     * Compares with the value kept by the last initialiseAntennaUsages; a missing or unknown value
     * never counts as a change.
     */
    public boolean isFRAntListChanged() {
        String newFrAntListStr = getFRAntList();
        return !"Coreasset_Unknown".equals(newFrAntListStr)
                && newFrAntListStr != null
                && !newFrAntListStr.equals(myFRAntList);
    }
    
    public Set<String> getLinkedRadios() {
        return linkedRadios;
    }

    /**
     * Counts TX and RX units of the core cell whose ids appear among the units related by its
     * AntennaLine units; other unit types are ignored. An AntennaLine relating ids 5, 6 and 7,
     * where 5 and 6 are TX and 7 is RX, gives TX 2 and RX 1.
     */
    protected Map<String, ItemCounter<String>> createTxRxMap() {
        Map<String, ItemCounter<String>> tmp = new HashMap<String, ItemCounter<String>>();
        List<Unit> txUnits = new ArrayList<Unit>();
        List<Unit> rxUnits = new ArrayList<Unit>();
        myLogger.debug("Updating cell " + this + " Tx/Rx usages, currently related units are "
                + myCell.getRelationUnitIds());
        List<Integer> relatedUnitIds = findAvailiableRelatedTXRXUnitIds();
        for (Unit unit : myCell.getUnits()) {
            if(relatedUnitIds.contains(unit.getId())){
                if (unit.getUnitType().equals("TX")) {
                    txUnits.add(unit);
                } else if (unit.getUnitType().equals("RX")) {
                    rxUnits.add(unit);
                }
            }
        }
        ItemCounter<String> txCounter = new ItemCounter<String>("TX");
        txCounter.setInitialCount(txUnits.size());
        ItemCounter<String> rxCounter = new ItemCounter<String>("RX");
        rxCounter.setInitialCount(rxUnits.size());

        tmp.put("TX", txCounter);
        tmp.put("RX", rxCounter);
        return tmp;
    }

    /**
     * Matches the unit name ignoring case and skips null units and names. Ids can repeat when
     * several AntennaLine units relate the same unit.
     */
    private List<Integer> findAvailiableRelatedTXRXUnitIds() {
        List<Integer> relatedUnitIds = new ArrayList<Integer>();
        for (Unit unit : myCell.getUnits()) {
            if (unit != null && unit.getUnitName() != null
                    && unit.getUnitName().equalsIgnoreCase("AntennaLine")) {
                relatedUnitIds.addAll(unit.getRelatedUnitIds());
            }
        }
        return relatedUnitIds;
    }

    private boolean hasNotUsedAntennas() {
        for (AntennaModel antenna : getAntennas()) {
            RxTxUsageModel rxTx = antenna.getTxRxUsageInCell(this);
            if (RxTxUsageModel.RxTxUsage.NOT_USED.equals(rxTx.getUsage())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only after initialisation. A changed unit count, any antenna with NOT_USED usage, or a
     * missing power makes every antenna's usage be recomputed from the core units, after which
     * power is recalculated. The first antenna is marked for recomputation in every case.
     */
    protected void handleTxRxUpdate() {
        Map<String, ItemCounter<String>> newTxRxMap = createTxRxMap();
        if (myInitialisedState && !myTxRxMap.isEmpty()) {
            if (isContainedUnitCountChanged(newTxRxMap) || hasNotUsedAntennas() || !hasPower()) {
                myLogger.debug(getCreationInfo() + "Cell " + this + " is starting to update Tx/Rx usage");
                myTxRxMap = newTxRxMap;
                // Tx/Rx count is changed
                // update cell and antennas
                for (AntennaModel antenna : getAntennas()) {
                    RxTxUsageModel rxTx = createTxRxUsageForAntenna(antenna);
                    antenna.updateTxRxUsage(this, rxTx);

                    myLogger.debug(getCreationInfo() + "Cell " + this + " antenna:" + antenna + " ("
                            + antenna.getId() + ") " + " updated rx/tx usage: " + rxTx.getUsage());
                }
                updatePower();
            }
        }
        myFirstAntennasChanged = true;
        
    }

    /**
     * Expects both maps to hold TX and RX counters, as createTxRxMap always produces.
     */
    private boolean isContainedUnitCountChanged(Map<String, ItemCounter<String>> newTxRxMap) {
        return myTxRxMap.get("TX").getItemCount() != newTxRxMap.get("TX").getItemCount()
                || myTxRxMap.get("RX").getItemCount() != newTxRxMap.get("RX").getItemCount();
    }

    /**
     * Fires PROPERTY_ACTIVITY with the old and new isActive values whenever the global id changes,
     * even when activity itself stays the same.
     */
    protected void handleActivityUpdate(Cell cell) {
        if (cell.getGlobalCellId() != myGlobalCellId) {
            boolean old = isActive();
            myGlobalCellId = cell.getGlobalCellId();
            firePropertyChange(PROPERTY_ACTIVITY, old, isActive());
        }
    }

    /**
     * Caches the new value before firing, so listeners calling getAvailability see the new value.
     */
    protected void handleAvailabilityStateUpdate(Cell cell) {
        if (isAvailabilityStateChanged(cell)) {
            int oldValue = myAvailabilityState;
            myAvailabilityState = cell.getAvailability();
            firePropertyChange(PROPERTY_AVAILABILITY_STATE, oldValue, myAvailabilityState);
        }

    }

    /**
     * The event arguments are the cell id and the lowercase availability text.
     */
    protected void addAvailabilityStateChangedEvent() {
        Object[] arguments = { getCellId(), getAvailabilityText().toLowerCase() };
        StaticInfo.addEvent("CellAvailabilityStateChanged_Event", arguments);
    }

    protected void addOperationalStateChangedEvent() {
        Object[] arguments = { getCellId(), getOperationalStateText().toLowerCase() };
        StaticInfo.addEvent("CellAOperationalStateChanged_Event", arguments);
    }

    /**
     * Caches the new code before firing, so listeners calling getOperationalState see the new
     * value.
     */
    protected void handleOperationalStateUpdate(Cell cell) {
        if (isOperationlStateChanged(cell)) {
            int oldValue = myOperationalState;
            myOperationalState = cell.getOperationalState();
            firePropertyChange(PROPERTY_CELL_OPERATIONAL_STATE, oldValue, myOperationalState);
        }

    }

    /**
     * Events are raised only for the blocked and unblocked codes; a change to the deferred code
     * only updates the state.
     */
    protected void handleBlockingStateUpdate(Cell cell) {
        if (isBlockingStateChanged(cell)) {
            setBlockingState(cell.getBlockingState());
            if (cell.getBlockingState() == 55) {
                StaticInfo.addEvent("CellBlocked_Event", String.valueOf(myCell.getCellId()));
            } else if (cell.getBlockingState() == 57) {
                StaticInfo.addEvent("CellUnblocked_Event", String.valueOf(myCell.getCellId()));
            }
        }

    }

    /**
     * Unlisted codes map to UNKNOWN and are logged.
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
            myLogger.debug(getCreationInfo() + "Cell " + myCell.getCellId() + " unknown blocking state");
            break;
        }

    }

    protected boolean isOperationlStateChanged(Cell newCell) {
        return myOperationalState != newCell.getOperationalState();
    }

    protected boolean isAvailabilityStateChanged(Cell newCell) {
        return myAvailabilityState != newCell.getAvailability();
    }

    /**
     * Stops listening to the core cell first. Copies the radios before removing antennas, because
     * each removal can drop radios from myRFModels while their listeners must still be removed
     * afterwards. Removal errors are logged, not thrown. The radio listeners are then removed and
     * objectDestroyed is fired before all property listeners are dropped, so listeners still
     * receive the destroy event.
     */
    @Override
    public void destroy() {
        myCell.removeObjectChangeListener(CoreUtils.spinOver(this));
        List<RFModel> radios = new ArrayList<RFModel>(myRFModels);
        try {
            deleteObservers();
            List<AntennaModel> tmp = new ArrayList<AntennaModel>(getAntennas());
            for (AntennaModel ant : tmp) {
                // removeAntennaModel needs each antenna's UI property; an antenna without one
                // stays in the list.
                removeAntennaModel(ant);
            }
        } catch (Exception e) {
            myLogger.error(getInstanceName() + " Failed to remove antennas properly", e);
        } finally {
            getAntennas().clear();
        }
        for (RFModel rf : radios) {
            rf.removePropertyChangeListener("relationsChanged", this);
            rf.removePropertyChangeListener("antennasCreated", this);
        }
        myRFModels.clear();

        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        removeAllPropertyListeners();
    }

    /**
     * Empty for an undefined cell id, otherwise the cell id as text.
     */
    @Override
    public String toString() {
        String id = getLcrId();
        if (getCellId() == UNDEFINED) {
            return "";
        }
        return id;
    }

    /**
     * With MIMO or VAM in use the Tx count for LCG usage is 1.
     */
    public int getTxCountForLcg() {
        boolean isMimoOrVamInUse = (isMimoInUse() || isVAMInUse());
        return isMimoOrVamInUse ? 1 : getTxCount();
    }

    /**
     * Counts an antenna once if either its own usage for this cell or the usage chosen in the
     * resource map includes TX, so a pending choice already counts.
     */
    public int getTxCount() {
        int counter = 0;
        for (AntennaModel antenna : myAntennas) {
            if (antenna.isTxUsedInCell(this)
                    || (getTxRxUsage(antenna) != null && getTxRxUsage(antenna).getUsage().isTxUsed())) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Uses only the antenna's own usage for this cell, not the resource map that getTxCount also
     * reads.
     */
    public int getRxCount() {
        int c = 0;
        for (AntennaModel ant : getAntennas()) {
            if (ant.isRxUsedInCell(this)) {
                c++;
            }
        }
        return c;
    }

    public String getULCarrierFrequence() {
        return myCell.getCustomAttributeValue("ULCarrierFrequency");
    }

    /**
     * An empty text and the unknown marker in any case are both returned as null.
     */
    public String getDLCarrierFrequence() {
        String dlCarrier = myCell.getCustomAttributeValue("DLCarrierFrequency");
        if (dlCarrier != null && (dlCarrier.isEmpty() || dlCarrier.equalsIgnoreCase("Coreasset_Unknown"))) {
            dlCarrier = null;
        }
        return dlCarrier;
    }

    public String getDefaultCarrier() {
        return myCell.getCustomAttributeValue("_defaultCarrier");
    }

    public String getEarfcnUL() {
        return myCell.getCustomAttributeValue("earfcnUL");
    }

    public String getEarfcnDL() {
        return myCell.getCustomAttributeValue("earfcnDL");
    }

    public String getEarfcn() {
        return myCell.getCustomAttributeValue("earfcn");
    }

    /**
     * Band range over RX use; see getCellFrequencyBand.
     */
    public BandFrequencyRange getCellRxFrequencyBand() {
        return getCellFrequencyBand("RX");
    }

    public String getDownlinkArfcn() {
        return this.getEarfcnDL();
    }

    public String getUplinkArfcn() {
        return this.getEarfcnUL();
    }


    /**
     * A relationsChanged event carrying true is acted on only while the cell has no power: TX/RX
     * usage is redone and the listener on that radio is removed, so it fires once. An
     * antennasCreated event reloads the antennas from FRAntList, recalculates power and fires a
     * general change carrying the antenna list. The new value of relationsChanged must be a
     * Boolean.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals("relationsChanged") && ((Boolean) pce.getNewValue()).booleanValue()
                && !hasPower()) {
            myLogger.debug(getCreationInfo() + "Cell " + this + " got notif that related RF relations are ready");
            handleTxRxUpdate();
            RFModel rf = (RFModel) pce.getSource();
            rf.removePropertyChangeListener("relationsChanged", this);
        } else if (pce.getPropertyName().equals("antennasCreated")) {
            myLogger.debug(getCreationInfo() + "Cell " + this + " got notif that antennas are created");
            initialiseAntennaUsages();
            updatePower();
            firePropertyChange("general", RFModel.NULL_OBJECT, myAntennas);
        }
    }

    public boolean hasRelatedUnit(int objectId) {
        return myCell.getRelationUnitIds().contains(objectId);
    }

    /**
     * Linear search of the cabinet's radios by their "_"-joined identifier; null when nothing
     * matches.
     */
    protected RFModel seekRadio(String frid) {
        if (getSiteModel() != null) {
            for (RFModel rf : getSiteModel().getCabinet().getRFModels()) {
                if (rf.getIdentifier("_").equals(frid)) {
                    return rf;
                }
            }
        }
        return null;
    }

    /**
     * A unit counts for the antenna when an AntennaLine unit relates it and the unit itself
     * relates the antenna's id. The antenna uses RX if any such RX unit exists and TX if any such
     * TX unit exists.
     */
    public RxTxUsageModel createTxRxUsageForAntenna(AntennaModel antenna) {

        List<Unit> txUnits = new ArrayList<Unit>();
        List<Unit> rxUnits = new ArrayList<Unit>();
        myLogger.debug(getCreationInfo() + "Cell " + this + " myCell contained units:" + myCell.getUnits());
        List<Integer> relatedUnitIds = findAvailiableRelatedTXRXUnitIds();
        for (Unit unit : myCell.getUnits()) {
            if (relatedUnitIds.contains(unit.getId())) {
                myLogger.trace(getCreationInfo() + " Unit: " + unit.getId() + " Antenna: " + antenna.getId()
                        + "Unit Contained units: " + unit.getRelatedUnitIds());
                if (unit.getRelatedUnitIds().contains(antenna.getId())) {
                    if ("TX".equals(unit.getUnitType())) {
                        txUnits.add(unit);
                    } else if ("RX".equals(unit.getUnitType())) {
                        rxUnits.add(unit);
                    }
                }
            }
        }
        RxTxUsageModel rxTx = RxTxUsageModel.createRxTxUsage(rxUnits.size() > 0, txUnits.size() > 0);
        return rxTx;
    }

    
    public BandFrequencyRange getCellTxFrequencyBand() {
        return getCellFrequencyBand("TX");
    }
    
    /**
     * Returns the frequency band of the main TX antenna's radio for the given type.
     * 
     * @param type "TX", "RX" or any other value for the general band
     * @return the frequency band, or an empty string if there is no main TX antenna
     */
    public String getFrequencyBandString(String type) {
        if (getMainTxAntenna() == null) {
            return "";
        }
        RFModel rf = getMainTxAntenna().getOwner();
        String antennaNameAndNubmer = getMainTxAntenna().getAntennaNameAndNumber();
        if (rf != null) {
            if ("TX".equals(type)) {
                // Radios with per-antenna bands return, for the main TX antenna, a list indexed 0
                // for the general band, 1 for TX and 2 for RX.
                if (rf.isFrequencyBandSupportInAntenna()) {
                    return rf.getDLRadioFrequencyBand(antennaNameAndNubmer).get(1);
                } else {
                    return rf.getTxFrequencyBand();
                }
            } else if ("RX".equals(type)) {
                if (rf.isFrequencyBandSupportInAntenna()) {
                    return rf.getDLRadioFrequencyBand(antennaNameAndNubmer).get(2);
                } else {
                    return rf.getRxFrequencyBand();
                }
            } else {
                if (rf.isFrequencyBandSupportInAntenna()) {
                    return rf.getDLRadioFrequencyBand(antennaNameAndNubmer).get(0);
                } else {
                    return rf.getFrequencyBand();
                }
            }

        } else {
            return "";
        }
    }
    
    /**
     * Passes null, so the general band branch is taken.
     */
    public String getFrequencyBandString() {
        return getFrequencyBandString(null);
    }

    /**
     * Narrows the frequency range over the antennas: min becomes the largest minimum and max the
     * smallest positive maximum, with 0.0 meaning not yet set. TX antennas spanning 1805-1880 and
     * 1810-1875 give 1810-1875. TX looks only at TX-supported antennas, RX at every antenna, and
     * any other type leaves 0-0.
     */
    protected BandFrequencyRange getCellFrequencyBand(String type) {
        double min = 0.0D;
        double max = 0.0D;
        String band = getFrequencyBandString(type);
        for (AntennaModel connector : getAntennas()) {
            if ("TX".equals(type) && connector.isTxSupported()) {
                min = Math.max(min, connector.getMinTxFrequency());
                if (connector.getMaxTxFrequency() > 0.0D) {
                    // doubleToLongBits compares exactly with 0.0 to tell that no maximum has been
                    // taken yet.
                    max = Double.doubleToLongBits(max) == Double.doubleToLongBits(0.0D) ? connector.getMaxTxFrequency() : Math
                            .min(max, connector.getMaxTxFrequency());
                }
            }else if ("RX".equals(type)) {
                min = Math.max(min, connector.getMinRxFrequency());
                if (connector.getMaxRxFrequency() > 0.0D) {
                    max = Double.doubleToLongBits(max) == Double.doubleToLongBits(0.0D) ? connector.getMaxRxFrequency() : Math
                            .min(max, connector.getMaxRxFrequency());
                }
            }
        }

        myLogger.debug("LCR " + getCellId() + " " + type + " band is " + band
                + " and LCR frequencies are: " + min + "-" + max);

        return createBandFrequencyRange(type, min, max, band);
    }

    /**
     * Creates the band frequency range of the given type.
     */
    protected abstract BandFrequencyRange createBandFrequencyRange(String type, double min, double max, String band);

    /**
     * Checks if the TxRx usage of all antennas is set.
     * 
     * @return boolean true if usage is set for all antennas, otherwise false
     */
    public boolean checkTxRxUsageNotEmpty() {
        for (final AntennaModel antenna : getAntennas()) {
            if (getTxRxUsage(antenna) == null) {
                return false;
            }
            if (getTxRxUsage(antenna).getUsage().getUsage().equals(RxTxUsageModel.RxTxUsage.NOT_USED)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks that no antenna without TX support has TX usage.
     * 
     * @return true if correct, otherwise false
     */
    public boolean checkTxRxUsageCorrect() {
        // Expects every antenna without TX support to have an entry in the resource map; a missing
        // entry raises NullPointerException.
        for (final AntennaModel ant : getAntennas()) {
            if (!ant.isTxSupported()) {
                if (getTxRxUsage(ant).getUsage().isTxUsed()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Flexible pooling always allows the filter; otherwise every antenna must support TX, which
     * holds for an empty cell.
     */
    protected boolean isFilterSupported() {
        AbstractCabinetModel cabinet = getSiteModel().getCabinet();
        if (cabinet.isFlexibleBoolingSupported()) {
            return true;
        }
        for (final AntennaModel antenna : getAntennas()) {
            if (!antenna.isTxSupported()) {
                return false;
            }
        }
        return true;
    }

    public int getAdministrativeState() {
        return myAdministrativeState;
    }

    /**
     * UNDEFINED and other unlisted values give an empty text.
     */
    public String getAdministrativeStateText() {
        String value = null;

        switch (this.getAdministrativeState()) {
        case ADMINISTRATIVE_STATE_UNLOCKED:
            value = myRB.getString("Administrative_State_Unlocked_Text");
            break;
        case ADMINISTRATIVE_STATE_LOCKED:
            value = myRB.getString("Administrative_State_Locked_Text");
            break;
        case ADMINISTRATIVE_STATE_SHUTDOWN:
            value = myRB.getString("Administrative_State_Shutdown_Text");
            break;
        case ADMINISTRATIVE_STATE_INVALID:
            value = myRB.getString("Administrative_State_Unknown_Text");
            break;
        default:
            value ="";
        }

        return value;
    }

    public String getMimoTypeText() {
        return myCell.getCustomAttributeValue("mimoType");
    }

    protected boolean isFaulty() {
        // Same working state code that getWorkingStateText maps to the faulty text.
        return getWorkingState() == 54;
    }

    /**
     * Checks in priority order: an editable cabinet shows a placeholder icon; then the blocked and
     * deferred block states; then any administrative icon from a subclass; then a faulty working
     * state; then availability. If none applies, an UNKNOWN block state gives the unknown icon and
     * anything else gives null.
     */
    @Override
    public Icon getStateIcon() {
        if (getSiteModel().getCabinet().isEditable()) {
            return getResourceIcon("Cell_Dummy_Icon");
        }
        switch (getBlockState()) {
        case BLOCKED:
            return getResourceIcon("BlockedState");
        case DEFERRED:
            return getResourceIcon("DeferredBlockState");
        default:
            final Icon icon = getAdministrativeStateIcon();
            if (icon != null) {
                return icon;
            }
            if (isFaulty()) {
                return getResourceIcon("RejectedState");
            }
            switch (getAvailability()) {
            case 46:
                return getResourceIcon("CellOperational_Icon");
            case 47:
                return getResourceIcon("CellFunctional_Not_Operational_Icon");
            default:
                if (getBlockState() == BlockState.UNKNOWN) {
                    return getResourceIcon("UnknownState");
                }
                return null;
            }
        }
    }

    /**
     * No administrative icon at this level; a subclass may return one, which getStateIcon then
     * prefers.
     */
    protected Icon getAdministrativeStateIcon() {
        return null;
    }

    protected Icon getResourceIcon(String string) {
        return myRB.getImageIcon(string);
    }

    /**
     * Get String value of the resource string id
     * 
     * @param id resource string id
     * @return the localized string
     */
    protected String getResourceString(String id) {
        return myRB.getString(id);
    }

    public String getDLBandWidth() {
        return myCell.getCustomAttributeValue("dlChBw");
    }

    public String getULBandWidth() {
        return myCell.getCustomAttributeValue("ulChBw");
    }

    public String getCHBandWidth() {
        return myCell.getCustomAttributeValue("chBw");
    }

    public String getPhyCellId() {
        return myCell.getCustomAttributeValue("phyCellId");
    }

    /**
     * A missing or non-integer attribute gives -1; the NullPointerException from trimming a null
     * value is caught as well.
     */
    public int getSectorBeamWidthAttribute() {
        String tmp = myCell.getCustomAttributeValue("sectorVerticalBeamWidth");
        try {
            return Integer.parseInt(tmp.trim());

        }
        catch (Exception e) {
            return -1;
        }

    }

    /**
     * Returns Double.MAX_VALUE when the attribute is missing or not a number; rxVerticalTiltAngle
     * below follows the same rule.
     */
    public double getTxVerticalAngleAttribute() {
        String tmp = myCell.getCustomAttributeValue("txVerticalTiltAngle");
        try {
            return Double.parseDouble(tmp.trim());
        }
        catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    public double getRxVerticalAngleAttribute() {
        String tmp = myCell.getCustomAttributeValue("rxVerticalTiltAngle");
        try {
            return Double.parseDouble(tmp.trim());

        }
        catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    public String getRxBandwidth() {
        return myCell.getCustomAttributeValue("rxBandwidth");
    }

    public String getTxBandwidth() {
        return myCell.getCustomAttributeValue("txBandwidth");
    }
    

    /**
     * The antenna must already have a UI property from getAntennaProperty(ant, lcrModel).
     */
    @Override
    public boolean isAntennaEnabled(AntennaModel ant) {
        return getAntennaCheckBoxButtonModel(ant).isEnabled();
    }


    @Override
    public boolean isAntennaSelected(AntennaModel ant) {
        return getAntennaCheckBoxButtonModel(ant).isSelected();
    }

    private DefaultButtonModel getAntennaCheckBoxButtonModel(AntennaModel ant) {
        return antennaUIPropertyStorage.get(ant).getCheckBoxModel();
    }

 
    /**
     * Only changes the selected item of the antenna's usage combo box model.
     */
    @Override
    public void setAntennaUsage(AntennaModel ant, RxTxUsageModel.RxTxUsage usage) {
        TxRxUsageComboBoxModel usageModel = antennaUIPropertyStorage.get(ant).getUsageModel();
        usageModel.setSelectedItem(new TxRxUsage(usage));
    }

 
    @Override
    public void removeAntennaUsage(AntennaModel ant) {
        TxRxUsageComboBoxModel usageModel = antennaUIPropertyStorage.get(ant).getUsageModel();
        usageModel.setSelectedItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
    }

    /**
     * Usage can be edited only when the antenna's check box is enabled and selected and its
     * property allows editing.
     */
    @Override
    public boolean isAntennaUsageEnabled(AntennaModel ant) {
        final AntennaProperty antennaProperty = antennaUIPropertyStorage.get(ant);
        final boolean selected = antennaProperty.getCheckBoxModel().isSelected();
        final boolean enabled = antennaProperty.getCheckBoxModel().isEnabled();
        return enabled && selected && antennaProperty.isUsageEditable();
    }

    /**
     * Unwraps the selection twice: from TxRxUsage to its usage model, then to the enum value.
     */
    @Override
    public RxTxUsageModel.RxTxUsage getAntennaUsage(AntennaModel ant) {
        TxRxUsageComboBoxModel usageModel = antennaUIPropertyStorage.get(ant).getUsageModel();
        TxRxUsage selectedItem = (TxRxUsage) usageModel.getSelectedItem();
        return selectedItem.getUsage().getUsage();

    }

    @Override
    public RxTxUsageModel.RxTxUsage[] getAntennaUsageList(AntennaModel ant) {
        TxRxUsageComboBoxModel usageModel = antennaUIPropertyStorage.get(ant).getUsageModel();
        RxTxUsageModel.RxTxUsage[] result = new RxTxUsageModel.RxTxUsage[usageModel.getSize()];
        for (int i = 0; i < usageModel.getSize(); i++) {
            TxRxUsage usage = (TxRxUsage) usageModel.getElementAt(i);
            result[i] = usage.getUsage().getUsage();
        }
        return result;
    }

    /**
     * Changes the power, then marks the cell changed and notifies observers; setPowerWithoutNotify
     * does only the change.
     */
    @Override
    public void setPower(double dbm) {
        setPowerWithoutNotify(dbm);
        setChanged();
        notifyObservers();
    }
    
    public void setPowerWithoutNotify(double dbm) {
        getPower().changePowerValue(dbm);
    }

    /**
     * One list item per power step, keyed by dBm; the text is either the bare dBm number or the
     * Power's own text.
     */
    @Override
    public List<ListItem<Double>> getPowerList(boolean shouldShowDbmInUI) {
        List<Power> list = power.getPowers();
        List<ListItem<Double>> result = new ArrayList<ListItem<Double>>();
        for (Power p : list) {
            String uiText = shouldShowDbmInUI ? String.valueOf(p.getDbm()) : p.toString();
            ListItem<Double> item = new ListItem<Double>(p.getDbm(), uiText);
            result.add(item);
        }
        return result;
    }

    public boolean isAntsOnSameFrequency() {
        return true;
    }

    public boolean isPowerAllowed(Power p) {
        return true;
    }

    /**
     * Returns the UI property of the antenna, creating and storing it if it does not exist yet.
     * 
     * @param ant the antenna
     * @param lcrModel the LCR model used when creating the property
     * @return the antenna property
     */
    public AntennaProperty getAntennaProperty(AntennaModel ant, LCRModel lcrModel) {
        AntennaProperty antProperty = antennaUIPropertyStorage.get(ant);
        if (antProperty == null) {
            antProperty = new AntennaProperty(this, ant, lcrModel);
            antennaUIPropertyStorage.put(ant, antProperty);
        }
        return antProperty;
    }

    /**
     * remove antenna property storage
     */
    public void removeAntennaProperty(){
        antennaUIPropertyStorage.clear();
    }
    

    /**
     * Tries a hash lookup first, then compares every stored key with ant.equals; returns null if
     * neither finds a match.
     */
    public AntennaProperty getAntennaProperty(AntennaModel ant) {
        AntennaProperty antennaProperty = antennaUIPropertyStorage.get(ant);
        if (antennaProperty != null) {
            return antennaProperty;
        }

        Iterator<Map.Entry<AntennaModel, AntennaProperty>> iterator = antennaUIPropertyStorage.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<AntennaModel, AntennaProperty> entry = iterator.next();
            if (ant.equals(entry.getKey())) {
                return entry.getValue();
            }
        }

        return antennaProperty;
    }

    /**
     * Per-cell TX/RX limits supplied by subclasses; the validity checks and isTxRxResourceValid
     * read them.
     */
    abstract public int getMaxTxForCell();

    abstract public int getMaxRxForCell();

    abstract public int getMinTxForCell();

    abstract public int getMinRxForCell();

    abstract public int getMimoMinTxForCell();

    abstract public int getMimoMinRxForCell();

    /**
     * Expects a resource map entry for every antenna; true for an empty cell.
     */
    public boolean allAntsTxRxUsed() {
        for (AntennaModel ant : getAntennas()) {
            if (!getTxRxUsage(ant).getUsage().isTxRxUsed()) {
                return false;
            } else {
                continue;
            }
        }
        return true;
    }

    public String getLcrId() {
        return String.valueOf(getCellId());
    }

    /**
     * Delegates to the CellPower that init built for this cell.
     */
    public void updatePower() {
      power.updatePower();
    }

    /**
     * Needs a main TX antenna. The MIMO combo shows when the base bands support MIMO and the main
     * radio supports the cell's configuration, or that configuration is CONF_TYPE_ANY.
     */
    public boolean isShowSupportMimoCombo(AbstractCabinetModel cabinet) {
        if (cabinet != null && getMainTxAntenna() != null) {
            Configuration conf = getConfiguration();
            RFModel rf = getMainTxAntenna().getOwner();
            boolean b = rf.isConfigurationSupported(conf) || conf.equals(CommonConfigurationFactory.CONF_TYPE_ANY);
            return cabinet.isMimoSupportedInBaseBands() && b;
        } else {
            return false;
        }
    }

    /**
     * Depends only on having at least two TX-capable antennas; the parameters are not read here.
     */
    public boolean isMimoNeeded(boolean isTxRXUsageEditable, boolean isEditableForRel1, AbstractCabinetModel cabinet) {
        if (!getAntennas().isEmpty() && getTxCapableAntennas().size() >= 2) {
            return true;
        }
        return false;

    }

    /**
     * Tests for a positive count, while isSupportAAS tests for non-zero.
     */
    public boolean isFromAASModule() {
        for (RFModel rfModel : getRFModels()) {
            if (rfModel.getNumberofAEForAAS() > 0) {
                return true;
            }
        }
        return false;
    }

    public String getCellSectorId() {
        return myCell.getCustomAttributeValue("sectorId");
    }

    /**
     * Return all radios this cell is configured to, sorted.
     * 
     * @return the radios owning the antennas of this cell
     */
    public List<RFModel> getContainedRadios() {

        List<RFModel> rfModels = new ArrayList<RFModel>();
        List<? extends AntennaModel> antennas = getAntennas();
        if (antennas != null) {
            for (AntennaModel antenna : antennas) {
                RFModel model = antenna.getOwner();
                // Keeps each radio once, in first-seen antenna order, before the sort.
                if (!rfModels.contains(model)) {
                    rfModels.add(model);
                }
            }
        }
        java.util.Collections.sort(rfModels, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                RFModel f1 = (RFModel) o1;
                RFModel f2 = (RFModel) o2;
                return f1.compareTo(f2);
            }
        });
        return rfModels;
    }
    
    /**
     * Minimum over the radios' non-null minimum RX levels, seeded by the first non-null value;
     * null when there are no radios or none has a value.
     */
    public Double seekSmallestRxLevel() {
        boolean firstLoop = true;
        Double minRxLevel = null;
        for (RFModel rf:getRFModels()) {
            if (firstLoop && rf.getMinRxLevel() != null) {
                minRxLevel = rf.getMinRxLevel();
                firstLoop = false;
            } else if (rf.getMinRxLevel() != null && minRxLevel != null
                    && rf.getMinRxLevel() < minRxLevel){
                minRxLevel = rf.getMinRxLevel();
            } else {
                continue;
            }
        }
        return minRxLevel;
    }

    public String seekRxLevelDifference() {
        return myCell.getCustomAttributeValue("maxRxLevelDifference");
    }
    
    /**
     * Counts antennas that have an RX power level attribute.
     */
    public int getRxPowerLevelAntennaCount() {
        int retVal = 0;
        for (AntennaModel ant : getAntennas()) {
            if (getRxPowerLevelDbmForAntenna(ant) != null) {
                retVal++;
            }
        }
        return retVal;

    }

    /**
     * Specifies the antennaModel and subcell relation
     * 
     * @param ant
     * @param subCellId
     */
    public void setAntennaSubCellId(AntennaModel ant, Integer subCellId) {
        // Update map 
        if (subCellId != null) {
            // A null id is ignored and leaves any existing entry for the antenna in place.
            myAntennaSubCellIdMap.put(ant, subCellId);
        }
    }
    /**
     * Puts the whole antenna subcell map
     * 
     * @param map
     */
    public void setAntennaSubCellIdMap(Map<AntennaModel, Integer> map) {
        // Stores a copy, so later changes to the given map do not affect this cell.
        this.myAntennaSubCellIdMap = new HashMap<AntennaModel, Integer>(map);
    }

    /**
     * @param ant
     * @return subcellId, null if not found
     */
    public Integer getAntennaSubCellId(AntennaModel ant) {
        return myAntennaSubCellIdMap.get(ant);
    }

    /**
     * Removes the antenna from the subcell map
     * 
     * @param ant
     */
    public void removeFromAntennaSubCellIdMap(AntennaModel ant) {
        myAntennaSubCellIdMap.remove(ant);
    }

    /**
     * @return size of antenna subcell id map
     */
    public int getAntennaSubIdMapSize() {
        return myAntennaSubCellIdMap.size();
    }

    /**
     * Get cell antenna subid map
     * 
     * @return HashMap containing antenna,subcellId pairs
     */
    public Map<AntennaModel, Integer> getAntennaSubCellIdMapCopy() {
        // Returns a separate map; changing it leaves the cell's map unchanged.
        Map<AntennaModel, Integer> antSubIdMap = new HashMap<AntennaModel, Integer>();
        antSubIdMap.putAll(myAntennaSubCellIdMap);
        return antSubIdMap;
    }

    /**
     * Get all antennas in this cell which assigned to the specific sub cell
     * 
     * @param subId
     * @return antennas assigned to the sub cell
     */
    public Set<AntennaModel> getAntennasBySubCellId(int subId) {
        // subCellId is an Integer compared with an int, so it is unboxed and compared by value.
        final Set<AntennaModel> myAntennasWithSubId = new HashSet<AntennaModel>();
        myAntennaSubCellIdMap.forEach((antennaModel, subCellId) -> {
            if (subCellId == subId)
                myAntennasWithSubId.add(antennaModel);
        });
        return myAntennasWithSubId;
    }

    /**
     * Removes all sub cell data from cell.
     */
    public void clearSubCellData() {
        myAntennaSubCellIdMap.clear();
    }

    /**
     * Get number of all sub cells information of cell
     * 
     * @return Integer number of sub cells, 0 if no subcells
     */
    public int getNumberOfSubCells() {
        // Counts distinct sub cell ids: map values 2, 1 and 2 give 2.
        return (myAntennaSubCellIdMap == null ? 0 : getSubCellList().size());
    }

    /**
     * Get all sub cells of cell
     * 
     * @return List of subcells in the cell
     */
    public List<Integer> getSubCellList() {
        // The TreeSet removes duplicates and sorts, so values 3, 1 and 3 give [1, 3].
        final Set<Integer> subCellIdSet = new TreeSet<Integer>();
        for (final int value : myAntennaSubCellIdMap.values()) {
            subCellIdSet.add(value);
        }
        return new ArrayList<Integer>(subCellIdSet);
    }

    public String getAdministrativeInvalidState() {
        return myAdministrativeInvalidState;
    }

    public void setAdministrativeInvalidState(String administrativeInvalidState) {
        myAdministrativeInvalidState = administrativeInvalidState;
    }

    /**
     * Starts with the usage label (TX/RX, TX, RX or not in use), then adds a space and the sub
     * cell text if the antenna has a sub cell id.
     */
    public String getPropertyValueForAntenna(AntennaModel antenna) {
        StringBuilder propertiesValueForAntenna = new StringBuilder();
        if ((antenna.getRxTxUsage(this)).isRxUsed() && (antenna.getRxTxUsage(this)).isTxUsed()) {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.TXRX"));
        } else if ((antenna.getRxTxUsage(this)).isTxUsed()) {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.TX"));
        } else if ((antenna.getRxTxUsage(this)).isRxUsed()) {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.RX"));
        } else {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.NotInUse_Text"));
        }

        if (getAntennaSubCellId(antenna) != null) {
            propertiesValueForAntenna.append(" ");
            propertiesValueForAntenna.append(MessageFormat.format(
                    getResourceString("PropertiesView.LocalCellSubCell_Text"), getAntennaSubCellId(antenna)));
        }
        return propertiesValueForAntenna.toString();
    }

    /**
     * Find Antenna based on ANTL mo identifier
     * 
     * @param antlId
     * @param scfEntry
     * @param isModelUninitialized
     * @return Antenna if found, null otherwise
     */
    protected AntennaModel findAntennaByAntId(final RAMLParameter antlId, final RAMLEntry scfEntry, final boolean isModelUninitialized) {
        final RAMLManagedObject rootObject = scfEntry.getRootObject();
        final RAMLManagedObject antlMo = rootObject.getMOByClassAndId("ANTL", antlId.getValue());
        for (final AntennaModel antenna : getAntennas()) {
            // For an uninitialised model, the ANTL object is matched by the distinguished name
            // stored for the antenna. For an initialised model, antennas without ANTL commission
            // data are skipped and the others are matched by id.
            if (isModelUninitialized || antenna.getMoCommissionData("ANTL") == null) {
                if (isModelUninitialized) {
                    if (antlMo != null && antenna.getDistNameFromDB().equals(antlMo.getDistName())) {
                        return antenna;
                    }
                }
            } else if (antenna.getMoCommissionData("ANTL").getId().equals(antlId.getValue())) {
                return antenna;
            }
        }
        return null;
    }

    /**
     * Empty at this level; subclasses fill in sub cell ids. Called from objectChanged and
     * ccnUpdateModel.
     */
    protected void updateSubCellId(RAMLEntry scfEntry, boolean isModelUninitialized) {

    }

    @Override
    protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isModelUninitialized) {
        updateSubCellId(scfEntry, isModelUninitialized);
    }

    /**
     * Sends a general change to every listener except RetControllerImpl instances.
     */
    @Override
    protected void modelChangedByCcn() {
        for (final PropertyChangeListener listener : myListeners) {
            if (!(listener instanceof RetControllerImpl)) {
                listener.propertyChange(new PropertyChangeEvent(this, "general", null, null));
            }
        }
    }
    abstract public DecimalSpinnerModel getPowerSpinnerModel();
    
    public String getEnergySavingState() {
        return myEnergySavingState;
    }

    public String getEnergySavingStateLabel() {
        return myEnergySavingStateLabel;
    }

    /**
     * Seeds the value only once; later values come from isConnectivityStateUpdated. The raw
     * attribute is trimmed and lowercased, and the fallback is the lowercase disabled text.
     */
    private void initConnectivityState(String cellConnectivity) {
        if (myConnectivityState == null) {
            if (cellConnectivity != null) {
                myConnectivityState = cellConnectivity.trim().toLowerCase();
            } else {
                myConnectivityState = myRB.getString("CellConnectivity_State_Disabled").toLowerCase();
            }
        }
    }

    /**
     * Other cells of the cabinet, told apart by cell id, that share at least one radio with this
     * one.
     */
    public List<AbstractCellModel> getSharedRadioCellModels() {
        List<AbstractCellModel> cellModels = getSiteModel().getCabinet().getCells();
        return cellModels.stream().filter(cellModel -> getCellId() != cellModel.getCellId() && isRFModelShared(cellModel)).collect(Collectors.toList());
    }
    
    /**
     * True if the two cells' radio sets overlap.
     */
    public boolean isRFModelShared(AbstractCellModel cellModel) {
        Set<RFModel> rfModels = getRFModels();
        Set<RFModel> rfModelsInAnotherCell = cellModel.getRFModels();
        for (RFModel rfModel : rfModelsInAnotherCell) {
            if (rfModels.contains(rfModel)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Differentiates normal and combined cells.
     * 
     * @return : default is false.
     */
    public boolean isCombinedSuperCell() {
        return false;
    }

    public boolean isActCombinedSuperCell() {
        return false;
    }

    /**
     * Cell type defaults at this level; subclasses override the ones that apply to them.
     */
    public boolean isNBIoTInBandCell() {
        return false;
    }

    public boolean isNBIoTGuardBandCell() {
        return false;
    }

    public boolean isNBIoTStandaloneCell() {
        return false;
    }

    /**
     * A real LTE cell is one that carries its own LTE carrier: none of the three NB-IoT cell kinds
     * (in-band, guard-band, standalone), as CarrierBase.isSameCellTechnologyCarrier tells them apart.
     */
    public boolean isLTERealCell() {
        return !isNBIoTInBandCell() && !isNBIoTGuardBandCell() && !isNBIoTStandaloneCell();
    }

    public boolean isSFNCell(){
        return false;
    }

    public boolean isFDDNormalCell() {
        return true;
    }
    
    public boolean isFDDInBandHostCell() {
        return false;
    }
    
    public boolean isFDDGuardBandHostCell() {
        return false;
    }

    public boolean isConfigureToDASorMRORadio() {
        return false;
    }

    /**
     * Uses toString, so an undefined cell gives text starting with " (".
     */
    public String getCellNameWithPower() {
        return this.toString() + " (" + getPower().getDbm() + " dBm)";
    }

    /**
     * Outside SFN mode every antenna is accepted. In SFN mode the antenna must support both RX and
     * TX, matching the RX and TX use that innerAddAntennaModel sets in that mode.
     */
    public boolean isSFNNotSupportedAntenna(AntennaModel ant) {
        if (!getSiteModel().isSFNOperatingMode()) {
            return false;
        }
        return !ant.isRxSupported() || !ant.isTxSupported();
    }

    /**
     * -1 means no band is known at this level.
     */
    public int getUsedEutraBand() {
        return -1;
    }
    
    public boolean isTDMAACell() {
        return false;
    }
    
    /**
     * used for cell type classification
     */
    public boolean isNotMAACell() {
        return true;
    }
    
    /**
     * used for cell type classification
     */
    public boolean isMAACell() {
        return false;
    }
}

/*
 * Wraps one core Cell configuration object for the views. It mirrors the cell's states, rebuilds
 * its antennas and per-antenna RX/TX usage from the FRAntList attribute and the cell's related
 * TX/RX units, tracks the radios that serve it, and checks its TX/RX counts and configuration.
 * Changes come in through objectChanged from the core cell and through propertyChange from radio
 * models, and go out as property-change events. Editing adds and removes antennas and records
 * usages in resouceMap; copies also write FRAntList back to the cell. init creates the antenna,
 * radio, usage and power state that the other methods read.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.action.rules.impl.CellNotAllMIMOAndVAMRule;
import com.nokia.em.bts.common.antenna.ret.RetControllerImpl;
import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.commissioning.model.TxRxUsageComboBoxModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.configuration.CommonConfigurationFactory;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationTypeAny;
import com.nokia.em.bts.common.hwmodel.configuration.IPartialConfiguration;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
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
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.jalsalor.widgets.spinner.SpinnerDoubleModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

/**
 * Subclasses supply the TX/RX count limits, the power spinner model and the BandFrequencyRange
 * factory. Two cells are equal when they have the same runtime class and the same core database
 * id; natural order is by cell id.
 */
public abstract class CellModel extends ObjectModel implements Comparable<CellModel>, CellActions {

    /**
     * The core object that all attribute getters read from. It is assigned only in init.
     */
    protected Cell myCell;

    /**
     * Cached copies of the core codes. The handle*Update methods compare them with the incoming
     * cell, so an event fires only when a value actually differs.
     */
    protected int myOperationalState;
    protected int myAvailabilityState;

    /**
     * The antennas used by this cell. getAntennas returns a copy, so callers can sort or change
     * that copy without touching this list.
     */
    protected List<AntennaModel> myAntennas;

    /**
     * Cached global cell id. While it equals UNDEFINED, isActive is false. handleActivityUpdate
     * fires PROPERTY_ACTIVITY when the core value differs from it.
     */
    private int myGlobalCellId;

    private IntelligentShutdownParameters myIntelligentShParams;

    /**
     * The mimo-type value for single TX. isSingleTXinUse compares myMimoType with it, and the
     * removal paths reset myMimoType to it.
     */
    public static final String DEFAULT_MIMO_NOT_IN_USE = "SingleTX";

    // Properties
    public static final String PROPERTY_CELL_OPERATIONAL_STATE = "cellOperationalState";
    public static final String PROPERTY_AVAILABILITY_STATE = "availabilityState";
    public static final String PROPERTY_ACTIVITY = "activityState";
    public static final String PROPERTY_NUMBEROFAEFORAAS = "numberOfAEForAAS";

    /**
     * Most of these codes are the results of isTxRxResourceValid; VALID_CELL means every check
     * passed.
     */
    public static final String VALID_CELL = "validCell";
    public static final String INVALID_CELL = "invalidCell";
    public static final String INVALID_CELL_ID = "invalidCellId";
    public static final String INVALID_TXRX_NOT_ENOUGH = "TxRxNotEnough";
    public static final String INVALID_TXRX_NOT_ENOUGH_FOR_MIMO = "TxRxNotEnoughForMIMO";
    public static final String INVALID_TXRX_ENOUGH_FOR_MIMO = "TxRxEnoughForMIMO";
    public static final String INVALID_TXRX_EXCEED = "TxRxExceed";
    public static final String INVALID_TXRX_POWERCAPACITY_NOTALLOWED = "TxRxPowerCapacityNotAllowed";
    
    public static final String INVALID_MAXANT_COUNTEXCEED = "MaxAntCountExceed";
    public static final String INVALID_CELL_INRIMCHAIN = "InvalidCellInRIMChain";

    /**
     * When the cell id equals this value, isDefined is false, isChanged is true and toString is
     * empty. When the global cell id equals it, isActive is false.
     */
    public static final int UNDEFINED = -1;

    /**
     * Resource bundle of current locale
     */
    protected ResourceBundle myRB;

    private CellPower power;

    /**
     * Counters of the core cell's TX and RX units, keyed by HWConstants.TX and RX.
     * handleTxRxUpdate compares a fresh map against this one to detect unit changes.
     */
    protected Map<String, ItemCounter<String>> myTxRxMap;

    /**
     * Sub-cell id per antenna, stored twice: keyed by the model and by the antenna's
     * name-with-owner string. setAntennaSubCellId and removeFromAntennaSubCellIdMap keep both maps
     * in step, and getPropertyValueForAntenna reads the name-keyed one.
     */
    protected Map<AntennaModel, Integer> myAnetannaSubCellIdMap = new HashMap<AntennaModel, Integer>();
    protected Map<String, Integer> myAnetannaNameSubCellIdMap = new HashMap<String, Integer>();

    /**
     * False until initialiseAntennaUsages has run; handleTxRxUpdate does nothing while it is
     * false.
     */
    protected boolean myInitialisedState;
    private int myAdministrativeState;
    protected String myMimoType;
    /**
     * The FRAntList value last parsed by initialiseAntennaUsages. isFRAntListChanged compares the
     * live attribute against it.
     */
    protected String myFRAntList;
    protected boolean myVAMUsed;

    /**
     * Values that readAdministrativeState derives from the _administrativeState text. Any other
     * text leaves the state at -1.
     */
    public static final int ADMINISTRATIVE_STATE_UNLOCKED = 0;
    public static final int ADMINISTRATIVE_STATE_LOCKED = 1;
    public static final int ADMINISTRATIVE_STATE_SHUTDOWN = 2;

    protected Set<RFModel> myRFModels;

    /**
     * The usage chosen for each antenna while editing. getTxCount also counts an antenna whose
     * entry here carries TX, even when the antenna model does not yet report TX for this cell.
     */
    private Map<AntennaModel, TxRxUsage> resouceMap;

    /**
     * UI state per antenna: a checkbox model and a usage combo. The antenna getters and setters
     * below dereference get(ant) directly, so getAntennaProperty(ant, lcrModel) must have created
     * the entry first.
     */
    private Map<AntennaModel, AntennaProperty> antennaUIPropertyStorage = new HashMap<AntennaModel, AntennaProperty>();

    /**
     * Set by the setChanged override and reported by isChanged. A cell with an undefined id reads
     * as changed no matter what this flag holds.
     */
    private boolean isChanged;

    /**
     * When true, getConfiguration stops preferring a ConfigurationTypeAny entry. It is set through
     * setCompatibleWN60SCF.
     */
    private boolean myCompatibleWN60SCF = false;

    /**
     * The last AAS-support result. objectChanged compares it with a fresh isSupportAAS so that
     * PROPERTY_NUMBEROFAEFORAAS fires only when the value flips.
     */
    private boolean mySupportAAS;

    /**
     * Radio identifiers collected while parsing FRAntList. The set is cleared and refilled on each
     * full parse.
     */
    protected Set<String> linkedRadios = new HashSet<String>();


    /**
     * Passes the cell id as text, plus the core cell, to the parent. It then caches AAS support
     * for the later comparison in objectChanged.
     */
    public CellModel(Cell cell) {
        super("" + cell.getCellId(), cell);

        mySupportAAS = isSupportAAS();
    }

    public CellModel(Cell cell, long timeStamp) {
        super("" + cell.getCellId(), timeStamp, cell);

        mySupportAAS = isSupportAAS();
    }

    /**
     * Builds all per-cell state from the core cell: states, global id, shutdown parameters, empty
     * antenna and radio collections, usage map and power. The change listener added here through
     * spinOver(this) is removed the same way in objectRemoved and destroy. Only non-copy instances
     * also get the MIMO/VAM rule as a listener, plus the RET controller when that service exists.
     */
    @Override
    protected void init(BTSConfigObject cell) {

        myRB = I18n.getI18n().getBundle(getClass());

        myCell = (Cell) cell;
        myAvailabilityState = myCell.getAvailability();
        myOperationalState = myCell.getOperationalState();

        myRFModels = new HashSet<RFModel>();
        // Turns the core blocking code into a BlockState through the switch in setBlockingState.
        setBlockingState(myCell.getBlockingState());

        myAntennas = new ArrayList<AntennaModel>(2);

        myGlobalCellId = myCell.getGlobalCellId();
        myIntelligentShParams = createIntelligentShutdownParameters();

        myTxRxMap = new HashMap<String, ItemCounter<String>>();

        // No antennas are read here. initialiseAntennaUsages later parses FRAntList and sets this
        // flag to true.
        myInitialisedState = false;
        myMimoType = DEFAULT_MIMO_NOT_IN_USE;
        myVAMUsed = false;
        myCell.addObjectChangeListener(CoreUtils.<BTSConfigObject> spinOver(this));

        resouceMap = new HashMap<AntennaModel, TxRxUsage>();

        power = new CellPower(this);
        isChanged = false;

        if (!isCopy()) {
            this.addPropertyChangeListener((PropertyChangeListener) RuleRegistry.getInstance().get(CellNotAllMIMOAndVAMRule.class));

            RetControllerImpl retController = ((RetControllerImpl) PoseidonRuntime.getRuntime().getService(RetControllerImpl.class));
            if (retController != null) {
                this.addPropertyChangeListener(retController);
            }
        }
    }

    /**
     * Records the edited usage and marks the model changed; the antenna model itself is not
     * touched. getTxCount and the checkTxRxUsage methods read this map.
     */
    public void setTxRxUsage(AntennaModel ant, TxRxUsage txRxUsage) {
        resouceMap.put(ant, txRxUsage);
        setChanged();
    }

    public TxRxUsage getTxRxUsage(AntennaModel ant) {
        return resouceMap.get(ant);
    }

    /**
     * Does not mark the model changed. removeAntennaModel calls setChanged itself after this.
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
     * Writes the new id straight into the core cell, so getCellId, getLcrId, ordering and toString
     * all follow it. Observers are notified before the log records the old and new values.
     */
    public void setCellId(int newCellId) {

        int oldVal = getCellId();
        myCell.setCellId(newCellId);
        setChanged();
        notifyObservers();
        myLogger.debug(createLogString(getCreationInfo(), "Cell id changed from ", "" + oldVal, " to ", "" + newCellId));
    }

    /**
     * More than one distinct radio in myRFModels counts as multiple.
     */
    public boolean usesMultipleRadios() {
        return getRFModels().size() > 1;
    }

    public boolean hasPower() {
        return power.isDefined();
    }

    public List<String> getAntennaString() {
        List<String> result = new ArrayList<String>();
        List<? extends AntennaModel> antennas = getAntennas();
        Collections.sort(antennas);
        for (AntennaModel ant : antennas) {
            result.add(ant.getAntennaNameAndNumber());
        }
        return result;
    }

    /**
     * True only when power is not yet defined and some TX-capable antenna sits on a radio that has
     * a core RF model and still has a free TX. The first such antenna ends the search.
     */
    public boolean canHasPower() {

        if (hasPower()) {
            return false;
        }

        for (AntennaModel ant : getTxCapableAntennas()) {
            // checks that RF is linked to a BB
            if (ant.getOwner().getCoreRFModel() != null) {
                if (ant.hasFreeTxs()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public CellPower getPower() {
        return power;
    }

    /**
     * Formats the MAX_CARRIER_POWER attribute as the value with a dBm label, then Power's watts
     * name, then the unit text. A null value or the Coreasset_Unknown placeholder gives null. A
     * non-numeric value makes Double.parseDouble throw.
     */
    public String getCarrierPower() {
        String powerValue = myCell.getCustomAttributeValue(SiteConf.MAX_CARRIER_POWER);
        if (!"Coreasset_Unknown".equals(powerValue) && powerValue != null) {
            return powerValue + " " + getResourceString("propView_dBm_Text") + Power.convertDbmToWattsName(Double.parseDouble(powerValue)) + " "
                    + getResourceString("LCRView.Carrier.Power.Unit");
        } else {
            return null;
        }
    }

    public String getPICPool() {
        return myCell.getCustomAttributeValue("picPool");
    }

    @Override
    protected Cell getCoreEditableModel() {
        return myCell;
    }

    /**
     * First rebuilds the antennas from FRAntList, then takes power from the first TX-used antenna.
     * If that antenna's radio has no relations yet, or the carrier power is unknown, the cell
     * subscribes to the radio's relationsChanged and propertyChange finishes the work later.
     * Removing the listener before adding it keeps a single registration across repeated runs.
     * Last, the mimoType attribute is copied into myMimoType unless it is null or the single-TX
     * value.
     */
    protected void updateContent() {

        initialiseAntennaUsages();
        for (AntennaModel txAntenna : getTxCapableAntennas()) {
            if (txAntenna.isTxUsedInCell(this)) {

                String carrierPower = myCell.getCustomAttributeValue(SiteConf.MAX_CARRIER_POWER);

                if (!txAntenna.getOwner().areRelationsConstructed() || carrierPower == null || "Coreasset_Unknown".equals(carrierPower)) {
                    txAntenna.getOwner().removePropertyChangeListener("relationsChanged", this);
                    txAntenna.getOwner().addPropertyChangeListener("relationsChanged", this);
                } else {
                    double powerDbm = Double.valueOf(carrierPower);
                    setPower(powerDbm);
                }
                // Only the first TX-used antenna in list order is considered, whether or not it
                // produced a power value.
                break;
            }
        }

        String mimoType = getMimoTypeText();
        if ((null != mimoType) && !(DEFAULT_MIMO_NOT_IN_USE.equals(mimoType))) {
            setMimoType(mimoType);
        }
    }

    /**
     * Sorts the TX-capable antennas by natural order and returns the first one whose usage in this
     * cell includes TX, or null if none does. isTxValid, getTxCapableRxAntennas and
     * updateAntennaRxTxUsage all depend on this choice.
     */
    public AntennaModel getMainTxAntenna() {
        List<AntennaModel> tmp = getTxCapableAntennas();
        Collections.sort(tmp);
        for (AntennaModel antenna : tmp) {
            if (antenna.isTxUsedInCell(this)) {
                return antenna;
            }
        }
        return null;
    }

    /**
     * This method checks if the LCR has a valid number of TX and RX antenna connectors used.
     * 
     * @return boolean if the TX and RX numbers are valid.
     */
    public boolean isMaxTxRxPerCellVaild() {
        // Example: if getMaxTxForCell is 2, a cell using 3 TX connectors fails whatever its RX
        // count.
        int txCount = getTxCount();
        int rxCount = getRxCount();

        if (txCount > getMaxTxForCell() || rxCount > getMaxRxForCell()) {
            return false;
        }
        return true;
    }

    /**
     * This method checks if the LCR has at least the minimum number of TX and RX antenna connectors used.
     * 
     * @return boolean if the TX and RX numbers are valid.
     */
    public boolean isMinTxRxPerCellValid() {
        int txCount = getTxCount();
        int rxCount = getRxCount();
        if ((txCount < getMinTxForCell() || rxCount < getMinRxForCell())) {
            return false;
        }
        return true;
    }

    /**
     * This method checks if the LCR has a less number of TX and RX antenna connectors used for MIMO/VAM.
     * 
     * @return boolean if the TX and RX numbers are valid.
     */
    public boolean checkTxRxNotEnoughForMimoVam() {
        // True means the counts are acceptable. The result is false only when MIMO or VAM is in
        // use and TX or RX is below the MIMO minimum; with neither in use it is always true.
        if ((isMimoInUse() || isVAMInUse())
            && (getTxCount() < getMimoMinTxForCell() || getRxCount() < getMimoMinRxForCell())) {
            return false;
        }
        return true;
    }
    
    /**
     * This method checks if the LCR has enough number of TX and RX antenna connectors used for MIMO/VAM.
     * 
     * @return boolean if the TX and RX numbers are valid.
     */
    public boolean checkTxRxEnoughForMimoVam() {
        // False only in the opposite case: both counts reach the MIMO minimums while neither MIMO
        // nor VAM is in use. Example: minimums 2/2, counts 2/2, single TX, no VAM.
        if (getTxCount() >= getMimoMinTxForCell() && getRxCount() >= getMimoMinRxForCell()
            && !isMimoInUse() && !isVAMInUse()) {
            return false;
        }
        return true;
    }
    
    /**
     * This method will return the List of all the Used TX antennas of the LCR.
     * 
     * @return List<AntennaModel> used TX antennas.
     */
    public List<AntennaModel> getUsedTxAntennas() {
        // Unlike getMainTxAntenna, this keeps every TX-used antenna and sorts the result after
        // filtering.
        List<AntennaModel> antList = new ArrayList<AntennaModel>();

        for (AntennaModel ant : getTxCapableAntennas()) {
            if (ant.isTxUsedInCell(this)) {
                antList.add(ant);
            }
        }
        Collections.sort(antList);
        return antList;
    }

    /**
     * This method will return the Tx antenna which should be used.
     * 
     * @return AntennaModel TxAntenna.
     */

    public AntennaModel getTxAntennaForEqview() {
        // Both branches return as soon as TX is used. The result is therefore the lowest-sorted
        // TX-capable antenna whose usage includes TX, with or without RX, or null.
        List<AntennaModel> tmp = getTxCapableAntennas();
        Collections.sort(tmp);
        for (AntennaModel antenna : tmp) {
            if (antenna.getRxTxUsage(this).isRxUsed() && antenna.getRxTxUsage(this).isTxUsed()) {
                return antenna;
            } else if (antenna.getRxTxUsage(this).isTxUsed()) {
                return antenna;
            }
        }
        return null;
    }
    
    /**
     * True when myMimoType is neither the single-TX value nor empty; otherwise the VAM flag
     * decides. So single TX with VAM on still counts as MIMO in use, which is why isPureVAM tests
     * both flags.
     */
    public boolean isMimoInUse() {
        return (!isSingleTXinUse() && (!"".equals(myMimoType))) ? true : isVAMInUse();
    }

    public boolean checkMaxTxRxPerCell() {
        int txCount = getTxCount();
        int rxCount = getRxCount();

        if (txCount > getMaxTxForCell() || rxCount > getMaxRxForCell()) {
            return false;
        }
        return true;
    }

    public boolean isSingleTXinUse() {
        return CellModel.DEFAULT_MIMO_NOT_IN_USE.equals(myMimoType);

    }

    public boolean isVAMInUse() {

        return myVAMUsed;
    }

    /**
     * Get the "VAM enabled" status of the model.
     * 
     * @return the value
     */
    public boolean isVamEnabled() {
        // Only a vamEnabled value of TRUE, in any letter case, gives true. A missing value or any
        // other value gives false.
        return "TRUE".equalsIgnoreCase(myCell.getCustomAttributeValue("vamEnabled"));

    }

    /**
     * Get the "VAM enabled" status of the model as text.
     * 
     * @return the value
     */
    public String getVamEnabledText() {
        // Returns the localised yes or no text. Gives null when the attribute is absent or is the
        // Coreasset_Unknown placeholder. Any value other than true, in any case, counts as no
        // through Boolean.parseBoolean.
        String vam = myCell.getCustomAttributeValue("vamEnabled");
        if (vam != null && !vam.equals("Coreasset_Unknown")) {
            return Boolean.parseBoolean(vam) ? myRB.getString("yes_Text") : myRB.getString("no_Text");
        } else {
            return null;
        }
    }

    /**
     * Works on a sorted copy, so myAntennas keeps its order. Returns the first antenna that uses
     * RX in this cell.
     */
    public AntennaModel getRxAntenna() {
        List<AntennaModel> antList = new ArrayList<AntennaModel>(myAntennas);
        Collections.sort(antList);
        for (AntennaModel antenna : antList) {
            if (antenna.getTxRxUsageInCell(this).isRxUsed()) {
                return antenna;
            }
        }

        return null;
    }

    /**
     * Filters on hardware TX support, not on usage. It returns a new list on each call, so callers
     * that sort it do not reorder myAntennas.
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
     * Collects the owner radios of all TX-capable antennas, used or not, and skips radios whose
     * exists() is false.
     */
    public Set<RFModel> getTxUsedRFs() {
        Set<RFModel> rfSet = new HashSet<RFModel>();
        for (AntennaModel ant : getTxCapableAntennas()) {
            if ((ant.getOwner()).exists()) {
            	rfSet.add(ant.getOwner());    
            }
        }
        return rfSet;
    }

    /**
     * This method will return the List of the RF Modules of all the Used TX antennas of the LCR.
     * 
     * @return set used RF Modules.
     */
    public Set<RFModel> getOwnersOfUsedTx() {
        // Owner radios of TX-used antennas only. The Set drops duplicates when several connectors
        // share one radio.
        Set<RFModel> rfSet = new HashSet<RFModel>();
        for (AntennaModel ant : getUsedTxAntennas()) {
            if ((ant.getOwner()).exists()) {
            	rfSet.add(ant.getOwner());    
            }
        }
        return rfSet;
    }

    /**
     * This method finds out if any of the used TX connectors of this LCR is connected to the Plug-in FSP provided as param.
     * 
     * @param fspNumber: fsp number
     * @returns boolean true if the LCR is connected to Plug-in FSP with given fsp number
     */
    public boolean isConnectedToPluginFsp(int fspNumber) {
        // Example: for fspNumber 2, this is true as soon as one radio behind a used TX connector
        // reports FSP number 2.
        Set<RFModel> rfSet = getOwnersOfUsedTx();
        Iterator<RFModel> iterator = rfSet.iterator();
        while (iterator.hasNext()) {
            RFModel rfModel = iterator.next();
            if (rfModel.getFspNumber() == fspNumber) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Also requires the radio's link-master RP3 interface to equal fspLinkNumber.
     */
    public boolean isConnectedToPluginFsp(int fspNumber, int fspLinkNumber) {
        Set<RFModel> rfSet = getOwnersOfUsedTx();
        Iterator<RFModel> iterator = rfSet.iterator();
        while (iterator.hasNext()) {
            RFModel rfModel = iterator.next();
            if (rfModel.getFspNumber() == fspNumber && rfModel.getLinkMasterRP3Interface() == fspLinkNumber) {
                return true;
            }
        }
        return false;
    }
    
    public List<AntennaModel> getTxCapableRxAntennas() {
        // Returns every TX-capable antenna except the main TX one. When there is no main TX
        // antenna, tx is null and all TX-capable antennas are returned.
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
     * Filters on RX usage in this cell rather than on hardware capability.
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

    public boolean hasTxSupportedByAllAntennas() {
        for (AntennaModel antenna : getAntennas()) {
            if (!antenna.isTxSupported()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return the used configuration of this Cell. Only "Total configurations" are returned. Without paramters, any configuration, 2326 or SCF is
     * returned
     * 
     * @return Configuration: used configuration
     */
    public Configuration getConfiguration() {
        // Walks the possible configurations in order and returns the first ConfigurationTypeAny
        // (unless the WN60 flag is set) or the first one that is not an IPartialConfiguration. If
        // neither appears, the first entry is returned; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        List<Configuration> confs = getPossibleConfigurations();
        for (Configuration conf : confs) {
            // Example list [partial, any, total]: with the flag false, the any entry wins. With
            // the flag true, the any entry is returned only if it is not an IPartialConfiguration;
            // otherwise the total entry wins.
            if (!myCompatibleWN60SCF && conf instanceof ConfigurationTypeAny) {
                return conf;
            }
            if (!(conf instanceof IPartialConfiguration)) {
                return conf;
            }
        }
        return confs.get(0); // if no Total config, return first possible configuration
    }
    
    public void setCompatibleWN60SCF(boolean compatibleWN60SCF) {
        myCompatibleWN60SCF = compatibleWN60SCF;
    }

    public boolean isConfigurationType(Configuration conf) {
        return getSiteModel().getCabinet().getConfigurationFactory().isConfigurationType(this, conf);
    }

    /**
     * This method gets the possible configurations for this cell. (depending on the attached RFs and RF Configs)
     * 
     * @return List<Configuration>: possible configurations for this cell
     */
    public List<Configuration> getPossibleConfigurations() {
        return getSiteModel().getCabinet().getConfigurationFactory().createPossibleConfigurationsForCell(this);
    }

    /**
     * This method creates possible configurations for this cell, if the antenna is used.
     * 
     * @param ant antenna being used
     * 
     * @return List<Configuration>: list of valid configurations based on which RF-Configuration the cell has.
     */
    public List<Configuration> createPossibleConfigurationsIfUseAntenna(AntennaModel ant) {
        // When filtering is needed (an empty cell without flexible pooling), the list is replaced
        // by partial versions of every configuration the antenna's radio supports, and null
        // createPartial results are dropped. In every case the list is then trimmed to
        // configurations for which the antenna is valid. isAntennaAllowed treats an empty result
        // as not allowed.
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
        
        // possible configuration list might alter during the iteration
        Iterator<Configuration> it = possibleConfs.listIterator(); 
        while (it.hasNext()) {
            Configuration conf = it.next();
            if (!conf.isAntennaValidForCellConfiguration(ant, this)) {
                it.remove();
            }
        }
        return possibleConfs;
    }

    protected boolean isSupportedConfigurationFileteringNeeded() {
        // Only empty cells without flexible pooling rebuild the configuration list from the
        // antenna's radio.
        return isEmpty() && !getSiteModel().getCabinet().isFlexibleBoolingSupported();
    }

    /**
     * Create a list of all possible licences for this celll
     * 
     * @return List<Licence>: list of Licences based on which RF-Configurations the cell has.
     */
    public List<Licence> getLicences() {
        return getSiteModel().getCabinet().getHWLicenceFactory().createLicencesForCell(this);
    }

    /**
     * Reads the attribute named RxPowerLevel plus the radio's and the antenna's siteconf names,
     * and divides it by ten: a stored 805 becomes 80.5. An absent value, or Coreasset_Unknown in
     * any case, gives null. Non-numeric text throws from parseDouble.
     */
    public Double getRxPowerLevelDbmForAntenna(AntennaModel antenna) {
        String value = myCell.getCustomAttributeValue("RxPowerLevel" + antenna.getOwner().getSiteconfName() + antenna.getSiteconfName());

        if (value != null && !"Coreasset_Unknown".equalsIgnoreCase(value)) {
            return new Double(Double.parseDouble(value) / 10);
        }
        return null;
    }

    @Override
    public String getInstanceName() {
        return "Cell " + getCellId();
    }

    /**
     * Overridable setter. setMimoTypeOnly does the same assignment in this class, and
     * removeAntennaModel2326 calls that one instead.
     */
    @Override
    public void setMimoType(String mimoType) {
        this.myMimoType = mimoType;
    }

    public void setMimoTypeOnly(String mimoType) {
        this.myMimoType = mimoType;
    }

    /**
     * Get the the type of mimo.
     * 
     * @return the mimo type
     */
    @Override
    public String getMimoType() {
        return this.myMimoType;
    }
    
    @Override
    public String getType() {
    
        return HWConstants.CELL_TYPE;
    }

    public String getRxPowerLevelTextForAntenna(AntennaModel antenna) {
        Double value;

        value = getRxPowerLevelDbmForAntenna(antenna);

        if (value == null) {
            return null;
        }

        // Appends the localised dBm label to the value from getRxPowerLevelDbmForAntenna. A null
        // value gives null.
        return value.toString() + " " + myRB.getString("Text.dBm");
    }

    /**
     * Checks the cell's own alarms first, then its antennas' alarms by unique id.
     */
    @Override
    public boolean hasAlarm(String alarmId) {
        return super.hasAlarm(alarmId) ? true : hasAntennaAlarm(alarmId);
    }

    public Set<RFModel> getRFModels() {
        return myRFModels;
    }

    /**
     * Takes the first element in HashSet iteration order, which is not sorted. getContainedRadios
     * gives a sorted list.
     */
    public RFModel getFirstRFModel() {
        Set<RFModel> rfs = getRFModels();
        if (rfs != null && !rfs.isEmpty()) {
            return rfs.iterator().next();
        }
        return null;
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
     * One-way check: true when this cell holds every antenna of the other cell, even if it holds
     * more.
     */
    public boolean sharesSameAntennas(CellModel cell) {
        return this.myAntennas.containsAll(cell.getAntennas());
    }

    /**
     * With flexible pooling, only the configuration check and the single-link-master check apply.
     * Without it, the cell also needs a valid main TX antenna, a defined power and valid power
     * values.
     */
    @Override
    public boolean isValid() {
        if (getSiteModel().getCabinet().isFlexibleBoolingSupported()) {
            return getConfiguration().isValid(this) && !isAntennaCrossedWithSM();
        }
        return getConfiguration().isValid(this) && isTxValid() && hasPower() && getPower().isPowersValid() && !isAntennaCrossedWithSM();
    }

    /**
     * True when VAM is on while the mimo type is single TX. isTxRxResourceValid uses it for the
     * raised TX limit.
     */
    public boolean isPureVAM() {
        return this.isVAMInUse() && this.isSingleTXinUse();
    }

    /**
     * False if any linked radio lacks chaining support. An empty radio set gives true.
     */
    public boolean isReleatedRadiosSupportChain() {
        boolean isChainSupport = true;
        for (RFModel rf : getRFModels()) {
            if (!rf.isChainingSupported()) {
                isChainSupport = false;
            }
        }

        return isChainSupport;
    }

    /**
     * Compares the usage name as text: any antenna whose usage in this cell is NOT_USED makes the
     * result true.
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
     * Runs its checks in a fixed order and returns the code of the first one that fails, or
     * VALID_CELL. An undefined id and radios under different link masters are checked first. Next,
     * in both pooling modes, a cell with enough TX/RX for MIMO that uses neither MIMO nor VAM is
     * rejected. With flexible pooling it then needs a usage on every antenna, counts within the
     * min/max limits, and the MIMO minimums. Without flexible pooling, only the configuration and
     * the main TX antenna are checked.
     */
    public String isTxRxResourceValid(boolean scsInuse, boolean isTypeSSupport, LCRModel lcrModel) {

        int txCount = getTxCount();
        int rxCount = getRxCount();

        if (getLcrId().equals(String.valueOf(CellModel.UNDEFINED))) {
            return INVALID_CELL_ID;
        }

        if (isAntennaCrossedWithSM()) {
            return INVALID_CELL;
        }
        
        if (txCount >= getMimoMinTxForCell() && rxCount >= getMimoMinRxForCell()
                && !isMimoInUse() && !isVAMInUse()) {
            return INVALID_TXRX_ENOUGH_FOR_MIMO;
        }
        
        if (getSiteModel().getCabinet().isFlexibleBoolingSupported()) {

            if (isAntennaWithoutTxRxUsage()) {
                return INVALID_CELL;
            }

            // With isTypeSSupport set and pure VAM plus SCS in use, maxTx becomes 4. Example: with
            // getMaxTxForCell 2, a cell using 4 TX passes the exceed check.
            boolean isSingleTXAndVAMAndSCSInUse = this.isPureVAM() && scsInuse;

            int maxTx = getMaxTxForCell();

            if (isTypeSSupport && isSingleTXAndVAMAndSCSInUse) {
                maxTx = 4;
            }

            // With isTypeSSupport set but without that combination, too many TX gives INVALID_CELL
            // rather than TxRxExceed.
            if (isTypeSSupport && !isSingleTXAndVAMAndSCSInUse && txCount > getMaxTxForCell()) {
                return INVALID_CELL;
            }

            if ((txCount < getMinTxForCell() || rxCount < getMinRxForCell())) {
                return INVALID_TXRX_NOT_ENOUGH;
            } else if (txCount > maxTx || rxCount > getMaxRxForCell()) {
                return INVALID_TXRX_EXCEED;
            } else {
                if ((isMimoInUse() || isVAMInUse())
                        && (txCount < getMimoMinTxForCell() || rxCount < getMimoMinRxForCell())) {
                    return INVALID_TXRX_NOT_ENOUGH_FOR_MIMO;
                }
            }
        } else {
            if (!getConfiguration().isValid(this) || !isTxValid()) {
                return INVALID_CELL;
            }
        }
        return VALID_CELL;
    }
    
    /**
     * Takes the link master of one radio (the cabinet's master BB when the radio has none) and
     * compares every radio's link master with it. Any difference returns true. Set order decides
     * which radio is the reference, but a mismatch is found whichever comes first. A null master
     * on either side is not counted as a difference.
     */
    protected boolean isAntennaCrossedWithSM() {
        CabinetModel cabinet = getSiteModel().getCabinet();
        Set<RFModel> linkedRFModels = getRFModels();
        if (linkedRFModels != null && linkedRFModels.size() >= 1) {
            RFModel firstRFModel = (RFModel) linkedRFModels.toArray()[0];
            BBModel firstLinkMaster = firstRFModel.getLinkMaster() != null ? firstRFModel.getLinkMaster() : cabinet.getMasterBBModel();
            for (RFModel rfModel : linkedRFModels) {
                BBModel otherLinkedMaster = rfModel.getLinkMaster() != null ? rfModel.getLinkMaster() : cabinet.getMasterBBModel();
                if (firstLinkMaster != null && otherLinkedMaster != null && !firstLinkMaster.equals(otherLinkedMaster)) { return true; }
            }
        }
        return false;
    }

    /**
     * A cell with no main TX antenna at all is also invalid here.
     */
    protected boolean isTxValid() {
        // The cell is not valid if the main TX antenna (if any) is not valid
        return null == getMainTxAntenna() ? false : getMainTxAntenna().getOwner().isUsedTxValid();
    }
    
    /**
     * Both this object and the site model must allow blockable actions.
     */
    @Override
    public boolean isBlockableActionsAllowed() {
        return super.isBlockableActionsAllowed() && getSiteModel().isBlockableActionsAllowed();
    }

    /**
     * Allowed when at least one configuration survives createPossibleConfigurationsIfUseAntenna
     * for this antenna.
     */
    public boolean isAntennaAllowed(AntennaModel antenna) {
        List<? extends Configuration> confs = createPossibleConfigurationsIfUseAntenna(antenna);
        if (confs.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isEmpty() {
        return getAntennas().size() == 0;
    }

    /**
     * Check if two instances of this class are of same type and have identical database id. Return false if either of the objects is null
     */

    @Override
    public boolean equals(Object o) {

        // Objects must have exactly the same runtime class, so instances of different subclasses
        // are never equal, even with the same database id.
        if (o != null) {
            if (this == o) {
                return true;
            }
            if (this.getClass().equals(o.getClass())) {
                CellModel tmp = (CellModel) o;
                return tmp.getId() == this.getId();
            }
        }

        return false;
    }

    /**
     * Copies ask the hardware service for the site model of their own timestamp; other instances
     * get the current one.
     */
    protected SiteModel getSiteModel() {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        if (isCopy()) {
            return hwService.getSiteModel(SiteModel.class, myTimeStamp);
        } else {
            return hwService.getSiteModel(SiteModel.class);
        }
    }

    public boolean isFlexibleBBPoolingSupported() {
        return getSiteModel().getCabinet().isFlexibleBoolingSupported();
    }

    /**
     * This hascode can be used to keep objects in Set or List, using equals method it finds two objcts equals when BTS DB ids are identical
     */
    @Override
    public int hashCode() {
        // Derived from getId alone, which keeps it consistent with equals.
        return 29 + this.getId();
    }

    /**
     * Comparator method for the class, to ensure that generic List containing cell object can be sorted out, natural order is based on cell id
     */
    @Override
    public int compareTo(CellModel cellModel) {
        // Equal objects give 0. Otherwise cells are ordered by cell id, so cell 3 sorts before
        // cell 7. Different cells that share a cell id also give 0.
        if (this.equals(cellModel)) {
            return 0;
        } else {
            Integer original = getCellId();
            int intValue = original.compareTo(cellModel.getCellId());
            return intValue;
        }
    }

    public int getWorkingState() {
        return myCell.getState();
    }

    public int getBlockingState() {
        return myCell.getBlockingState();
    }

    /**
     * Maps the core working-state code to a localised text. Only the four listed codes have texts;
     * every other code shows UnknownStatus_Text.
     */
    public String getWorkingStateText() {
        String value = "";
        switch (getWorkingState()) {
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
     * Uses the same three codes that setBlockingState maps to BlockState. Any other code shows the
     * unknown text.
     */
    public String getBlockingStateText() {
        String value = "";
        switch (getBlockingState()) {
            case 55:
                value = myRB.getString("DeviceStatus_Blocked");
                break;
            case 62:
                value = myRB.getString("DeviceStatus_DeferredBlock");
                break;
            case 57:
                value = myRB.getString("DeviceStatus_Unblocked");
                break;
            default:
                value = myRB.getString("UnknownStatus_Text");
        }
        return value;
    }

    /**
     * Only the two listed codes have texts; anything else shows the unknown text.
     */
    public String getOperationalStateText() {
        String value = "";
        switch (getOperationalState()) {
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
     * Only the three listed codes have texts. isActiveCell and isInactiveCell test two of the same
     * codes.
     */
    public String getAvailabilityText() {
        String value = "";
        switch (getAvailability()) {
            case 47:
                value = myRB.getString("DeviceStatus_Inactive");
                break;
            case 46:
                value = myRB.getString("DeviceStatus_Active");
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
     * Returns a fresh copy on each call. getAntennaString sorts this copy, and destroy iterates
     * over a copy while removing antennas.
     */
    public List<? extends AntennaModel> getAntennas() {
        List<AntennaModel> tmp = new ArrayList<AntennaModel>();
        for (AntennaModel ant : myAntennas) {
            tmp.add(ant);
        }
        return tmp;
    }

    /**
     * Returns the first antenna of this cell. According to equipment view: the (connector) antenna which is used for Tx will be used. Otherwise, or
     * if more than one antenna has Tx assigned, the connector with lowest number will be returned.
     * 
     * @return first antenna in cell, or null
     */
    public AntennaId getFirstAntenna() {
        // Prefers the equipment-view TX antenna. Otherwise it parses FRAntList entries of the form
        // radio,antenna, separated by semicolons, and keeps the entry with the lowest radio by
        // RFModel.compareTo, then the lowest antenna number on that radio. Example: entries
        // B,3;A,5;A,2, with radio A sorting before B, give (A, 2).
        AntennaModel antenna = getTxAntennaForEqview();
        if (antenna != null) {
            return new AntennaId(antenna.getOwner(), antenna.getNumber());
        }

        String antennas = myCell.getCustomAttributeValue("FRAntList");

        if (antennas != null) {
            String[] tmp = antennas.trim().split(";");
            RFModel firstRF = null;
            int firstAntenna = -1;
            for (String s : tmp) {
                String[] ids = s.split(",");
                // An entry without an antenna part makes the method return null at once, even if
                // earlier entries matched.
                if (ids.length < 2) {
                    return null;
                }
                RFModel rf = seekRadio(ids[0]);
                // Entries whose radio identifier matches no radio are skipped. If none match, the
                // result is an AntennaId with a null radio and antenna -1.
                if (rf != null) {

                    int antennaNumber = Integer.parseInt(ids[1]);
                    if (firstRF == null || rf.compareTo(firstRF) < 0) {
                        firstRF = rf;
                        firstAntenna = antennaNumber;
                    } else if (rf.compareTo(firstRF) == 0 && antennaNumber < firstAntenna) { // if antenna number is smaller
                        firstAntenna = antennaNumber;
                    }
                }
            }
            return new AntennaId(firstRF, firstAntenna);
        } else {
            return null;
        }
    }

    /**
     * Maps FRAntList entries to antennas already in this cell, matching radios by identifier only;
     * entries naming antennas outside the cell are dropped. One malformed entry makes the whole
     * result null rather than a partial list.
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
        Collections.sort(antennasList);
        return antennasList;
    }

    private AntennaModel seekAntennaModel(RFModel rfModel, int number) {
        for (AntennaModel antenna : getAntennas()) {
            if ((antenna.getOwner()).equals(rfModel) && antenna.getNumber() == number) { return antenna; }
        }

        return null;
    }

    /**
     * Only antennas with at least one alarm are asked for the alarms that belong to this cell.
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
     * Matches on the detailed number, whereas hasAntennaAlarm matches on the entry's unique id.
     */
    public AlarmModel getAntennaAlarm(String alarmId) {
        for (AntennaModel antenna : myAntennas) {
            if (antenna.getAlarms().size() > 0) {
                for (AlarmModel alarm : antenna.getAlarmsForCell(this)) {
                    if (alarm.getDetailedNumber().equals(alarmId)) { return alarm; }
                }
            }
        }
        return null;
    }

    /**
     * The cell's own alarm takes precedence; antenna alarms are only the fallback.
     */
    @Override
    public AlarmModel getAlarm(String alarmId) {
        AlarmModel alarm = super.getAlarm(alarmId);
        return alarm != null ? alarm : getAntennaAlarm(alarmId);
    }

    public boolean hasAntennaAlarm(String alarmId) {

        List<AlarmModel> antennaAlarms = getAntennaAlarms();

        for (AlarmModel alarm : antennaAlarms) {
            if (alarm.getEntry().getUniqueId().equals(alarmId)) { return true; }
        }
        return false;
    }

    /**
     * Adds nothing when the site has no cabinet. When the cabinet needs TX/RX power updates, the
     * usage is chosen before the antenna joins the list, so getMainTxAntenna inside
     * updateAntennaRxTxUsage sees the cell as it was; the chosen usage is then stored in
     * resouceMap. Power is refreshed only when the antenna now carries TX.
     */
    @Override
    public void addAntennaModel(AntennaModel antenna) {
        CabinetModel cabinet = getSiteModel().getCabinet();
        
        if (cabinet == null) {
            return;
        }
        
        if (cabinet.isTxRxPowerUpdateNeeded()) {
            updateAntennaRxTxUsage(antenna);
        }
        
        doAddAntennaModel(antenna);
        
        if (cabinet.isTxRxPowerUpdateNeeded()) {
            setTxRxUsage(antenna, new TxRxUsage(antenna.getTxRxUsageInCell(this).getUsage()));           
        }
        
        if (antenna.isTxUsedInCell(this)) {
            updatePower();
        }
        
        setChanged();
        notifyObservers();
        firePropertyChange();
        myLogger.debug("Added antenna connector: " + antenna + " to cell: " + getLcrId());
    }
    
    /**
     * SCF import path. It appends without sorting. For a TX antenna it sets power from the SCF
     * value when none is defined yet, and otherwise recomputes it.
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
                setPower(powerDbm);
            } else {
                updatePower();
            }
        }

        setChanged();
        notifyObservers();
        firePropertyChange();
        myLogger.debug("Added antenna connector: " + connector + " to cell: " + getLcrId());
    }
    
    /**
     * Update power list, map, cabinet busy power and antenna lists based on the SCF file data.
     * 
     * @param ant
     *            : the {@link AntennaModel} to be updated and added
     * @param txrxUsage
     *            : Data read from SCF
     * @param powerDbm
     *            : Power value from SCF
     */

    public void updateTxRxUsageFromSCF(AntennaModel ant, TxRxUsage txrxUsage, double powerDbm) {
    	// Order matters: the usage is applied first, so addAntennaModel2326 sees whether the
    	// antenna carries TX when it decides on power.
    	updateAntennaRxTxUsage(ant, txrxUsage);
    	addAntennaModel2326(ant, powerDbm);
    	setTxRxUsage(ant, txrxUsage);
    }
    
    /**
     * Sets the flag read by isChanged before the inherited change mark.
     */
    @Override
    protected synchronized void setChanged() {
        
        isChanged = true;
        super.setChanged();
    }

    /**
     * Keeps myAntennas sorted and adds the owner radio only once. Copies also rewrite FRAntList so
     * the edited list reaches the core cell.
     */
    protected void doAddAntennaModel(AntennaModel antenna) {
        myAntennas.add(antenna);
        Collections.sort(myAntennas);

        if (!myRFModels.contains(antenna.getOwner())) {
            myRFModels.add(antenna.getOwner());
        }

        if (isCopy()) {
            writeFRAntList();
        }
    }

    /**
     * Finds the main TX antenna before any release. The antenna always gets RX. It gets TX when it
     * is the main TX antenna, or when no main TX exists and it has a free TX, or when every
     * configuration possible with it uses MIMO and it has a free TX.
     */
    protected void updateAntennaRxTxUsage(AntennaModel antenna) {
        AntennaModel tx = getMainTxAntenna();
        if (antenna.isUsedInCell(this)) {
            antenna.release(this, antenna.getRxTxUsage(this));
        }
        boolean txMain = antenna.equals(tx);
        boolean newTxAssigned = tx == null && isAssignTxToAntennaPossible(antenna);
        boolean mimoTxDiv = isMimoAvailableForSelectedConfiguration(antenna) && antenna.hasFreeTxs();
        antenna.use(this, RxTxUsageModel.createRxTxUsage(true, txMain || newTxAssigned || mimoTxDiv));
    }
    
    /**
     * SCF variant. Without flexible pooling, RX is forced on and only TX comes from the SCF usage;
     * with flexible pooling, both flags come from the SCF.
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
     * True only when at least one configuration remains and all of them use MIMO. An empty list
     * gives false.
     */
    protected boolean isMimoAvailableForSelectedConfiguration(AntennaModel antenna) {
        List<Configuration> selectedConfigurations = createPossibleConfigurationsIfUseAntenna(antenna);
        boolean mimoSupported = !selectedConfigurations.isEmpty();
        for (Configuration c : selectedConfigurations) {
            mimoSupported &= c.isMimoInUse();
        }
        return mimoSupported;
    }

    protected boolean isAssignTxToAntennaPossible(AntennaModel antenna) {
        return antenna.hasFreeTxs();
    }

    /**
     * Builds two strings from myAntennas in list order: FRAntList as identifier,number pairs, and
     * FRAntListVer2 as id,number,usage triples, both joined by semicolons. Example: connectors 1
     * and 2 of a radio with identifier R give R,1;R,2. The core attributes are written only when
     * either string differs from the stored value.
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

            if (i + 1 < myAntennas.size()) {
                sb.append(";");
                sbver2.append(";");
            }
        }

        // The map from getCustomAttributes is modified and handed back through
        // setCustomAttributes.
        Map<String, String> customAttributes = myCell.getCustomAttributes();

        if (!sb.toString().equals(myCell.getCustomAttributeValue("FRAntList"))
                || !sbver2.toString().equals(myCell.getCustomAttributeValue("FRAntListVer2"))) {

            customAttributes.put("FRAntList", sb.toString());

            customAttributes.put("FRAntListVer2", sbver2.toString());
            myCell.setCustomAttributes(customAttributes);
        }

    }

    /**
     * Needs an existing AntennaProperty for the antenna; without one it only logs. Antennas whose
     * usage is not editable go through removeAnt, editable ones through removeAntennaModel2326.
     * Both paths release the antenna and drop radios left without antennas.
     */
    @Override
    public void removeAntennaModel(AntennaModel antenna) {

        AntennaProperty antennaProperty = this.getAntennaProperty(antenna);
        if (null == antennaProperty) {
            myLogger.debug("Cannot get antenna property, remove failed");
            return;
        }

        if (!antennaProperty.isUsageEditable()) {
            removeAnt(antenna);
        } else {
            removeAntennaModel2326(antenna);
        }
        // Update TxRxUsage Map for above two remove functions
        antennaProperty.getUsageModel().setSelectedItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));

        removeTxRxUsage(antenna);
        setChanged();
        notifyObservers();
        firePropertyChange();        
    }

    /**
     * The MIMO check reads the configuration before the antenna is removed. Every removal through
     * this path switches off a MIMO configuration and VAM.
     */
    private void removeAnt(AntennaModel antenna) {
        boolean isMimoCell = this.getConfiguration().isMimoInUse();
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
     * Here MIMO and VAM are reset only when fewer than two TX-capable antennas remain. Example:
     * removing one of three keeps them.
     */
    private void removeAntennaModel2326(AntennaModel connector) {
        
        myAntennas.remove(connector);
        connector.release(this, RxTxUsageModel.createRxTxUsage(true, connector.isTxSupported()));
        removeAntennaOwner(connector.getOwner());

        if (isCopy()) {
            writeFRAntList();
        }

        if (getTxCapableAntennas().size() < 2) {
            myVAMUsed = false;
            setMimoTypeOnly(DEFAULT_MIMO_NOT_IN_USE);
        }

        updatePower();
    }
    /**
     * An undefined cell, whose LCR id is -1, always reports changed.
     */
    public boolean isChanged() {
        return getLcrId().equals(String.valueOf(CellModel.UNDEFINED)) ? true : isChanged;
    }
    
    public boolean isDefined() {
        return getCellId() != CellModel.UNDEFINED;
    }

    /**
     * Keeps the radio while any remaining antenna belongs to it, so it must run after the antenna
     * has left myAntennas.
     */
    protected void removeAntennaOwner(RFModel antennaOwner) {

        for (AntennaModel ant : getAntennas()) {
            if ((ant.getOwner()).equals(antennaOwner)) {
                return;
            }
        }
        myRFModels.remove(antennaOwner);
    }

    /**
     * Only a TX-used antenna that does not use power capacity can set the value, and only while
     * the cell has no power yet.
     */
    public void updatePowerOutput(AntennaModel antenna, Power inpower) {
        if (antenna.isTxUsedInCell(this)) {
            if (!antenna.isPowerCapacityUsed()) {
                if (!this.hasPower()) {
                    getPower().changePowerValue(inpower.getDbm());
                }
            }
        }
    }

    /**
     * Uses the same code-to-BlockState mapping as setBlockingState. An unmapped code counts as a
     * change unless the state is already UNKNOWN.
     */
    private boolean isBlockingStateChanged(Cell newCell) {

        switch (newCell.getBlockingState()) {
            case 57: {
                return !getBlockState().equals(BlockState.UNBLOCKED);
            }
            case 55: {
                return !getBlockState().equals(BlockState.BLOCKED);
            }
            case 62: {
                return !getBlockState().equals(BlockState.DEFERRED);
            }
            default: {
                myLogger.debug("Cell " + myCell.getGlobalCellId() + " invalid blocking state requested ");
                return !getBlockState().equals(BlockState.UNKNOWN);
            }
        }
    }

    /**
     * 
     * @return map containing pair <text,icon>
     */
    public Map<String, Icon> getCellState() {
        // Combines the working, blocking and availability codes into a map with at most one
        // text/icon pair; several entries have a null icon. Unlisted combinations give an empty
        // map. Example: working 52, blocking 57, availability 46 gives the
        // DeviceStatus_Operational text with CellOperational_Icon.
        int blockingState = getBlockingState();
        int availability = getAvailability();
        int workingState = getWorkingState();
        Map<String, Icon> cellState = new HashMap<String, Icon>();

        if (workingState == 52) {
            if (blockingState == 57) {
                if (availability == 46) {
                    cellState.put(getResourceString("DeviceStatus_Operational"), getResourceIcon("CellOperational_Icon"));
                } else if (availability == 47) {
                    cellState.put(getResourceString("functNotOperationalModule_State_Text"), getResourceIcon("CellFunctional_Not_Operational_Icon"));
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
            // Any working code other than the two tested ones yields the unknown entry, whatever
            // the other codes are.
            cellState.put(getResourceString("DeviceStatus_Unknown"), getResourceIcon("FlexiUnknownState"));
        }
        return cellState;
    }

    /**
     * An empty map gives an empty string; otherwise the result is the single key.
     */
    public String getCellStateText() {
        if (getCellState().size() == 0) {
            return "";
        }
        String cellStateText = getCellState().keySet().iterator().next();
        return cellStateText;
    }

    /**
     * Recomputes the state map and looks up the icon for its text. An empty state looks up "" in
     * an empty map and returns null.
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
        return isCellConnectivityEnabled() ? myRB.getString("CellConnectivity_State_Enabled") : myRB.getString("CellConnectivity_State_Disabled");
    }

    /**
     * Compares the attribute with the localised enabled text, ignoring case and surrounding
     * blanks, so the stored value must match the current locale's text.
     */
    public boolean isCellConnectivityEnabled() {
        String cellConnectivity = myCell.getCustomAttributeValue("CellConnectivity");

        if (cellConnectivity != null) {
            if (cellConnectivity.trim().equalsIgnoreCase(myRB.getString("CellConnectivity_State_Enabled"))) { return true; }
        }
        return false;
    }

    public String getSWState() {
        return myCell.getCustomAttributeValue("_SWState");
    }

    public int getGlobalCellId() {
        return myGlobalCellId;
    }

    @Override
    public int getId() {
        return myCell.getId();
    }

    /**
     * Return cell id value
     */
    public int getCellId() {
        return myCell.getCellId();
    }

    /**
     * Active means the cached global cell id is defined.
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
     * True when any linked radio reports a non-zero AE count for AAS. isFromAASModule tests for a
     * positive count instead.
     */
    protected boolean isSupportAAS() {
        for (RFModel rfModel : getRFModels()) {
            if (rfModel.getNumberofAEForAAS() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * For a Cell: refreshes TX/RX usage, then the antenna list, then the blocking, operational,
     * availability and activity states (each with its own event), then fires one general event.
     * For a radio Unit: fires PROPERTY_NUMBEROFAEFORAAS when AAS support flipped. For any object,
     * a non-copy model reapplies sub-cell ids while an SCF entry is loaded.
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
        }

        if (obj instanceof Unit) {
            Unit unit = (Unit) obj;
            // isSupportAAS is evaluated again after firing, to refresh the cached value.
            if (UnitHelper.isRadioUnit(unit) && (mySupportAAS != isSupportAAS())) {
                firePropertyChange(PROPERTY_NUMBEROFAEFORAAS, Boolean.valueOf(mySupportAAS), Boolean.valueOf(isSupportAAS()));
                mySupportAAS = isSupportAAS();
            }
        }

        SCFReceiver scfReceiver = ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class));
        if (scfReceiver.getSCFEntry() != null && !isCopy()) {
            updateSubCellId(scfReceiver.getSCFEntry(), true);
            firePropertyChange();
        }

    }

    /**
     * The default priority of 50 is passed on to the core cell.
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

    /**
     * Only this overload marks the operation as UNBLOCKING; unblock(cls) calls the core cell
     * directly.
     */
    @Override
    public void unblock(ChangeStateListener cls, int priority) {
        setBlockOperation(BlockOperation.UNBLOCKING);
        myCell.unblock(cls, priority);
    }

    @Override
    public void objectRemoved() {
        myCell.removeObjectChangeListener(CoreUtils.<BTSConfigObject> spinOver(this));
    }

    public String getConcept() {
        return myCell.getConcept();
    }

    public boolean isActiveCell() {
        return getAvailability() == 46;
    }

    public boolean isInactiveCell() {
        return getAvailability() == 47;
    }

    /**
     * Step amount and window fall back to the IntelligentShutdownParameters defaults; the other
     * three attributes may be null. The boolean argument is true exactly when the window is "0".
     */
    protected IntelligentShutdownParameters createIntelligentShutdownParameters() {
        String timeout = "" + myCell.getIntelligentShutdownTimeout();

        // retrieve custom attributes values for items with default values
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

        return new IntelligentShutdownParameters(cellRadius, rachThroughput, expirationTimeFactor, "0".equals(shutdownWindow), stepAmount,
            shutdownWindow, timeout);
    }

    /**
     * When FRAntList is null or the Coreasset_Unknown placeholder, the antennas are left as they
     * are, but the unit counters are still rebuilt and myInitialisedState is set. Each entry is
     * radio,antenna. Matched antennas get their usage from the cell's related units, and
     * duplicates are skipped.
     */
    protected void initialiseAntennaUsages() {

        String antennas = getFRAntList() ; 
        myFRAntList = antennas;
        if (antennas != null && !"Coreasset_Unknown".equals(antennas)) {

            // The list is rebuilt from scratch. Antennas already present are released before
            // the clear; they get use() again only when re-added below.
            for (AntennaModel oldAnt : getAntennas()) {
                oldAnt.release(this, RxTxUsageModel.createRxTxUsage(true, oldAnt.isTxSupported()));
            }
            myAntennas.clear();
            myRFModels.clear();
            linkedRadios.clear();

            String[] tmp = antennas.trim().split(";");
            for (String s : tmp) {

                String[] ids = s.split(",");
                RFModel rf = null;

                // A radio part containing an underscore is an identifier looked up with seekRadio.
                // Otherwise it is a radio number looked up in the cabinet.
                if (ids[0].indexOf("_") > -1) {
                    rf = seekRadio(ids[0]);
                    linkedRadios.add(ids[0]);
                } else {

                    SiteModel site = getSiteModel();
                    CabinetModel cabinet = (site != null) ? site.getCabinet() : null;
                    if (cabinet != null) {
                        rf = cabinet.getRFModel(Integer.parseInt(ids[0]));
                    }
                    if (rf != null) {
                        linkedRadios.add(rf.getIdentifier("_"));
                    }
                }

                if (rf != null) {
                    // Radios not yet related are watched so that propertyChange can rerun the
                    // TX/RX update; removing first avoids a second registration.
                    if (!rf.areRelationsConstructed()) {
                        myLogger.debug(getCreationInfo() + "Cell " + this + " starts to wait related RF relations");
                        rf.removePropertyChangeListener("relationsChanged", this);
                        rf.addPropertyChangeListener("relationsChanged", this);
                    }

                    // An entry without an antenna part throws ArrayIndexOutOfBoundsException here
                    // once its radio is found.
                    AntennaModel antenna = rf.getAntenna(Integer.parseInt(ids[1]));
                    if (antenna != null && !myAntennas.contains(antenna)) {
                        RxTxUsageModel rxTx = createTxRxUsageForAntenna(antenna);
                        antenna.use(this, rxTx);
                        myAntennas.add(antenna);
                        myRFModels.add(rf);

                        myLogger.debug(getCreationInfo() + "Cell " + this + " added antenna:" + antenna + " (" + antenna.getId() + ") "
                                + " usage: " + rxTx.getUsage());
                    }

                    // Every matched radio is watched for antennasCreated, which makes
                    // propertyChange re-read the whole list.
                    rf.removePropertyChangeListener("antennasCreated", this);
                    rf.addPropertyChangeListener("antennasCreated", this);

                }
            }
        }
        myTxRxMap = createTxRxMap();

        myInitialisedState = true;

    }

    protected String getFRAntList() {

        return myCell.getCustomAttributeValue("FRAntList");
    }

    /**
     * If the FRAntList has changed and the cell is not editable, the cell antennas are read again.
     */
    public void handleFRAntListUpdate() {

        // Editable models write their own list back each time this runs, instead of reading the
        // attribute.
        if (isFRAntListChanged() && !isEditable()) {
            initialiseAntennaUsages();
        }

        if (isEditable()) {
            writeFRAntList();
        }
    }

    /**
     * A null or Coreasset_Unknown value never counts as a change.
     */
    public boolean isFRAntListChanged() {
        String newFrAntListStr = getFRAntList();
        return (!"Coreasset_Unknown".equals(newFrAntListStr) && (newFrAntListStr != null) && ( !newFrAntListStr.equals(myFRAntList) ) );
    }

    public Set<String> getLinkedRadios() {
        return linkedRadios;
    }
    
    /**
     * Counts the core cell's TX and RX units into ItemCounters keyed by type. Other unit types are
     * ignored.
     */
    protected Map<String, ItemCounter<String>> createTxRxMap() {
        Map<String, ItemCounter<String>> tmp = new HashMap<String, ItemCounter<String>>();
        List<Unit> txUnits = new ArrayList<Unit>();
        List<Unit> rxUnits = new ArrayList<Unit>();

        myLogger.debug("Updating cell " + this + " Tx/Rx usages, currently related units are " + myCell.getRelationUnitIds());

        for (Unit unit : myCell.getUnits()) {
            if (unit.getUnitType().equals(HWConstants.TX)) {
                txUnits.add(unit);
            } else if (unit.getUnitType().equals(HWConstants.RX)) {
                rxUnits.add(unit);
            }
        }

        ItemCounter<String> txCounter = new ItemCounter<String>(HWConstants.TX);
        txCounter.setInitialCount(txUnits.size());
        ItemCounter<String> rxCounter = new ItemCounter<String>(HWConstants.RX);
        rxCounter.setInitialCount(rxUnits.size());
        tmp.put(HWConstants.TX, txCounter);
        tmp.put(HWConstants.RX, rxCounter);

        return tmp;
    }

    private boolean hasNotUsedAntennas() {
        for (AntennaModel antenna : getAntennas()) {
            RxTxUsageModel rxTx = antenna.getTxRxUsageInCell(this);

            if (RxTxUsageModel.RxTxUsage.NOT_USED.equals(rxTx.getUsage())) { return true; }
        }

        return false;
    }

    /**
     * Skipped until the antennas have been initialised. After that, usage is re-derived for every
     * antenna and power is recomputed whenever the TX or RX unit count changed, some antenna is
     * NOT_USED, or the cell has no power. The stored counters are replaced only in that case.
     */
    protected void handleTxRxUpdate() {

        Map<String, ItemCounter<String>> newTxRxMap = createTxRxMap();

        if (myInitialisedState && !myTxRxMap.isEmpty()) {
            if ((isContainedUnitCountChanged(newTxRxMap) || hasNotUsedAntennas() || !hasPower())) {
                myLogger.debug(getCreationInfo() + "Cell " + this + " is starting to update Tx/Rx usage");
                myTxRxMap = newTxRxMap;

                for (AntennaModel antenna : getAntennas()) {
                    RxTxUsageModel rxTx = createTxRxUsageForAntenna(antenna);

                    antenna.updateTxRxUsage(this, rxTx);

                    myLogger.debug(getCreationInfo() + "Cell " + this + " antenna:" + antenna + " (" + antenna.getId() + ") "
                            + " updated rx/tx usage: " + rxTx.getUsage());
                }

                updatePower();
            }
        }
    }

    /**
     * Both maps must have TX and RX entries, which createTxRxMap always provides.
     */
    private boolean isContainedUnitCountChanged(Map<String, ItemCounter<String>> newTxRxMap) {
        return myTxRxMap.get(HWConstants.TX).getItemCount() != newTxRxMap.get(HWConstants.TX).getItemCount()
                || myTxRxMap.get(HWConstants.RX).getItemCount() != newTxRxMap.get(HWConstants.RX).getItemCount();
    }

    /**
     * Compares the core id with the cached one. The event carries isActive before and after the
     * change, so a move between two defined ids fires with equal values.
     */
    protected void handleActivityUpdate(Cell cell) {

        if (cell.getGlobalCellId() != myGlobalCellId) {
            boolean old = isActive();
            myGlobalCellId = cell.getGlobalCellId();

            firePropertyChange(PROPERTY_ACTIVITY, Boolean.valueOf(old), Boolean.valueOf(isActive()));
        }
    }

    protected void handleAvailabilityStateUpdate(Cell cell) {
        if (isAvailabilityStateChanged(cell)) {

            int oldValue = myAvailabilityState;
            myAvailabilityState = cell.getAvailability();

            firePropertyChange(PROPERTY_AVAILABILITY_STATE, Integer.valueOf(oldValue), Integer.valueOf(myAvailabilityState));
        }
    }

    /**
     * The event gets the cell id and the lower-cased availability text.
     */
    protected void addAvailabilityStateChangedEvent() {
        Object[] arguments = { getCellId(), getAvailabilityText().toLowerCase() };

        StaticInfo.addEvent("CellAvailabilityStateChanged_Event", arguments);
    }

    protected void addOperationalStateChangedEvent() {
        Object[] arguments = { getCellId(), getOperationalStateText().toLowerCase() };

        StaticInfo.addEvent("CellAOperationalStateChanged_Event", arguments);
    }

    protected void handleOperationalStateUpdate(Cell cell) {
        if (isOperationlStateChanged(cell)) {

            int oldValue = myOperationalState;
            myOperationalState = cell.getOperationalState();

            firePropertyChange(PROPERTY_CELL_OPERATIONAL_STATE, Integer.valueOf(oldValue), Integer.valueOf(myOperationalState));
        }
    }

    /**
     * Besides updating the BlockState, posts a cell event for the codes that map to BLOCKED and
     * UNBLOCKED. DEFERRED and unknown codes post nothing.
     */
    protected void handleBlockingStateUpdate(Cell cell) {

        if (isBlockingStateChanged(cell)) {
            setBlockingState(cell.getBlockingState());
            if (cell.getBlockingState() == 55) {

                StaticInfo.addEvent("CellBlocked_Event", "" + myCell.getCellId());
            } else if (cell.getBlockingState() == 57) {

                StaticInfo.addEvent("CellUnblocked_Event", "" + myCell.getCellId());
            }
        }
    }

    /**
     * The single place that maps core blocking codes to BlockState. isBlockingStateChanged and
     * getBlockingStateText use the same three codes.
     */
    protected void setBlockingState(int blockingState) {
        switch (blockingState) {
            case 57: {
                setBlockingState(BlockState.UNBLOCKED);
                break;
            }
            case 55: {
                setBlockingState(BlockState.BLOCKED);
                break;
            }
            case 62: {
                setBlockingState(BlockState.DEFERRED);
                break;
            }
            default: {
                setBlockingState(BlockState.UNKNOWN);
                myLogger.debug(getCreationInfo() + "Cell " + myCell.getCellId() + " unknown blocking state");
                break;
            }
        }
    }

    protected boolean isOperationlStateChanged(Cell newCell) {
        return myOperationalState != newCell.getOperationalState();
    }

    protected boolean isAvailabilityStateChanged(Cell newCell) {
        return myAvailabilityState != newCell.getAvailability();
    }

    /**
     * Unregisters from the core cell and drops observers, so antenna removal notifies no one, then
     * removes each antenna through removeAntennaModel on a copy of the list. The radios are copied
     * first because removals shrink myRFModels, and listeners must still come off every radio. A
     * failure is logged, and the finally block releases any remaining antennas before clearing the
     * list.
     */
    @Override
    protected void destroy() {

        myCell.removeObjectChangeListener(CoreUtils.<BTSConfigObject> spinOver(this));
        List<RFModel> radios = new ArrayList<RFModel>(myRFModels);

        try {
            // clear observers before removing antennas
            deleteObservers();

            List<AntennaModel> tmp = new ArrayList<AntennaModel>(getAntennas());
            for (AntennaModel ant : tmp) {
                removeAntennaModel(ant);
            }
        } catch (Exception e) {
            myLogger.error(getInstanceName() + " Failed to remove antennas properly", e);
        } finally {
            // Antennas that could not be removed above are released and the list is emptied.
            for (AntennaModel ant : getAntennas()) {
                ant.release(this, RxTxUsageModel.createRxTxUsage(true, ant.isTxSupported()));
            }
            myAntennas.clear();
        }

        for (RFModel rf : radios) {
            rf.removePropertyChangeListener("relationsChanged", this);
            rf.removePropertyChangeListener("antennasCreated", this);

        }
        myRFModels.clear();

        // Listeners hear objectDestroyed before they are all removed on the next line.
        firePropertyChange("objectDestroyed", this, ObjectModel.NULL_OBJECT);

        removeAllPropertyListeners();
    }

    /**
     * Gives the LCR id text, or an empty string for an undefined cell.
     */
    @Override
    public String toString() {
        String id = getLcrId();

       if (getCellId() == UNDEFINED) {
            id = "";       
       }
        return id;
    }

    /**
     * MIMO or VAM counts as one TX. Example: three used TX connectors with MIMO give 1.
     */
    public int getTxCountForLcg() {
        boolean isMimoOrVamInUse = isMimoInUse() || isVAMInUse();

        return isMimoOrVamInUse ? 1 : getTxCount();
    }

    /**
     * An antenna counts once if either the antenna model or resouceMap says it carries TX, so
     * edited usages that are not yet applied are included.
     */
    public int getTxCount() {

        int counter = 0;
        for (AntennaModel antenna : myAntennas) {
            if ((antenna.isTxUsedInCell(this)) || (null != getTxRxUsage(antenna) && getTxRxUsage(antenna).getUsage().isTxUsed())) {
                counter++;
            }
        }
        return counter;
    }
    

    /**
     * Counts only what the antenna models report. Unlike getTxCount, it does not consult
     * resouceMap.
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
     * An empty value, or Coreasset_Unknown in any case, becomes null. getULCarrierFrequence
     * returns the raw value instead.
     */
    public String getDLCarrierFrequence() {
        String dlCarrier = myCell.getCustomAttributeValue("DLCarrierFrequency");
        if (dlCarrier != null) {
            if (dlCarrier.isEmpty() || dlCarrier.equalsIgnoreCase("Coreasset_Unknown")) {
                dlCarrier = null;
            }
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
     * relationsChanged is handled only when its new value is true and the cell has no power; the
     * listener is then removed from that radio, so it fires once. antennasCreated re-reads
     * antennas and power and fires a general event carrying the antenna list.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals("relationsChanged") && (Boolean) pce.getNewValue() && !hasPower()) {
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
     * Linear search over the cabinet's radios by underscore-joined identifier. Returns null when
     * there is no site model or no match.
     */
    protected RFModel seekRadio(String frid) {
        if (getSiteModel() != null) {
            for (RFModel rf : getSiteModel().getCabinet().getRFModels()) {
                if (rf.getIdentifier("_").equals(frid)) { return rf; }
            }
        }

        return null;
    }

    /**
     * The antenna gets TX when some TX unit of the core cell lists it among its related units, and
     * RX likewise for RX units. Example: one related TX unit and no RX unit give a TX-only usage.
     */
    public RxTxUsageModel createTxRxUsageForAntenna(AntennaModel antenna) {
        List<Unit> txUnits = new ArrayList<Unit>();
        List<Unit> rxUnits = new ArrayList<Unit>();

        myLogger.debug(getCreationInfo() + "Cell " + this + " myCell contained units:" + myCell.getUnits());

        for (Unit unit : myCell.getUnits()) {

            myLogger.trace(getCreationInfo() + " Unit: " + unit.getId() + " Antenna: " + antenna.getId() + "Unit Contained units: "
                    + unit.getRelatedUnitIds());
            if (unit.getRelatedUnitIds().contains(antenna.getId()) && HWConstants.TX.equals(unit.getUnitType())) {
                txUnits.add(unit);

            } else if (unit.getRelatedUnitIds().contains(antenna.getId()) && HWConstants.RX.equals(unit.getUnitType())) {
                rxUnits.add(unit);
            }
        }
        return RxTxUsageModel.createRxTxUsage((rxUnits.size() > 0), (txUnits.size() > 0));
    }

    /**
     * Finds the AL_TX or AL_RX unit that contains the antenna, by contained ids rather than
     * related ids. Returns -1 when there is none or when the type is neither TX nor RX.
     */
    private int getALForAntenna(AntennaModel antenna, String txRxType) {
        for (Unit unit : myCell.getUnits()) {
            if (HWConstants.TX.equals(txRxType)) {
                if ("AL_TX".equals(unit.getUnitType())) {
                    if (unit.getContainedUnitIds().contains(antenna.getId())) {
                        return unit.getId();
                    }
                }
            } else if (HWConstants.RX.equals(txRxType)) {
                if ("AL_RX".equals(unit.getUnitType())) {
                    if (unit.getContainedUnitIds().contains(antenna.getId())) {
                        return unit.getId();
                    }
                }
            }
        }
        return -1;
    }

    public BandFrequencyRange getCellTxFrequencyBand() {
        return getCellFrequencyBand(HWConstants.TX);
    }

    /**
     * Asks the main TX antenna's radio. TX and RX select their own band getters; any other type,
     * null included, selects the general one. Returns an empty string without a main TX antenna.
     */
    public String getFrequencyBandString(String type) {
        if (getMainTxAntenna() == null) {
            return "";
        }
        RFModel rf = getMainTxAntenna().getOwner();
        if (rf != null) {
            if (HWConstants.TX.equals(type)) {
                return rf.getTxFrequencyBand();
            } else if (HWConstants.RX.equals(type)) {
                return rf.getRxFrequencyBand();
            } else {
                return rf.getFrequencyBand();
            }
        } else {
            return "";
        }
    }

    public String getFrequencyBandString() {
        return getFrequencyBandString(null);
    }

    /**
     * Intersects the connectors' ranges: the largest minimum and the smallest positive maximum.
     * Example: TX ranges 1805-1880 and 1810-1870 give 1810-1870. A max of zero means not set yet,
     * and connectors without a positive maximum do not narrow it. TX looks only at TX-capable
     * connectors, RX looks at all of them, and any other type leaves both values at 0.
     */
    protected BandFrequencyRange getCellFrequencyBand(String type) {
        double min = 0d;
        double max = 0d;

        String band = getFrequencyBandString(type);

        for (AntennaModel connector : getAntennas()) {

            if (HWConstants.TX.equals(type) && connector.isTxSupported()) {

                min = Math.max(min, connector.getMinTxFrequency());
                if (connector.getMaxTxFrequency() > 0) {
                    max = Double.doubleToLongBits(max) == Double.doubleToLongBits(0d) ? connector.getMaxTxFrequency() : Math.min(max,
                        connector.getMaxTxFrequency());
                }
            } else if (HWConstants.RX.equals(type)) {

                min = Math.max(min, connector.getMinRxFrequency());
                if (connector.getMaxRxFrequency() > 0) {
                    max = Double.doubleToLongBits(max) == Double.doubleToLongBits(0d) ? connector.getMaxRxFrequency() : Math.min(max,
                        connector.getMaxRxFrequency());
                }
            }
        }
        myLogger.debug("LCR " + getCellId() + " " + type + " band is " + band + " and LCR frequencies are: " + min + "-" + max);
        return createBandFrequencyRange(type, min, max, band);
    }

    protected abstract BandFrequencyRange createBandFrequencyRange(String type, double min, double max, String band);

    /**
     * False when any antenna has no recorded usage or a NOT_USED one.
     */
    public boolean checkTxRxUsageNotEmpty() {
        for (AntennaModel antenna : getAntennas()) {
            if (getTxRxUsage(antenna) == null) {
                return false;
            } else {
                if (getTxRxUsage(antenna).getUsage().getUsage().equals(RxTxUsageModel.RxTxUsage.NOT_USED)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * False when a connector without TX support has a TX usage recorded. Every antenna needs a
     * resouceMap entry, because getTxRxUsage is dereferenced directly.
     */
    public boolean checkTxRxUsageCorrect() {
        for (AntennaModel ant : getAntennas()) {
            if (!ant.isTxSupported()) {
                if (getTxRxUsage(ant).getUsage().isTxUsed()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With flexible pooling this is always true. Otherwise every antenna must support TX, and an
     * empty cell gives true.
     */
    protected boolean isFilterSupported() {
        CabinetModel cabinet = getSiteModel().getCabinet();
        if (cabinet.isFlexibleBoolingSupported()) {
            return true;
        }

        for (AntennaModel antenna : getAntennas()) {
            if (!antenna.isTxSupported()) {
                return false;
            }
        }
        return true;

    }

    /**
     * Get the administrative state of cell.
     * 
     * @return the administrative state
     */
    public int getAdministrativeState() {
        return myAdministrativeState;
    }

    /**
     * Read the administrative state of cell.
     */
    protected void readAdministrativeState() {
        // Resets to -1 first, so a missing or unrecognised text leaves -1 and the text getter
        // shows the unknown label. Example: "shutting down" gives ADMINISTRATIVE_STATE_SHUTDOWN.
        String tmp = myCell.getCustomAttributeValue("_administrativeState");

        myAdministrativeState = -1;

        if (tmp == null) {
            return;
        }

        if (tmp.equals("locked")) {
            myAdministrativeState = ADMINISTRATIVE_STATE_LOCKED;
        } else if (tmp.equals("shutting down")) {
            myAdministrativeState = ADMINISTRATIVE_STATE_SHUTDOWN;
        } else if (tmp.equals("unlocked")) {
            myAdministrativeState = ADMINISTRATIVE_STATE_UNLOCKED;
        }
    }

    /**
     * Get the administrative state text.
     * 
     * @return the state
     */
    public String getAdministrativeStateText() {
        String value = "";
        switch (getAdministrativeState()) {
            case ADMINISTRATIVE_STATE_LOCKED:
                value = myRB.getString("Administrative_State_Locked_Text");
                break;
            case ADMINISTRATIVE_STATE_SHUTDOWN:
                value = myRB.getString("Administrative_State_Shutdown_Text");
                break;
            case ADMINISTRATIVE_STATE_UNLOCKED:
                value = myRB.getString("Administrative_State_Unlocked_Text");
                break;
            default:
                value = myRB.getString("UnknownStatus_Text");
        }
        return value;
    }

    public String getMimoTypeText() {
        return myCell.getCustomAttributeValue("mimoType");
    }

    protected boolean isFaulty() {
        return getWorkingState() == 54;
    }

    /**
     * Get icon based on current state of the Cell
     * 
     */
    public Icon getStateIcon() {

        // Checks in this order: an editable cabinet shows the dummy icon; then BLOCKED or
        // DEFERRED; then an administrative icon; then a faulty working state; then availability.
        // If none applies, the unknown icon appears only when the block state is UNKNOWN;
        // otherwise the result is null.
        if (this.getSiteModel().getCabinet().isEditable()) {
            return getResourceIcon("Cell_Dummy_Icon");
        }
        switch (getBlockState()) {
            case BLOCKED:
                return getResourceIcon("BlockedState");
            case DEFERRED:
                return getResourceIcon("DeferredBlockState");
        }

        Icon icon = getAdministrativeStateIcon();
        if (icon != null) { return icon; }

        if (isFaulty()) {
            return getResourceIcon("RejectedState");
        }

        switch (getAvailability()) {
            case 46:
                return getResourceIcon("CellOperational_Icon");
            case 47:
                return getResourceIcon("CellFunctional_Not_Operational_Icon");
            default:
                return getBlockState() == BlockState.UNKNOWN ? getResourceIcon("UnknownState") : null;
        }
    }

    /**
     * Returns null here, so getStateIcon falls through to the next check. Subclasses can override
     * it to show an administrative icon first.
     */
    protected Icon getAdministrativeStateIcon() {
        return null;
    }

    protected Icon getResourceIcon(String string) {
        return myRB.getImageIcon(string);
    }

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
     * Returns -1 when the attribute is missing or not an integer; the catch also covers a null
     * value.
     */
    public int getSectorBeamWidthAttribute() {
        String tmp = myCell.getCustomAttributeValue("sectorVerticalBeamWidth");
        try {
            return Integer.parseInt(tmp.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Double.MAX_VALUE marks a missing or unparsable angle, as in the RX variant below.
     */
    public double getTxVerticalAngleAttribute() {
        String tmp = myCell.getCustomAttributeValue("txVerticalTiltAngle");
        try {
            return Double.parseDouble(tmp.trim());
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    public double getRxVerticalAngleAttribute() {
        String tmp = myCell.getCustomAttributeValue("rxVerticalTiltAngle");
        try {
            return Double.parseDouble(tmp.trim());
        } catch (Exception e) {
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
     * Throws if no AntennaProperty exists for ant, because the map lookup result is used directly.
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
     * Changes only the UI combo selection; neither resouceMap nor the antenna model is touched.
     */
    @Override
    public void setAntennaUsage(AntennaModel ant, RxTxUsageModel.RxTxUsage usage) {
        TxRxUsageComboBoxModel usageModel = this.antennaUIPropertyStorage.get(ant).getUsageModel();
        usageModel.setSelectedItem(new TxRxUsage(usage));
    }

    @Override
    public void removeAntennaUsage(AntennaModel ant) {

        TxRxUsageComboBoxModel usageModel = this.antennaUIPropertyStorage.get(ant).getUsageModel();
        usageModel.setSelectedItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
    }

    @Override
    public boolean isAntennaUsageEnabled(AntennaModel ant) {
        AntennaProperty antennaProperty = antennaUIPropertyStorage.get(ant);
        boolean selected = antennaProperty.getCheckBoxModel().isSelected();
        boolean enabled = antennaProperty.getCheckBoxModel().isEnabled();
        return enabled && selected && antennaProperty.isUsageEditable();
    }

    /**
     * The combo holds TxRxUsage items; two getUsage calls unwrap each one to the enum.
     */
    @Override
    public RxTxUsageModel.RxTxUsage getAntennaUsage(AntennaModel ant) {

        TxRxUsageComboBoxModel usageModel = this.antennaUIPropertyStorage.get(ant).getUsageModel();
        TxRxUsage selectedItem = (TxRxUsage) usageModel.getSelectedItem();
        return selectedItem.getUsage().getUsage();
    }

    @Override
    public RxTxUsageModel.RxTxUsage[] getAntennaUsageList(AntennaModel ant) {

         TxRxUsageComboBoxModel usageModel = this.antennaUIPropertyStorage.get(ant).getUsageModel();
         RxTxUsageModel.RxTxUsage[] result = new RxTxUsageModel.RxTxUsage[usageModel.getSize()];
         for (int i = 0; i < usageModel.getSize(); i++) {
             TxRxUsage usage = (TxRxUsage) usageModel.getElementAt(i);
             result[i] = usage.getUsage().getUsage();
         }
         return result;
    }

   /**
    * Changes the power value, marks the model changed and notifies observers. No property event
    * fires here.
    */
   @Override
   public void setPower(double dbm){
       getPower().changePowerValue(dbm);
       setChanged();
       notifyObservers();
   }

    /**
     * Returns the power list of this cell as list items.
     * 
     * @return list of power items
     */
    @Override
    public List<ListItem<Double>> getPowerList() {

        // One item per power entry, with its dBm value and labelled by Power.toString.
        List<Power> list = this.power.getPowers();
        List<ListItem<Double>> result = new ArrayList<ListItem<Double>>();
        for (Power p : list) {
            ListItem<Double> item = new ListItem<Double>(p.getDbm(), p.toString());
            result.add(item);
        }
        return result;
    }

    // just override them in specific model classes if it is needed.

    /**
     * This method check for adding/swapping methods if the antennas on the same frequency. (LNC)
     * 
     * @return
     */
    public boolean isAntsOnSameFrequency() {
        return true;
    }
    
    /**
     * Checks if the given power is allowed for this cell.
     * 
     * @param p
     * @return
     */
    public boolean isPowerAllowed(Power p) {
        return true;
    }
   
    /**
     * Method to get the antennaproperties.It will create new one if antenna is not present in map.
     * 
     * @param ant
     * @param lcrModel
     * @return AntennaProperty
     */
    public AntennaProperty getAntennaProperty(AntennaModel ant, LCRModel lcrModel) {
        // Creates and caches the property on first request, so later calls ignore lcrModel.
        AntennaProperty antProperty = antennaUIPropertyStorage.get(ant);
        if (antProperty == null) {           
            antProperty = new AntennaProperty(this, ant, lcrModel);
            antennaUIPropertyStorage.put(ant, antProperty);
        }
    return antProperty;
    }

    public void removeAntennaProperty() {
        antennaUIPropertyStorage.clear();
    }
    
    /**
     * Method to retrieve antennaProperty from Map without creating a new one.
     * 
     * return AntennaProperty
     */
    public AntennaProperty getAntennaProperty(AntennaModel ant) {
        // Returns null when no property was ever created for the antenna. The loop also matches
        // keys by identity.
        AntennaProperty antennaProperty = antennaUIPropertyStorage.get(ant);
        if (antennaProperty != null) {
            return antennaProperty;
        }

        for (java.util.Map.Entry<AntennaModel, AntennaProperty> entry : antennaUIPropertyStorage.entrySet()) {
            if (ant == entry.getKey()) { return entry.getValue(); }
        }  
        return antennaProperty;
    }

    public abstract int getMaxTxForCell();
    
    public abstract int getMaxRxForCell();
    
    public abstract int getMinTxForCell();
    
    public abstract int getMinRxForCell();
    
    public abstract int getMimoMinTxForCell();
    
    public abstract int getMimoMinRxForCell();

    /**
     * Checks if there is any unused Tx or Rx antenna-RF connector of this LCR.
     * @return true if all used Rx/Tx connectors are used, else return false
     */
    public boolean allAntsTxRxUsed() {

        // Requires a resouceMap entry for every antenna, and every entry must report both TX and
        // RX. An empty cell gives true.
        for (AntennaModel ant : getAntennas()) {
            if (!getTxRxUsage(ant).getUsage().isTxRxUsed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get the LCR ID for this cell. This is a utility method which returns a String value.
     * 
     * @return returns the LCR id (e.g. "1").
     */
    public String getLcrId() {
        // The string "-1" marks an undefined cell in isChanged and isTxRxResourceValid.
        return "" + getCellId();
    }

    public void updatePower() {
        power.updatePower();
    }

    /**
     * A value pair of radio and connector number. equals and hashCode cover both fields, and a
     * null radio is allowed, since getFirstAntenna can produce one.
     */
    public static class AntennaId {

        private final RFModel myRFModel;
        private final int myAntennaNumber;

        public AntennaId(RFModel rfModel, int antennaNumber) {
            super();
            this.myRFModel = rfModel;
            this.myAntennaNumber = antennaNumber;
        }

        public RFModel getRFModel() {
            return myRFModel;
        }

        public int getAntennaNumber() {
            return myAntennaNumber;
        }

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
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            AntennaId other = (AntennaId) obj;
            if (myAntennaNumber != other.myAntennaNumber)
                return false;
            if (myRFModel == null) {
                if (other.myRFModel != null)
                    return false;
            } else if (!myRFModel.equals(other.myRFModel))
                return false;
            return true;
        }

    }

    /**
     * False without a cabinet or a main TX antenna. Otherwise the base bands must support MIMO,
     * and either the main TX radio supports the current configuration or that configuration equals
     * CONF_TYPE_ANY.
     */
    public boolean isShowSupportMimoCombo(CabinetModel cabinet) {
        if (cabinet == null || getMainTxAntenna() == null){
            return false; 
        }
        Configuration conf = getConfiguration();
        RFModel rf = getMainTxAntenna().getOwner();
        boolean b = rf.isConfigurationSupported(conf) || conf.equals(CommonConfigurationFactory.CONF_TYPE_ANY);
        return cabinet.isMimoSupportedInBaseBands() && b;           
    }
    
    public boolean isMimoNeeded(boolean isTxRXUsageEditable, boolean isEditableForRel1, CabinetModel cabinet) {

        // at least two TX capable antennas are needed
        boolean isMimoSupported = !getAntennas().isEmpty() && getTxCapableAntennas().size() >= 2;
        
        return isMimoSupported;
       
    }
    
    /**
     * Starts as true. Only when usage is not editable and MIMO is not in use does it check the
     * TX-capable antennas other than the main TX one; any of them without a free TX/RX resource
     * makes it false.
     */
    public boolean shouldVAMEnabled(boolean isTXRXUsageEditalble) {
                
        boolean isMimoSupported = true;
        
        if (!isTXRXUsageEditalble) {                
            if (!isMimoInUse()) {
                List<AntennaModel> txCapableAntennas = getTxCapableRxAntennas();
                for (AntennaModel ant : txCapableAntennas) {
                    if (!ant.hasFreeTxRxResource()) {
                        isMimoSupported = false;
                    }
                }
            }
        }        
        return isMimoSupported;       
    } 

    /**
     * Find out if this cell contains a AAS enabled radio(s).
     * 
     * @return true if this cell contains a AAS enabled radio(s).
     */
    public boolean isFromAASModule() {
        // Tests for a positive AE count, while isSupportAAS accepts any non-zero count.
        for (RFModel rfModel : getRFModels()) {
            if (rfModel.getNumberofAEForAAS() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the sector id.
     * 
     * @return the sector id
     */
    public String getCellSectorId() {
        return myCell.getCustomAttributeValue("sectorId");
    }

    /**
     * List all used RFModels in this cell.
     * 
     * @return List<RFModule>
     */
    public List<RFModel> getContainedRadios() {

        // Distinct owner radios of the current antennas, sorted by RFModel's natural order. Unlike
        // getRFModels, this is derived from the antenna list on each call.
        List<RFModel> rfModels = new ArrayList<RFModel>();

        List<? extends AntennaModel> antennas = getAntennas();

        if (antennas != null) {
            for (AntennaModel antenna : antennas) {                
                RFModel model = antenna.getOwner();
                if (!rfModels.contains(model)) {
                    rfModels.add(model);
                }
            }
        }

        Collections.sort(rfModels, new Comparator<Object>() {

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
     * The smallest non-null MinRxLevel among the linked radios, or null when none has one.
     * Example: levels null, -100, -105 give -105.
     */
    public Double seekSmallestRxLevel() {
        boolean firstLoop = true;
        Double minRxLevel = null;
        for (RFModel rf : getRFModels()) {
            if (firstLoop && rf.getMinRxLevel() != null) {
                minRxLevel = rf.getMinRxLevel();
                firstLoop = false;
                continue;
            }
            if (rf.getMinRxLevel() != null && minRxLevel != null && (rf.getMinRxLevel() < minRxLevel)) {
                minRxLevel = rf.getMinRxLevel();
            }
        }
        return minRxLevel;
    }
    
    public String seekRxLevelDifference() {
        return myCell.getCustomAttributeValue("maxRxLevelDifference");
    }
    
    /**
     * Counts antennas for which getRxPowerLevelDbmForAntenna gives a value.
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


    public abstract SpinnerDoubleModel getPowerSpinnerModel();
    
     /**
     * Method to add antenna set with the LCNSubcellAssignment.
     * @param ant
     * @param subCellId
     */
    public void setAntennaSubCellId(AntennaModel ant, Integer subCellId) {
        // A null id is ignored rather than clearing the entry; removeFromAntennaSubCellIdMap does
        // the clearing.
        if (subCellId != null) {
            myAnetannaSubCellIdMap.put(ant, subCellId);
            myAnetannaNameSubCellIdMap.put(ant.getNameWithOwner(), subCellId);
        }
    }
    
    public Integer getAntennaSubCellId(AntennaModel ant) {
        return myAnetannaSubCellIdMap.get(ant);
    }

    public Integer getAntennaNameSubCellId(String antName) {
        return myAnetannaNameSubCellIdMap.get(antName);
    }
    public void removeFromAntennaSubCellIdMap(AntennaModel ant){
        myAnetannaSubCellIdMap.remove(ant);
        myAnetannaNameSubCellIdMap.remove(ant.getNameWithOwner());
    }

    public Map<AntennaModel, Integer> getAntennaSubCellIdMap() {
        return myAnetannaSubCellIdMap;
    }

    /**
     * This method will return number of sucCells the LCR has.
     * @return subCellId
     */
    public int getNumberOfSubCells() {
        // Counts distinct sub-cell ids, not antennas. Example: {a1→1, a2→1, a3→2} gives 2; an
        // empty map gives 0.
        if (myAnetannaSubCellIdMap != null) {
            Map<Integer, Integer> subIdMap = new HashMap<Integer, Integer>();
            for (int i : myAnetannaSubCellIdMap.values()) {
                int count = (subIdMap.get(i) == null) ? 1 : subIdMap.get(i) + 1;
                subIdMap.put(i, count);
            }
            return subIdMap.size();
        }
        return 0;
    }
    
    /**
     * Method to get the properties for particular antenna.
     * @param ant
     * @return
     */
    public String getPropertyValueForAntenna(AntennaModel ant) {

        // Picks a usage label (TX+RX, TX, RX or not in use), then appends the sub-cell text when
        // the name-keyed map holds an id for the antenna.
        StringBuilder propertiesValueForAntenna = new StringBuilder();

        if (ant.getRxTxUsage(this).isRxUsed() && ant.getRxTxUsage(this).isTxUsed()) {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.TXRX"));
        } else if (ant.getRxTxUsage(this).isTxUsed()) {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.TX"));
        } else if (ant.getRxTxUsage(this).isRxUsed()) {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.RX"));
        } else {
            propertiesValueForAntenna.append(getResourceString("PropertiesView.NotInUse_Text"));
        }

        if (getAntennaNameSubCellId(ant.getNameWithOwner()) != null) {
            propertiesValueForAntenna.append(" ");
            propertiesValueForAntenna.append(MessageFormat.format(getResourceString("PropertiesView.LocalCellSubCell_Text"),
                    getAntennaNameSubCellId(ant.getNameWithOwner())));
        }
        return propertiesValueForAntenna.toString();

    }
    
    /**
     * Matches in one of two ways. For an initialised model, it compares the antenna's ANTL
     * commission-data id. For an uninitialised one, it compares the antenna's database dist name
     * with the ANTL object of that id in the SCF root. Returns null when nothing matches.
     */
    private AntennaModel findAntennaByAntId(RAMLParameter antlId, RAMLEntry scfEntry, boolean isModelUninitialized) {
        RAMLManagedObject rootObject = scfEntry.getRootObject();
        RAMLManagedObject antlMo = rootObject.getMOByClassAndId("ANTL", antlId.getValue());
        for (AntennaModel antenna : getAntennas()) {
            if (!isModelUninitialized && antenna.getMoCommissionData("ANTL") != null) {
                if (antenna.getMoCommissionData("ANTL").getId().equals(antlId.getValue())) {
                    return antenna;
                }
            } else if (isModelUninitialized && antlMo != null && antenna.getDistNameFromDB().equals(antlMo.getDistName())) {
                return antenna;
            }
        }
        return null;
    }
    
    /**
     * With LCELL commission data, each resourceList item maps its antlId to an antenna and stores
     * a numeric subCellId, or clears a missing or non-numeric one; unmatched items are skipped. A
     * missing resourceList leaves the maps untouched. Without commission data, every antenna's
     * entry is cleared.
     */
    private void updateSubCellId(RAMLEntry scfEntry, boolean isModelUninitialized) {
        MoCommissionData moData = this.getMoCommissionData(SCFConstants.LCELL_MO_CLASS);
        if(moData != null) {
            RAMLItemList resourceList = (RAMLItemList) moData.getList("resourceList");
            if (resourceList == null) {
                return;
            }
            for (RAMLItem item : resourceList.getAllItems()) {

                RAMLParameter antlId = item.getParameter("antlId");  
                RAMLParameter subCellId = item.getParameter("subCellId");

                AntennaModel antenna = findAntennaByAntId(antlId, scfEntry, isModelUninitialized);
                if (antenna == null) {
                    continue;
                }
                if (subCellId != null && subCellId.isNumeric()) {
                    setAntennaSubCellId(antenna, subCellId.getValueAsInt());
                } else {
                    removeFromAntennaSubCellIdMap(antenna);
                }
            }
        } else {
            for (AntennaModel antenna : getAntennas()) {
                removeFromAntennaSubCellIdMap(antenna);
            }
        }
    }
    
    /**
     * Passes the caller's flag through, whereas objectChanged always passes true.
     */
    @Override
    protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isModelUninitialized) {
        updateSubCellId(scfEntry, isModelUninitialized);               
    }
}

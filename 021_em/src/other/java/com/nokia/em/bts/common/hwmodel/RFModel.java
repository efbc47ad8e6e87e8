/*
 * Builds a hardware model around one radio unit from the core configuration and keeps it in step
 * with that unit's contained units. Antennas come from the unit's Antenna.Port attribute, and TX
 * and RX units are attached to antennas by RF group name. MHAs, tilts, fans, a fan group and an
 * optional radio core part are held alongside them. The main constructor builds the antennas,
 * reads custom attributes, counts children, validates relations and derives band strings, in that
 * order. addContainedUnit and removeContainedUnitModel keep the collections current, and
 * propertyChange drives them from the core part's notifications before it revalidates relations.
 * Capacity and usage queries combine antenna usage with custom attributes, the cabinet's master
 * baseband model and the radio's chain position.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationTypeEmpty;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Scanner;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Acts as an Observer of its antennas: every antenna built in initialiseAntennas registers this
 * object, so any antenna notification reaches update and rebuilds the radio configuration.
 */
public class RFModel extends FilterModel implements Observer {

  /**
   * Fired by readCustomAttributes only when an empty antenna list is rebuilt and the rebuild
   * yields at least one antenna; the old value is NULL_OBJECT and the new value is the antenna
   * list.
   */
  public static final String PROPERTY_ANTENNAS_CREATED = "antennasCreated";
  /**
   * Returned by getPositionInChain, getLinkMasterRP3Interface and getSecondaryLinkID parsing when
   * the attribute is missing or "Unknown"; isInChain treats only positions greater than this as
   * chained.
   */
  public static final int INVALID_CHAIN_ID = 0;
  /**
   * Fallback link master number used by getLinkMasterNumber when no link master resolves, so it
   * feeds both getIdentifier and getComparableNumber.
   */
  public static final int DEFAULT_SYSTEM_NUMBER = 1;

  private Logger myLogger;

  /**
   * Not final because readCustomAttributes replaces it when it is empty; its order follows the
   * entries of the Antenna.Port attribute, and getAntennas hands out this live list.
   */
  private List<AntennaModel> myAntennas;

  private final List<MHAModel> myMHAs;

  private final List<TiltModel> myTilts;

  /**
   * Expected TX count from Num.Of.TX; validateCustomTags needs it non-zero and validateRelations
   * needs it to equal myTxCount.
   */
  private int myMaxTxCount;

  /**
   * Actual number of TX children, set by updateContainedUnitCounts.
   */
  private int myTxCount;

  /**
   * Expected RX count from Num.Of.RX, checked against myRxCount the same way the TX pair is
   * checked.
   */
  private int maxRxCount;

  private int myRxCount;

  /**
   * Size of the list produced by the latest initialiseAntennas call, even when parsing stopped
   * part way.
   */
  private int myMaxAntennaCount;

  /**
   * Number of antenna child units in the core unit; validateRelations requires it to equal the
   * number of parsed antennas.
   */
  private int myCoreAntennaCount;

  /**
   * Cache filled lazily by getMaxCellCount, where 0 means "not computed yet", so a computed 0 is
   * recomputed on every call.
   */
  private int myMaxCellCount;

  /**
   * Combined band string from createBand entry 0; getFrequencyBand deduplicates its parts before
   * returning it.
   */
  private String myFrequencyBand = "";

  private String myTxFrequencyBand = "";

  private String myRxFrequencyBand = "";

  /**
   * Starts equal to the combined band and can be overridden through setUsedFrequencyBand;
   * checkTxFrequencyBands searches this text for multi-band radios.
   */
  private String myUsedFrequencyBand;

  /**
   * Set to an empty configuration in init and replaced by updateConfiguration whenever an antenna
   * notifies this model.
   */
  private Configuration myConfiguration;

  /**
   * Null until a radio core child arrives through addContainedUnit; cleared again on its removal
   * or in destroy.
   */
  private CoreRFModel myCoreRF;

  private List<FANModel> myFans;

  private FANGroupModel myFANGroupModel;

  /**
   * Antennas must exist before children are counted and relations validated, because
   * validateRelations compares the parsed antenna count with the core's antenna children and
   * addContainedUnit attaches TX and RX units to those antennas.
   */
  public RFModel(Unit theUnit) {
    super(theUnit);

    enableEvents();
    myAntennas = initialiseAntennas();
    myMHAs = initialiseMHAs();
    myTilts = initialiseTilts();

    handleCustomAttributes();
    updateContainedUnitCounts();

    // Runs after updateContainedUnitCounts so that the TX, RX and antenna counts compared by
    // validateRelations are current.
    setRelationsConstructed(validateRelations());
    // createBand always returns at least three entries, so indices 0 to 2 are present: combined,
    // TX and RX band text.
    List<String> bands = createBand(theUnit);
    myFrequencyBand = bands.get(0);
    myTxFrequencyBand = bands.get(1);
    myRxFrequencyBand = bands.get(2);
    myUsedFrequencyBand = myFrequencyBand;
  }

  /**
   * Time-stamped variant used for copies; unlike the main constructor it does not enable events,
   * count contained units or validate relations, but it still builds the antennas and band
   * strings.
   */
  protected RFModel(Unit theUnit, long theTimeStamp) {
    super(theUnit, theTimeStamp);
    myAntennas = initialiseAntennas();
    myMHAs = initialiseMHAs();
    myTilts = initialiseTilts();

    handleCustomAttributes();

    List<String> bands = createBand(theUnit);
    myFrequencyBand = bands.get(0);
    myTxFrequencyBand = bands.get(1);
    myRxFrequencyBand = bands.get(2);
    myUsedFrequencyBand = myFrequencyBand;
  }

  @Override
  protected void init(BTSConfigObject theCoreModel) {
    super.init(theCoreModel);
    myLogger = Logger.getLogger(getClass());
    myConfiguration = new ConfigurationTypeEmpty();
    myMaxCellCount = 0;
    myFans = new ArrayList<>();
    myFANGroupModel = null;
  }

  /**
   * Copies use the constructor that carries this model's time stamp; the result is not attached to
   * any antenna here, which is left to addContainedUnit.
   */
  protected TXModel createTranceivingUnit(Unit theUnit, boolean isCopy) {
    TXModel tx = isCopy ? new TXModel(theUnit, myTimeStamp) : new TXModel(theUnit);
    myLogger.debug(getCreationInfo() + tx.toString() + " created");
    return tx;
  }

  /**
   * Builds the fan group model, using the time-stamped constructor when this radio is a copy, and
   * logs the creation.
   */
  protected FANGroupModel createFANGroup(Unit theUnit, boolean isCopy) {
    FANGroupModel fanGroup = isCopy() ? new FANGroupModel(theUnit, myTimeStamp) : new FANGroupModel(theUnit);
    myLogger.debug(getCreationInfo() + fanGroup.toString() + " created");
    return fanGroup;
  }

  /**
   * Because 0 marks "not computed", a radio whose limits resolve to 0 repeats setMaxCellCount on
   * every call, while a -1 result from a missing carrier count is cached.
   */
  private int getMaxCellCount() {

    if (myMaxCellCount == 0) {
      setMaxCellCount();
    }

    return myMaxCellCount;
  }

  /**
   * @return maximum receive level difference.
   */
  public Double getMaxRxLevelDifference() {
    // An absent attribute gives null; a present but non-numeric value makes parseDouble throw
    // NumberFormatException to the caller.
    String attribute = myUnit.getCustomAttributeValue("Max.Rx.Level.Difference");
    return attribute == null ? null : new Double(Double.parseDouble(attribute));
  }

  /**
   * @return minimum receive level.
   */
  public Double getMinRxLevel() {
    String attribute = myUnit.getCustomAttributeValue("Min.Rx.Level");
    return attribute == null ? null : new Double(Double.parseDouble(attribute));
  }

  /**
   * @return If the radio supports RF loop internal test.
   */
  public boolean isRFLoopSupported() {
    // Only the exact uppercase text "TRUE" counts as supported; "true" or a missing attribute give
    // false.
    String attribute = myUnit.getCustomAttributeValue("RF.Loop.Supported");
    return attribute != null && attribute.equals("TRUE");
  }

  /**
   * @return the supported frequency band(s) of the radio
   */
  public int[] getSupportedFrequencyBands() {
    // The attribute is a comma-separated list of integers, e.g. "900,1800" gives [900, 1800]; a
    // missing or "Unknown" value falls back to the variant's bands from HWConstants, and an entry
    // with spaces makes parseInt throw.
    String attribute = myUnit.getCustomAttributeValue("Frequency.Band");
    if (attribute == null || "Unknown".equals(attribute)) {
      return HWConstants.createFrequencyBandValueForRadio(getVariant());
    }
    String[] bands = attribute.split(",");
    int[] freqency = new int[bands.length];
    for (int i = 0; i < bands.length; i++) {
      freqency[i] = Integer.parseInt(bands[i]);
    }
    return freqency;
  }

  /**
   * @return true if RMOD includes both radio and core parts.
   */
  public boolean includesCore() {
    return isCustomAttributeTrue("Includes.Core");
  }

  /**
   * Dispatches on the child's unit type. A radio core is wrapped and its own children are added
   * recursively; RX and TX units are created and attached to every antenna whose RF group matches;
   * MHAs and tilts are looked up in the cabinet by id rather than created. For copies, each newly
   * created model is also added to the editable cabinet so the copy carries the same units.
   */
  public void addContainedUnit(Unit childUnit) {

    if (HWConstants.RADIO_CORE.contains(childUnit.getUnitType())) {
      myCoreRF = isCopy() ? new CoreRFModel(childUnit, myTimeStamp, this) : new CoreRFModel(childUnit, this);
      // The listeners registered for "containedUnitAdded" and "containedUnitRemoved" are what let
      // propertyChange mirror later additions and removals inside the core part.
      myCoreRF.addPropertyChangeListener(this);
      myCoreRF.addPropertyChangeListener("containedUnitAdded", this);
      myCoreRF.addPropertyChangeListener("containedUnitRemoved", this);
      myLogger.debug(getCreationInfo() + this + "[Relation] adding " + myCoreRF);
      // Recursion lets TX, RX, fan and other units that live inside the core part attach to this
      // radio's antennas and lists as if they were direct children.
      for (Unit unit : childUnit.getContainedUnits()) {
        addContainedUnit(unit);
      }
      if (isCopy()) {
        getCoreEditableModel().getCabinet().addUnit(myCoreRF.getCoreEditableModel());
      }
    } else if (childUnit.getUnitType().equals(HWConstants.RX)) {

      RXModel rx = createReceivingUnit(childUnit, isCopy());
      String rxRFGroupName = rx.getRxGroupName();

      // An RX unit may join several antennas or none, depending on how many antennas report the
      // same RF group name.
      for (AntennaModel antenna : myAntennas) {
        if (antenna.hasRFGroup(rxRFGroupName)) {
          antenna.getRxGroup().addUnit(rx);
          myLogger.debug(getCreationInfo() + this + "[Relation] adding " + rx + " to " + rxRFGroupName);
        }
      }
      if (isCopy()) {
        getCoreEditableModel().getCabinet().addUnit(rx.getCoreEditableModel());
      }

    } else if (childUnit.getUnitType().equals(HWConstants.TX)) {

      TXModel tx = createTranceivingUnit(childUnit, isCopy());
      String txRFGroupName = tx.getTxGroupName();

      for (AntennaModel antenna : myAntennas) {
        if (antenna.hasRFGroup(txRFGroupName)) {
          antenna.getTxGroup().addUnit(tx);
          myLogger.debug(getCreationInfo() + this + "[Relation] adding " + tx + " to " + txRFGroupName);
        }
      }
      if (isCopy()) {
        getCoreEditableModel().getCabinet().addUnit(tx.getCoreEditableModel());
      }
    } else if (childUnit.getUnitType().equals(HWConstants.MHA)) {
      // MHA models are owned by the cabinet; when the cabinet has none for this id the child is
      // skipped without logging.
      MHAModel mha = getSiteModel().getCabinet().getMHAModel(childUnit.getId());
      if (mha != null) {
        myMHAs.add(mha);
        myLogger.debug(getCreationInfo() + this + "[Relation] adding " + mha);
      }
    } else if (childUnit.getUnitType().equals(HWConstants.TILT)) {
      TiltModel tilt = getSiteModel().getCabinet().getTiltModel(childUnit.getId());
      if (tilt != null) {
        myTilts.add(tilt);
        myLogger.debug(getCreationInfo() + this + "[Relation] adding " + tilt);
      }
    } else if (childUnit.getUnitType().equals(HWConstants.ANTENNA_UNIT_NAME)) {
      // The antenna is matched by unit number against the antennas parsed from Antenna.Port; an
      // unmatched number is logged as an error and otherwise ignored.
      AntennaModel antennaModel = getAntenna(childUnit.getNumber());
      if (antennaModel != null) {
        antennaModel.setCoreAntennaObject(childUnit);
        myLogger.debug(getCreationInfo() + "[Relation] setted core object (" + childUnit.getId() + " to antenna " + antennaModel);
      } else {
        myLogger.error(getCreationInfo() + this + "[Relation] antenna model is not found for " + childUnit.getUnitType() + childUnit.getNumber());
      }
    } else if (HWConstants.RADIO_FAN.contains(childUnit.getUnitType())) {
      FANModel fan = isCopy() ? new FANModel(childUnit, myTimeStamp) : new FANModel(childUnit);
      fan.addPropertyChangeListener(this);
      myFans.add(fan);
      if (isCopy()) {
        getCoreEditableModel().getCabinet().addUnit(fan.getCoreEditableModel());
      }
    } else if (childUnit.getUnitType().equals(HWConstants.FAN_GROUP)) {
      myFANGroupModel = createFANGroup(childUnit, isCopy());
      myFANGroupModel.addPropertyChangeListener(this);
      if (isCopy()) {
        getCoreEditableModel().getCabinet().addUnit(myFANGroupModel.getCoreEditableModel());
      }
    }
  }

  public boolean isFlexibleBbConfigurationSupported() {
    return isCustomAttributeTrue("Supports.Flexible.Bb.Configuration");
  }

  public boolean isMoranSpecificPaSupported() {
    return isCustomAttributeTrue("Supports.Moran.Specific.Pa");
  }

  public boolean isAsymmetricPowerLevelSupported() {
    return isCustomAttributeTrue("Supports.Asymmetric.Power.Level");
  }

  /**
   * Supported either by the direct MHA flag, or when both the AISG and passive MHA flags are true;
   * e.g. AISG true with passive false gives false.
   */
  public boolean isMHASupported() {
    return (isCustomAttributeTrue("Rm.Supports.Mha")
        || (isCustomAttributeTrue("Rm.Supports.Aisg.Mha") && isCustomAttributeTrue("Rm.Supports.Passive.Mha")));
  }

  public boolean isMotorolaIFSupported() {
    String isMotorolaIFSupported = myUnit.getCustomAttributeValue("Motorola.IF.Supported");
    boolean retValue = isMotorolaIFSupported != null && isMotorolaIFSupported.equals("TRUE");

    return retValue;
  }

  public String getSupportedLicences() {
    return myUnit.getCustomAttributeValue("Support.Of.Carrier.Pa.Licences");
  }

  public String getSupportedConfigurations() {
    return myUnit.getCustomAttributeValue("Supported.Sector.Configuration.Type");
  }

  /**
   * Uses a substring test on the supported list, so a name found anywhere in the attribute text
   * matches; a missing attribute means every configuration is accepted.
   */
  public boolean isConfigurationSupported(Configuration conf) {
    String temp = getSupportedConfigurations();
    if (temp != null) {
      return (temp.indexOf(conf.getName()) > -1);
    }

    return true;
  }

  public boolean isUsedInConfiguration(Configuration theConfiguration) {
    // Scans the union of cells linked through all antennas and compares each cell's configuration
    // with equals.
    for (CellModel cell : getLinkedCells()) {
      if (cell.getConfiguration().equals(theConfiguration)) {
        return true;
      }
    }
    return false;
  }

  /**
   * True as soon as any antenna reports use in a mixed RF cell; an empty antenna list gives false.
   */
  public boolean isUsedInMixedRFCell() {
    for (AntennaModel antenna : getAntennas()) {
      if (antenna.isUsedInMixedRfCell()) {
        return true;
      }
    }
    return false;
  }

  protected RXModel createReceivingUnit(Unit theUnit, boolean isCopy) {
    RXModel rx = isCopy ? new RXModel(theUnit, myTimeStamp) : new RXModel(theUnit);
    myLogger.debug(getCreationInfo() + rx.toString() + " created");
    return rx;
  }

  public boolean hasCoreRF() {
    return myCoreRF != null;
  }

  public boolean hasContainedUnit(int theUnitId) {
    boolean hasContainedUnit = super.hasContainedUnit(theUnitId);
    if (hasContainedUnit) {
      for (AntennaModel antenna : getAntennas()) {
        if (antenna.getId() == theUnitId) {
          return true;
        }
      }
    }
    return hasContainedUnit;
  }

  /**
   * Only TX-capable antennas count, and each must report at least one available power.
   */
  public boolean hasFreePowers() {
    for (AntennaModel antenna : myAntennas) {

      if (antenna.isTxSupported() && antenna.getAllAvailablePowers().size() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * An antenna number that matches no parsed antenna gives false.
   */
  public boolean hasFreePowerCapacity(int antennaNumber) {

    AntennaModel antenna = getAntenna(antennaNumber);

    if (antenna != null) {
      return antenna.hasFreeTxs();
    }

    return false;
  }

  /**
   * Requires a master baseband model; otherwise false. The number of used antennas must stay
   * strictly below the master's interface cell count for this radio, and used TX and RX cell
   * counts must not exceed the master's per-type interface limits, where a null limit means no
   * limit. Example: cell limit 3, used antennas 2, TX limit 4 and used TX 4 give true.
   */
  public boolean hasFreeInterfaceSlots() {
    BBModel master = getSiteModel().getCabinet().getMasterBBModel();
    if (master != null) {
      Integer maxTxInterfaceCount = master.getMaxFrequencyProviderInterfaceCount(HWConstants.TX, getNumber());
      Integer maxRxInterfaceCount = master.getMaxFrequencyProviderInterfaceCount(HWConstants.RX, getNumber());

      boolean isMaxTxInterfaceOK = (maxTxInterfaceCount == null) ? true : (getUsedTxCount() <= maxTxInterfaceCount.intValue());
      boolean isMaxRxInterfaceOK = (maxRxInterfaceCount == null) ? true : (getUsedRxCount() <= maxRxInterfaceCount.intValue());

      return (getUsedAntennas().size() < master.getMaxInterfaceCellCount(getNumber())) && isMaxTxInterfaceOK && isMaxRxInterfaceOK;
    } else {
      return false;
    }
  }

  public boolean hasSameFrequency(String theUnitBandString) {

    // Both arrays come from the caller's band string through the shared UnitModel parsers; if
    // either parse gives null the frequencies are treated as different.
    int[] rfModuleBands = UnitModel.createRxBands(theUnitBandString);
    int[] rfModuleTxBands = UnitModel.createTxBands(theUnitBandString);
    if (rfModuleBands != null && rfModuleTxBands != null) {
      return checkRxFrequencyBands(rfModuleBands) && checkTxFrequencyBands(rfModuleTxBands);
    }
    return false;
  }

  /**
   * When this radio's Frequency.Band yields more than one TX band, a match is a substring search
   * of each given band in the used band text, e.g. band 900 matches "1800/900MHz"; with a single
   * TX band the given bands must contain that exact value. A radio without parsable TX bands never
   * matches.
   */
  private boolean checkTxFrequencyBands(int[] theUnitBands) {
    int[] rfModuleTxBands = createTxBands(myUnit.getCustomAttributeValue("Frequency.Band"));
    if (rfModuleTxBands == null) {
      return false;
    }
    if (rfModuleTxBands.length > 1) {
      for (Integer band : theUnitBands) {
        if (getUsedFrequencyBand().indexOf(band.toString()) > -1) {
          return true;
        }
      }
    } else {
      for (int unitBand : theUnitBands) {
        if (unitBand == rfModuleTxBands[0]) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * The RX comparison applies only when Frequency.Band has exactly two comma-separated entries;
   * any other count passes. With two entries, one shared value between the given bands and this
   * radio's RX bands is enough.
   */
  private boolean checkRxFrequencyBands(int[] theUnitBands) {
    int frequencyBandCount = getFrequencyBandCount();
    if (frequencyBandCount != 2) {
      return true;
    }
    int[] rfModuleBands = createRxBands(myUnit.getCustomAttributeValue("Frequency.Band"));

    if (rfModuleBands != null) {
      for (int unitBand : theUnitBands) {
        for (int rfModuleBand : rfModuleBands) {
          if (rfModuleBand == unitBand) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private int getFrequencyBandCount() {
    String frequencyBands = myUnit.getCustomAttributeValue("Frequency.Band");
    // Counts comma-separated entries after trimming, e.g. "1800,1700" gives 2; a missing attribute
    // gives 0.
    return frequencyBands != null ? frequencyBands.trim().split(",").length : 0;
  }

  /**
   * Mirrors addContainedUnit by type: the core part's listeners are removed and the reference
   * cleared, MHAs and tilts leave their lists, RX and TX units leave every antenna group with a
   * matching name and are then destroyed, fans and the fan group stop being listened to. The RX
   * and TX branches cast, so the model passed for those types must be an RXModel or TXModel.
   */
  public void removeContainedUnitModel(UnitModel unitModel) {
    if (HWConstants.RADIO_CORE.contains(unitModel.getType())) {
      myCoreRF.removePropertyChangeListener("containedUnitAdded", this);
      myCoreRF.removePropertyChangeListener("containedUnitRemoved", this);
      myCoreRF.removePropertyChangeListener(this);
      List<UnitModel> units = new ArrayList<>(12);

      for (UnitModel model : units) {
        removeContainedUnitModel(model);
      }

      myCoreRF = null;
    } else if (unitModel.getType().equals(HWConstants.MHA)) {
      myMHAs.remove(unitModel);

    } else if (unitModel.getType().equals(HWConstants.TILT)) {
      myTilts.remove(unitModel);

    } else if (unitModel.getType().equals(HWConstants.RX)) {

      RXModel rx = (RXModel) unitModel;

      String rxRFGroupName = rx.getRxGroupName();

      for (AntennaModel antenna : myAntennas) {
        if (antenna.hasRFGroup(rxRFGroupName)) {
          antenna.getRxGroup().removeUnit(rx);
        }
      }

      rx.destroy();

    } else if (unitModel.getType().equals(HWConstants.TX)) {

      TXModel tx = (TXModel) unitModel;

      String txRFGroupName = tx.getTxGroupName();

      for (AntennaModel antenna : myAntennas) {
        if (antenna.hasRFGroup(txRFGroupName)) {
          antenna.getTxGroup().removeUnit(tx);
        }
      }

      tx.destroy();
    } else if (HWConstants.RADIO_FAN.contains(unitModel.getType())) {
      FANModel unit = (FANModel) unitModel;
      unit.removePropertyChangeListener(this);
      myFans.remove(unit);
    } else if (unitModel.getType().equals(HWConstants.FAN_GROUP)) {
      myFANGroupModel.removePropertyChangeListener(this);
      myFANGroupModel = null;
    }
  }

  /**
   * A relation the base class rejects is still accepted when the radio core part accepts it, so
   * units placed under the core count as valid children of this radio.
   */
  protected boolean isValidRelation(int theChildUnitType, Unit theChild) {
    boolean isValid = super.isValidRelation(theChildUnitType, theChild);
    if (!isValid && myCoreRF != null) {
      isValid = myCoreRF.isValidRelation(theChildUnitType, theChild);
    }

    return isValid;
  }

  public CoreRFModel getCoreRFModel() {
    return myCoreRF;
  }

  /**
   * Linear search returning the first antenna with that number, or null when none has it.
   */
  public AntennaModel getAntenna(int antennaNumber) {
    for (AntennaModel antenna : myAntennas) {

      if (antenna.getNumber() == antennaNumber) {

        return antenna;
      }
    }
    return null;
  }

  public String getCommissioningName() {
    return HWConstants.RADIO_COMMISSIONG_TYPE + getIdentifier(".");
  }

  public String getSiteconfName() {
    return HWConstants.RADIO_COMMISSIONG_TYPE + getIdentifier("_");
  }

  /**
   * Uses the extra name when one is set; otherwise type plus variant, with an "Unknown" variant
   * dropped. The identifier is appended either way, e.g. type "RM", variant "Unknown", extra name
   * "Unknown" and unit number 2 outside a chain give "RM2".
   */
  public String getName() {

    String rfModuleName = getType();
    String variant = getVariant().equalsIgnoreCase("Unknown") ? "" : getVariant();
    String extraName = getUnitExtraName();

    if (extraName.equalsIgnoreCase("Unknown")) {

      rfModuleName = rfModuleName + variant;

    } else {

      rfModuleName = extraName;
    }
    return rfModuleName + getIdentifier(".");
  }

  /**
   * A chained radio in a site gets link master number, RP3 interface and chain position joined by
   * the separator, e.g. "1.2.3" with "."; any other radio falls back to its plain unit number.
   */
  public String getIdentifier(String theSeparator) {
    SiteModel siteModel = myHwService.getSiteModel(SiteModel.class);
    if (siteModel != null && getPositionInChain() != INVALID_CHAIN_ID) {
      return getLinkMasterNumber() + theSeparator + getLinkMasterRP3Interface() + theSeparator + getPositionInChain();
    }
    return String.valueOf(getNumber());
  }

  public String getLocalisedModuleType() {
    return myRB.getString("Module_Radio_Text");
  }

  public String getInitialisedStatusText() {
    return areRelationsConstructed() ? myRB.getString("InitialisedYes_Text") : myRB.getString("InitialisedNo_Text");
  }

  /**
   * Collects into a HashSet so a cell served by several antennas appears once.
   */
  public Set<CellModel> getLinkedCells() {
    Set<CellModel> cells = new HashSet<>();

    for (AntennaModel antenna : myAntennas) {
      cells.addAll(antenna.getLinkedCells());
    }
    return cells;
  }

  /**
   * @return the largest minimum carrier spacing of the antennas used in given cell.
   */
  public int getMinCarrierSpacing(String theCellId) {
    // Takes the largest minimum spacing among antennas used in the cell, e.g. spacings 200 and 400
    // give 400; no matching antenna gives 0.
    List<Integer> spacings = new ArrayList<>();
    int minSpacing = 0;
    for (AntennaModel antenna : myAntennas) {
      if (antenna.isUsedInCell(theCellId)) {
        spacings.add(antenna.getMinCarrierSpacing());
      }
    }

    for (Integer spacing : spacings) {
      minSpacing = Math.max(spacing, minSpacing);
    }
    return minSpacing;
  }

  /**
   * @return the smallest positive maximum carrier spacing of the antennas used in given cell, or 0 if none.
   */
  public int getMaxCarrierSpacing(String theCellId) {
    // Non-positive spacings are ignored, e.g. spacings 0, 5 and 3 give 3; when all are 0 or no
    // antenna serves the cell the result stays 0.
    List<Integer> spacings = new ArrayList<>();
    int maxSpacing = 0;
    for (AntennaModel antenna : myAntennas) {
      if (antenna.isUsedInCell(theCellId)) {
        spacings.add(antenna.getMaxCarrierSpacing());
      }
    }

    for (Integer spacing : spacings) {
      if (spacing > 0) {
        maxSpacing = (maxSpacing == 0) ? spacing : Math.min(spacing, maxSpacing);
      }
    }
    return maxSpacing;
  }

  public String getRmType() {
    return myUnit.getCustomAttributeValue("Rm.Type");
  }

  /**
   * Adds references to the models already held: core part, tilts, MHAs, RX providers of every
   * antenna, TX providers only of TX-capable antennas, external filters, same band combiners, fan
   * group and fans. propertyChange uses this list to spot a unit that is already attached.
   */
  protected void createContainedUnitsCopy(List<UnitModel> theRefCopies) {
    if (myCoreRF != null) {
      theRefCopies.add(myCoreRF);
    }

    theRefCopies.addAll(myTilts);
    theRefCopies.addAll(myMHAs);
    List<? extends AntennaModel> antennas = getAntennas();

    for (AntennaModel antenna : antennas) {
      theRefCopies.addAll(antenna.getRxGroup().getFrequencyProviders());
      if (antenna.isTxSupported()) {
        theRefCopies.addAll(antenna.getTxGroup().getFrequencyProviders());
      }
    }
    theRefCopies.addAll(getExternalFilters());
    theRefCopies.addAll(getSameBandCombiners());

    if (myFANGroupModel != null) {
      theRefCopies.add(myFANGroupModel);
    }
    theRefCopies.addAll(myFans);
  }

  /**
   * Antennas are rebuilt only when the list is empty, for example after clearCustomAttributes, and
   * the creation event is fired only if the rebuild produced antennas. A failure reading Num.Of.TX
   * or Num.Of.RX propagates as CustomAttributeException before the AISG detection flags are set.
   */
  public void readCustomAttributes() throws CustomAttributeException {
    super.readCustomAttributes();

    if (myAntennas.size() == 0) {

      myAntennas = initialiseAntennas();

      if (myAntennas.size() > 0) {

        firePropertyChange(PROPERTY_ANTENNAS_CREATED, NULL_OBJECT, myAntennas);
      }
    }
    myMaxTxCount = readCustomAttributeInteger("Num.Of.TX");

    maxRxCount = readCustomAttributeInteger("Num.Of.RX");

    readSupportAISGDetection();
    myLogger.debug(createLogString("[Relation] ", getCreationInfo(), getName(), " max unit counts [Tx: ", myMaxTxCount + "", ", Rx: " + maxRxCount,
        " Antenna: ", myAntennas.size() + "", "]"));
  }

  public int getNumberOfTx() {
    return myMaxTxCount;
  }

  /**
   * Counts distinct linked cells with MIMO in use, since getLinkedCells already removes
   * duplicates.
   */
  public int countMimoCells() {
    int mimoCells = 0;
    Set<CellModel> linkedCells = getLinkedCells();

    for (CellModel cellModel : linkedCells) {
      if (cellModel.isMimoInUse()) {
        mimoCells++;
      }
    }

    return mimoCells;
  }

  /**
   * Names listed in Supports.Aisg.Detection are matched exactly against antenna names, and
   * matching antennas get the flag; a read failure leaves every flag unchanged.
   */
  private void readSupportAISGDetection() {
    try {
      String[] detections = readCustomAttributeArray("Supports.Aisg.Detection", ",");
      if (detections != null) {

        for (String det : detections) {

          for (AntennaModel ant : myAntennas) {

            if (ant.getName().equals(det)) {
              ant.setSupportsAISGDetection(true);
            }
          }
        }
      }
    } catch (CustomAttributeException ex) {
      // do nothing
    }
  }

  /**
   * With the site ready, a chaining radio uses Max.Num.Of.Carriers.In.Chaining (0 on a read error)
   * and any other radio uses the master baseband's interface cell count (0 without a master);
   * before that the limit stays 0. The result is the smaller of that limit and
   * Max.Num.Of.Carriers, e.g. 4 and 6 give 4, unless the cabinet groups by frequency band, which
   * fixes it at 6. A site model with a cabinet must exist here.
   */
  private void setMaxCellCount() {

    int theChainingsSupportedCellCount = 0;
    CabinetModel cabinet = null;

    if (mySiteReady) {

      if (isChainingSupported()) {

        try {
          theChainingsSupportedCellCount = readCustomAttributeInteger("Max.Num.Of.Carriers.In.Chaining");
        } catch (CustomAttributeException err) {
          myLogger.error("Failed to read Max.Num.Of.Carriers.In.Chaining", err);
          theChainingsSupportedCellCount = 0;
        }

      } else {
        cabinet = getSiteModel().getCabinet();
        BBModel master = cabinet.getMasterBBModel();
        theChainingsSupportedCellCount = master == null ? 0 : master.getMaxInterfaceCellCount(getNumber());
      }
    }

    int theSupportedCellCount = getMaxNumberOfCarriers();
    cabinet = getSiteModel().getCabinet();
    myMaxCellCount = cabinet.isFrequencyBandBasedGrouppingUsed() ? 6
        : Math.min(theChainingsSupportedCellCount, theSupportedCellCount);
  }

  /**
   * A missing or non-numeric attribute yields -1, which then wins the Math.min in setMaxCellCount.
   */
  private int getMaxNumberOfCarriers() {
    String attribute = myUnit.getCustomAttributeValue("Max.Num.Of.Carriers");
    int numberOfCarriers = -1;
    try {
      numberOfCarriers = Integer.parseInt(attribute);
    } catch (Exception e) {
      // Do nothing
    }
    return numberOfCarriers;
  }

  /**
   * @return list containing the combined band, Tx band and Rx band strings
   */
  public static List<String> createBand(Unit theUnit) {
    List<String> band = new ArrayList<>(3);
    String frequencyBand = theUnit.getCustomAttributeValue("Frequency.Band");
    if (frequencyBand != null) {
      String[] bands = frequencyBand.trim().split(",");
      String mhzString = I18n.getI18n().getBundle(RFModel.class).getString("HModel.Mhz_Text");
      if (bands.length == 1) {
        band.add(bands[0] + mhzString);
        band.add(bands[0] + mhzString);
        band.add(bands[0] + mhzString);
      } else if (bands.length == 2) {
        band.add(bands[1] + "/" + bands[0] + mhzString);
        band.add(bands[0] + mhzString);
        band.add(bands[1] + mhzString);
      } else if (bands.length >= 4) {
        band.add(bands[1] + "/" + bands[0] + mhzString);
        String txBand = "";
        for (int i = 0; i < bands.length; i += 2) {
          if (!"".equals(txBand)) {
            txBand += "/";
          }
          txBand += bands[i];
        }
        band.add(txBand + mhzString);
        txBand = "";
        for (int i = 1; i < bands.length; i += 2) {
          if (!"".equals(txBand)) {
            txBand += "/";
          }
          txBand += bands[i];
        }
        band.add(txBand + mhzString);
      }
    }
    // A missing attribute, or exactly three entries, leaves the list empty, so the variant's band
    // string from HWConstants fills all three slots.
    if (band.isEmpty() || "".equals(band.get(0))) {
      String bandString = HWConstants.createFrequencyBandForRadio(theUnit.getVariant());
      band.add(bandString);
      band.add(bandString);
      band.add(bandString);
    }
    Logger.getLogger(RFModel.class).debug(theUnit.getUnitType() + theUnit.getNumber() + " band string is: " + band.get(0));
    return band;
  }

  public List<? extends AntennaModel> getAntennas() {
    return myAntennas;
  }

  public List<? extends AntennaModel> get3GPPCapableAntennas() {
    List<AntennaModel> capableantennas = new ArrayList<>();
    for (AntennaModel antenna : myAntennas) {
      if (antenna.is3GPPCapable()) {
        capableantennas.add(antenna);
      }
    }
    return capableantennas;
  }

  public List<AntennaModel> getAlarmingAntennas() {
    List<AntennaModel> out = new ArrayList<>(myAntennas.size());
    for (AntennaModel am : getAntennas()) {
      if (am.getAlarms().size() > 0) {
        out.add(am);
      }
    }
    return out;
  }

  /**
   * An antenna counts when it is fully or partially used; the result is a new list, unlike
   * getAntennas.
   */
  public List<AntennaModel> getUsedAntennas() {
    List<AntennaModel> usedAntennas = new ArrayList<>(myAntennas.size());
    for (AntennaModel antenna : myAntennas) {
      if (antenna.isUsed() || antenna.isPartiallyUsed()) {
        usedAntennas.add(antenna);
      }
    }
    return usedAntennas;
  }

  public List<AntennaModel> getUsedTxAntennas() {
    List<AntennaModel> usedAntennas = new ArrayList<>(myAntennas.size());
    for (AntennaModel antenna : myAntennas) {
      if ((antenna.isUsed() || antenna.isPartiallyUsed()) && antenna.isTxSupported()) {
        usedAntennas.add(antenna);
      }
    }
    return usedAntennas;
  }

  /**
   * Sums, over TX-capable antennas, the cells served by each TX group, e.g. two TX antennas
   * serving two cells each give 4; a cell on two antennas counts twice.
   */
  public int getUsedTxCount() {
    int used = 0;
    for (AntennaModel antenna : myAntennas) {
      if (antenna.isTxSupported()) {
        used = used + antenna.getTxGroup().getCells().size();
      }
    }
    return used;
  }

  public boolean hasScalableCells() {
    for (AntennaModel antenna : myAntennas) {
      List<CellModel> cells = antenna.getLinkedCells();
      for (CellModel cell : cells) {
        if (cell.getConfiguration().isScalable()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Same sum over every antenna's RX group, with no TX-capability filter.
   */
  public int getUsedRxCount() {
    int used = 0;
    for (AntennaModel antenna : myAntennas) {
      used = used + antenna.getRxGroup().getCells().size();
    }
    return used;
  }

  public int getAntennaCount() {
    return myAntennas.size();
  }

  public List<AntennaModel> getAntennas(Class<AntennaModel> c) {
    return myAntennas;
  }

  public List<MHAModel> getMHAs() {
    return myMHAs;
  }

  /**
   * Picks the cabinet's external filters whose ids this unit lists as contained; without a site
   * model the list is empty.
   */
  public List<UnitModel> getExternalFilters() {
    List<UnitModel> out = new ArrayList<>();
    SiteModel siteModel = getSiteModel();

    if (siteModel != null) {
      for (FEModel fe : siteModel.getCabinet().getExternalFilters()) {
        if (myUnit.getContainedUnitIds().contains(fe.getId())) {
          out.add(fe);
        }
      }
    }
    return out;
  }

  /**
   * Same id filter as getExternalFilters, applied to the cabinet's same band combiners.
   */
  public List<UnitModel> getSameBandCombiners() {
    List<UnitModel> out = new ArrayList<>();
    SiteModel siteModel = getSiteModel();
    if (siteModel != null) {
      for (FAModel fC : siteModel.getCabinet().getSameBandCombiners()) {
        if (myUnit.getContainedUnitIds().contains(fC.getId())) {
          out.add(fC);
        }
      }
    }
    return out;
  }

  public List<TiltModel> getTilts() {
    return myTilts;
  }

  public List<FANModel> getFans() {
    return myFans;
  }

  public FANGroupModel getFANGroup() {
    return myFANGroupModel;
  }

  /**
   * True when any antenna's linked cells contain the given cell, judged by the cell list's
   * contains.
   */
  public boolean isUsedInCell(CellModel cellModel) {
    List<? extends AntennaModel> antennas = getAntennas();
    for (AntennaModel antenna : antennas) {

      if (antenna.getLinkedCells().contains(cellModel)) {

        return true;
      }
    }
    return false;
  }

  /**
   * Only TX-capable antennas are checked for linked cells with an incomplete configuration.
   */
  public boolean isUsedInIncompleteCells() {

    List<AntennaModel> txAntennas = getTxAntennas();

    for (AntennaModel antennaModel : txAntennas) {

      List<CellModel> linkedCells = antennaModel.getLinkedCells();

      for (CellModel cellModel : linkedCells) {

        if (cellModel.isIncompleteConfiguration()) {

          return true;
        }
      }
    }
    return false;
  }

  /**
   * A chained radio counts as used when its link master's radio chain on this radio's RP3
   * interface is used, or when its own counts are full; a positive chain position therefore needs
   * a resolvable link master.
   */
  public boolean isUsed() {
    if (isInChain()) {

      return getLinkMaster().getRadioChain(getLinkMasterRP3Interface()).isUsed() || isRFUsed();

    }

    return isRFUsed();
  }

  private boolean isInChain() {
    return getPositionInChain() > INVALID_CHAIN_ID;
  }

  /**
   * Full when used TX cells reach the max cell count and used RX cells reach twice that, e.g. max
   * 3 needs 3 TX and 6 RX. A max of 0 satisfies both comparisons, so such a radio reports as used.
   */
  private boolean isRFUsed() {
    int txCount = getUsedTxCount();
    int maxCell = getMaxCellCount();
    int maxRx = maxCell * 2;
    int rxCount = getUsedRxCount();
    return (txCount >= maxCell) && (rxCount >= maxRx);
  }

  /**
   * MIMO in any linked cell doubles the allowed TX cell usage, e.g. max 3 allows up to 6 instead
   * of 3.
   */
  public boolean isUsedTxValid() {
    if (isUsedInMimoCell()) {

      return getUsedTxCount() <= (getMaxCellCount() * 2);
    }
    return getUsedTxCount() <= getMaxCellCount();
  }

  /**
   * Blockable actions also wait until relations are constructed.
   */
  public boolean isBlockableActionsAllowed() {
    return super.isBlockableActionsAllowed() && areRelationsConstructed();
  }

  public List<? extends AntennaModel> getTxAntennasLinkedToCell(String cellId) {
    return getAntennasUsedInCell(cellId, true);
  }

  public List<AntennaModel> getTxAntennas() {
    List<AntennaModel> txAntennas = new ArrayList<>();
    for (AntennaModel antenna : myAntennas) {
      if (antenna.isTxSupported()) {
        txAntennas.add(antenna);
      }
    }
    return txAntennas;
  }

  public List<AntennaModel> getMainAntennas() {
    List<AntennaModel> mainAntennas = new ArrayList<>();
    for (AntennaModel antenna : myAntennas) {
      if (antenna.isMainAntenna()) {
        mainAntennas.add(antenna);
      }
    }
    return mainAntennas;
  }

  /**
   * With isTxOnly set, antennas used in the cell but without TX support are left out; otherwise
   * every antenna used in the cell is returned.
   */
  private List<? extends AntennaModel> getAntennasUsedInCell(String cellId, boolean isTxOnly) {
    List<AntennaModel> antennasUsedInCell = new ArrayList<>();
    List<? extends AntennaModel> antennas = getAntennas();
    for (AntennaModel antenna : antennas) {
      if (antenna.isUsedInCell(cellId)) {
        if (isTxOnly && antenna.isTxSupported()) {
          antennasUsedInCell.add(antenna);
        } else if (!isTxOnly) {
          antennasUsedInCell.add(antenna);
        }
      }
    }
    return antennasUsedInCell;
  }

  public List<? extends AntennaModel> getAntennasUsedInCell(String theCellId) {
    return getAntennasUsedInCell(theCellId, false);
  }

  public boolean sharesSameCell(AntennaModel theAntenna1, AntennaModel theAntenna2) {
    return this.sharesSameLcr("", theAntenna1, theAntenna2);
  }

  /**
   * True when any cell linked to the first antenna, other than the one whose id text equals
   * theIgnoreCellId, is also linked to the second; the cell id is compared through its string
   * form, and a null antenna gives false.
   */
  public boolean sharesSameLcr(String theIgnoreCellId, AntennaModel theAntenna1, AntennaModel theAntenna2) {
    if (theAntenna1 != null && theAntenna2 != null) {

      List<CellModel> list1 = theAntenna1.getLinkedCells();
      List<CellModel> list2 = theAntenna2.getLinkedCells();

      for (CellModel cell1 : list1) {

        if (("" + cell1.getCellId()).equals(theIgnoreCellId)) {
          continue;
        }

        for (CellModel cell2 : list2) {

          if (cell1.equals(cell2)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Strips "MHz", splits on "/" and keeps each number not already present as a substring, then
   * appends "MHz" once, e.g. "1800/1800MHz" gives "1800MHz" and "1700/1800MHz" is kept as is.
   */
  public String getFrequencyBand() {
    String freqBand = "";
    if (myFrequencyBand != null) {
      for (String number : myFrequencyBand.replace("MHz", "").trim().split("/")) {
        if (!"".equals(freqBand) && !freqBand.contains(number)) {
          freqBand += "/";
        }
        if (!freqBand.contains(number)) {
          freqBand += number;
        }
      }

      if (!freqBand.contains("MHz")) {
        freqBand += "MHz";
      }
    }
    return freqBand;
  }

  public String getTxFrequencyBand() {
    return myTxFrequencyBand;
  }

  public String getRxFrequencyBand() {
    return myRxFrequencyBand;
  }

  public String getUsedFrequencyBand() {
    return myUsedFrequencyBand;
  }

  public void setUsedFrequencyBand(String theUsedBand) {
    myUsedFrequencyBand = theUsedBand;
  }

  /**
   * Adds a single RADIO result, passing only when relations are constructed, and only for a unit
   * that exists; a non-existing unit gives an empty result set.
   */
  public ValidationResults isValid(Validator theValidator) {
    ValidationResults out = new ValidationResults();
    if (myUnit.getExist()) {
      out.addResult(new Result(HWValidator.Keys.RADIO, areRelationsConstructed()));
    }
    return out;
  }

  /**
   * Every number must resolve to an antenna and at least two numbers are needed; each antenna
   * other than the first must share a cell with the first. Repeating one number, e.g. (1, 1),
   * gives true because the second entry equals the first and is skipped.
   */
  public boolean areAntennasUsedInSameCell(int... antennaNumbers) {

    List<AntennaModel> antennas = new ArrayList<>(antennaNumbers.length);
    for (int ant : antennaNumbers) {
      AntennaModel antennaModel = getAntenna(ant);
      if (antennaModel != null) {
        antennas.add(antennaModel);
      }
    }

    if (antennas.size() != antennaNumbers.length) {
      return false;
    }

    AntennaModel mainAntenna = (antennas.size() > 0) ? antennas.get(0) : null;

    if (antennas.size() > 1) {
      for (AntennaModel sub : antennas) {

        if (sub.equals(mainAntenna)) {
          continue;
        }
        if (!sub.isUsedInSameCell(mainAntenna)) {
          return false;
        }
      }
    } else {
      return false;
    }
    return true;
  }

  public boolean isUsedInMimoCell() {
    for (CellModel cell : getLinkedCells()) {
      if (cell.isMimoInUse()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Mixed means at least one linked MIMO cell and at least one linked cell without MIMO.
   */
  public boolean isUsedInMixedCell() {
    if (isUsedInMimoCell()) {
      for (CellModel cell : getLinkedCells()) {
        if (!cell.isMimoInUse()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Notifications from anything other than an antenna are ignored.
   */
  public void update(Observable theObservable, Object theObject) {
    if (theObservable instanceof AntennaModel) {
      updateConfiguration();
    }
  }

  /**
   * The cabinet's configuration factory derives the configuration from this radio; without a site
   * model the previous configuration is kept.
   */
  public void updateConfiguration() {
    SiteModel site = getSiteModel();
    if (site != null) {
      CabinetModel cabi = site.getCabinet();
      myConfiguration = cabi.getConfigurationFactory().createConfigurationForRadio(this);

      myLogger.debug(createLogString(getCreationInfo(), " [Conf] configuration is: ", myConfiguration.getName()));
    }
  }

  public Configuration getConfiguration() {
    return myConfiguration;
  }

  /**
   * Every check must hold: non-zero expected counts, actual TX and RX child counts equal to the
   * expected ones, at least one parsed antenna, and as many core antenna children as parsed
   * antennas. E.g. Num.Of.TX 2 with one TX child gives false.
   */
  protected boolean validateRelations() {
    boolean isValid = validateCustomTags() && myMaxTxCount == myTxCount && maxRxCount == myRxCount && myAntennas.size() > 0
        && myCoreAntennaCount == myAntennas.size();
    logRelationStatus(isValid);
    return isValid;
  }

  /**
   * Copies count children of their core model, originals those of their own unit; a type absent
   * from the map counts as 0.
   */
  protected Map<String, Integer> updateContainedUnitCounts() {
    Map<String, Integer> childUnitCounts = null;

    List<Unit> relatedUnits = isCopy() ? getCoreModel().getContainedUnits() : myUnit.getContainedUnits();

    childUnitCounts = countContainedUnits(relatedUnits, 2);

    myTxCount = (childUnitCounts.containsKey(HWConstants.TX)) ? childUnitCounts.get(HWConstants.TX) : 0;
    myRxCount = (childUnitCounts.containsKey(HWConstants.RX)) ? childUnitCounts.get(HWConstants.RX) : 0;
    myCoreAntennaCount = (childUnitCounts.containsKey(HWConstants.ANTENNA_UNIT_NAME)) ? childUnitCounts.get(HWConstants.ANTENNA_UNIT_NAME) : 0;

    logUnitCounts();

    return childUnitCounts;
  }

  protected boolean validateCustomTags() {
    return myMaxTxCount != 0 && maxRxCount != 0;
  }

  protected List<MHAModel> initialiseMHAs() {
    return new ArrayList<>();
  }

  protected List<TiltModel> initialiseTilts() {
    return new ArrayList<>();
  }

  /**
   * Tears down in dependency order: the core part's listeners go before it is destroyed, each
   * antenna is destroyed before the list is cleared, fans are unhooked and destroyed, and for
   * copies the matching editable units are deleted from the cabinet. super.destroy runs last so
   * the base state is still there during the cleanup.
   */
  public void destroy() {
    if (myCoreRF != null) {
      myCoreRF.removePropertyChangeListener("containedUnitAdded", this);
      myCoreRF.removePropertyChangeListener("containedUnitRemoved", this);
      myCoreRF.removePropertyChangeListener(this);
      myCoreRF.destroy();
      if (isCopy() && (getCoreEditableModel().getCabinet() != null)) {
        getCoreEditableModel().getCabinet().deleteUnit(myCoreRF.getCoreEditableModel());
      }
      myCoreRF = null;
    }

    for (AntennaModel antenna : getAntennas()) {
      antenna.destroy();
    }
    myAntennas.clear();

    myMHAs.clear();
    myTilts.clear();
    for (FANModel fan : myFans) {
      fan.removePropertyChangeListener(this);
      fan.destroy();
      if (isCopy()) {
        getCoreEditableModel().getCabinet().deleteUnit(fan.getCoreEditableModel());

      }
    }
    if (myFANGroupModel != null) {
      myFANGroupModel.destroy();
      if (isCopy()) {
        getCoreEditableModel().getCabinet().deleteUnit(myFANGroupModel.getCoreEditableModel());
      }
    }
    myFans.clear();

    super.destroy();
  }

  /**
   * Antenna.Port entries are separated by ";" with any preceding non-word characters consumed by
   * the delimiter. In each entry the first digit becomes the antenna number, and the antenna is
   * TX-capable when "TX" follows it, e.g. "ANT1 TX" gives antenna 1 with TX and "ANT2 RX" gives
   * antenna 2 without. A missing attribute makes the Scanner constructor throw, which is caught
   * and logged, leaving an empty list; a failure part way keeps the antennas created so far.
   */
  protected List<AntennaModel> initialiseAntennas() {

    String antennaPort = myUnit.getCustomAttributeValue("Antenna.Port");

    List<AntennaModel> antennas = new ArrayList<>(4);

    try {

      Scanner portEntries = new Scanner(antennaPort).useDelimiter("\\W*;");

      while (portEntries.hasNext()) {

        Scanner txRx = new Scanner(portEntries.next());

        String name = txRx.findInLine("\\d");
        AntennaModel antenna = createAntenna(name, txRx.findInLine("W*TX") != null);

        // Registering this as observer and filter ties each antenna back to this radio, so antenna
        // changes reach update and updateConfiguration.
        antenna.addObserver(this);
        antenna.setFilter(this);
        setCoreObjectToAntenna(antenna);
        antenna.set3GPPCommunicationEnabled(antenna.is3GPPCapable());
        antenna.setTxSupported(antenna.isTxSupported());

        antennas.add(antenna);

        myLogger.debug(createLogString(getCreationInfo(), getName(), " created antenna: ", antenna.toString(), "(", antenna.getId() + "", ")", " TX supported: ",
            antenna.isTxSupported() + ""));
      }
    } catch (Exception err) {

      myLogger.error(createLogString(getCreationInfo(), getName(), " failed to create antennas from: ", antennaPort, " "));
    }

    // Records how many antennas were actually created, whatever the parse outcome.
    myMaxAntennaCount = antennas.size();

    return antennas;
  }

  /**
   * Binds the first core antenna child whose number equals the antenna's number; with no match the
   * antenna keeps no core object.
   */
  private void setCoreObjectToAntenna(AntennaModel antenna) {
    for (Unit unit : myUnit.getContainedUnits()) {
      if (unit.getUnitType().equals(HWConstants.ANTENNA_UNIT_NAME) && unit.getNumber() == antenna.getNumber()) {
        antenna.setCoreAntennaObject(unit);
        break;
      }
    }
  }

  protected AntennaModel createAntenna(String antennaNumber, boolean isTX) {
    return new AntennaModel(this, antennaNumber, isTX);
  }

  /**
   * Destroys and empties the antenna list, which makes the next readCustomAttributes rebuild the
   * antennas from Antenna.Port.
   */
  protected void clearCustomAttributes() {

    if (myAntennas != null) {

      for (AntennaModel antenna : myAntennas) {

        antenna.destroy();
      }
      myAntennas.clear();
    }
  }

  private void logUnitCounts() {
    myLogger.debug(createLogString("[Relation] ", getCreationInfo(), getName(), " current unit counts [", "Tx count: ", myTxCount + "", ", Rx Count: ",
        myRxCount + "", ", Ant count: ", myCoreAntennaCount + "", "]"));
  }

  private void logRelationStatus(boolean isValid) {
    myLogger.debug(createLogString("[Relation] ", getCreationInfo(), getName(), " exist: ", myUnit.getExist() + "", " current relation status: ",
        isValid + ""));
  }

  public String getSupportedTestModelTypes(String theFrequency) {
    // Builds the attribute key from the frequency text, e.g. "900" reads
    // "Supported.900MHz.TestModel.Types".
    return myUnit.getCustomAttributeValue(MessageFormat.format("Supported.{0}MHz.TestModel.Types", new Object[] { theFrequency }));
  }

  /**
   * @return the number of external outputs supported by this unit
   *         in the format, returned by the core model.
   */
  public int getNumberOfEACOutputs() {
    // A missing attribute gives 0; a non-numeric value makes parseInt throw.
    String num = myUnit.getCustomAttributeValue("Num.Of.EAC.Outputs");
    return num == null ? 0 : Integer.parseInt(num);
  }

  /**
   * @return the number of external inputs supported by this unit
   *         in the format, returned by the core model.
   */
  public int getNumberOfEACInputs() {
    String num = myUnit.getCustomAttributeValue("Num.Of.EAC.Inputs");
    return num == null ? 0 : Integer.parseInt(num);
  }

  /**
   * For an addition from the core part, the unit is attached only if no referenced contained model
   * has its id, then relations are revalidated; a removal is mirrored and revalidated the same
   * way. Only non-copies announce a relations change, with the old value being the negation of the
   * new status. Any other event is forwarded to this model's listeners unchanged.
   */
  public void propertyChange(final PropertyChangeEvent theEvent) {

    if (theEvent.getPropertyName().equals("containedUnitAdded")) {

      myLogger.debug(getCreationInfo() + "[Relation] got notif from CoreFR unit addition");

      Unit unit = (Unit) theEvent.getNewValue();
      List<UnitModel> list = new ArrayList<>();
      createContainedUnitsCopy(list);
      boolean isDuplicate = hasContainedUnit(unit.getId(), list);

      if (!isDuplicate) {

        addContainedUnit(unit);
        myLogger.debug(getCreationInfo() + "[Relation] added contained unit " + unit.getUnitType() + unit.getNumber()
            + " through CoreFR notification. Starts to validate relations");

        if (handleRelationsStatusUpdate() && !isCopy()) {

          myHwService.fireHWStateChanged();
          firePropertyChange("relationsChanged", (Boolean.valueOf(!areRelationsConstructed())), (Boolean.valueOf(areRelationsConstructed())));
        }
      }
    } else if (theEvent.getPropertyName().equals("containedUnitRemoved")) {

      myLogger.debug(getCreationInfo() + "[Relation] got notif from CoreFR unit removal");
      UnitModel unit = (UnitModel) theEvent.getOldValue();

      removeContainedUnitModel(unit);
      myLogger.debug(getCreationInfo() + "[Relation] removed contained unit through CoreFR. Starts to validate relations");
      if (handleRelationsStatusUpdate() && !isCopy()) {

        myHwService.fireHWStateChanged();
        firePropertyChange("relationsChanged", (Boolean.valueOf(!areRelationsConstructed())), (Boolean.valueOf(areRelationsConstructed())));
      }
    } else {

      firePropertyChange(theEvent.getPropertyName(), theEvent.getOldValue(), theEvent.getNewValue());
    }
  }

  /**
   * Re-reads the custom attributes first so that the antennas exist, then replays each cabinet
   * cell's use of the antennas it lists; a custom attribute error is logged and stops the replay.
   */
  protected void recoverRelations() {
    try {
      readCustomAttributes();
      List<CellModel> cells = getSiteModel().getCabinet().getCells();
      for (CellModel cell : cells) {
        for (AntennaModel antenna : getAntennas()) {
          if (cell.getAntennas().contains(antenna)) {
            antenna.use(cell, cell.createTxRxUsageForAntenna(antenna));
          }
        }
      }
    } catch (CustomAttributeException error) {
      logCustomAttributeError(error);
    }
  }

  public int getMaxAntennaCount() {
    return myMaxAntennaCount;
  }

  /**
   * Master and secondary link give "master, secondary"; only one of them gives that one; neither
   * gives null.
   */
  public String getLinkToForUI() {
    String linkID = null;

    if (getLinkMaster() == null) {
      if (getSecondaryLinkID() != null) {
        linkID = getSecondaryLinkID();
      }
    } else {
      if (getSecondaryLinkID() != null) {
        linkID = getLinkMaster() + ", " + getSecondaryLinkID();
      } else {
        linkID = getLinkMaster().toString();
      }
    }
    return linkID;
  }

  /**
   * A missing or "Unknown" value gives 0; any other non-numeric text makes parseInt throw.
   */
  public int getLinkMasterRP3Interface() {

    String value = myUnit.getCustomAttributeValue("LinkMasterRP3Interface");

    return (value == null || value.equals("Unknown")) ? INVALID_CHAIN_ID : Integer.parseInt(value);
  }

  /**
   * Same parsing rule as the RP3 interface; values above 0 make isInChain true.
   */
  public int getPositionInChain() {

    String value = myUnit.getCustomAttributeValue("PositionInChain");

    return (value == null || value.equals("Unknown")) ? INVALID_CHAIN_ID : Integer.parseInt(value);
  }

  /**
   * The SecondaryLink number, or 0 when missing, is looked up as a baseband model; no site or no
   * matching model gives null, while a non-numeric value throws here.
   */
  public String getSecondaryLinkID() {
    SiteModel site = myHwService.getSiteModel(SiteModel.class);
    if (site == null) {
      return null;
    }
    String value = myUnit.getCustomAttributeValue("SecondaryLink");
    int returnValue = (value == null || value.equals("Unknown")) ? INVALID_CHAIN_ID : Integer.parseInt(value);
    BBModel bb = site.getCabinet().getBBModel(returnValue);
    if (bb == null) {
      return null;
    } else {
      return bb.getName();
    }
  }

  /**
   * A missing or non-numeric id becomes -1 through getIntValue before lookup; any exception during
   * the lookup is logged and turned into null.
   */
  public BBModel getRadioMaster() {
    try {
      SiteModel site = myHwService.getSiteModel(SiteModel.class);
      if (site == null) {
        return null;
      }
      String value = myUnit.getCustomAttributeValue("_radioMasterID");
      return site.getCabinet().getBBModel(getIntValue(value));
    } catch (Exception e) {
      myLogger.error(createLogString("Unexpected error happened in RFModel.getRadioMaster():" + e.getMessage()));
      return null;
    }

  }

  public BBModel getSynchronizationMaster() {
    try {
      SiteModel site = myHwService.getSiteModel(SiteModel.class);
      if (site == null) {
        return null;
      }
      String value = myUnit.getCustomAttributeValue("_syncMasterID");
      return site.getCabinet().getBBModel(getIntValue(value));
    } catch (Exception e) {
      myLogger.error(createLogString("Unexpected error happened in RFModel.getSynchronizationMaster():" + e.getMessage()));
      return null;
    }
  }

  /**
   * A missing LinkMasterID or a missing site model gives null before any lookup; lookup exceptions
   * are logged and give null.
   */
  public BBModel getLinkMaster() {

    String value = myUnit.getCustomAttributeValue("LinkMasterID");

    if (value == null) {
      return null;
    }

    SiteModel site = myHwService.getSiteModel(SiteModel.class);
    if (site == null) {
      return null;
    }
    try {
      return site.getCabinet().getBBModel(getIntValue(value));
    } catch (Exception e) {
      myLogger.error(createLogString("Unexpected error happened in RFModel.getLinkMaster():" + e.getMessage()));
      return null;
    }
  }

  private int getLinkMasterNumber() {
    BBModel link = getLinkMaster();
    if (link != null) {
      return link.getNumber();
    } else {
      return DEFAULT_SYSTEM_NUMBER;
    }
  }

  /**
   * Returns -1 when parsing fails, including for null input, and logs the failure.
   */
  private int getIntValue(String string) {
    int value = -1;
    try {
      value = Integer.parseInt(string);
    } catch (Exception e) {
      myLogger.error("Failed to parse [" + string + "] to integer", e);
    }
    return value;
  }

  /**
   * A missing attribute is reported as "Unknown", so isShared can compare without a null check.
   */
  public String getRadioConnections() {
    String value = myUnit.getCustomAttributeValue("RadioConnections");
    return value == null ? "Unknown" : value;
  }

  public boolean isShared() {
    return getRadioConnections().equals("Shared");
  }

  /**
   * Weights the link master by 100, unit number by 10 and chain position by 1, e.g. master 1,
   * number 2, position 3 give 123; the ordering follows that hierarchy only while number and
   * position stay below 10.
   */
  public int getComparableNumber() {
    return getLinkMasterNumber() * 100 + getNumber() * 10 + getPositionInChain();
  }

  @Override
  public int compareTo(Object o) {

    if (o instanceof RFModel) {

      RFModel rfModule = (RFModel) o;

      int comparableNumber = getComparableNumber();
      int thatComparableNumber = rfModule.getComparableNumber();

      return comparableNumber - thatComparableNumber;

    } else if (o instanceof UnitModel) {
      return super.compareTo(o);
    }

    throw new IllegalArgumentException("Type " + o.getClass().getSimpleName() + " can't be compared to type " + getClass().getSimpleName());
  }

  /**
   * Recomputes the band strings from the editable core model and resets the used band to the
   * combined one, discarding any earlier setUsedFrequencyBand value.
   */
  public void initFrequencyBands() {
    List<String> bands = createBand(getCoreEditableModel());
    myFrequencyBand = bands.get(0);
    myTxFrequencyBand = bands.get(1);
    myRxFrequencyBand = bands.get(2);
    myUsedFrequencyBand = myFrequencyBand;

  }

  /**
   * Returns true for a radio with no antennas, since no antenna fails the check.
   */
  public boolean areAllAntennasTxCapable() {
    for (AntennaModel a : getAntennas()) {
      if (!a.isTxSupported()) {
        return false;
      }
    }

    return true;
  }

  public String getForcedVoltage() {
    // Read from the core model rather than from myUnit, so copies report the value held by their
    // core model.
    return getCoreModel().getCustomAttributeValue("Ant.Line.Forced.Voltage.Main");
  }
}

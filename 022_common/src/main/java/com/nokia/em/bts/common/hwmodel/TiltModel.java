/*
 * Models one antenna tilt device (type RET or RAE) on top of a configuration Unit, reading and
 * writing nearly all of its state as the unit's custom attributes. The FRAntList attribute links
 * the device to radios and antennas through seekRadio, and compareTo, the parent radio name and
 * cell usage are all derived from it. Sub-units of one multi-antenna device are grouped by equal
 * manufacturer, product code and serial number with different sub-unit IDs. Configuration and
 * calibration status prefer values set locally over the site configuration attributes. Unit change
 * callbacks are replayed on the Swing event thread, and additional data is stored in the SCF map
 * and written back through getSetter.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class TiltModel extends AntennaLineDeviceModel {
    public static final String PROPERTY_TILTING_STATE = "tiltingState";

    public static final String S_UNKNOWN = "";

    public static final int TILT_TYPE_RET = 1;

    public static final int TILT_TYPE_RAE = 2;

    public static final String BAND_SEPRATOR = ", ";

    /**
     * Compared first in compareTo, so every RET (1) sorts before every RAE (2).
     */
    protected int myUnitType = TILT_TYPE_RET;

    /**
     * Local override of the calibration status; while null, getCaribrationDone falls back to the
     * unit's calibrationDone attribute.
     */
    private String myIsCalibrationDone;
    /** Id of the calibration request of the RET in the configuration; 0 when there is none. */
    private int myCalReqId;
    /** Id of the configuration file apply request of the RET in the configuration; 0 when there is none. */
    private int myConfileApplyReqId;
    private String myIsConfigurationDone;
    /**
     * Whether calibration has been requested for this unit; a pending request stops
     * isCalibrationRecommended from returning true.
     */
    private boolean myCalibrate;
    private TiltConfigurationFile myConfigurationFile = TiltConfigurationFile.createNullConfigurationFile();
    /**
     * Set to true once a current configuration file has been assigned and never reset to false, so
     * it survives clearConfigurationData.
     */
    private boolean myHasConfigurationFile;
    private String myInitConfigurationFileContents;

    public static final String MULTI_ANTENNA_DEVICE = "MultiAntennaDevice";
    public static final String SINGLE_ANTENNA_DEVICE = "SingleAntennaDevice";
    public static final int RET_UNIT_ID_DEFAULT_VALUE = 1;

    private boolean myResetSoftware;
    private boolean myResetSoftwareEnabled;

    /**
     * Only consulted for commissioned units when ProductInfo.isTDLTE() is true; updated from the
     * RET unitMgmt parameter in ccnUpdateModel.
     */
    private boolean myIsUnitManagementActive = true;

    /**
     * Only this constructor calls enableEvents; the time-stamped constructor leaves events
     * disabled.
     */
    public TiltModel(Unit aUnit) {
        super(aUnit);
        enableEvents();
    }

    protected TiltModel(Unit aUnit, long timeStamp) {
        super(aUnit, timeStamp);
    }

    public final int getUnitType() {
        return myUnitType;
    }

    /**
     * Uses the unit's own name when valid; otherwise builds the localized tilt prefix followed by
     * the variant, or the prefix alone when the variant is invalid.
     */
    @Override
    public String getUnitName() {
        String tmp = myUnit.getUnitName();
        if (Tools.isValid(tmp)) {
            return tmp;
        } else {
            tmp = myUnit.getVariant();
            if (!Tools.isValid(tmp)) {
                tmp = S_UNKNOWN;
            }
            return getHWVersionTiltName() + tmp;
        }
    }

    protected String getHWVersionTiltName() {
        return myRB.getString("SiteInfo.HWVersion_Tilt_Name");
    }

    protected String getSubUnitTabName() {
        return myRB.getString("RetProperties.RETSubUnitTab_Text");
    }

    /**
     * A sub-unit gets the localized tab text with the unit number and sub-unit ID filled in. Any
     * other unit gets prefix, variant, a space and the unit number. MessageFormat formats numbers
     * with grouping, so unit number 1234 becomes "1,234" here, while toString passes the number as
     * a String.
     */
    public String getName() {
        if (isSubUnit()) {
            return MessageFormat.format(getSubUnitTabName(), getNumber(), getSubUnitID());
        } else {
            String tmp = myUnit.getVariant();
            if (!Tools.isValid(tmp)) {
                tmp = S_UNKNOWN;
            }
            return getHWVersionTiltName() + tmp + " " + myUnit.getNumber();
        }
    }

    @Override
    public String getInstanceName() {
        return getName();
    }

    /**
     * A commissioned unit reports the lowest radio in natural order among its commissioned radios.
     * Otherwise, or when none resolve, it reports the detected radio, or "" when there is none.
     */
    @Override
    public String getCommissionedParentRFName() {
        if (isCommissioned()) {
            List<RFModel> commissionedRFs = getCommissionedRadios();
            if (commissionedRFs.size() > 0) {
                Collections.sort(commissionedRFs);
                return commissionedRFs.get(0).getInstanceName();
            }
        }
        return getDetectedRF() != null ? getDetectedRF().getInstanceName() : "";
    }

    @Override
    public String getLocalisedModuleType() {
        return isSubUnit() ? myRB.getString("Module_Tilt_Subunit_Text") : myRB.getString("Module_Tilt_Text");
    }

    @Override
    public String getSWVersion() {
        return myUnit.getCustomAttributeValue("SWVersion");
    }

    /**
     * A missing attribute and the core asset unknown marker both map to the empty string.
     */
    public String getTiltingState() {
        String state = myUnit.getCustomAttributeValue("AntennaTiltingState");
        if (state == null || state.equals("Coreasset_Unknown")) {
            state = S_UNKNOWN;
        }
        return state;
    }

    public void setActiveUnit(boolean active) {
        String value = String.valueOf(active);
        myUnit.setCustomAttribute("activeUnit", value);
    }

    /**
     * Only the text "false", in any case, marks the unit inactive; a missing attribute or any
     * other value counts as active.
     */
    @Override
    public boolean isActiveUnit() {
        return !"FALSE".equalsIgnoreCase(myUnit.getCustomAttributeValue("activeUnit"));
    }
    
    public String getCalibrationDoneFromSiteConf() {
        String calibrationDone = myUnit.getCustomAttributeValue("calibrationDone");
        return calibrationDone;
    }

    public String getUserNote1FromSiteConf() {
        return myUnit.getCustomAttributeValue("userNote1");
    }

    public String getUserNote2FromSiteConf() {
        return myUnit.getCustomAttributeValue("userNote2");
    }

    /**
     * The DC power sources of the RET's antenna line, from the comma separated attribute.
     * @return the sources, or an empty list when none are reported
     */
    public List<String> getDcPowerSourceList() {
        List<String> sources = new ArrayList<String>();
        String tmp = myUnit.getCustomAttributeValue("dcPowerSource");
        if (tmp != null) {
            // Splits on commas and drops blank pieces, so " A, ,B" yields [A, B].
            for (String source : tmp.split(",")) {
                if (!source.trim().isEmpty()) {
                    sources.add(source.trim());
                }
            }
        }
        return sources;
    }

    public String getConfigurationDoneFromSiteConf() {
        String configurationDone = myUnit.getCustomAttributeValue("configurationDone");
        return configurationDone;
    }
    
    @Override
    public String getErrorCode() {
        return myUnit.getCustomAttributeValue("AntennaTiltErrorCode");
    }

    /**
     * Each angle getter parses the attribute through getAngle, so it may return null; the Text
     * variants return the raw attribute string unparsed.
     */
    public BigDecimal getTiltAngle() {
        return getAngle("TiltAngle");
    }

    public BigDecimal getMinAngle() {
        return getAngle("MinimumTiltAngle");
    }

    public String getMinAngleText() {
        String minAngle = myUnit.getCustomAttributeValue("MinimumTiltAngle");
        return minAngle;
    }

    public BigDecimal getMaxAngle() {
        return getAngle("MaximumTiltAngle");
    }

    public String getMaxAngleText() {
        String maxAngle = myUnit.getCustomAttributeValue("MaximumTiltAngle");
        return maxAngle;
    }

    /**
     * True when any antenna this unit is commissioned to equals any antenna of the cell. A null
     * cell, or a missing site (getCommissionedAntennas returns null), gives false.
     */
    public boolean isUsedInCell(AbstractCellModel aCell) {
        if (aCell == null) {
            return false;
        }
        List<AntennaModel> usedAntennas = getCommissionedAntennas();
        if (usedAntennas == null) {
            return false;
        }
        for (Iterator<AntennaModel> i = usedAntennas.iterator(); i.hasNext();) {
            AntennaModel usedAntenna = i.next();
            List<AntennaModel> cellAntennas = aCell.getAntennas();
            for (Iterator<AntennaModel> j = cellAntennas.iterator(); j.hasNext();) {
                AntennaModel cellAntenna = j.next();
                if (usedAntenna.equals(cellAntenna)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * FRAntList holds semicolon separated "radio,antenna" pairs; only the radio part is used here.
     * Each radio is added once, in list order, and pairs whose radio seekRadio cannot resolve are
     * skipped. Returns an empty list, not null, when there is no site.
     */
    public List<RFModel> getCommissionedRadios() {
        List<RFModel> rfList = new ArrayList<RFModel>();
        String rfId = myUnit.getCustomAttributeValue("FRAntList");
        AbstractSiteModel site = getSiteModel();
        if (site == null) {
            return rfList;
        }
        if (rfId != null && ! "Coreasset_Unknown".equals(rfId)) {
            String[] tmp = rfId.split(";");
            for (String s : tmp) {
                String[] values = s.split(",");
                RFModel rf = seekRadio(values[0]);
                if (rf != null && !rfList.contains(rf)) {
                    rfList.add(rf);
                }
            }
        }
        return rfList;
    }

    /**
     * Unlike getCommissionedRadios, this returns null when there is no site model, and callers
     * check for that. Each resolved pair adds the radio's antenna with the parsed number, so
     * duplicates are kept.
     */
    public List<AntennaModel> getCommissionedAntennas() {
        List<AntennaModel> returnList = new ArrayList<AntennaModel>();
        AbstractSiteModel site = getSiteModel();
        if (site == null) {
            return null;
        }
        String frAntList = myUnit.getCustomAttributeValue("FRAntList");
        if (frAntList != null && ! "Coreasset_Unknown".equals(frAntList)) {
            String[] tmp = frAntList.split(";");
            for (String s : tmp) {
                String[] values = s.split(",");
                RFModel rf = seekRadio(values[0]);
                if (rf != null) {
                    AntennaModel ant = rf.getAntenna(Integer.parseInt(values[1]));
                    if (ant != null) {
                        returnList.add(ant);
                    }
                }
            }
        }
        return returnList;
    }

    /**
     * Picks the antenna number belonging to the smallest radio in natural order, taking the lowest
     * number when that radio appears more than once. For "A,3;B,1;A,2" with A before B: A gives 3,
     * B is larger and ignored, A again lowers it to 2. Returns 0 with no site, no list or no
     * resolvable radio.
     */
    public int getSmallestCommissionedAntennaNumber() {
        String frAntList = myUnit.getCustomAttributeValue("FRAntList");
        AbstractSiteModel site = getSiteModel();
        if (site == null) {
            return 0;
        }
        int antennaNumber = 0;
        if (frAntList != null && ! "Coreasset_Unknown".equals(frAntList)) {
            String[] tmp = frAntList.split(";");
            RFModel smallestRf = null;
            for (String s : tmp) {
                String[] values = s.split(",");
                RFModel rf = seekRadio(values[0]);

                if (rf != null) {
                    if (smallestRf == null) {
                        smallestRf = rf;
                        antennaNumber = Integer.parseInt(values[1]);
                    } else if (smallestRf.compareTo(rf) > 0) {
                        smallestRf = rf;
                        antennaNumber = Integer.parseInt(values[1]);
                    } else if (smallestRf.compareTo(rf) == 0) {
                        int temp = Integer.parseInt(values[1]);
                        if (antennaNumber > temp) {
                            antennaNumber = temp;
                        }
                    }
                }
            }
        }
        return antennaNumber;
    }

    /**
     * Sorts the commissioned antennas in natural order and returns the owning radio of the first
     * one; returns null when there are none or there is no site.
     */
    public RFModel getFirstComparableRFModel() {
        List<AntennaModel> antennas = getCommissionedAntennas();
        if (antennas != null && !antennas.isEmpty()) {
            Collections.sort(antennas);
            return antennas.get(0).getOwner();
        } else {
            return null;
        }
    }

    public BigDecimal getMechanicalAngle() {
        return getAngle("MechanicalTiltAngle");
    }

    public String getMechanicalAngleText() {
        String mechAngle = myUnit
                .getCustomAttributeValue("MechanicalTiltAngle");
        return mechAngle;
    }

    /**
     * Truncates toward zero to one decimal place: "12.37" becomes 12.3 and "-2.57" becomes -2.5. A
     * missing attribute returns null, and text that cannot be parsed is logged and also returns
     * null.
     */
    public final BigDecimal getAngle(String aAttrNameTiltStr) {
        if (myUnit.getCustomAttributeValue(aAttrNameTiltStr) == null) {
            return null;
        } else {
            try {
                return (new BigDecimal(myUnit.getCustomAttributeValue(aAttrNameTiltStr)))
                        .setScale(1, BigDecimal.ROUND_DOWN);
            } catch (NumberFormatException e) {
                Logger.getLogger(getClass()).error("Couldn't parse angle from _" + aAttrNameTiltStr + "_", e);
                return null;
            }
        }
    }

    @Override
    public ValidationResults isValid(Validator validator) {
        ValidationResults results = new ValidationResults();
        // The tilt check passes only when getSWState() returns 39.
        results.addResult(new Result(HWValidator.Keys.TILT, getSWState() == 39));
        return results;
    }

    @Override
    public int compareTo(Object comparedObject) {
        // Ordering: unit type first (RET before RAE), then the smallest commissioned or scanned
        // antenna's owning radio, then unit number, then sub-unit ID for RAE only, then units
        // commissioned to this BTS first. A side with no antenna or no owning radio sorts first;
        // when both sides lack one, they compare equal.
        TiltModel comparable = (TiltModel) comparedObject;
        if (getUnitType() != comparable.getUnitType()) {
            return getUnitType() < comparable.getUnitType() ? -1 : 1;
        }
        AntennaModel antenna1 = getSmallestComparableAntennaModel(this);
        AntennaModel comparableAntenna1 = getSmallestComparableAntennaModel(comparable);

        if (antenna1 == null) {
            return comparableAntenna1 == null ? 0 : -1;
        }

        if (comparableAntenna1 == null) {
            return 1;
        }

        RFModel rfModel = antenna1.getOwner();
        RFModel comparedRFModel = comparableAntenna1.getOwner();

        if (rfModel == null) {
            return comparedRFModel == null ? 0 : -1;
        }

        if (comparedRFModel == null) {
            return 1;
        }

        // Reached only when both sides have an antenna with an owning radio. Equal radios fall
        // through to unit number, then sub-unit ID (RAE only), then commissioning to this BTS.
        if (rfModel.compareTo(comparedRFModel) == 0) {
            if (getNumber() == comparable.getNumber()) {
                if (HWConstants.RAE.equals(this.getType())) {
                    if (getSubUnitID() == comparable.getSubUnitID()) {
                        return compareAldConnection(comparable);
                    } else {
                        // Plain subtraction of sub-unit IDs, so IDs 3 and 1 give 2, a positive
                        // result that places this unit after the other.
                        return getSubUnitID() - comparable.getSubUnitID();
                    }
                } else {
                    return compareAldConnection(comparable);
                }
            } else {
                return getNumber() - comparable.getNumber();
            }

        } else {
            return rfModel.compareTo(comparedRFModel);
        }
    }

    /**
     * A unit commissioned to this BTS sorts before one that is not. When both are commissioned, or
     * neither is, they compare equal.
     */
    private int compareAldConnection(TiltModel comparable) {
        if (this.isCommissionedToThisBts() == comparable.isCommissionedToThisBts()) {
            return 0;
        }
        if (this.isCommissionedToThisBts()) {
            return -1;
        }
        return 1;
    }

    /**
     * Takes the smallest commissioned antenna in natural order and falls back to the scanned
     * antenna interface. May return null when neither exists, which compareTo sorts first.
     */
    public AntennaModel getSmallestComparableAntennaModel(TiltModel tiltModel) {
        List<AntennaModel> commissionedAntennas = tiltModel.getCommissionedAntennas();
        if (commissionedAntennas != null) {
            Collections.sort(commissionedAntennas);
        }
        AntennaModel smallestCommissionedAntenna = tiltModel.getAntennaModelByIndex(commissionedAntennas, 0);
        AntennaModel detectedFromAntenna = tiltModel.getScannedAntennaInterface();
        return smallestCommissionedAntenna != null ? smallestCommissionedAntenna : detectedFromAntenna;
    }

    private AntennaModel getAntennaModelByIndex(List<AntennaModel> commissionedAntennas, int index) {
        if (commissionedAntennas != null && commissionedAntennas.size() > index) {
            return commissionedAntennas.get(index);
        } else {
            return null;
        }
    }

    protected String getComparableKey() {
        System.out.println("getDetectedRF()" + getDetectedRF());
        System.out.println("getDetectedRF()" + getScannedAntennaInterface());
        System.out.println("getCommissionedAntennas()" + getCommissionedAntennas());
        System.out.println("getCommissionedRF()" + getCommissionedRF());

        System.out.println("getCommissionedRadios()" + getCommissionedRadios());
        System.out.println("getType()" + getType());
        // Key is type, variant and unit number, with the scanned antenna interface appended only
        // for external units.
        return getType() + getVariant() + getNumber() + (isExternal() ? getScannedAntennaInterface() : "");
    }

    public void setTiltAngle(BigDecimal tiltAngle) {
        setCustomAttributeValue("TiltAngle", tiltAngle);
    }

    public void setMinAngle(BigDecimal minTiltAngle) {
        setCustomAttributeValue("MinimumTiltAngle", minTiltAngle);
    }

    public void setMaxAngle(BigDecimal maxTiltAngle) {
        setCustomAttributeValue("MaximumTiltAngle", maxTiltAngle);
    }

    public void setMechanicalAngle(BigDecimal mechanicalAngle) {
        setCustomAttributeValue("MechanicalTiltAngle", mechanicalAngle);
    }

    /**
     * A null value writes a null attribute, which clears it; any other value is stored through
     * toString, so BigDecimal 2.5 becomes "2.5".
     */
    protected void setCustomAttributeValue(String name, Object value) {
        if (value != null) {
            myUnit.setCustomAttribute(name, value.toString());
        } else {
            myUnit.setCustomAttribute(name, null);
        }
    }

    public boolean getCalibrate() {
        return myCalibrate;
    }

    public void setCalibrate(boolean calibrate) {
        myCalibrate = calibrate;
    }

    public TiltConfigurationFile getConfigurationFile() {
        return myConfigurationFile;
    }

    /**
     * The has-file flag is only ever raised here, when the assigned file is current; assigning a
     * non-current file leaves it as it was.
     */
    public void setConfigurationFile(TiltConfigurationFile configurationFile) {
        myConfigurationFile = configurationFile;
        if (configurationFile.isCurrent()) {
            myHasConfigurationFile = true;
        }
    }

    public String getInitConfigurationFileContents() {
        return myInitConfigurationFileContents;
    }

    public void setInitConfigurationFileContents(String initConfigurationFileContents) {
        myInitConfigurationFileContents = initConfigurationFileContents;
    }

    public boolean hasConfigurationFile() {
    	return myHasConfigurationFile;
    }
    
    /**
     * An unknown status, meaning null from getConfigurationDone, counts as configured. Otherwise
     * only a value Boolean.parseBoolean reads as "true" (any case) counts; any other text counts
     * as not configured.
     */
    public boolean isConfigured() {
        return getConfigurationDone() == null ? true : Boolean.parseBoolean(getConfigurationDone());
    }
    
    /**
     * Recommended only under active unit management, when not configured, and when the current
     * configuration file does not already need activation.
     */
    public boolean isConfigurationRecommended() {
            return isUnitManagementActive() && ! isConfigured() && !getConfigurationFile().isActivationNeeded();
    }
    
    public boolean isCalibrationRecommended() {
        return isUnitManagementActive() && !isCalibrated() && !getCalibrate();
    }
    
    /**
     * Same rule as isConfigured: an unknown calibration status counts as calibrated.
     */
    public boolean isCalibrated() {
        return getCaribrationDone() == null ? true : Boolean.parseBoolean(getCaribrationDone());
    }

    public void setCaribrationDone(String isCalibrationDone) {
        this.myIsCalibrationDone = isCalibrationDone;
    }

    public int getCalReqId() {
        return myCalReqId;
    }

    /**
     * A null id means there is no calibration request.
     */
    public void setCalReqId(Integer calReqId) {
        myCalReqId = calReqId == null ? 0 : calReqId.intValue();
    }

    public int getConfileApplyReqId() {
        return myConfileApplyReqId;
    }

    /**
     * A null id means there is no configuration file apply request.
     */
    public void setConfileApplyReqId(Integer confileApplyReqId) {
        myConfileApplyReqId = confileApplyReqId == null ? 0 : confileApplyReqId.intValue();
    }

    public void setConfigurationDone(String isConfigurationDone) {
        this.myIsConfigurationDone = isConfigurationDone;
    }
    
    /**
     * The value set with setConfigurationDone wins. Without it, the site configuration attribute
     * is used, with the core asset unknown marker mapped to null.
     */
    public String getConfigurationDone() {
        if (myIsConfigurationDone == null) {
            String configurationDoneFromSiteConf = getConfigurationDoneFromSiteConf();
            if (configurationDoneFromSiteConf == null
                    || "Coreasset_Unknown".equals(configurationDoneFromSiteConf)) {
                return null;
            } else {
                return configurationDoneFromSiteConf;
            }
        } else {
            return myIsConfigurationDone;
        }
    }
    
    public String getCaribrationDone() {
        if (myIsCalibrationDone == null) {
            String calibrationDoneFromSiteConf = getCalibrationDoneFromSiteConf();
            if (calibrationDoneFromSiteConf == null
                    || "Coreasset_Unknown".equals(calibrationDoneFromSiteConf)) {
                return null;
            } else {
                return calibrationDoneFromSiteConf;
            }
        } else {
            return myIsCalibrationDone;
        }
        
    }
    
    /**
     * Matches the attribute case-insensitively against each constant's display text, so "type 3"
     * yields Type_3. A missing value, an empty value, the unknown marker or a value with no match
     * all yield NULL_Type.
     */
    public AntennaType getAntennaType() {
        String value = myUnit.getCustomAttributeValue("AntennaType");
        if (value != null && !value.isEmpty() && ! "Coreasset_Unknown".equals(value)) {
            for (AntennaType antennaType : AntennaType.values()) {
                if (antennaType.toString().equalsIgnoreCase(value)) {
                    return antennaType;
                }
            }
            return AntennaType.NULL_Type;
        } else {
            return AntennaType.NULL_Type;
        }
    }

    /**
     * Same matching as getAntennaType, so "voice/data" yields voice_data; anything unmatched
     * yields NULL_Technology.
     */
    public AntennaTechnology getAntennaTechnology() {
        String antTech = myUnit.getCustomAttributeValue("AntennaTechnology");
        if (antTech != null && !antTech.isEmpty() && ! "Coreasset_Unknown".equals(antTech)) {
            for (AntennaTechnology antennaTechnology : AntennaTechnology.values()) {
                if (antennaTechnology.toString().equalsIgnoreCase(antTech)) {
                    return antennaTechnology;
                }
            }
            return AntennaTechnology.NULL_Technology;
        } else {
            return AntennaTechnology.NULL_Technology;
        }
    }

    public Integer getAntennaLocation() {
        return getCustomAttributeValueAsInteger("AntennaLocation");
    }

    public Integer getAntennaHeight() {
        return getCustomAttributeValueAsInteger("AntennaHeight");
    }

    /**
     * NULL_Type and null both clear the attribute, so getAntennaType round-trips them as
     * NULL_Type.
     */
    public void setAntennaType(AntennaType value) {
        if (value != null && !value.equals(AntennaType.NULL_Type)) {
            myUnit.setCustomAttribute("AntennaType", value.toString());
        } else {
            myUnit.setCustomAttribute("AntennaType", null);
        }
    }

    public void setAntennaTechnology(AntennaTechnology value) {
        if (value != null && !value.equals(AntennaTechnology.NULL_Technology)) {
            myUnit.setCustomAttribute("AntennaTechnology", value.toString());
        } else {
            myUnit.setCustomAttribute("AntennaTechnology", null);
        }
    }

    public void setAntennaLocation(Integer value) {
        setCustomAttributeInteger("AntennaLocation", value);
    }

    public void setAntennaHeight(Integer value) {
        setCustomAttributeInteger("AntennaHeight", value);
    }

    /**
     * Defaults to a single antenna device when the attribute is missing or unknown; isSubUnit
     * depends on this value.
     */
    public String getDeviceType() {
        String deviceType = myUnit.getCustomAttributeValue("retDeviceType");
        if (null == deviceType || "Coreasset_Unknown".equals(deviceType)) {
            deviceType = SINGLE_ANTENNA_DEVICE;
        }
        return deviceType;
    }

    public void setUnitDeviceType(String unitDeviceType) {
        setCustomAttributeValue("retDeviceType", unitDeviceType);
    }

    /**
     * Encodes the device type for commissioning: 1 for a sub-unit of a multi-antenna device, 0
     * otherwise.
     */
    public int getUnitDeviceTypeForCommissioning() {
        if (isSubUnit()) return
            1;
        return 0;
    }

    /**
     * Inverse of getUnitDeviceTypeForCommissioning; any value other than 1, including 0 and
     * negatives, selects a single antenna device.
     */
    public void setUnitDeviceTypeForCommissioniong(int unitDeviceType) {
        if (1 == unitDeviceType) {
            setUnitDeviceType(MULTI_ANTENNA_DEVICE);
        } else {
            setUnitDeviceType(SINGLE_ANTENNA_DEVICE);
        }
    }

    /**
     * Falls back to RET_UNIT_ID_DEFAULT_VALUE (1) when the retAntUnitNumber attribute gives no
     * integer.
     */
    public int getSubUnitID() {
        return (getCustomAttributeValueAsInteger("retAntUnitNumber") == null ? RET_UNIT_ID_DEFAULT_VALUE
                : getCustomAttributeValueAsInteger("retAntUnitNumber").intValue());
    }

    public void setSubUnitID(int retUnitID) {
        setCustomAttributeValue("retAntUnitNumber", retUnitID);
    }

    public boolean isResetSoftware() {
        return myResetSoftware;
    }

    public void setResetSoftware(boolean resetSoftware) {
        myResetSoftware = resetSoftware;
    }

    /**
     * Collects the commissioned sibling sub-units of the same physical device and sorts them by
     * sub-unit ID with TiltComparator. isSameMultiAntennaDevice rejects an equal sub-unit ID, so
     * this unit never comes from the cabinet list and is added explicitly.
     */
    @Override
    public List<TiltModel> getRelatedModels() {
        List<TiltModel> result = new ArrayList<TiltModel>();
        for (TiltModel tilt : getCabinetTiltModels()) {
            if (tilt.isCommissioned() && isSameMultiAntennaDevice(tilt)) {
                result.add(tilt);
            }
        }
        result.add(this);
        Collections.sort(result, TiltComparator.getInstance());
        return result;
    }

    /**
     * Like getRelatedModels but also includes uncommissioned siblings, and sorts with the natural
     * compareTo order instead of by sub-unit ID.
     */
    @Override
    public List<TiltModel> getAllPhyscialSameUnits() {
        List<TiltModel> result = new ArrayList<TiltModel>();
        for (TiltModel tilt : getCabinetTiltModels()) {
            if (isSameMultiAntennaDevice(tilt)) {
                result.add(tilt);
            }
        }
        result.add(this);
        Collections.sort(result);
        return result;
    }

    /**
     * Returns the sibling with sub-unit ID 1, or this unit when none is found. When this unit
     * itself has ID 1, its siblings with ID 1 are rejected by isSameMultiAntennaDevice, so this
     * unit is returned.
     */
    public TiltModel getFirstSubunitwithPhysicalSame() {
        for (TiltModel tilt : getCabinetTiltModels()) {
            if (isSameMultiAntennaDevice(tilt)) {
                if (tilt.getSubUnitID() == 1) {
                    return tilt;
                }
            }
        }
        return this;
    }

    /**
     * Returns a fresh empty list when there is no site model, so callers can iterate without a
     * null check.
     */
    protected List<TiltModel> getCabinetTiltModels() {
        AbstractSiteModel site = getSiteModel();
        if (site != null) {
            return site.getCabinet().getRETModels();
        }
        return new ArrayList<TiltModel>();
    }

    public boolean isSubUnit() {
        return MULTI_ANTENNA_DEVICE.equalsIgnoreCase(getDeviceType());
    }

    /**
     * True only when manufacturer, product code and serial number are equal, both units are
     * sub-units, and their sub-unit IDs differ. Any exception, such as one from a null
     * manufacturer on the other unit, yields false.
     */
    public boolean isSameMultiAntennaDevice(TiltModel tilt) {
        try {
            return (!(!tilt.getManufacturer().equals(getManufacturer()) || !tilt.getProductCode().equals(
                    getProductCode())
                    || !tilt.getSerialNumber().equals(getSerialNumber())
                    || !tilt.isSubUnit()
                    || !isSubUnit() || tilt.getSubUnitID() == getSubUnitID()));
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public List<AdditionalProperty> getAdditionalProperties() {
        List<AdditionalProperty> additionalProperties = new ArrayList<AdditionalProperty>();
        additionalProperties.addAll(getCommonAdditionalProperties());
        additionalProperties.addAll(getAntennaAdditionalProperties());
        addAdditionalProperty(additionalProperties, new AdditionalProperty(
                "AntDeviceAdditionData.AntennaFrequencyBands", getAntennaBands(false)));
        return additionalProperties;
    }

    @Override
    public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo() {
        return getAdditionalProperties();
    }
    
    protected List<AdditionalProperty> getAntennaAdditionalProperties() {
        List<AdditionalProperty> antennaAdditionalProperties = new ArrayList<AdditionalProperty>();
        addAdditionalProperty(antennaAdditionalProperties, new AdditionalProperty(myRB
                .getString("RETAdditionData.AntennaType"), getAntennaType()));
        addAdditionalProperty(antennaAdditionalProperties, new AdditionalProperty(myRB
                .getString("RETAdditionData.AntennaTechnology"), getAntennaTechnology()));
        addAdditionalProperty(antennaAdditionalProperties, new AdditionalProperty(myRB
                .getString("RETAdditionData.AntennaLocation"),
                myUnit.getCustomAttributeValue("AntennaLocation")));
        // The height is shown with the localized meter unit appended, for example 30 gives "30 m"
        // when that is the unit text; a missing height is passed as null.
        addAdditionalProperty(antennaAdditionalProperties, new AdditionalProperty(myRB
            .getString("RETAdditionData.AntennaHeight"), getAntennaHeight() == null ? null
            : getAntennaHeight() + " " +  myRB.getString("ALS.UnitsMeter_Text")));
        return antennaAdditionalProperties;
    }

    @Override
    protected void addObjectChangeListenerToUnit() {
        myUnit.addObjectChangeListener(this);
    }

    @Override
    protected void removeObjectChangeListenerForUnit() {
        myUnit.removeObjectChangeListener(this);
    }
    
    /**
     * Evaluates the change flags and tilting state at the time of the event, then replays the base
     * handling on the Swing event thread. There it fires the tilting state with a null old value,
     * so PropertyChangeSupport always delivers it, and flags the cabinet only for the changes
     * detected.
     */
    @Override
    public void objectChanged(final BTSConfigObject obj) {
        if (obj instanceof Unit) {
            final boolean existStatusChanged = isExistStatusChanged(myUnit);
            final boolean swStateChanged = isSWStateChanged(myUnit);
            final String tiltingState = getTiltingState();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    TiltModel.super.objectChanged(obj);
                    firePropertyChange(PROPERTY_TILTING_STATE, (String) null, tiltingState);
                    AbstractSiteModel site = getSiteModel();
                    if (site != null && site.getCabinet() != null) {
                        if (existStatusChanged) {
                        site.getCabinet().setRetStatusChanged();
                        }
                        if (swStateChanged) {
                            site.getCabinet().setRetSWStateChanged();
                        }
                    }    
                }
                
            });
        }
    }

    public void updateAntennaAndCellProperty() {
        // Both values are null, so no value is carried; listeners only learn that antenna or cell
        // state should be refreshed.
        firePropertyChange("antCellState", (String) null, (String) null);
    }

    @Override
    public void objectRemoveRequested() {
        // This and the following listener callbacks defer the base handling to the Swing event
        // thread, so model updates reach UI listeners on that thread in the order they were
        // posted.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TiltModel.super.objectRemoveRequested();
            }
        });
    }

    @Override
    public void childAdded(final int intObjectId, final int intObjectType) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TiltModel.super.childAdded(intObjectId, intObjectType);
            }
        });
    }

    @Override
    public void childRemoved(final int intObjectId, final int intObjectType) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TiltModel.super.childRemoved(intObjectId, intObjectType);
            }
        });
    }

    @Override
    public void objectRemoved() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TiltModel.super.objectRemoved();
            }
        });
    }

    @Override
    public void objectRemoveFailed(final int nackReason) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TiltModel.super.objectRemoveFailed(nackReason);
            }
        });
    }
    
    /*
     * Returns true if the tilt angle or the tilt angle range is undefined.
     */
    @Override
    public boolean hasMissingData() {
        // Compares entries 7 and 9 of the generated property table with the localized undefined
        // text, so both sides must come from the same resource bundle.
        String[][] keyValuePairs = ModuleTiltProperties.generatePropertyKeyValuePairs(this.getId());
        boolean isUndefinedAngle = myRB.getString("RetProperties.Undefined_Text").equals(keyValuePairs[7][1]);
        boolean isUndefinedAngleRange = myRB.getString("RetProperties.Undefined_Text").equals(keyValuePairs[9][1]);
        return isUndefinedAngle || isUndefinedAngleRange;
    }
   
    /**
     * Display text replaces underscores with spaces ("Type_3" becomes "Type 3"), and NULL_Type
     * shows as empty; getAntennaType matches attributes against this text.
     */
    public enum AntennaType {
        NULL_Type, Type_1, Type_2, Type_3, Type_4, Type_5, Type_6, Type_7, Type_8, Type_9;

        @Override
        public String toString() {
            if (equals(NULL_Type)) {
                return "";
            } else {
                return super.toString().replace("_", " ");
            }
        }
    }

    /**
     * Display text is the constant name, except that voice_data shows as "voice/data" and
     * NULL_Technology as empty.
     */
    public enum AntennaTechnology {
        NULL_Technology, voice, data, voice_data;

        @Override
        public String toString() {
            if (equals(NULL_Technology)) {
                return "";
            } else if (equals(voice_data)) {
                return "voice/data";
            } else {
                return super.toString();
            }
        }
    }

    @Override
    public void clearAdditionalData() {
        super.clearAdditionalData();
        clearOtherAdditionalData();
    }
    
    /**
     * Each setter is given null, which clears the matching unit attribute.
     */
    protected void clearOtherAdditionalData() {
        setAntennaType(null);
        setAntennaTechnology(null);
        setAntennaLocation(null);
        setAntennaHeight(null);
    }

    /**
     * Resets the file to a null configuration file and clears all four angle attributes and the
     * calibrate request. It does not reset the has-file flag, which the reconfiguration overload
     * relies on.
     */
    public void clearConfigurationData() {
        setConfigurationFile(TiltConfigurationFile.createNullConfigurationFile());
        setMechanicalAngle(null);
        setMaxAngle(null);
        setMinAngle(null);
        setTiltAngle(null);
        setCalibrate(false);
    }

    /**
     * Clears the configuration data as {@link #clearConfigurationData()} does. In a
     * reconfiguration the configuration file the BTS already holds stays the current file (re-created
     * from its initial contents, with no activation needed).
     */
    public void clearConfigurationData(boolean isReconfiguration) {
        clearConfigurationData();
        if (isReconfiguration && hasConfigurationFile()) {
            // Runs after the general clear, so the re-created current file replaces the null file
            // that was just assigned.
            setConfigurationFile(TiltConfigurationFile.reCreateCurrentConfigurationFile(this, false));
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Do not delete this
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Do not delete this
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Passes the number as a String, so no number grouping is applied, unlike getName;
        // otherwise this is the same text as getName for a sub-unit and getUnitName for other
        // units.
        return isSubUnit() ? MessageFormat.format(myRB.getString("RetProperties.RETSubUnitTab_Text"), String
                .valueOf(getNumber()), getSubUnitID()) : getUnitName();
    }

    /**
     * Orders tilt models by ascending sub-unit ID only, using one shared instance; equal IDs
     * compare as 0.
     */
    private static class TiltComparator implements Comparator<TiltModel> {

        public static TiltComparator comparator = new TiltComparator();

        public static TiltComparator getInstance() {
            return comparator;
        }

        @Override
        public int compare(TiltModel tilt1, TiltModel tilt2) {
            return tilt1.getSubUnitID() < tilt2.getSubUnitID() ? -1 : tilt1.getSubUnitID() == tilt2
                    .getSubUnitID() ? 0 : 1;
        }
    }

    public boolean isResetSoftwareEnabled() {
        return myResetSoftwareEnabled;
    }

    public void setResetSoftwareEnabled(boolean resetSoftwareEnabled) {
        myResetSoftwareEnabled = resetSoftwareEnabled;
    }

    /**
     * Unit management is always treated as active unless ProductInfo.isTDLTE() is true and the
     * unit is commissioned; only then is the stored flag returned.
     */
    @Override
    public boolean isUnitManagementActive() {
        if(!ProductInfo.isTDLTE()) {
            return true;
        }
        if(!isCommissioned()) {
            return true;
        } 
        return myIsUnitManagementActive;
    }

    public void setUnitManagementActive(boolean isUnitManagementActive) {
        myIsUnitManagementActive = isUnitManagementActive;
    }

    /**
     * First tries to derive the band from manufacturer and serial number through RETBandUtil. When
     * that gives null or empty text, it falls back to the antenna bands of the core editable
     * model.
     */
    public String getBand() {
        String bandString = getBandByUniqueId(getManufacturer(), getSerialNumber());
        if (bandString == null || bandString.isEmpty()) {
            bandString = getBandByOperationBands(getAntennaBands(getCoreEditableModel()));
        }
        return bandString;
    }
    
    private String getBandByUniqueId(String manufacturer, String serialNumber) {
        return RETBandUtil.parseBand(manufacturer, serialNumber);
    }

    /**
     * Skips empty bands and joins the rest with BAND_SEPRATOR, so bands X, empty, Y give "X, Y";
     * no usable band gives "".
     */
    private String getBandByOperationBands(List<AntennaBand> antennaBands) {
        StringBuilder antennaBandsb = new StringBuilder();
        for (AntennaBand antennaBand : antennaBands) {
            if (! antennaBand.isEmpty()) {
                if (! antennaBandsb.toString().isEmpty()) {
                    antennaBandsb.append(BAND_SEPRATOR);
                }
                antennaBandsb.append(antennaBand.getFrequencyBandStrforSiteConf());
            }
        }
        return antennaBandsb.toString();
    }

    @Override
    protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isScfReceiving) {
        updateUnitManagementProperty();
    }

    /**
     * A missing RET MO, missing parameter or null value leaves the flag unchanged. The value
     * "false" (any case) turns management off, and any other value turns it on.
     */
    private void updateUnitManagementProperty() {
        MoCommissionData retMO = getMoCommissionData("RET");
        if (retMO == null) {
            return;
        }
        RAMLParameter unitManagement = retMO.getParameter("unitMgmt");
        if (unitManagement != null && unitManagement.getValue() != null) {
            if ("false".equalsIgnoreCase(unitManagement.getValue())) {
                setUnitManagementActive(false);
            } else {
                setUnitManagementActive(true);
            }
        }
    }

    @Override
    public void storeAdditionalDataInSCF() {
        super.storeAdditionalDataInSCF();
        // These keys must match the cases in getSetter, and the stored value types must match its
        // casts, or restoring the data fails.
        myAdditionalDataInSCF.put("antType", getAntennaType());
        myAdditionalDataInSCF.put("antTechnology", getAntennaTechnology());
        myAdditionalDataInSCF.put("antLocation", getAntennaLocation());
        myAdditionalDataInSCF.put("antHeight", getAntennaHeight());
    }

    /**
     * Stores only the angle range, under the keys that getSetter maps back to setMinAngle and
     * setMaxAngle.
     */
    public void storeConfigurationDataInSCF() {
        myAdditionalDataInSCF.put("minAngle", getMinAngle());
        myAdditionalDataInSCF.put("maxAngle", getMaxAngle());
    }

    @Override
    protected List<String> getRestrictedFieldsInSiteconfByType(String type) {
        // Lists for "unsupported" and "readOnly" come from the detected radio; any other type
        // yields null.
        switch(type) {
            case "unsupported":
                return getDetectedRF().getRETUnsupportedAdditionalData();
            case "readOnly":
                return getDetectedRF().getRETReadOnlyAdditionalData();
            default:
                return null;
        }
    }

    @Override
    protected Consumer<Object> getSetter(String field) {
        Consumer<Object> setter;
        // Each lambda casts the stored object to the type written by storeAdditionalDataInSCF or
        // storeConfigurationDataInSCF. Unknown fields go to the parent's setters.
        switch(field) {
            case "antType":
                setter = value -> setAntennaType((AntennaType) value);
                break;
            case "antTechnology":
                setter = value -> setAntennaTechnology((AntennaTechnology) value);
                break;
            case "antLocation":
                setter = value -> setAntennaLocation((Integer) value);
                break;
            case "antHeight":
                setter = value -> setAntennaHeight((Integer) value);
                break;
            case "minAngle":
                setter = value -> setMinAngle((BigDecimal) value);
                break;
            case "maxAngle":
                setter = value -> setMaxAngle((BigDecimal) value);
                break;
            default:
                setter = super.getSetter(field);
        } 
        return setter;
    }

    public String getAdditionalValueForRETManagement(String param) {
        String value;
        // Read-only parameters report the stored SCF value, or "" when none is stored. Other
        // parameters read the live model, with "" for a missing bearing and for unknown names.
        if (isParamReadOnly(param)) {
            Object scfValue = myAdditionalDataInSCF.get(param);
            value = scfValue == null ? "" : scfValue.toString();
        } else {
            switch(param) {
                case "antModel":
                    value = getAntennaModelNumber();
                    break;
                case "antSerial":
                    value = getAntennaSerialNumber();
                    break;
                case "antBearing":
                    value = String.valueOf(getAntennaBearing() == null ? "" : getAntennaBearing());
                    break;
                case "baseStationID":
                    value = getBTSID();
                    break;
                case "sectorID":
                    value = getSectorID();
                    break;
                default:
                    value = "";
            }
        }
        return value;
    }

    @Override
    public String getAntennaLineDeviceName() {
        return myRB.getString("MultiAntennaRET_Text");
    }

}

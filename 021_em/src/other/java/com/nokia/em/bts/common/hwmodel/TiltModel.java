/*
 * Represents a tilt unit on top of AntennaLineDeviceModel; most getters and setters read and write
 * string custom attributes on the wrapped myUnit. Angles are parsed to BigDecimal with scale 1,
 * antenna type and technology map to enums by swapping separator characters, and error codes are
 * read as a comma-separated list. Commissioned radios and antennas come from the "FRAntList"
 * attribute, whose ';'-separated entries each hold a radio id and an antenna index resolved
 * through seekRadio and RFModel.getAntenna. isUsedInCell builds on that antenna list. The
 * configuration file and the calibrate flag live in fields rather than on the unit.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TiltModel extends AntennaLineDeviceModel {

    /**
     * Only this public constructor calls enableEvents; the versioned protected one does not.
     */
    public TiltModel(Unit aUnit) {
        super(aUnit);
        enableEvents();
    }

    protected TiltModel(Unit aUnit, long aVersion) {
        super(aUnit, aVersion);
    }

    public static final int TILT_TYPE_RET = 1;
    public static final int TILT_TYPE_RAS = 2;
    /**
     * Returned by getTiltingState when no usable state is stored.
     */
    public final String S_UNKNOWN = "-";

    private boolean myCalibrate;
    /**
     * Starts as the null-object file, so getConfigurationFile returns an object until something
     * else is set.
     */
    private TiltConfigurationFile myConfigurationFile = TiltConfigurationFile.createNullConfigurationFile();
    /**
     * Set to true only by setConfigurationFile with a current file, and never reset to false in
     * this class.
     */
    private boolean myHasConfigurationFile;

    /**
     * RET unless changed; the field is protected and non-final, while getUnitType is final.
     */
    protected int myUnitType = TILT_TYPE_RET;

    public final int getUnitType() {
        return myUnitType;
    }

    @Override
    public String getName() {
        String variantPart;
        // A variant of "Unknown" in any case is left out of the name; a variant "A" with number 2
        // gives the localized prefix followed by "A 2".
        if (myUnit.getVariant().equalsIgnoreCase("Unknown")) {
            variantPart = "";
        } else {
            variantPart = myUnit.getVariant();
        }
        return myRB.getString("SiteInfo.HWVersion_Tilt_Name") + variantPart
                + " " + myUnit.getNumber();

    }

    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_Tilt_Text");
    }

    @Override
    public String getSWVersion() {
        return myUnit.getCustomAttributeValue("SWVersion");
    }

    public String getTiltingState() {
        String state = myUnit.getCustomAttributeValue("AntennaTiltingState");
        // A missing attribute and the literal "Unknown" both become "-", and an error naming the
        // unit id is logged.
        if ((state == null) || (state.equals("Unknown"))) {
            state = S_UNKNOWN;
            Logger.getLogger(TiltModel.class).error("No state found for RET <" + myUnit.getId() + ">");
        }
        return state;
    }

    public void setActiveUnit(boolean activeUnit) {
        String value = String.valueOf(activeUnit);
        myUnit.setCustomAttribute("activeUnit", value);
    }

    @Override
    public boolean isActiveUnit() {
        // Any value other than "false" in any case, including a missing attribute, counts as
        // active; setActiveUnit writes "true" or "false".
        return !"FALSE".equalsIgnoreCase(myUnit.getCustomAttributeValue("activeUnit"));
    }

    public String getTiltErrorCode() {
        return myUnit.getCustomAttributeValue("AntennaTiltErrorCode");
    }

    public BigDecimal getTiltAngle() {
        return getAngle("TiltAngle");
    }

    public BigDecimal getMinAngle() {
        return getAngle("MinimumTiltAngle");
    }

    public BigDecimal getMaxAngle() {
        return getAngle("MaximumTiltAngle");
    }

    /**
     * Checks is some specified CellModel uses this TiltModel as a part of
     * antenna system.
     *
     * @param model CellModel to be used for check.
     * @return <code>true</code> if model contains this TiltModel in its
     * antenna.
     */
    public boolean isUsedInCell(CellModel model) {

        // A null cell is treated as not using this tilt.
        if (model == null) {
            return false;
        }

        // seek if this tilt is used in model's antennas
        for (AntennaModel comA : getCommissionedAntennas()) {
            // Each commissioned antenna is compared by equals with each antenna of the cell, and
            // the method returns at the first match.
            for (AntennaModel a : model.getAntennas()) {
                if (comA.equals(a)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Deprecated
    public RFModel getCommissionedRF() {
        // Returns null without a site model; when FRAntList is absent, the radio comes from the
        // cabinet, keyed by the parent unit id.
        String frAnt = myUnit.getCustomAttributeValue("FRAntList");
        SiteModel sm = getSiteModel();
        if (sm == null) {
            return null;
        }
        if (frAnt != null) {
            // only the radio of the first entry is used
            for (String element : frAnt.split(";")) {
                return seekRadio(element.split(",")[0]);
            }
        }
        return sm.getCabinet().getRFModel(myUnit.getParentUnitId());
    }

    /**
     * Gets list of radio models that are using this tilt (more than one radio
     * can be connected to one tilt)
     *
     * @return list of radios that are using this tilt
     */
    public List<RFModel> getCommissionedRadios() {
        // Radios are added without duplicates in order of first appearance, so two entries naming
        // the same radio give one RFModel; the method returns null, not an empty list, when there
        // is no site model.
        List<RFModel> radios = new ArrayList<RFModel>();
        String frAnt = myUnit.getCustomAttributeValue("FRAntList");
        if (getSiteModel() == null) {
            return null;
        }
        if (frAnt != null) {
            for (String element : frAnt.split(";")) {
                RFModel radio = seekRadio(element.split(",")[0]);
                if (radio != null && !radios.contains(radio)) {
                    radios.add(radio);
                }
            }
        }

        return radios;
    }

    public List<AntennaModel> getCommissionedAntennas() {
        List<AntennaModel> antennas = new ArrayList<AntennaModel>();
        String frAnt = myUnit.getCustomAttributeValue("FRAntList");
        if (getSiteModel() == null) {
            return null;
        }
        if (frAnt != null) {
            for (String element : frAnt.split(";")) {
                // Each entry is split into a radio id and an antenna index; the index is parsed
                // only when the radio is found, and a non-numeric value throws
                // NumberFormatException. Unlike radios, antennas are not deduplicated.
                String[] attLine = element.split(",");
                RFModel radioModel = seekRadio(attLine[0]);
                if (radioModel != null) {
                    AntennaModel ant = radioModel.getAntenna(Integer.parseInt(attLine[1]));
                    if (ant != null) {
                        antennas.add(ant);
                    }
                }
            }
        }
        return antennas;
    }

    public BigDecimal getMechanicalAngle() {
        return getAngle("MechanicalTiltAngle");
    }

    public final BigDecimal getAngle(final String requiredAttribute) {
        if (myUnit.getCustomAttributeValue(requiredAttribute) == null) {
            return null;
        } else {
            try {
                // setScale(1) without a rounding mode turns "5" into 5.0 and keeps 4.5, but throws
                // an uncaught ArithmeticException for "4.55". Text that is not a number is logged
                // and gives null.
                return new BigDecimal(myUnit.getCustomAttributeValue(requiredAttribute)).setScale(1);
            } catch (NumberFormatException e) {
                Logger.getLogger(this.getClass()).error("Couldn't parse angle from _" + requiredAttribute + "_", e);
                return null;
            }
        }

    }

    @Override
    public ValidationResults isValid(Validator validator) {
        ValidationResults rv = new ValidationResults();
        // Produces a single result under HWValidator.Keys.TILT, which passes only when the SW
        // state equals 39.
        rv.addResult(new Result(HWValidator.Keys.TILT, (getSWState() == 39)));
        return rv;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a TiltModel.
        TiltModel model = (TiltModel) o;
        return getComparableKey().compareTo(model.getComparableKey());
    }

    protected String getComparableKey() {
        // Ordering is by plain string comparison of the concatenated key, so with equal type and
        // variant a unit numbered 10 sorts before one numbered 2; the scanned antenna interface is
        // appended only for external units.
        return getType() + getVariant() + getNumber() + (isExternal() ? getScannedAntennaInterface() : "");
    }

    // //////////////////////////////////////////////////////////////////////////
    // Setters for asset custom attributes
    // //////////////////////////////////////////////////////////////////////////
    public void setTiltAngle(final BigDecimal angle) {
        setCustomAttributeValue("TiltAngle", angle);
    }

    public void setMinAngle(final BigDecimal angle) {
        setCustomAttributeValue("MinimumTiltAngle", angle);
    }

    public void setMaxAngle(final BigDecimal angle) {
        setCustomAttributeValue("MaximumTiltAngle", angle);
    }

    public void setMechanicalAngle(final BigDecimal angle) {
        setCustomAttributeValue("MechanicalTiltAngle", angle);
    }

    /**
     * A null value clears the attribute; otherwise toString is stored, so a BigDecimal 4.5 is
     * stored as "4.5".
     */
    private void setCustomAttributeValue(final String attributeName, final Object value) {
        if (value != null) {
            myUnit.setCustomAttribute(attributeName, value.toString());
        } else {
            myUnit.setCustomAttribute(attributeName, null);
        }
    }

    /**
     * @return the myCalibrate
     */
    public boolean getCalibrate() {
        return myCalibrate;
    }

    /**
     * @param aCalibrate the myCalibrate to set
     */
    public void setCalibrate(boolean aCalibrate) {
        myCalibrate = aCalibrate;
    }

    /**
     * @return the myConfigurationFile
     */
    public TiltConfigurationFile getConfigurationFile() {
        return myConfigurationFile;
    }

    /**
     * @param aConfigurationFile the myConfigurationFile to set
     */
    public void setConfigurationFile(TiltConfigurationFile aConfigurationFile) {
        // aConfigurationFile must not be null, because isCurrent is called on it; a file that is
        // not current leaves myHasConfigurationFile unchanged.
        myConfigurationFile = aConfigurationFile;
        if (aConfigurationFile.isCurrent()) {
            myHasConfigurationFile = true;
        }
    }

    public boolean hasConfigurationFile() {
        return myHasConfigurationFile;
    }

    public boolean isConfigured() {
        // No error code means configured. Each comma-separated code goes through
        // ModuleTiltProperties.getErrorCodeAsInteger; codes that fail conversion are logged and
        // skipped, and any code equal to 15 means not configured.
        if (getTiltErrorCode() == null) {
            return true;
        }
        for (String code : getTiltErrorCode().split(",")) {
            try {
                if (15 == ModuleTiltProperties.getErrorCodeAsInteger(code)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                Logger.getLogger(TiltModel.class).warn("Unknow error code: " + code);
            }
        }
        return true;
    }

    public boolean isCalibrated() {
        // Follows the same rules as isConfigured, except that a code equal to 14 means not
        // calibrated.
        if (getTiltErrorCode() == null) {
            return true;
        }
        for (String code : getTiltErrorCode().split(",")) {
            try {
                if (14 == ModuleTiltProperties.getErrorCodeAsInteger(code)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                Logger.getLogger(TiltModel.class).warn("Unknow error code: " + code);
            }
        }
        return true;
    }

    /**
     * Constant names map to attribute text by swapping underscores and spaces, so Type_3 is stored
     * as "Type 3"; NULL_Type means no value and prints as empty.
     */
    public enum AntennaType {

        NULL_Type,
        Type_1,
        Type_2,
        Type_3,
        Type_4,
        Type_5,
        Type_6,
        Type_7,
        Type_8,
        Type_9;

        @Override
        public String toString() {
            if (this.equals(NULL_Type)) {
                return "";
            } else {
                return super.toString().replace("_", " ");
            }
        }
    }

    /**
     * voice_data prints as "voice/data", and getAntennaTechnology reverses this by replacing '/'
     * with '_'.
     */
    public enum AntennaTechnology {

        NULL_Technology,
        voice,
        data,
        voice_data;

        @Override
        public String toString() {
            if (this.equals(NULL_Technology)) {
                return "";
            } else if(this.equals(voice_data)) {
                return "voice/data";
            } else {
                return super.toString();
            }
        }
    }

    public AntennaType getAntennaType() {
        String type = myUnit.getCustomAttributeValue("AntennaType");
        if ((type == null) || type.isEmpty()) {
            return AntennaType.NULL_Type;
        } else {
            // valueOf throws IllegalArgumentException for text that matches no constant, for
            // example "Type 10".
            return AntennaType.valueOf(type.replace(" ", "_"));
        }
    }

    public AntennaTechnology getAntennaTechnology() {
        String technology = myUnit.getCustomAttributeValue("AntennaTechnology");
        if ((technology == null) || technology.isEmpty()) {
            return AntennaTechnology.NULL_Technology;
        } else {
            return AntennaTechnology.valueOf(technology.replace("/", "_"));
        }
    }

    public Integer getAntennaLocation() {
        return getCustomAttributeValueAsInteger("AntennaLocation");
    }

    public Integer getAntennaHeight() {
        return getCustomAttributeValueAsInteger("AntennaHeight");
    }

    public void setAntennaType(final AntennaType antennaType) {
        // null or NULL_Type clears the attribute, so getAntennaType reads it back as NULL_Type.
        if ((antennaType == null) || antennaType.equals(AntennaType.NULL_Type)) {
            myUnit.setCustomAttribute("AntennaType", null);
        } else {
            myUnit.setCustomAttribute("AntennaType", antennaType.toString());
        }
    }

    public void setAntennaTechnology(final AntennaTechnology antennaTechnology) {
        if ((antennaTechnology == null) || antennaTechnology.equals(AntennaTechnology.NULL_Technology)) {
            myUnit.setCustomAttribute("AntennaTechnology", null);
        } else {
            myUnit.setCustomAttribute("AntennaTechnology", antennaTechnology.toString());
        }
    }

    public void setAntennaLocation(final Integer antennaLocation) {
        setCustomAttributeInteger("AntennaLocation", antennaLocation);
    }

    public void setAntennaHeight(final Integer antennaHeight) {
        setCustomAttributeInteger("AntennaHeight", antennaHeight);
    }

    @Override
    public List<AdditionalProperty> getAdditionalProperties() {
        // Entries come in this order: common properties, then antenna properties, then frequency
        // bands from getAntennaBands(false).
        List<AdditionalProperty> list = new ArrayList<AdditionalProperty>();

        list.addAll(getCommonAdditionalProperties());
        list.addAll(getAntennaAdditionalProperties());
        addAdditionalProperty(list, new AdditionalProperty("AntDeviceAdditionData.AntennaFrequencyBands",
                getAntennaBands(false)));
        return list;
    }

    @Override
    public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo() {
        // Gives the same list as getAdditionalProperties.
        return getAdditionalProperties();
    }

    private List<AdditionalProperty> getAntennaAdditionalProperties() {
        List<AdditionalProperty> list = new ArrayList<AdditionalProperty>();

        addAdditionalProperty(list, new AdditionalProperty(myRB.getString("RETAdditionData.AntennaType"), getAntennaType()));
        addAdditionalProperty(list, new AdditionalProperty(myRB.getString("RETAdditionData.AntennaTechnology"), getAntennaTechnology()));
        addAdditionalProperty(list, new AdditionalProperty(myRB.getString("RETAdditionData.AntennaLocation"), getAntennaLocation()));
        addAdditionalProperty(list, new AdditionalProperty(myRB.getString("RETAdditionData.AntennaHeight"), getAntennaHeight()));

        return list;
    }

    @Override
    protected void clearAdditionalData() {
        // The superclass data is cleared first, then each antenna attribute is cleared by passing
        // null to its setter.
        super.clearAdditionalData();

        setAntennaType(null);
        setAntennaTechnology(null);
        setAntennaLocation(null);
        setAntennaHeight(null);
    }
}

package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import org.apache.log4j.Logger;

/**
 * Wraps one unit's RAML item together with its matched hardware resource and its position in RAML.
 * The hardware resource may be null, and the getters below either guard against it or fall back to
 * RAML parameters.
 */
public class UnitInfo {
   
    private RAMLItem myUnit;
    private String myDistName;
    private HWResource myHWResource;
    
    public UnitInfo(RAMLItem unit, HWResource resource, String distName) {
        this.myUnit = unit;
        this.myHWResource = resource;
        this.myDistName = distName;
    }
    
    public RAMLItem getUnit() {
        return myUnit;
    }
    
    public HWResource getHWResource() {
        return myHWResource;
    }
       
    /**
     * Name of the unit
     */
    public String getUnitName() {
        // A blank or whitespace-only name from the hardware resource counts as missing. The name
        // is then built from the RAML unitName followed by the variant, each read as empty when
        // absent.
        if (myHWResource == null || myHWResource.getUnitName() == null || myHWResource.getUnitName().trim().isEmpty()) {
            RAMLParameter type = myUnit.getParameter("unitName");
            RAMLParameter variant = myUnit.getParameter("variant");
            String name = (type == null) ? "" : type.getValue();
            String nameVariant = (variant == null) ? "" : variant.getValue();
            return name + nameVariant;
        }
        return myHWResource.getUnitName();
    }

    /**
     * Text to show unit in UI structure
     */
    public String getNumber() {
        String value = "";

        if(myUnit == null){
            return value;
        }

        RAMLParameter number = myUnit.getParameter("unitNumber");
        String numberValue = (number == null) ? "" : number.getValue();

        // Only system units, plugin FSPs and radio units get a number. Every other unit type
        // returns an empty string.
        if (isSystemUnit() || isPluginFSP()) {
            value = numberValue;
        } else if (isRadioUnit()) {
            RAMLParameter primaryConnection = myUnit.getParameter("primaryConnection");
            // The value is split twice, once for this length check and once below. A value with
            // fewer than two dash-separated parts leaves the result empty.
            if (primaryConnection != null && primaryConnection.getValue().split("-").length >= 2) {
                String[] primaryConnections = primaryConnection.getValue().split("-");

                // "ANTMOD..-LINK.." gives antenna id and link only, for example "ANTMOD1-LINK3"
                // gives "1.3", with no unit number appended.
                if (primaryConnections[0].contains("ANTMOD")) {
                    String antId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[0]));
                    String linkId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[1]));
                    value = antId + "." + linkId;
                } else if (primaryConnections.length >= 3 && primaryConnections[1].contains("BBMOD")) {
                    String smodId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[0]));
                    String bbModSModPort = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[1]));
                    String linkId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[2]));
                    value = smodId + "." + bbModSModPort + "." + linkId + "." + numberValue;
                } else {
                    String smodId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[0]));
                    String linkId = String.valueOf(getNumberFromPrimaryConnection(primaryConnections[1]));
                    // For example "SMOD2-LINK0" with unitNumber 5 gives "2.0.5".
                    value = smodId + "." + linkId + "." + numberValue;
                }
            }
        }
        return value;
    }

    /**
     * @param partPrimaryConnection primary connection value before or after dash
     * containing for example "SMOD2-LINK0", extract el numbers as in "2" and "0"
     * @return smodId or linkId
     */
    private int getNumberFromPrimaryConnection(String partPrimaryConnection) {
        int result = 0;

        try {
            // All non-digits are stripped before parsing, so "SMOD2" gives 2 and "LINK10" gives
            // 10. A part with no digits parses an empty string, which is logged and yields 0.
            result = Integer.valueOf(partPrimaryConnection.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) { //Exception thrown if parsed value is not number
            Logger.getLogger(getClass()).error("Incorrect PrimaryConnection value, missing smodId or linkId.", e);
        }

        return result;
    }

    /**
     * @return instance name for unit, the unit name followed by its number
     */
    public String getInstanceName() {
        // Units attached to an antenna module get the module id inside their name rather than the
        // usual "name number" form.
        if (isSFNANTRadioUnit()) {
            return getSFNANTInstanceName();
        } else {
            return getUnitName() + " " + getNumber();
        }
    }

    private boolean isSFNANTRadioUnit() {
        RAMLParameter parameter = myUnit.getParameter("primaryConnection");
        if (parameter != null) {
            return parameter.getValue().contains("ANTMOD");
        } else {
            return false;
        }
    }

    /**
     * @return unit name with the antenna module id inserted, followed by the unit number
     */
    private String getSFNANTInstanceName() {
        String result = "";
        RAMLParameter parameter = myUnit.getParameter("primaryConnection");
        if (parameter != null && parameter.getValue() != null) {
            String value = parameter.getValue();
            // The id is taken between the "ANTMOD" prefix and the first dash. This assumes the
            // value starts with "ANTMOD" and contains a dash, for example "ANTMOD4-LINK1" gives
            // "4".
            String antModId = value.substring("ANTMOD".length(), value.indexOf("-"));

            // Every underscore in the unit name receives the id, for example "AB_C" with id 4 and
            // unitNumber 2 gives "AB 4_C 2".
            result = getUnitName().replace("_", " " + antModId + "_") + " "
                + getUnitNumber();
        }
        return result;
    }

    /**
     * Position in RAML
     */
    public String getDistName() {
        return myDistName;
    }

    public void setDistName(String distName) {
        this.myDistName = distName;
    }

    /**
     * Returns whether the unit is a system unit
     *
     * @return true for system unit, false otherwise
     */
    public boolean isSystemUnit() {
        // This is a substring test on "FSM", so any part of it, including an empty unitName value,
        // also matches.
        return (myUnit.getParameter("unitName") != null && "FSM".contains(myUnit.getParameter("unitName").getValue()));
    }

    /**
     * Returns whether the unit is a Fsp
     *
     * @return true for Fsp, false otherwise
     */
    public boolean isPluginFSP() {
        // This is a containment test of the unitName value inside SIGNAL_PROCESSOR, not an
        // equality check.
        return (myUnit.getParameter("unitName") != null && HWConstants.SIGNAL_PROCESSOR.contains(myUnit.getParameter("unitName").getValue()));
    }

    /**
     * Returns whether the unit is a 2G Sytem Unit
     *
     * @return true if it's 2G System Unit, false otherwise
     */
    public boolean is2GSystemUnit() {
        return "2G".equals(getUnitName());
    }

    /**
     * Returns whether the unit is radio unit
     *
     * @return true for radio unit, false otherwise
     */
    public boolean isRadioUnit() {
        return (myUnit.getParameter("unitName") != null && HWConstants.RADIO.equals(myUnit.getParameter("unitName").getValue()));
    }

    /**
     * @return true if unit supports flexible BB configuration, false otherwise
     */
    public boolean isFlexibleBbConfigurationSupported() {
        if (myHWResource == null) {
            return false;
        }
        String isSupport = myHWResource.getPublicProperty("Supports.Flexible.Bb.Configuration");
        return isSupport == null ? false : "TRUE".equalsIgnoreCase(isSupport);
    }
    
    /**
     * Returns if the unit is relesae 2
     *
     * @return true if it is release 2, false otherwise
     */
    public boolean isRel2SysModule() {
        // Unlike the flexible-BB check, this requires a non-null hardware resource.
        String hwRelease = myHWResource.getPublicProperty("HW.Release");
        if ("2".equals(hwRelease)) {
            return true;
        } else if (TextUtils.isNullOrEmpty(hwRelease) && !"2G".equals(getUnitName()) && isFlexibleBbConfigurationSupported()) {
            return true;
        }
        return false;
    }
       
       
    /**
     * Returns true if unit is hw release 3 or later
     *
     * @return true if it is release 3 or later, false otherwise
     */
    public boolean isSystemModuleReleaseBiggerOREqual3() {
        String hwRelease = myHWResource.getPublicProperty("HW.Release");
        // A non-numeric HW.Release throws NumberFormatException here.
        return !TextUtils.isNullOrEmpty(hwRelease) && Integer.parseInt(hwRelease) >= Integer.parseInt("3");
    }

    /**
     * Returns true if unit is hw release 4 or later
     *
     * @return true if it is release 4 or later, false otherwise
     */
    public boolean isSystemModuleReleaseBiggerOREqual4() {
        String hwRelease = myHWResource.getPublicProperty("HW.Release");
        return !TextUtils.isNullOrEmpty(hwRelease) && Integer.parseInt(hwRelease) >= Integer.parseInt("4");
    }

    /**
     * @return value of the unitNumber parameter, or empty if missing
     */
    public String getUnitNumber() {
        RAMLParameter unitNumber = myUnit.getParameter("unitNumber");
        return unitNumber != null ? unitNumber.getValue() : "";
    }

    public boolean supportBothGPS() {
        if (myHWResource == null) {
            return false;
        }
        String supportedGPS = myHWResource.getPublicProperty("SupportedGPS");
        return supportedGPS == null ? false : "both".equals(supportedGPS);
    }

    public String getUnitType() {
        if (myHWResource == null) {
            return null;
        } else {
            return myHWResource.getUnitType();
        }
    }

    /**
     * @return true if unit supports hspa configuration, false otherwise
     */
    public boolean isHspaConfigurationSupported() {
        if (myHWResource == null) {
            return false;
        }
        String isSupport = myHWResource.getPublicProperty("HSPA.Configuration.Supported");
        return isSupport == null ? false : "TRUE".equalsIgnoreCase(isSupport);
    }

    public String getUnitPublicProperty(String propertyName) {
        if (myHWResource == null) {
            return null;
        } else {
            return myHWResource.getPublicProperty(propertyName);
        }
    }

    public boolean isSFNSupported() {
        if (myHWResource == null) {
            return false;
        }
        return "TRUE".equalsIgnoreCase(myHWResource.getPublicProperty("SFN.Supported"));
    }
}

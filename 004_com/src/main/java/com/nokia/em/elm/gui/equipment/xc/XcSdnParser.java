package com.nokia.em.elm.gui.equipment.xc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses SDN strings for XC units.
 */
public class XcSdnParser {

	/**
	 * List of possible units that can be found from equipment.
	 */
	public enum UnitType {
		INDOOR_UNIT_MAIN, 
        INDOOR_UNIT_LIC, 
        INDOOR_UNIT_40XE1,
        INDOOR_UNIT_8XE1,
        INDOOR_UNIT_CCU,
        INDOOR_UNIT_XFBU,
        OUTDOOR_UNIT_XC, 
        OUTDOOR_UNIT_FLEXIHOPPER,
        OUTDOOR_UNIT_FLEXIHOPPER_PLUS,
        OUTDOOR_UNIT_FLEXIHOPPER_4E1,
        OUTDOOR_UNIT_METROHOPPER
	}
    
    /** Indoor unit SDN string. */
    private static final String INDOOR_UNIT_SDN = "XCIU";

    /** 8E1 plugin SDN string. */
    private static final String PLUGIN_8X2M_SDN = "X8IF";

    /** LIC plugin SDN string. */
    private static final String PLUGIN_40X2M_SDN = "X4LI";

    /** 40E1 plugin SDN string. */
    private static final String PLUGIN_40IF_SDN = "X4IF";

    /** CCU plugin SDN string. */
    private static final String PLUGIN_CCU_SDN = "XCCU";

    /** XFBU plugin SDN string. */
    private static final String PLUGIN_XFBU_SDN = "XFBU";

    /** AUX SDN string. */
    private static final String PLUGIN_AUX_SDN = "XCAX";
    
    /** Outdoor unit SDN string. */
    private static final String OUTDOOR_UNIT_XC_SDN = "XCOU";
    
    /** Outdoor unit SDN string. */
    private static final String OUTDOOR_UNIT_FHP_SDN = "XFHP";
    
    /** Outdoor unit SDN string. */
    private static final String OUTDOOR_UNIT_FHO_SDN = "XFHO";
    
    /** Outdoor unit SDN string. */
    private static final String OUTDOOR_UNIT_FH4_SDN = "XFH4";
    
    /** Outdoor unit SDN string. */
    private static final String OUTDOOR_UNIT_MH_SDN = "XMHO";

    /** Indoor pattern. */
    private static final Pattern INDOOR_UNIT_PATTERN = Pattern.compile(INDOOR_UNIT_SDN + "-([1-6])\\z");

    /** 8E1 plugin pattern. */
    private static final Pattern PLUGIN_8X2M_PATTERN = Pattern.compile(PLUGIN_8X2M_SDN + "-([2-6])\\z");

    /** LIC plugin pattern. */
    private static final Pattern PLUGIN_40X2M_PATTERN = Pattern.compile(PLUGIN_40X2M_SDN + "-([2-6])\\z");

    /** 40E1 plugin pattern. */
    private static final Pattern PLUGIN_40IF_PATTERN = Pattern.compile(PLUGIN_40IF_SDN + "-([2-6])\\z");

    /** CCU plugin pattern. */
    private static final Pattern PLUGIN_CCU_PATTERN = Pattern.compile(PLUGIN_CCU_SDN + "-([2-6])\\z");

    /** XFBU plugin pattern. */
    private static final Pattern PLUGIN_XFBU_PATTERN = Pattern.compile(PLUGIN_XFBU_SDN + "-([2-6])\\z");

    /** AUX pattern. */
    private static final Pattern PLUGIN_AUX_PATTERN = Pattern.compile(PLUGIN_AUX_SDN + "-([2-6])\\z");
    
    /** Outdoor unit XC pattern. */
    private static final Pattern OUTDOOR_UNIT_XC_PATTERN = Pattern.compile(OUTDOOR_UNIT_XC_SDN + "-1");
    
    /** Outdoor unit FHP pattern. */
    private static final Pattern OUTDOOR_UNIT_FHP_PATTERN = Pattern.compile(OUTDOOR_UNIT_FHP_SDN + "-([1-2])");
    
    /** Outdoor unit FHO pattern. */
    private static final Pattern OUTDOOR_UNIT_FHO_PATTERN = Pattern.compile(OUTDOOR_UNIT_FHO_SDN + "-([1-2])");
    
    /** Outdoor unit FH4 pattern. */
    private static final Pattern OUTDOOR_UNIT_FH4_PATTERN = Pattern.compile(OUTDOOR_UNIT_FH4_SDN + "-([1-2])");
    
    /** Outdoor unit MH pattern. */
    private static final Pattern OUTDOOR_UNIT_MH_PATTERN = Pattern.compile(OUTDOOR_UNIT_MH_SDN + "-([1-2])");
    
    /** Original SDN defined earlier. */
    private String originalSdn;
    
    /** Parent indoor unit SDN in case of outdoor unit. */
    private String linkedSdn;
    
    /** True if SDN was XC indoor or outdoor unit SDN, false otherwise. */
    private boolean validXcSdn = false;
    
    /** True if SDN was XC indoor unit SDN, false otherwise. */
    private boolean indoorUnitSdn = false;
    
    /** True if SDN was outdoor unit. */
    private boolean outdoorUnitSdn = false;
    
    /** Detected type of the unit. */
    private UnitType unitType;
    
    /** Slot number of indoor unit, -1 for invalid slot. */
    private int slotNumber = -1;
    
    /**
     * Constructor. Creates parser and parses the SDN. See results that can be gathered based on SDN type
     * using various getter methods.
     * @param originalSdn SDN that will be parsed.
     */
    public XcSdnParser(final String originalSdn) {
        // A null SDN makes the matchers below throw NullPointerException.
        this.originalSdn = originalSdn;
        this.parse(originalSdn);        
    }

    /**
     * Parses the provided SDN.
     * @param sdn original SDN which will be parsed.
     */
    private void parse(final String sdn) {
        // These resets make sure a parse that matches nothing leaves every flag false. The unit
        // type and slot number are not reset.
        linkedSdn = "";
        validXcSdn = false;
        indoorUnitSdn = false;
        outdoorUnitSdn = false;
        
        final Matcher mainUnitMatcher = INDOOR_UNIT_PATTERN.matcher(sdn);
        final Matcher licMatcher = PLUGIN_40X2M_PATTERN.matcher(sdn);
        final Matcher fortyE1Matcher = PLUGIN_40IF_PATTERN.matcher(sdn);
        final Matcher eightE1Matcher = PLUGIN_8X2M_PATTERN.matcher(sdn);
        final Matcher ccuMatcher = PLUGIN_CCU_PATTERN.matcher(sdn);
        final Matcher xfbuMatcher = PLUGIN_XFBU_PATTERN.matcher(sdn);
        
        // The order of the checks decides the type when more than one pattern could match. Indoor
        // units are checked first, and the first match wins.
        if (mainUnitMatcher.find()) {
            validXcSdn = true;
            indoorUnitSdn = true;
            unitType = UnitType.INDOOR_UNIT_MAIN;
            // The group is a single checked digit, so parseInt cannot fail here.
            slotNumber = Integer.parseInt(mainUnitMatcher.group(1));
        } else if(licMatcher.find()) {
            validXcSdn = true;
            indoorUnitSdn = true;
            unitType = UnitType.INDOOR_UNIT_LIC;
            slotNumber = Integer.parseInt(licMatcher.group(1));
        } else if (fortyE1Matcher.find()) {
            validXcSdn = true;
            indoorUnitSdn = true;
            unitType = UnitType.INDOOR_UNIT_40XE1;
            slotNumber = Integer.parseInt(fortyE1Matcher.group(1));
        } else if (eightE1Matcher.find()) {
            validXcSdn = true;
            indoorUnitSdn = true;
            unitType = UnitType.INDOOR_UNIT_8XE1;
            slotNumber = Integer.parseInt(eightE1Matcher.group(1));
        }  else if (ccuMatcher.find()) {
            validXcSdn = true;
            indoorUnitSdn = true;
            unitType = UnitType.INDOOR_UNIT_CCU;
            slotNumber = Integer.parseInt(ccuMatcher.group(1));
        }  else if (xfbuMatcher.find()) {
            validXcSdn = true;
            indoorUnitSdn = true;
            unitType = UnitType.INDOOR_UNIT_XFBU;
            slotNumber = Integer.parseInt(xfbuMatcher.group(1));
        } else {
            // Not an indoor unit, try parsing outdoor unit
            parseOutdoorUnit(sdn);
        }
    }
    
    /**
     * Parses the provided SDN if it was thought to be outdoor unit SDN.
     * @param sdn original SDN which will be parsed.
     */
    private void parseOutdoorUnit(final String sdn) {
        // This repeats the reset from parse, so the flags hold only what this method finds.
        linkedSdn = "";
        validXcSdn = false;
        indoorUnitSdn = false;
        outdoorUnitSdn = false;
        
        final Matcher xcMatcher = OUTDOOR_UNIT_XC_PATTERN.matcher(sdn);
        final Matcher flexihopperMatcher = OUTDOOR_UNIT_FHO_PATTERN.matcher(sdn);
        final Matcher flexihopperPlusMatcher = OUTDOOR_UNIT_FHP_PATTERN.matcher(sdn);
        final Matcher flexihopper4e1Matcher = OUTDOOR_UNIT_FH4_PATTERN.matcher(sdn);
        final Matcher metrohopperMatcher = OUTDOOR_UNIT_MH_PATTERN.matcher(sdn);
        
        // The checks here are not else-if: if several outdoor patterns match, the last one sets
        // the type and the parent SDN.
        if (xcMatcher.find()) {
            validXcSdn = true;
            outdoorUnitSdn = true;
            unitType = UnitType.OUTDOOR_UNIT_XC;
            linkedSdn = parentSdn(sdn, OUTDOOR_UNIT_XC_SDN);
        }
        if (flexihopperMatcher.find()) {
            validXcSdn = true;
            outdoorUnitSdn = true;
            unitType = UnitType.OUTDOOR_UNIT_FLEXIHOPPER;
            linkedSdn = parentSdn(sdn, OUTDOOR_UNIT_FHO_SDN);
        }
        if (flexihopperPlusMatcher.find()) {
            validXcSdn = true;
            outdoorUnitSdn = true;
            unitType = UnitType.OUTDOOR_UNIT_FLEXIHOPPER_PLUS;
            linkedSdn = parentSdn(sdn, OUTDOOR_UNIT_FHP_SDN);
        }
        if (flexihopper4e1Matcher.find()) {
            validXcSdn = true;
            outdoorUnitSdn = true;
            unitType = UnitType.OUTDOOR_UNIT_FLEXIHOPPER_4E1;
            linkedSdn = parentSdn(sdn, OUTDOOR_UNIT_FH4_SDN);
        }
        if (metrohopperMatcher.find()) {
            validXcSdn = true;
            outdoorUnitSdn = true;
            unitType = UnitType.OUTDOOR_UNIT_METROHOPPER;
            linkedSdn = parentSdn(sdn, OUTDOOR_UNIT_MH_SDN);
        }
    }

    /**
     * The parent is everything before the last occurrence of the code, minus one separator
     * character; for example, "XCIU-1/XCOU-1" gives "XCIU-1". If the code starts the string, the
     * parent is an empty string.
     */
    private static String parentSdn(final String sdn, final String unitCode) {
        return sdn.substring(0, Math.max(0, sdn.lastIndexOf(unitCode) - 1));
    }

    /**
     * Is provided SDN a valid XC-related SDN.
     * @return true if SDN has XC related SDN-string.
     */
    public boolean isValidXcSdn() {
        return validXcSdn;
    }
    
    /**
     * Is provided SDN a indoor unit SDN string.
     * @return true if SDN was for indoor unit, false otherwise.
     */
    public boolean isIndoorUnitSdn() {
        return indoorUnitSdn;
    }
    
    /**
     * Returns slot number of unit.
     * @return slot number, or -1 if undefined.
     */
    public int getSlotNumber() {
        // Outdoor units never set a slot number, so this returns -1 for them.
        return slotNumber;
    }
    
    /**
     * Returns the type of the parsed unit. See {@link UnitType} for more details.
     * @return unit type.
     */
    public UnitType getUnitType() {
        // This returns null when no pattern matched.
        return unitType;
    }

    /**
     * Returns the original SDN.
     *
     * @return returns SDN provided to constructor during creation.
     */
    public final String getOriginalSdn() {
        return originalSdn;
    }

    /**
     * Returns true if this was outdoor unit SDN, false otherwise.
     *
     * @return true if this was outdoor unit SDN.
     */
    public final boolean isOutdoorUnitSdn() {
        return outdoorUnitSdn;
    }
    
    /**
     * Returns linked indoor unit SDN if this is outdoor unit SDN, i.e. it has a pairing parent indoor unit. 
     *
     * @return returns indoor unit SDN if this is outdoor unit SDN, otherwise empty string.
     */
    public final String getParentIndoorUnitSdn() {
        // This returns an empty string for indoor units and for SDNs that matched nothing.
        return linkedSdn;
    }
}

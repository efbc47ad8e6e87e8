/*
 * Checks the radio and system module units in a site's cabinet against what the master system
 * module supports. The master is the first SYSTEM unit numbered 1; capabilities are read as string
 * custom attributes and compared case-insensitively with TRUE or FALSE. Chain limits come from
 * getMaxNumOfRFInChain; when that gives null, fixed defaults are used, with index 0 as the BTS
 * total and later indices per RP3 interface. Each query rescans the cabinet, so results follow the
 * current unit list.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

public class HWSelectionValidator {
    /**
     * Used both as the fallback number of RP3 interfaces and as the fallback total RF limit for
     * the BTS.
     */
    public static int DEFAULT_NUMBER_OF_RP3_IFS = 3;
    
    private Site mySite;
    public HWSelectionValidator(Site site) {
        mySite = site; 
    }
    
    
    /**
     * Note: Returns empty list if Dedicated BB config cannot be defined.
     *       If it can be defined, returns an empty list OR a list of misconfigured units.
     * Checks whether user has made Dedicated BB configuration definition for all available radios 
     */
    public List<Unit> getInvalidRadios() {
        List<Unit> invalid = new ArrayList<Unit>();
        
        Unit master = getMasterFSM();
        if (master == null) {
            return invalid;
        }
        
        String isFixedBbSupported = master.getCustomAttributeValue("Supports.Fixed.Bb.Configuration");
        
        // A missing attribute, or any value other than FALSE, means no radio is reported; only an
        // explicit FALSE on the master leads on to checking the radios.
        if (! "FALSE".equalsIgnoreCase(isFixedBbSupported)) {
            return invalid;
        }
        
        List<Unit> radios = getRadios();
        for (Unit radio : radios) {
            String isFlexibleBbSupported = radio.getCustomAttributeValue("Supports.Flexible.Bb.Configuration");  
            // Example: radios whose flexible attribute is "false", missing and "TRUE" give a list
            // holding only the first one.
            if ("FALSE".equalsIgnoreCase(isFlexibleBbSupported)) {
                invalid.add(radio);
            }
        }
        
        return invalid;
    }
    
    /**
     * Checks whether radio chaining is supported by master FSMs 
     */
    public boolean checkSystemModuleChainingSupport() {
        // Returns true when no radio is chained or there is no master. Otherwise it returns true
        // only if the master's chaining attribute equals TRUE, so a missing attribute fails.
        if (! hasChainedRadios()) {
            return true; 
        }
        
        Unit master = getMasterFSM();
        if (master == null) {
            return true;
        }
        
        
        String isRFSupported = master.getCustomAttributeValue("Support.Of.Rf.Chaining");
        return "TRUE".equalsIgnoreCase(isRFSupported);   
    }
    
    
    public int getNumberOfRP3Interfaces() {
        String[] maxNumOfRFInChain = getMaxNumOfRFInChain();
        if (maxNumOfRFInChain != null) {
            // The first array entry is the BTS total, so the interface count is the length minus
            // one.
            return maxNumOfRFInChain.length - 1;
        }
        return DEFAULT_NUMBER_OF_RP3_IFS;
    }
    
    /**
     * Returns list of number of RF's per RP3.
     * No source for these values is available, so null is returned.
     */
    public String[] getMaxNumOfRFInChain() {
    	if (getMasterFSM() == null) {
            return null;
        }
    	
        return null;
    }
    
    public int getMaxNumOfRFsInRP3Interface(int rp3If) {
        String[] maxNumOfRFInChain = getMaxNumOfRFInChain();
        if (maxNumOfRFInChain != null) {
            // The interface number is used directly as the array index, matching the 1-based loop
            // in checkRadioCountsInChains.
            return intValue(maxNumOfRFInChain[rp3If]); 
        }
        return 1;    
    }
    
    /**
     * Total maximum number of RF's
     */
    public int getMaxNumOfRFsInBTS() {
        String[] maxNumOfRFInChain = getMaxNumOfRFInChain();
        if (maxNumOfRFInChain != null && maxNumOfRFInChain.length > 0) {
            return intValue(maxNumOfRFInChain[0]);
        }
        return DEFAULT_NUMBER_OF_RP3_IFS;
    }
    
    public String getMasterFSMName() {
        Unit master = getMasterFSM();
        String fsmName;
        String name = master.getCustomAttributeValue("unitName");
        if (name != null) {
            fsmName = name;
        } else {
            fsmName = master.getUnitType() + master.getVariant();
        }
        return fsmName;
    }
    
    /**
     * Checks if number of radios per chain is not exceeds maximum count per chain 
     */
    public boolean checkRadioCountsInChains() {
        // Unlike the chaining support check, a missing master makes this return false when chained
        // radios exist.
        if (! hasChainedRadios()) {
            return true;
        }
        
        if (getMasterFSM() == null) {
            return false;
        }
        
        // Example with the default limits (total 3, one RF per interface): radios numbered 1, 1
        // and 2 pass the total of 3, but interface 1 holds 2 and fails.
        if (getTotalRFCount() > getMaxNumOfRFsInBTS()) {
            return false;
        }
        
        for (int interfacenum = 1; interfacenum <= getNumberOfRP3Interfaces(); interfacenum++) {
            if (getRFCount(interfacenum) > getMaxNumOfRFsInRP3Interface(interfacenum)) {
                return false;
            }
        }
        return true;
    }
    
    private boolean hasChainedRadios() {
        for (Unit unit : (List<Unit>) (List) mySite.getCabinet().getUnits()) {
            if (HWConstants.RADIO.contains(unit.getUnitType())
                && intValue(unit.getCustomAttributeValue("PositionInChain")) > 1) {
                return true;
            }
        }
        return false;
    }
    
    protected int getTotalRFCount() {
        Cabinet cab = mySite.getCabinet();
        int count = 0;
        // Count radios without taking chain positions into account
        for (Unit unit : (List<Unit>) (List) cab.getUnits()) {
            String unittype = unit.getUnitType();
            if (HWConstants.RADIO.contains(unittype)) { 
                count ++;
            }
        }
        return count;
    }
    
    protected List<Unit> getRadios() {
        Cabinet cab = mySite.getCabinet();
        List<Unit> radios = new ArrayList<Unit>();
        for (Unit unit : (List<Unit>) (List) cab.getUnits()) {
            String unittype = unit.getUnitType();
            if (HWConstants.RADIO.contains(unittype)) { 
                radios.add(unit);
            }
        }
        return radios;
    }
        
    protected int getRFCount(int interfacenum) {
        
        Cabinet cab = mySite.getCabinet();
        int count = 0;
        // Count radios on the given interface without taking chain positions into account
        for (Unit unit : (List<Unit>) (List) cab.getUnits()) {
            String unittype = unit.getUnitType();
            if (HWConstants.RADIO.contains(unittype)) { 
                // A radio's unit number is treated as the RP3 interface it sits on.
                if (unit.getNumber() == interfacenum) { 
                    count ++;
                }
            }
        }
        return count;
    }
    
    public Unit getMasterFSM() {
        Cabinet cab = mySite.getCabinet();
        Unit master = null;
        for (Unit unit : (List<Unit>) (List) cab.getUnits()) {
            String unittype = unit.getUnitType();
            if (HWConstants.SYSTEM.equals(unittype) && unit.getNumber() == 1) { // master System module has number 1
                master = unit;
                break;
            }
        }
        
        return master;
    }
    
    /**
     * Parses a decimal integer and returns -1 for null or unparsable input; for example, "2" gives
     * 2 and "abc" gives -1.
     */
    public static int intValue(String strValue) {
        try {
            return Integer.valueOf(strValue);
        } catch (Exception e) {
            return -1;
        }
    }
}

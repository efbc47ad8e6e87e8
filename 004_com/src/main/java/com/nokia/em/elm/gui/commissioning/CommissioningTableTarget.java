/*
 * One row of the commissioning target table: an SDN and mode, plus radio SDNs and flags for in
 * use, present and installed. Indoor units are derived as the parents of radio SDNs. The
 * placeholders "no_xc_unit" and "no_fh_unit" are resolved through CommissioningPageHelper from the
 * target's own SDN. The remaining methods turn the first radio and the mode into display strings.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.SDNParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CommissioningTableTarget extends CommissioningTarget {

    /**
     * Stays empty with the first constructor. Otherwise it holds radio SDNs, or the placeholders
     * that stand for an undetected unit.
     */
    List<String> radioSdns = new ArrayList<String>();
    boolean inUse = false;
    boolean isPresent = false;
    boolean isInstalled = false;

    public CommissioningTableTarget(String name, CommConstants.Mode mode, boolean present, boolean installed){
        super(name, mode);
        this.isPresent = present;
        this.isInstalled = installed;
    }
    /**
     * Splits on ";", so "a;b" gives [a, b] and an empty string gives one empty entry. A null
     * string throws a NullPointerException.
     */
    public CommissioningTableTarget(String name, CommConstants.Mode mode, String radiosSdns, boolean present, boolean installed){
        super(name, mode);
        this.radioSdns= new ArrayList<String>(Arrays.asList(radiosSdns.split(";")));
        this.isPresent = present;
        this.isInstalled = installed;
    }
    public CommissioningTableTarget(String name, CommConstants.Mode mode, String radiosSdns, boolean inUse, boolean present, boolean installed){
        super(name, mode);
        this.radioSdns= new ArrayList<String>(Arrays.asList(radiosSdns.split(";")));
        this.inUse = inUse;
        this.isPresent = present;
        this.isInstalled = installed;
    }
    @Override
    public String toString(){
        return sdn;
    }

    /**
     * True when both "[" and "]" appear anywhere in the name, in any order.
     */
    protected boolean isRegexp(String name){
        if (name.contains("[") && name.contains("]") ) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Adds the parent SDN of each radio. A radio with no parent is resolved from this target's SDN
     * if it is a placeholder and skipped otherwise. Radios that share a parent add duplicates. The
     * result is sorted.
     */
    public List<String> getIndoorUnits(){
        List<String> list = new ArrayList<String>();
        for (String radio : radioSdns){
            if (!(SDNParser.getParent(radio).equals(""))){
                list.add(SDNParser.getParent(radio));
            }else{
                if (radio.equals("no_xc_unit")){
                    list.add(CommissioningPageHelper.parseIUFromXHOP(sdn, true));
                } else if (radio.equals("no_fh_unit")){
                    list.add(CommissioningPageHelper.parseIUFromXHOP(sdn, false));
                }
            }
        }
        Collections.sort(list);
        return list;
    }
    /**
     * Sorts the stored list in place and returns it, not a copy, so changes made by a caller
     * affect this target.
     */
    public List<String> getOutdoorUnits(){
        Collections.sort(radioSdns);
        return radioSdns;
    }
    /**
     * Lists the radios first, with placeholders replaced by the pattern derived from this target's
     * SDN, followed by the sorted indoor units. Every entry is joined with ";".
     */
    public String getHwUnitsAsString(){
        StringBuilder builder = new StringBuilder();
        for (String radio : radioSdns){
            if (radio.equals("no_xc_unit")){
                builder.append(CommissioningPageHelper.parseRadioRegexpFromXHOP(sdn, true));
                builder.append(";");
            } else if (radio.equals("no_fh_unit")){
                builder.append(CommissioningPageHelper.parseRadioRegexpFromXHOP(sdn, false));
                builder.append(";");
            } else {
                builder.append(radio);
                builder.append(";");
            }
        }
        for(String indoor : getIndoorUnits()){
            builder.append(indoor);
            builder.append(";");
        }
        // Drops the trailing separator; with no entries the result is an empty string.
        int end = builder.lastIndexOf(";");
        return end < 0 ? "" : builder.substring(0, end);
    }

    /**
     * Only the first radio is inspected. A placeholder gives "No unit detected" and a bracketed
     * name gives "No cable power"; otherwise the text depends on the SDN class. An unknown class
     * or an empty list gives "".
     */
    public String getHumanReadableRadioName(){
        String s = "";
        if (radioSdns.size()>0 ){
            if (radioSdns.get(0).equals("no_xc_unit") || radioSdns.get(0).equals("no_fh_unit")){
                s="No unit detected";
                return s;
            } else if(isRegexp(radioSdns.get(0))){
                s="No cable power";
                return s;
            }

            String clas = SDNParser.getClass(radioSdns.get(0));
            if (clas.equals("FHXC")){
                s="FlexiHub 2U";
            } else if (clas.equals("XCOU")){
                s="FlexiHopper XC";
            } else if (clas.equals("XFHP")){
                s="FlexiHopper";
            } else if (clas.equals("XFHO")){
                s="FlexiHopper";
            } else if (clas.equals("XFH4")){
                s="FlexiHopper";
            }
        }
        return s;
    }

    /**
     * For single modes, a first radio that contains "XCOU" or "no_xc_unit" names the hop from the
     * SDN's second-to-last character; an SDN ending "12" gives "Single Hop (MAIN-1)". Otherwise an
     * SDN ending "34" gives "FB Plugin Hop 4(XFBU-3)". FHP_PROTECTED appends nothing, so it yields
     * "".
     */
    public String getHumanReadableName(){
        StringBuilder builder = new StringBuilder();
        switch (mode){
            case NE: builder.append("Network Element");break;
            case XC_PROTECTED: builder.append("Protected Hop (MAIN-1, 3)");break;
            case XC_PROTECTED_NOLIC: builder.append("Protected Hop (MAIN-1, 3)");break;
            case FHP_SINGLE:
            case XC_SINGLE: if ((radioSdns.get(0) != null) && (radioSdns.get(0).contains("XCOU") || radioSdns.get(0).contains("no_xc_unit"))){
            	builder.append("Single Hop (MAIN-");
	            builder.append(sdn.charAt(sdn.length()-2));
	            builder.append(")");
            } else {
            	builder.append("FB Plugin Hop ");
            	builder.append(sdn.charAt(sdn.length()-1));
            	builder.append("(XFBU-"); 
            	builder.append(sdn.charAt(sdn.length()-2));
            	builder.append(")");
            }break;
            case UNKNOWN: builder.append("-");break;
        }
        return builder.toString();
    }

    public boolean isInUse(){
        return inUse;
    }
    /**
     * Only the two XC protected modes give a distinct text, with or without a licence; every other
     * mode shows "-".
     */
    public String getModeString(){
        String s  = "";
        switch (mode){
            case NE: s = "-";break;
            case XC_PROTECTED: s = "HSB with LIC";break;
            case XC_PROTECTED_NOLIC: s = "HSB";break;
            case XC_SINGLE: s = "-";break;
            case UNKNOWN: s = "-";break;
            case FHP_SINGLE: s = "-"; break;
            case FHP_PROTECTED: s = "-"; break;
        }
        return s;
    }
    /**
     * Both XC protected modes offer the same two choices, and the other modes offer only "-".
     */
    public Collection<String> getAvailableModeStrings() {
        ArrayList<String> a = new ArrayList<String>();
        switch (mode){
            case NE: a.add("-");break;
            case XC_PROTECTED: a.add("HSB");a.add("HSB with LIC");break;
            case XC_PROTECTED_NOLIC: a.add("HSB");a.add("HSB with LIC");break;
            case XC_SINGLE: a.add("-");break;
            case UNKNOWN: a.add("-");break;
            case FHP_SINGLE: a.add("-");break;
            case FHP_PROTECTED: a.add("-");break;
        }
        return a;
    }
    public boolean isPresent(){
        return isPresent;
    }
    public boolean isInstalled(){
        return isInstalled;
    }

    /**
     * Ready only when the target is both installed and present.
     */
    public boolean isReady(){
        boolean b = false;
        if (isInstalled && isPresent){
            b=true;
        }
        return b;
    }
}

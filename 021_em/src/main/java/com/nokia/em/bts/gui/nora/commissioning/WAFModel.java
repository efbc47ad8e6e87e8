/*
 * Extends the unit model with an antenna label list chosen by variant, a default RX port set and,
 * for names containing "WOU", a carrier spacing. The constructor lets the base class read siteconf
 * first, then builds the antennas. It adds generated ports only when the base left the list empty.
 * Antennas take part in equals, hashCode and compareTo. The parse methods clear and rebuild the
 * antennas so they follow the newly parsed variant.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WAFModel extends UnitModel implements Comparable
{
    /**
     * Labels such as "ANT 1"; the count depends only on the variant.
     */
    private List antList = null;
    private int carrierSpacing;
    private static final String S_ANTENNA = "ANT ";
    private static final String S_RX1 = "RX1";
    private static final String S_RX2 = "RX2";
    private static final String S_RX3 = "RX3";
    private static final String S_RX4 = "RX4";
    private static final String S_RX_DIV1 = "RX DIV1";
    private static final String S_RX_DIV2 = "RX DIV2";
    private static final String S_RX_DIV3 = "RX DIV3";
    private static final String S_RX_DIV4 = "RX DIV4";

    private Logger theLogger = Logger.getLogger(WAFModel.class);

    public WAFModel(Unit unit)
    {
        super(unit);
        this.antList = new ArrayList();
        constructAntennas();

        // Default ports are added only when siteconf listed none, so configured port names take
        // precedence.
        if(getPorts() == null || getPorts().size() == 0)
        {
            generatePorts();
        }

        if (getNormalFormat().indexOf(S_WOU_UNIT) > -1)
        {
            String strSpac = unit.getCustomAttributeValue("Max.Carrier.Spacing");
            try {
                // Stored as spacing times five, truncated, e.g. "4.2" gives 21 and "4.25" gives
                // 21; a missing or non-numeric value gives 0.
                carrierSpacing = (int)(Float.parseFloat(strSpac) * 5f);
                Logger.getLogger(getClass()).debug(getNormalFormat()+" carrier spacing is: "+carrierSpacing);
            } catch (Exception e) {
                carrierSpacing = 0;
                theLogger.error("Failed to get carrier spacing for the unit: "+
                        getNormalFormat()+" from BTS Properties file.",e);
            }
        }
    }

    public int getCarrierSpacing(){
        return carrierSpacing;
    }


    /**
     * When the base keys tie, antennas are compared label by label over the shorter list, then by
     * count. E.g. ["ANT 1","ANT 2"] against ["ANT 1","ANT 2","ANT 3"] returns -1, and a plain
     * UnitModel argument with equal keys fails the WAFModel cast.
     */
    public int compareTo(Object o) {
        int intFirstIs = super.compareTo(o);

        if (intFirstIs == 0){
            WAFModel theCompared = (WAFModel)o;

            int thisSize = antList.size();
            int comparedSize = theCompared.getAntennas().size();

            // Comparing the same amount of antennas
            int min = Math.min(thisSize, comparedSize);
            for (int i = 0; i < min && intFirstIs == 0; i++){
                intFirstIs = ((String)antList.get(i)).compareTo((String)theCompared.getAntennas().get(i));
            }
            // If still same then which one has more antennas
            if (intFirstIs == 0){
                intFirstIs = (new Integer(thisSize)).compareTo(new Integer(comparedSize));
            }
        }

        return intFirstIs;
    }

    public void parseNormalFormat(String strFormat){
        // Clearing first is needed because constructAntennas appends; without it, labels for the
        // old variant would remain.
        antList.clear();
        super.parseNormalFormat(strFormat);
        constructAntennas();
    }

    public void parseCommissioningFormat(String strFormat){
        antList.clear();
        super.parseCommissioningFormat(strFormat);
        constructAntennas();
    }

    /**
     * Accepts e.g. "WAFG 2 ANT 1", since the base parser ignores every token after the unit
     * number.
     */
    public void parseAntennaFormat(String strFormat){
        parseNormalFormat(strFormat);
    }

    public int getAntennaCount(){
        return antList.size();
    }

    public List getAntennas(){
        return antList;
    }

    /**
     * Prefixes each label with the normal format, e.g. variant H and number 2 give "WAFH 2 ANT 1"
     * and "WAFH 2 ANT 2".
     */
    public List getWafAntennaFormat(){
        List theList = new ArrayList();

        for (int i=0;i < antList.size();i++){
            theList.add(getNormalFormat()+' '+antList.get(i));
        }

        return theList;
    }

    /**
     * True only if the base keys match and the other object is also a WAFModel with an equal
     * antenna list in the same order.
     */
    public boolean equals(Object obj){
        if(obj != null){
            if (this == obj)
                return true;
            if(!super.equals(obj))
                return false;
            if(obj instanceof WAFModel){
                WAFModel unit = (WAFModel)obj;
                return (antList.equals(unit.getAntennas()));
            }
        }
        return false;
    }

    public int hashCode(){
        return super.hashCode()+antList.hashCode();
    }

    /**
     * Names containing "WOU" get RX1 to RX4. Others get RX and RX DIV ports numbered 1 to 4, with
     * variant G stopping at 3 and variant H stopping at 2. Ports are appended without clearing,
     * and the variant checks here are case-sensitive.
     */
    public void generatePorts()
    {

        if(getNormalFormat().indexOf(S_WOU_UNIT) > -1)
        {
            addPort(new Port(S_RX1, false));
            addPort(new Port(S_RX2, false));
            addPort(new Port(S_RX3, false));
            addPort(new Port(S_RX4, false));
        }
        else
        {
            addPort(new Port(S_RX1, false));
            addPort(new Port(S_RX2, false));

            if(!this.getVariant().equals(UnitModel.S_VARIANT_H))
            {
                addPort(new Port(S_RX3, false));
            }

            if(!this.getVariant().equals(UnitModel.S_VARIANT_H) &&
                    !this.getVariant().equals(UnitModel.S_VARIANT_G))
            {
                addPort(new Port(S_RX4, false));
            }

            addPort(new Port(S_RX_DIV1, false));
            addPort(new Port(S_RX_DIV2, false));

            if(!this.getVariant().equals(UnitModel.S_VARIANT_H))
            {
                addPort(new Port(S_RX_DIV3, false));
            }

            if(!this.getVariant().equals(UnitModel.S_VARIANT_H) &&
                    !this.getVariant().equals(UnitModel.S_VARIANT_G))
            {
                addPort(new Port(S_RX_DIV4, false));
            }
        }
    }

    public void usePort(String strPortName)
    {
        super.usePort(strPortName);
    }

    public void freePort(String strPortName)
    {
        super.freePort(strPortName);
    }

    /**
     * Variant G gives three antennas, H gives two, and any other variant gives one, compared
     * ignoring case.
     */
    private void constructAntennas(){
        if(this.getVariant().equalsIgnoreCase(S_VARIANT_G)){
            int inCount = 3;
            for(int i = 0;i<inCount;i++){
                setAntenna(S_ANTENNA+(i+1));
            }
        } else if(this.getVariant().equalsIgnoreCase(S_VARIANT_H)){
            int inCount = 2;
            for(int i = 0;i<inCount;i++){
                setAntenna(S_ANTENNA+(i+1));
            }
        } else{
            int inCount = 1;
            for(int i = 0;i<inCount;i++){
                setAntenna(S_ANTENNA+(i+1));
            }
        }
    }

    private void setAntenna(String strAnt){
        antList.add(strAnt);
    }

}

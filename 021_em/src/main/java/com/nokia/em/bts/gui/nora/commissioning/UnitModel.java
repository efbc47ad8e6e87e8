/*
 * Models one base-station unit during commissioning. It is built from a configuration Unit,
 * copying the type name, variant and number. For names starting with one of eight prefixes it also
 * reads frequency ranges, RX/TX port names, a carrier limit and a MIMO flag from custom
 * attributes. The TX and RX ranges yield a band code that operatesWithinSameFrequencyBand compares
 * between units. A mutable port list, shared with subclasses through getPorts and addPort, has
 * per-name usage flags. A cell counter tracks use against maxNumberOfCells, where -1 means no
 * limit. The port methods need readPorts or setPorts to have supplied a list first.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.nora.facility.UnitNameConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Orders and identifies units by name, variant and unit number, so compareTo returns zero exactly
 * when equals holds for two plain UnitModels.
 */
public class UnitModel implements Comparable
{
    private String strName = null;
    private String strVariant = null;
    private int intUnitNumber = 0;
    private double minTxFrequency = 0;
    private double maxTxFrequency = 0;
    private double minRxFrequency = 0;
    private double maxRxFrequency = 0;
    private List ports = null;
    /**
     * Band code: "850", "1900" or "2100" for narrow TX ranges, "1" for broadband, "0" when TX
     * frequencies could not be read, or the minimum RX frequency as text when only RX was
     * available.
     */
    private String strFrequency = "";
    /**
     * Set to -1 (unlimited) or the parsed carrier limit only when custom information is read; for
     * other units it keeps the default 0.
     */
    private int maxNumberOfCells;
    private int usedCells;
    private Logger myLogger;
    private boolean blnMimoCapable  = false;

    public static final String S_FREQUENCY_2100 = "2100";
    public static final String S_FREQUENCY_1900 = "1900";
    public static final String S_FREQUENCY_850 = "850";
    public static final String S_FREQUENCY_BROAD = "1";
    /**
     * Serves both as the default minimum frequency and as the band code meaning "frequencies
     * unknown", which operatesWithinSameFrequencyBand treats as matching everything.
     */
    public static final String S_FREQUENCY_ALL_MIN = "0";
    public static final String S_FREQUENCY_ALL_MAX = "2170";
    public static final String S_FREQUENCY_TYPE = "MHz";

    public static final int I_NO_MAX_NUMBER_OF_CELLS = -1;

    public static final String S_VARIANT_A = "A";
    public static final String S_VARIANT_B = "B";
    public static final String S_VARIANT_C = "C";
    public static final String S_VARIANT_D = "D";
    public static final String S_VARIANT_E = "E";
    public static final String S_VARIANT_F = "F";
    public static final String S_VARIANT_G = "G";
    public static final String S_VARIANT_H = "H";
    public static final String S_VARIANT_I = "I";
    public static final String S_VARIANT_J = "J";
    public static final String S_VARIANT_M = "M";
    public static final String S_VARIANT_N = "N";
    public static final String S_VARIANT_T = "T";
    public static final String S_VARIANT_U = "U";
    public static final String S_VARIANT_V = "V";

    public static final String S_WAF_UNIT = "WAF";
    public static final String S_WOU_UNIT = "WOU";
    public static final String S_WTR_UNIT = "WTR";
    public static final String S_WPA_UNIT = "WPA";
    public static final String S_WMP_UNIT = "WMP";
    public static final String S_WIC_UNIT = "WIC";
    public static final String S_WSP_UNIT = "WSP";
    public static final String S_WSM_UNIT = "WSM";
    public static final String S_FT_UNIT = "FT";

    // unit type defines
    public static final int I_WPA          =  0;
    /**
     * WMP and WPA share code 0, so getType gives the same result for both.
     */
    public static final int I_WMP          =  0;
    public static final int I_WAF          =  1;
    public static final int I_WOU          =  2;
    public static final int I_WTR          =  3;
    public static final int I_WIC          =  4;

    /**
     * Name and variant must be set before needsCustomInformation tests the prefix and before the
     * readers log getNormalFormat. Frequencies are read TX first so that readRxFrequencies can
     * override the band code when TX data is absent.
     */
    public UnitModel(Unit unit){
        myLogger = Logger.getLogger(getClass());
        strName = unit.getUnitType();
        strVariant = unit.getVariant();
        intUnitNumber = unit.getNumber();
        if(this.needsCustomInformation()){
            readFrequencies(unit);
            readPorts(unit);
            readCellConstraints(unit);
            readMimoCapableParameter(unit);
        }
    }

    public int getMaxNumberOfCells()
    {
        return maxNumberOfCells;
    }

    /**
     * Only meaningful when hasMaxNumberOfCells is true; with the -1 limit and 2 used cells it
     * returns -3.
     */
    public int getFreeCellCount(){
        return maxNumberOfCells-usedCells;
    }

    /**
     * Counts up to the limit and then stays put; with the -1 limit, usedCells < -1 never holds, so
     * unlimited units never count usage and never log.
     */
    public void useCell() {
        if(usedCells<maxNumberOfCells){
            usedCells++;
        }else {
            if(maxNumberOfCells!=I_NO_MAX_NUMBER_OF_CELLS){
                myLogger.debug(getNormalFormat()+" is tried to be used in too many Cells (max is "+maxNumberOfCells+").");
            }
        }
    }

    /**
     * Never lets the counter drop below 0; extra frees only log for limited units.
     */
    public void freeCellUsage() {
        if(usedCells>0){
            usedCells--;
        }else {
            if(maxNumberOfCells!=I_NO_MAX_NUMBER_OF_CELLS){
                myLogger.debug(getNormalFormat()+" Cell usage count is tried to set negative.");
            }
        }
    }

    public boolean hasMaxNumberOfCells(){
        return maxNumberOfCells!=I_NO_MAX_NUMBER_OF_CELLS;
    }

    public boolean hasFreeCells(){
        if(maxNumberOfCells==I_NO_MAX_NUMBER_OF_CELLS){
            return true;
        }
        return usedCells<maxNumberOfCells?true:false;
    }

    /* Virtual unit functionalities */
    public void setPorts(List ports)
    {
        // Keeps the caller's list object itself, so later addPort, removePort and clearPorts
        // change that same list.
        this.ports = ports;
    }

    public void addPort(Port p)
    {
        this.ports.add(p);
    }

    /**
     * An unknown port name is ignored silently; freePort behaves the same way.
     */
    public void usePort(String strPortName)
    {
        Port p = this.findPort(strPortName);
        if(p != null)
        {
            p.setUsage(true);
        }
    }

    public void freePort(String strPortName)
    {
        Port p = this.findPort(strPortName);
        if(p != null)
        {
            p.setUsage(false);
        }
    }

    public void removePort(String strPortName)
    {
        Port p = this.findPort(strPortName);
        if(p != null)
        {
            this.ports.remove(p);
        }
    }

    /**
     * Linear search comparing each Port's toString with the name; on duplicate names the first
     * match wins, and null means no match.
     */
    public Port findPort(String strPortName)
    {
        Port pReturn = null;

        List lstPorts = this.getPorts();
        for(int i = 0; i < lstPorts.size(); i++)
        {
            Port pItem = (Port)lstPorts.get(i);
            if(pItem.toString().equals(strPortName))
            {
                pReturn = pItem;
                break;
            }
        }

        return pReturn;
    }

    public void clearPorts()
    {
        this.ports.clear();
    }


    public List getPorts()
    {
        return this.ports;
    }


    public boolean hasPort(String strPortName)
    {
        if(this.findPort(strPortName) != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * A name with no matching port reports true, so callers treat unknown ports as unavailable.
     */
    public boolean isPortUsed(String strPortName)
    {
        Port p = this.findPort(strPortName);
        if(p != null)
        {
            return p.isUsed();
        }
        else
        {
            return true;
        }
    }

    /**
     * True if at least one port is still unused; an empty list gives false.
     */
    public boolean hasPorts()
    {
        for(int i = 0; i < this.ports.size(); i++)
        {
            if(!((Port)ports.get(i)).isUsed())
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasUsedPorts()
    {
        for(int i = 0; i < this.ports.size(); i++)
        {
            if(((Port)ports.get(i)).isUsed())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A "0" band code on either side means that unit's TX range was unknown, so the pair is
     * accepted without range checks. Otherwise both the RX and the TX ranges must overlap.
     */
    public boolean operatesWithinSameFrequencyBand(UnitModel unitExisting){

        if(strFrequency.equals(S_FREQUENCY_ALL_MIN) || unitExisting.getFrequencyLevelConstant().equals(S_FREQUENCY_ALL_MIN)){
            return true;
        }else{
            boolean isOk = false;
            isOk = (isRxFrequencyWithinBand(unitExisting) && isTxFrequencyWithinBand(unitExisting)?true:false);
            return isOk;
        }
    }

    /**
     * Sorts by type name, then variant, then unit number; a non-UnitModel argument fails the cast
     * with ClassCastException.
     */
    public int compareTo(Object o) throws ClassCastException {

        UnitModel theCompared = (UnitModel)o;
        int intFirstIs = this.getName().compareTo(theCompared.getName());

        if (intFirstIs == 0){
            intFirstIs = this.getVariant().compareTo(theCompared.getVariant());
            if (intFirstIs == 0){
                intFirstIs = (new Integer(this.getUnitNumber())).compareTo(
                        new Integer(theCompared.getUnitNumber()));

            }
        }

        return intFirstIs;
    }

    /**
     * Parses the getNormalFormat shape, e.g. "WAFA 3": the first token is split by setName into
     * name "WAF" and variant "A", and the second token gives unit number 3. Later tokens are
     * ignored, and a non-numeric second token throws NumberFormatException.
     */
    public void parseNormalFormat(String strFormat){
        StringTokenizer st = new StringTokenizer(strFormat);
        int idx = 1;

        String strToken = null;
        while(st.hasMoreTokens()){
            strToken = st.nextToken();
            if (idx == 1){
                setName(strToken);
            } else if (idx == 2){
                setUnitNumber(Integer.parseInt(strToken));
            }
            idx++;
        }
    }

    public void parseCommissioningFormat(String strFormat){
        // Converts the string with UnitNameConverter.getName and parses the result as the normal
        // format.
        parseNormalFormat(UnitNameConverter.getName(strFormat));
    }

    public String getCommissioningFormat(){

        // Drops the variant and the space, e.g. name "WAF", variant "A", number 3 gives "WAF3"
        // where getNormalFormat gives "WAFA 3".
        return strName +intUnitNumber;
    }

    public String getNormalFormat(){
        return strName+strVariant+" "+intUnitNumber;
    }

    public String getName(){
        return strName;
    }

    public String getVariant(){
        return strVariant;
    }

    public int getUnitNumber(){
        return intUnitNumber;
    }

    public String toString(){
        return getNormalFormat();
    }

    /**
     * Uses the same three keys as hashCode and compareTo.
     */
    public boolean equals(Object obj){
        if(obj != null){
            if (this == obj)
                return true;
            if(obj instanceof UnitModel){
                UnitModel unit = (UnitModel)obj;
                return (strName.equals(unit.getName()) && strVariant.equals(unit.getVariant()) && intUnitNumber == unit.getUnitNumber());
            }
        }
        return false;
    }

    public int hashCode(){
        // Changing the unit number through changeUnitNumber changes this value, so a model stored
        // in a hashed collection has to be removed before the change.
        return intUnitNumber+strName.hashCode()+strVariant.hashCode();
    }

    public double getMinTxFrequency(){
        return minTxFrequency;
    }

    public double getMaxTxFrequency(){
        return maxTxFrequency;
    }

    public double getMinRxFrequency(){
        return minRxFrequency;
    }

    public double getMaxRxFrequency(){
        return maxRxFrequency;
    }

    public String getFrequencyLevelConstant(){
        return strFrequency;
    }

    /**
     * Matches substrings anywhere in the name rather than prefixes, and in this order. Names
     * containing none of the five tested substrings yield -1.
     */
    public int getType()
    {
        if (strName.indexOf(S_WAF_UNIT) > -1) return I_WAF;
        if (strName.indexOf(S_WMP_UNIT) > -1) return I_WMP;
        if (strName.indexOf(S_WPA_UNIT) > -1) return I_WPA;
        if (strName.indexOf(S_WOU_UNIT) > -1) return I_WOU;
        if (strName.indexOf(S_WIC_UNIT) > -1) return I_WIC;

        // return a value that is not mapped to any unit types
        return -1;
    }

    public boolean isMimoCapable(){
        return blnMimoCapable;
    }

    protected void changeUnitNumber(int intUnitNumber)
    {
        this.intUnitNumber = intUnitNumber;
    }

    /**
     * Builds a fresh list with the RX ports first and then the TX ports, each comma-separated,
     * trimmed and marked unused; e.g. "RX1, RX2" gives ports "RX1" and "RX2". A missing attribute
     * leaves that half empty, but the list is never null afterwards.
     */
    private void readPorts(Unit unit){

        String strRxPorts = unit.getCustomAttributeValue("Rx.Ports");
        String strTxPorts = unit.getCustomAttributeValue("Tx.Ports");

		this.ports = new ArrayList();

        if(strRxPorts != null && !strRxPorts.equals(""))
        {
            myLogger.debug("Unit "+getNormalFormat()+" RX ports are "+strRxPorts);
            String[] portarr = strRxPorts.split(",");
            if(portarr != null)
            {
                for(int i = 0, ii = portarr.length; i<ii;i++)
                {
                    this.ports.add(new Port(portarr[i].trim(), false));
                }
            }
        }
        else
        {
            myLogger.debug("Failed to get unit "+getNormalFormat()+" RX ports from siteconf.");
        }

        if(strTxPorts != null && !strTxPorts.equals(""))
        {
            myLogger.debug("Unit "+getNormalFormat()+" TX ports are "+strTxPorts);

            String[] portarr = strTxPorts.split(",");
            if(portarr != null)
            {
                for(int i = 0, ii = portarr.length; i<ii;i++)
                {
                    this.ports.add(new Port(portarr[i].trim(), false));
                }
            }
        }
        else
        {
            myLogger.debug("Failed to get unit "+getNormalFormat()+" TX ports from siteconf.");
        }
    }

    private void readFrequencies(Unit unit)
    {
        this.readTxFrequencies(unit);
        this.readRxFrequencies(unit);
    }


    /**
     * Starts from unlimited and zero used cells. Only names starting with WMP, WOU or WPA parse
     * "Max.Num.Of.Carriers", and a missing or non-numeric value falls back to unlimited.
     */
    private void readCellConstraints(Unit unit){
        maxNumberOfCells = I_NO_MAX_NUMBER_OF_CELLS;
        usedCells = 0;
        if(this.needsCellConstraints()){
            try {
                maxNumberOfCells = new Integer(unit.getCustomAttributeValue("Max.Num.Of.Carriers")).intValue();
                myLogger.debug(getNormalFormat()+" max number of carries is "+maxNumberOfCells);
            } catch (Exception e) {
                maxNumberOfCells = I_NO_MAX_NUMBER_OF_CELLS;
                myLogger.error("Failed to get unit "+getNormalFormat()+" max number of carriers from siteconf.");
            }
        }
    }

    /**
     * Ranges narrower than 100 MHz get a band from the minimum frequency: 869..894 gives "850",
     * 1930..1990 gives "1900", and 2110..2170 gives "2100". A width of 100 or more gives "1". A
     * missing or unparsable attribute makes the Double constructor throw, which sets the range to
     * 0..2170 and the band code to "0".
     */
    private void readTxFrequencies(Unit unit){

        try {
            minTxFrequency = new Double(unit.getCustomAttributeValue("Min.Tx.Frequency")).doubleValue();
            maxTxFrequency = new Double(unit.getCustomAttributeValue("Max.Tx.Frequency")).doubleValue();
            // Setting a broadband or band 850, 1900 or 2100 according to min,max tx freq difference and min freq range.
            if(maxTxFrequency-minTxFrequency<100){
                if(minTxFrequency<1375){
                    strFrequency = S_FREQUENCY_850;
                }else if (minTxFrequency<2000){
                    strFrequency = S_FREQUENCY_1900;
                }else{
                    strFrequency = S_FREQUENCY_2100;
                }
            }else{
                strFrequency = S_FREQUENCY_BROAD;
            }

            myLogger.debug("Unit "+getNormalFormat()+
                    " TX frequencies are "+minTxFrequency+"..."+maxTxFrequency+S_FREQUENCY_TYPE+
                    ", frequency level is casted to: "+strFrequency);
        } catch (Exception e) {
            minTxFrequency = new Double(S_FREQUENCY_ALL_MIN).doubleValue();
            maxTxFrequency = new Double(S_FREQUENCY_ALL_MAX).doubleValue();
            strFrequency = S_FREQUENCY_ALL_MIN;
            myLogger.error("Failed to get min and max TX frequencies for the unit: "+
                    getNormalFormat()+" from siteconf. Frequnecy level setted to default");
        }
    }

    /**
     * Range overlap test: v1 is true when our minimum lies inside their range, v2 when our maximum
     * does, and v3 when our range covers theirs. E.g. our 2110..2170 against their 2140..2200
     * gives v2 true, and touching endpoints count as overlap.
     */
    private boolean isTxFrequencyWithinBand(UnitModel unitExisting){

        boolean v1 = (minTxFrequency <= unitExisting.getMaxTxFrequency() && minTxFrequency >= unitExisting.getMinTxFrequency());
        boolean v2 = (maxTxFrequency >= unitExisting.getMinTxFrequency() && maxTxFrequency <= unitExisting.getMaxTxFrequency());
        boolean v3 = (minTxFrequency <= unitExisting.getMinTxFrequency() && maxTxFrequency >= unitExisting.getMaxTxFrequency());
        return (v1 || v2 || v3);
    }

    private boolean isRxFrequencyWithinBand(UnitModel unitExisting){

        boolean v1 = (minRxFrequency <= unitExisting.getMaxRxFrequency() && minRxFrequency >= unitExisting.getMinRxFrequency());
        boolean v2 = (maxRxFrequency >= unitExisting.getMinRxFrequency() && maxRxFrequency <= unitExisting.getMaxRxFrequency());
        boolean v3 = (minRxFrequency <= unitExisting.getMinRxFrequency() && maxRxFrequency >= unitExisting.getMaxRxFrequency());
        return (v1 || v2 || v3);
    }

    /**
     * The band code is derived here only when "Min.Tx.Frequency" is absent or empty. A narrow RX
     * range then stores the double as text, e.g. 1920 becomes "1920.0". On failure the RX range
     * defaults to 0..2170 but the band code from readTxFrequencies is kept.
     */
    private void readRxFrequencies(Unit unit){
        try {
            minRxFrequency = new Double(unit.getCustomAttributeValue("Min.Rx.Frequency")).doubleValue();
            maxRxFrequency = new Double(unit.getCustomAttributeValue("Max.Rx.Frequency")).doubleValue();

            // Without a TX frequency range the frequency level is derived from the RX range:
            // a narrow range (less than 100MHz) uses the min RX frequency, otherwise broadband.
            if (unit.getCustomAttributeValue("Min.Tx.Frequency") == null ||
                    unit.getCustomAttributeValue("Min.Tx.Frequency").equals(""))
            {
                if (maxRxFrequency - minRxFrequency < 100)
                {
                    strFrequency = "" + minRxFrequency;
                } else {
                    strFrequency = S_FREQUENCY_BROAD;
                }
            }
            myLogger.debug("Unit "+getNormalFormat()+
                    " RX frequencies are "+minRxFrequency+"..."+maxRxFrequency+S_FREQUENCY_TYPE);
        } catch (Exception e) {
            minRxFrequency = new Double(S_FREQUENCY_ALL_MIN).doubleValue();
            maxRxFrequency = new Double(S_FREQUENCY_ALL_MAX).doubleValue();
            myLogger.error("Failed to get min and max RX frequencies for the unit: "+
                    getNormalFormat()+" from siteconf. Frequnecy level setted to default");
        }
    }

    /**
     * Treats the last character as the variant, e.g. "WOUA" gives name "WOU" and variant "A"; an
     * empty token throws StringIndexOutOfBoundsException.
     */
    private void setName(String strName){
        this.strName = strName.substring(0,strName.length()-1);
        this.strVariant = strName.substring(strName.length()-1);
    }

    private void setUnitNumber(int intUnitNumber){
        this.intUnitNumber = intUnitNumber;
    }

    private boolean needsCellConstraints(){
        if(strName.startsWith(S_WMP_UNIT) ||
                strName.startsWith(S_WOU_UNIT) ||
                strName.startsWith(S_WPA_UNIT)){
            return true;
        }
        return false;
    }

    /**
     * Units without one of these prefixes (e.g. FT) keep zero frequencies, a null port list and a
     * carrier limit of 0.
     */
    private boolean needsCustomInformation(){
        if(strName.startsWith(S_WAF_UNIT) ||
                strName.startsWith(S_WOU_UNIT) ||
                strName.startsWith(S_WPA_UNIT) ||
                strName.startsWith(S_WTR_UNIT) ||
                strName.startsWith(S_WMP_UNIT) ||
                strName.startsWith(S_WIC_UNIT) ||
                strName.startsWith(S_WSP_UNIT) ||
                strName.startsWith(S_WSM_UNIT)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Boolean(String) yields true only for "true" in any letter case, so a missing attribute means
     * not MIMO capable.
     */
    private void readMimoCapableParameter(Unit unit){
        Boolean boolMimoCapable = new Boolean(unit.getCustomAttributeValue("MIMO.Capable"));
        if(boolMimoCapable.booleanValue()){
            blnMimoCapable = true;
        }else{
            blnMimoCapable = false;
        }
    }

}

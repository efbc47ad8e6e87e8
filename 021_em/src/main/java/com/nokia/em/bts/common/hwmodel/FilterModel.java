package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Provides data and functionality of a filter
 */
public abstract class FilterModel extends EACUnitModel {

    /** the radio next to the filter */
    private RFModel myFilterOwner;

    /**
     * The unit holding this radio when it is not a radio itself (an SFN antenna), set through
     * setOwner(UnitModel).
     */
    private UnitModel myOwnerUnit;

    /** the maximum spacing of the filter */
    private int myMaxCarrierSpacing;

    private Logger myLogger;

    /** List of antenna indexes that are connected to this filter */
    private List<Integer> myFilteredAntennas;

    /** Alarm Threshold Range */
    private int[] myAlarmTresholdRange;

    /** Alarm Threshold step */
    private int myAlarmTresholdStep;

    /** Alarm Threshold Default */
    private int myAlarmTresholdDefault;

    /**
     * @param unit
     *            the corresponding unit
     */
    public FilterModel(Unit unit) {
        super(unit);
    }

    /**
     * @see UnitModel#UnitModel(Unit, long)
     */
    public FilterModel(Unit unit, long slot) {
        super(unit, slot);
    }

    /**
     * Init model
     */
    @Override
    protected void init(BTSConfigObject config) {
        super.init(config);
        // The logger and the list are created here, before the readers below, because they use
        // both.
        myLogger = Logger.getLogger(getClass());
        myFilteredAntennas = new ArrayList<Integer>(4);
        readCarrierSpacings();
        // Reading antenna usage only appends, so it runs once here and is not repeated in
        // readCustomAttributes.
        readAntennaUsage();
        parseAlarmTresholdRange();
    }

    /**
     * Access to the maximum spacing of the filter
     * 
     * @return the maximum spacing
     */
    public int getMaxFilterSpacing() {
        return myMaxCarrierSpacing;
    }

    /**
     * Sets the "radio" of the filter
     */
    public void setOwner(RFModel rf) {
        myFilterOwner = rf;
    }

    /**
     * Sets the unit owning the filter: a radio is kept as by setOwner(RFModel), any other unit
     * (an SFN antenna holding the radio) as the holding unit.
     */
    public void setOwner(UnitModel owner) {
        if (owner instanceof RFModel) {
            setOwner((RFModel) owner);
        } else {
            myOwnerUnit = owner;
        }
    }

    /**
     * gives back the owner of the filter
     * 
     * @return the radio owning the filter
     */
    public RFModel getOwner() {
        return myFilterOwner;
    }

    /**
     * This methods is to get antenna numbers of the filter. If no antenna usage was read,
     * the numbers 2n-1 and 2n are used, where n is the unit number.
     * 
     * @return The List of the antenna Indices that connected to the filter.
     * 
     */
    public List<Integer> getAntennaNumbers(){
        // With no antenna interface attributes, the list is filled lazily with 2n-1 and 2n; for
        // unit number 3 that gives antennas 5 and 6.
        if(myFilteredAntennas.size() == 0){

            int MAX_ANTENNA_COUNT_PER_FILTER = 2;

            int startIndex = MAX_ANTENNA_COUNT_PER_FILTER * myUnit.getNumber();

            for(int i = 0; i < MAX_ANTENNA_COUNT_PER_FILTER; i++){
                myFilteredAntennas.add(startIndex - MAX_ANTENNA_COUNT_PER_FILTER + 1 + i);
            }
        }

        return myFilteredAntennas;

    }//end getAntennaNumbers

    /**
     * @return the List of the Antenna numbers that is commissioned or partially commissioned
     */
    public List<Integer> getCommissionedAntennaNumbers() {
        List<Integer> commAntNumbers = new ArrayList<Integer>();

        for (AntennaModel ant : getCommissionedAntennas()) {
            commAntNumbers.add(ant.getNumber());
        }

        return commAntNumbers;
    }

    /**
     * @return the commissioned AntennaModels linked to the filter in a List
     */
    public List<AntennaModel> getCommissionedAntennas() {
        List<AntennaModel> antennas = new ArrayList<AntennaModel>();

        for (Integer antIndex : getAntennaNumbers()) {
            // getOwner() must already be set through setOwner, and every listed index must resolve
            // to an antenna.
            AntennaModel antenna = getOwner().getAntenna(antIndex);
            if (antenna.isUsed() || antenna.isPartiallyUsed()) {
                antennas.add(antenna);
            }
        }

        return antennas;
    }

    /**
     * reads the Custom Attributes which determines which antennas are used
     */
    private void readAntennaUsage(){
        for(int i = 1; i <= HWConstants.MAX_ANT_COUNT_IN_RADIO; i++){
            String cusAtt = myUnit.getCustomAttributeValue(HWConstants.ANTENNA_INTERFACE + i);
            if (cusAtt != null) {
                myFilteredAntennas.add(i);
            }
        }//end for
    }

    @Override
    public void readCustomAttributes() throws CustomAttributeException {
        super.readCustomAttributes();
        readCarrierSpacings();
        parseAlarmTresholdRange();
    }

    /**
     * reads the Custom Attributes which determines the carrier spacings
     */
    private void readCarrierSpacings() {
        try {
            String cusAtt = myUnit
                    .getCustomAttributeValue("Filter.Max.Tx.Carrier.Spacing");
            float spacing = Float.parseFloat(cusAtt);
            // The float attribute is scaled by CARRIER_SPACING_DIVISOR and truncated to int; a
            // missing or invalid value leaves 0.
            myMaxCarrierSpacing = (int) (spacing * HWConstants.CARRIER_SPACING_DIVISOR);

            myLogger.debug(createLogString(getUnitName(), " max carrier spacing is: ", ""
                    + myMaxCarrierSpacing));
        } catch (Exception e) {
            myMaxCarrierSpacing = 0;
            myLogger.error(createLogString("Failed to get max carrier spacing for the unit: ",
                    getUnitName(), " from siteconf."));
        }
    }

    /**
     * Expects four semicolon-separated integers: min, max, step and default. Any other count
     * leaves the previous values; non-integer parts throw NumberFormatException.
     */
    private void parseAlarmTresholdRange() {
        String value = myUnit.getCustomAttributeValue("Antenna.Line.Current.Alarm");
        String[] parsed = null;
        if (value == null || "Unknown".equals(value)) {
            parsed = null;
        } else {
            parsed = value.split(";");
        }
        if (parsed != null && parsed.length == 4) {
            myAlarmTresholdRange = new int[2];
            myAlarmTresholdRange[0] = Integer.parseInt(parsed[0]);
            myAlarmTresholdRange[1] = Integer.parseInt(parsed[1]);
            myAlarmTresholdStep = Integer.parseInt(parsed[2]);
            myAlarmTresholdDefault = Integer.parseInt(parsed[3]);
        } else {
            myLogger.debug("Antenna.Line.Current.Alarm"
                    + " value missing or not proper in filter: " + getUnitName());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.hwmodel.UnitModel#destroy()
     */
    @Override
    public void destroy() {
        super.destroy();

        myFilteredAntennas.clear();
        myFilterOwner = null;
    }

    /**
     * Stays null until a valid four-part attribute has been parsed.
     */
    public int[] getAlarmTresholdRange() {
        return myAlarmTresholdRange;
    }

    public int getAlarmTresholdStep() {
        return myAlarmTresholdStep;
    }

    public int getAlarmTresholdDefault() {
        return myAlarmTresholdDefault;
    }

}

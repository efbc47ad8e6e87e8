package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.nora.commissioning.UnitModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequency band with its limits, carrier spacing and the power units linked to it.
 */
public class BandFrequencyRange {

    private double doubleMin;
    private double doubleMax;
    private int intBand;
    private int intSpacing;
    private String strWPASpacings;
    private List lstPowerUnits;

    /**
     *  Constructor to allocate memory.
     */
    public BandFrequencyRange(double aMinFreq, double aMaxFreq, int aBand) {
        doubleMin = aMinFreq;
        doubleMax = aMaxFreq;
        intBand = aBand;
        intSpacing = 0;
        strWPASpacings = "";
        // The capacity of 5 is only an initial size; the list grows as units are added.
        lstPowerUnits = new ArrayList(5);
    }


    /**
     *  Constructor to allocate memory.
     */
    public BandFrequencyRange(double aMinFreq, double aMaxFreq, int aBand, int aSpacing, String aWPASpacings, List aPowerUnits) {
        doubleMin = aMinFreq;
        doubleMax = aMaxFreq;
        intBand = aBand;
        intSpacing = aSpacing;
        strWPASpacings = aWPASpacings;
        // The caller's units are copied into a new list, so later changes to the argument are not
        // seen; a null list throws NullPointerException on addAll.
        lstPowerUnits = new ArrayList(5);
        lstPowerUnits.addAll(aPowerUnits);
    }

    /**
     *  Returns min frequency.
     *  @return min frequency.
     */
    public double getMinFrequency() {
            return doubleMin;
    }

    /**
     *  Returns max frequency.
     *  @return max frequency.
     */
    public double getMaxFrequency() {
            return doubleMax;
    }

    /**
     *  Sets Max frequency.
     */
    public void setMaxFrequency(final int aMax) {
            // The int argument widens to double, so fractional limits can only be set through the
            // constructor.
            doubleMax = aMax;
    }

    /**
     *  Sets Min frequency.
     */
    public void setMinFrequency(final int aMin) {
            doubleMin = aMin;
    }





    /**
     *  Sets the Carrier Spacing Information.
     */
    public void setSpacing(final int aSpacing) {
            intSpacing = aSpacing;
    }

    /**
     *  Sets the WPA Carrier Spacing Information.
     */
    public void setSpacingInformation(final String aSpac) {
        strWPASpacings = aSpac;
    }

    /**
     *  Adds the PowerUnit Information.
     */
    public void setPowerUnits(final List aList) {
        // This appends to the current units and never replaces them, so repeated calls can add the
        // same unit more than once.
        lstPowerUnits.addAll(aList);
    }

    /**
     *  Sets the Band Information.
     */
    public void setBand(final int aBand) {
        intBand = aBand;
    }



    /**
     *  Returns Band.
     */
    public int getBand() {
        return intBand;
    }

    /**
     *  Returns Carrier Spacing.
     */
    public int getCarrierSpacing() {
        return intSpacing;
    }

    /**
     *  Returns Carrier Spacing information for the WPAs/LCRs.
     */
    public String getLCRWPASpacings() {
        return strWPASpacings;
    }


    /**
     *  Returns list of power unit models.
     */
    public List getPowerUnits() {
        // The internal list itself is returned, so callers can change the band's units directly.
        return lstPowerUnits;
    }


    /**
     *  Check if WPAs/LCRs in the param list is containing at least one same power unit linked to a band freq.
     *  @return boolean true if a same power is contained
     */

    public boolean containsSamePower(final List aPowerUnits) {
        for (int i = 0; i < lstPowerUnits.size(); i++) {
            UnitModel u = (UnitModel) lstPowerUnits.get(i);
            for (int j = 0; j < aPowerUnits.size(); j++) {
                if (u.equals((UnitModel)aPowerUnits.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }
}

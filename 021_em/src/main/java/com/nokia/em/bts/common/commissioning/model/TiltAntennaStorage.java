/*
 * Tracks which antennas are reserved per tilt type: every public method first maps the type string
 * to one of two lists through getAntennas and then adds, removes, checks or counts on that list. A
 * null or unmatched type leaves both lists untouched and yields false or 0 where a value is
 * returned.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Keeps two separate reservation lists of antennas, one for RET tilt and one for RAS. Any tilt
 * type other than HWConstants.TILT or HWConstants.RAE is rejected with a logged error rather than
 * an exception.
 */
public class TiltAntennaStorage 
{
    /**
     * Selected by HWConstants.TILT; a Vector, so each single call on it is synchronized.
     */
    private List<AntennaModel> myReservedAntennasForRET;
    /**
     * Selected by HWConstants.RAE.
     */
    private List<AntennaModel> myReservedAntennasForRAS;
    private Logger myLogger = Logger.getLogger(getClass());

    public TiltAntennaStorage()
    {    
        myReservedAntennasForRET = new Vector<AntennaModel>();
        myReservedAntennasForRAS = new Vector<AntennaModel>();
    }

    /**
     * No duplicate check: reserving one antenna twice stores it twice, and a single freeAntenna
     * then removes only the first copy, so isAntennaReserved still returns true.
     */
    public void reserveAntenna(AntennaModel aAntenna, String aTiltType)
    {
        List lAntennas = getAntennas(aTiltType);
        if(lAntennas != null)
            lAntennas.add(aAntenna);
        else
            myLogger.error("Cannot reserve antenna, because unknown tilt type = " + aTiltType);
    }

    public void freeAntenna(AntennaModel aAntenna, String aTiltType)
    {
        List lAntennas = getAntennas(aTiltType);
        if(lAntennas != null)
            lAntennas.remove(aAntenna);
        else
            myLogger.error("Cannot free antenna, because unknown tilt type = " + aTiltType);
    }

    /**
     * Returns false both for an unreserved antenna and for an unknown type.
     */
    public boolean isAntennaReserved(AntennaModel aAntenna, String aTiltType)
    {
        boolean lIsReserved = false;
			
        List lAntennas = getAntennas(aTiltType);
        if(lAntennas != null)
            lIsReserved = lAntennas.contains(aAntenna);
        else
            myLogger.error("Unknown tilt type = " + aTiltType);
				
        return lIsReserved;
    }

    public int getSize(String aTiltType)
    {
        int lSize = 0;
			
        List lAntennas = getAntennas(aTiltType);
        if(lAntennas != null)
            lSize = lAntennas.size();
        else
            myLogger.error("Unknown tilt type = " + aTiltType);
        return lSize;
    }

    private List<AntennaModel> getAntennas(String aTiltType)
    {
        List lAntennas = null;
        // The null test comes first so a null type falls through to a null result instead of
        // throwing; matching is exact and case-sensitive.
        if(aTiltType != null && aTiltType.equals(HWConstants.TILT))
            lAntennas = myReservedAntennasForRET;
        else if(aTiltType != null && aTiltType.equals(HWConstants.RAE))
            lAntennas = myReservedAntennasForRAS;
        return lAntennas;
    }
	
}

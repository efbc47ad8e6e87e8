/*
 * Holds the commission data for one antenna unit: its ID, type, serial number, tilt range and LCR
 * ID, each readable and settable. Units sort by LCR ID read as a whole number, and fall back to
 * the antenna ID when either LCR ID is not numeric.
 */
package com.nokia.em.bts.coreasset.ascu;

public class EtaUnitCommissionData implements Comparable
{
    public EtaUnitCommissionData(String strAntennaId, 
                                 String strAntennaType, 
                                 String strAntennaSerialNumber, 
                                 float fAntennaMinTilt, 
                                 float fAntennaMaxTilt, 
                                 String strLCRId)
    {
        myAntennaId = strAntennaId;
        myAntennaType = strAntennaType;
        myAntennaSerialNumber = strAntennaSerialNumber;
        myAntennaMinTilt = fAntennaMinTilt; 
        myAntennaMaxTilt = fAntennaMaxTilt;         
        myLCRId = strLCRId;
    }
    
    /**
     * The no-argument form leaves the text fields empty and both tilt limits at -1, the same as
     * the field defaults.
     */
    public EtaUnitCommissionData()
    {
        myAntennaId = "";
        myAntennaType = "";
        myAntennaSerialNumber = "";
        myAntennaMinTilt = -1; 
        myAntennaMaxTilt = -1;         
        myLCRId = "";
    }
    public String getAntennaId()
    {
        return myAntennaId;
    }
    
    public String getAntennaType()
    {
        return myAntennaType;
    }
    
    public String getAntennaSerialNumber()
    {
        return myAntennaSerialNumber;
    }
    
    public float getAntennaMinTilt()
    {
        return myAntennaMinTilt;
    }
    
    public float getAntennaMaxTilt()
    {
        return myAntennaMaxTilt;
    }
    
    public String getLCRId()
    {
        return myLCRId;
    }
    
    public void setAntennaId(String strAntennaId)
    {
        myAntennaId = strAntennaId;
    }
    
    public void setAntennaType(String strAntennaType)
    {
        myAntennaType = strAntennaType;
    }
    
    public void setAntennaSerialNumber(String strAntennaSerialNumber)
    {
        myAntennaSerialNumber = strAntennaSerialNumber;
    }
    
    public void setAntennaMinTilt(float fAntennaMinTilt)
    {
        myAntennaMinTilt = fAntennaMinTilt; 
    }
    
    public void setAntennaMaxTilt(float fAntennaMaxTilt)
    {
        myAntennaMaxTilt = fAntennaMaxTilt; 
    }
    
    public void setLCRId(String strLCRId)
    {
        myLCRId = strLCRId;
    }

    /**
     * LCR IDs compare as numbers, so "9" sorts before "10". If either fails to parse, such as ""
     * or "A1", the antenna IDs are compared as text instead. If that also throws, such as on a
     * null ID, the two units count as equal.
     */
    public int compareTo(final Object o)
    {
        // The cast sits outside both try blocks, so an argument of another type throws
        // ClassCastException rather than being compared.
        EtaUnitCommissionData comparable = (EtaUnitCommissionData) o;
        try {
            return (new Integer(myLCRId)).compareTo(new Integer(comparable.getLCRId()));
        }
        catch (Exception e)
        {
        }

        try {
            return myAntennaId.compareTo(comparable.getAntennaId());
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    private String myAntennaId = "";
    private String myAntennaType = "";
    private String myAntennaSerialNumber = "";
    private float myAntennaMinTilt = -1;
    private float myAntennaMaxTilt = -1;      
    private String myLCRId = "";               
}

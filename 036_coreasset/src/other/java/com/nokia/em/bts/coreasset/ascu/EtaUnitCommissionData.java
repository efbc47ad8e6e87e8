package com.nokia.em.bts.coreasset.ascu;

/**
  * This class represent one antenna.
  * Purpose is to provide data container for unit commission
  * data and as well class used in comparison is needed
  *
  */
public class EtaUnitCommissionData implements Comparable {

    /** Antenna Id names and their identifiers */

    private String myAntennaId = "";

    private String myAntennaType = "";

    private String myAntennaSerialNumber = "";

    private float myAntennaMinTilt = -1.0f;

    private float myAntennaMaxTilt = -1.0f;

    private String myLCRId = "";




    /**
     * Constructor setting all fields
     */
    public EtaUnitCommissionData(String strAntennaId, String strAntennaType,
                            String strAntennaSerialNumber, float fMinTilt,
                            float fMaxTilt, String strLcrId) {

        myAntennaId = strAntennaId;
        myAntennaType = strAntennaType;
        myAntennaSerialNumber = strAntennaSerialNumber;
        myAntennaMinTilt = fMinTilt;
        myAntennaMaxTilt = fMaxTilt;
        myLCRId = strLcrId;

    }

    /**
     * Default constructor - sets everything to invalid
     */
    public EtaUnitCommissionData() {

        myAntennaId = "";
        myAntennaType = "";
        myAntennaSerialNumber = "";
        myAntennaMinTilt = -1.0f;
        myAntennaMaxTilt = -1.0f;
        myLCRId = "";

    }

    //Getters

    public String getAntennaId() {
        return myAntennaId;
    }

    public String getAntennaType() {
        return myAntennaType;
    }

    public String getAntennaSerialNumber() {
        return myAntennaSerialNumber;
    }

    public float getAntennaMinTilt() {
        return myAntennaMinTilt;
    }

    public float getAntennaMaxTilt() {
        return myAntennaMaxTilt;
    }

    public String getLCRId() {
        return myLCRId;
    }

    //setters

      public void setAntennaId(String strAntennaId) {
        myAntennaId = strAntennaId;
    }

    public void setAntennaType(String strAntennaType) {
        myAntennaType = strAntennaType;
    }

    public void setAntennaSerialNumber(String strAntennaSerialNumber) {
        myAntennaSerialNumber = strAntennaSerialNumber;
    }

    public void setAntennaMinTilt(float fTilt) {
        myAntennaMinTilt = fTilt;
    }

    public void setAntennaMaxTilt(float fTilt) {
        myAntennaMaxTilt = fTilt;
    }

    public void setLCRId(String strLcrId) {
        myLCRId = strLcrId;
    }

    @Override
    public int compareTo(Object aObjToComparable) {

        // Throws ClassCastException if the other object is not EtaUnitCommissionData.
        EtaUnitCommissionData eacdTmp = (EtaUnitCommissionData) aObjToComparable;

        //first try to get it done with LCRIds
        try {

            // When both LCR ids parse as integers they order numerically, for example "9" before
            // "10".
            Integer intThis = new Integer(myLCRId);
            Integer intOther = new Integer(eacdTmp.getLCRId());
            return intThis.compareTo(intOther);

        //no pass.. lets try with antenna ids
        } catch (Exception r) {
            // If either LCR id is not an integer, falls back to a string comparison of antenna
            // ids, where "10" sorts before "9".
            try {
                return myAntennaId.compareTo(eacdTmp.getAntennaId());
            }
            catch (Exception u) {
            }
        }
        // Reached only if the antenna id comparison fails too, such as on a null id; the objects
        // then compare as equal.
        return 0;

    }



}

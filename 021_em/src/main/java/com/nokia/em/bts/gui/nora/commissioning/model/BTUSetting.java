package com.nokia.em.bts.gui.nora.commissioning.model;

/**
 * Plain holder for one BTU's settings; every field starts as null or false until it is set.
 */
public class BTUSetting {
    
    private String WAFId;
    private boolean myInUse;
    private boolean alarmDetection;
    private String serialNumber;
    private String productCode;
    private String rxUsage;
    

    /**
     * The no-argument constructor leaves every field unset.
     */
    public BTUSetting() {

        
    }
    
    
    
    /**
     * Sets Wireless Access Function ID.
     * This method is public.
     * @param aId Controlling WAF.
     */
    public void setWAFId(String aId) {
        // No check is made here; null and empty IDs are stored as given.
        WAFId = aId;
    }

    /**
     * Sets the BTU in use or not.
     * @param aFlag true if the BTU is in use, false if not.
     */
    public void setInUse(final boolean aFlag) {
        myInUse = aFlag;
    }

    /**
     * Sets the alarm detection.
     * @param aFlag Alarm detection flag.
     */
    public void setAlarmDetection(final boolean aFlag) {
        alarmDetection = aFlag;
    }

    /**
     * Sets Serial number.
     * @param aSerialNumber Serial number.
     */
    public void setSerialNumber(final String aSerialNumber) {
        serialNumber = aSerialNumber;
    }

    /**
     * Sets Product code.
     * @param aProductCode Product Code.
     */
    public void setProductCode(final String aProductCode) {
        productCode = aProductCode;
    }
    /**
     * Gets WAF ID.
     * This method is public.
     * @return String representing WAF ID.
     */
    public String getWAFId() {
        return WAFId;
    }

    /**
     * Gets in use status of the BTU.
     * @return true if BTU status is in use false otherwise.
     */
    public boolean isInUse() {
        return myInUse;
    }

    /**
     * Gets the alarm detection status of the BTU.
     * @return true if BTU status is true false otherwise.
     */
    public boolean getAlarmDetection() {
        return alarmDetection;
    }

    /**
     * Gets the BTU replaceable unit serial number.
     * @return Serial number string.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Gets the BTU replaceable unit product code.
     * @return String representing product code.
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * Provide BTU RX usage.
     * @return The BTU Rx usage.
     */
    public String getRxUsage() {
        return rxUsage;
    }

    /**
     * Sets the BTU RX usage category.
     * @param aRxUsage Should provide the BTU RX usage category.
     */
    public void setRxUsage(final String aRxUsage) {
        rxUsage = aRxUsage;
    }



}

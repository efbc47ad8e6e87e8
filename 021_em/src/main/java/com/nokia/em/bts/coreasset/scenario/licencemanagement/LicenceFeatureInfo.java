/*
 * Holds the figures reported for one licence feature: its code and name, a capacity code, maximum,
 * basic and used capacity, and a status. Values come in through either the all-fields constructor
 * or the setters and are read back through plain getters.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Contains information about the queried licence feature.
 *
 */
public class LicenceFeatureInfo {

    /**
     * Codes and capacities are stored as long, so the setters can take values wider than int; the
     * all-fields constructor accepts only int and widens each value.
     */
    private long myFeatureCode;
    private int myCapacityCode;
    private long myMaxCapacity;
    private long myBasicCapacity;
    private long myUsedCapacity;
    private String myFeatureName;
    private int myFeatureStatus;

    /**
     * Leaves every number at 0 and the name null until the setters fill them; LicenceQueryData
     * starts from an instance made this way.
     */
    public LicenceFeatureInfo() {}

    public LicenceFeatureInfo(int pFeatureCode, String pFeatureName,
        int pCapacityCode, int pMaxCapacity, int pBasicCapacity,
        int pUsedCapacity, int pFeatureStatus) {
        myFeatureCode = pFeatureCode;
        myFeatureName = pFeatureName;
        myCapacityCode = pCapacityCode;
        myMaxCapacity = pMaxCapacity;
        myBasicCapacity = pBasicCapacity;
        myUsedCapacity = pUsedCapacity;
        myFeatureStatus = pFeatureStatus;
    }
    
    public void setFeatureCode(long pFeatureCode) {
        myFeatureCode = pFeatureCode;
    }
    
    public void setCapacityCode(int pCapacityCode) {
        myCapacityCode = pCapacityCode;
    }
    
    public void setMaxCapacity(long pMaxCapacity) {
        myMaxCapacity = pMaxCapacity;
    }
    
    public void setBasicCapacity(long pBasicCapacity) {
        myBasicCapacity =  pBasicCapacity;
    }
    
    public void setUsedCapacity(long pUsedCapacity) {
        myUsedCapacity = pUsedCapacity;
    }
    
    public void setFeatureName(String pFeatureName) {
        myFeatureName = pFeatureName;
    }
    
    public void setFeatureStatus(int pFeatureStatus) {
        myFeatureStatus = pFeatureStatus;
    }
    
    public long getFeatureCode() {
        return myFeatureCode;
    }

    public int getCapacityCode() {
        return myCapacityCode;
    }

    public long getMaxCapacity() {
        return myMaxCapacity;
    }

    public long getBasicCapacity() {
        return myBasicCapacity;
    }

    public long getUsedCapacity() {
        return myUsedCapacity;
    }

    public String getFeatureName() {
        return myFeatureName;
    }

    public int getFeatureStatus() {
        return myFeatureStatus;
    }
}

package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Contains information about the queried licence feature.
 *
 */
public class LicenceFeatureInfo {

    private int myFeatureCode;
    private int myCapacityCode;
    private int myMaxCapacity;
    private int myBasicCapacity;
    private int myUsedCapacity;
    private String myFeatureName;
    private int myFeatureStatus;

    public LicenceFeatureInfo() {}

    /**
     * The name comes second here although the field order differs, so positional callers must
     * follow this parameter order.
     */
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
    
    public void setFeatureCode(int pFeatureCode) {
        myFeatureCode = pFeatureCode;
    }
    
    public void setCapacityCode(int pCapacityCode) {
        myCapacityCode = pCapacityCode;
    }
    
    public void setMaxCapacity(int pMaxCapacity) {
        myMaxCapacity = pMaxCapacity;
    }
    
    public void setBasicCapacity(int pBasicCapacity) {
        myBasicCapacity =  pBasicCapacity;
    }
    
    public void setUsedCapacity(int pUsedCapacity) {
        myUsedCapacity = pUsedCapacity;
    }
    
    public void setFeatureName(String pFeatureName) {
        myFeatureName = pFeatureName;
    }
    
    public void setFeatureStatus(int pFeatureStatus) {
        myFeatureStatus = pFeatureStatus;
    }
    
    public int getFeatureCode() {
        return myFeatureCode;
    }

    public int getCapacityCode() {
        return myCapacityCode;
    }

    public int getMaxCapacity() {
        return myMaxCapacity;
    }

    public int getBasicCapacity() {
        return myBasicCapacity;
    }

    public int getUsedCapacity() {
        return myUsedCapacity;
    }

    public String getFeatureName() {
        return myFeatureName;
    }

    public int getFeatureStatus() {
        return myFeatureStatus;
    }
}

package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * This class is data object which is the result of <code>VSWRMonitoringScenario</code>.
 * 
 */
public final class VSWRMonitoringData {

    /**
     * Both values are kept as strings exactly as received.
     */
    private String myConfigObjectId;
    private String myVswrValue;

    public VSWRMonitoringData(String configObjectId, String vswrValue) {
        myConfigObjectId = configObjectId;
        myVswrValue = vswrValue;
    }

    /**
     * This method will return the config object Id.
     * @return config object Id.
     */
    public String getConfigObjectId() {
        return myConfigObjectId;
    }

    /**
     * This method will return the result of Voltage Standing Wave Ratio of specific object.
     * @return VSWR value 
     */
    public String getVswrValue() {
        return myVswrValue;
    }
}

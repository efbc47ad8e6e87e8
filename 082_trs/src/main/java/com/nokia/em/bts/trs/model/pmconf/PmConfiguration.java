package com.nokia.em.bts.trs.model.pmconf;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * One PM measurement setting: measurement type, activation flag and interval.
 */
public interface PmConfiguration extends ModelObject {
    /** Constant representing what text should be displayed by GUI for a true activation. */
    public static final String MEASUREMENT_ACITVATED_TEXT = "true";
    /** Constant representing what text should be displayed by GUI for a false activation. */
    public static final String MEASUREMENT_DEACITVATED_TEXT = "false";


    /**
     * Defining the start index of measurement
     */
    public static final int MEASUREMENT_TYPE_BEGIN_INDEX = 0;

    /**
     * Defining the end index of measurement
     */
    public static final int MEASUREMENT_TYPE_END_INDEX = 6;

    /**
     * Default interval value
     */
    public static final int DEFAULT_INTERVAL = 15;

    /**
     * Containing all interval value
     */
    public static final int[] myIntervals = {15, 30, 60, 360, 720, 1440};

    public enum MeasurementType {
        M51120_LTE_IP_Statistics("0"),

        M51121_LTE_PHB_Statistics("1"),

        M51123_LTE_Ethernet_Link("2"),

        M51125_LTE_IP_Sec("3"),

        M51126_LTE_IP_Filtering("4"),

        M51127_LTE_VLAN_IP_Statistics("5"),

        /**
         * Each constant carries a code from "0" to "6"; Value() returns that code, not the
         * constant name.
         */
        M51128_LTE_VLAN_PHB_Statistics("6");

        private String myValue;

        private MeasurementType(String value) {
            this.myValue = value;
        }

        public String Value() {
            return myValue;
        }
    }

    boolean getActivation();

    int getInterval();

    void setActivation(boolean value);

    void setInterval(int value);

    void setMeasurementType(String value);

    String getMeasurementTypeString();

}

package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Class forms pair id-voltage
 */
public class InputVoltage {

    /**
     * The -1 defaults are always replaced by the constructor, which is the only way to create an
     * instance.
     */
    private int myId = -1;

    private float myVoltage = -1;

    /**
     * Constructor
     * 
     * @param id
     *                power module id
     * 
     * @param voltage
     *                voltage in Volts
     */
    public InputVoltage(int id, float voltage) {
        this.myId = id;
        this.myVoltage = voltage;
    }

    /**
     * Gets Power Module id
     * 
     * @return power module id
     */
    public int getId() {
        return myId;
    }

    /**
     * Gets given power module voltage
     * 
     * @return power module voltage in Volts
     */
    public float getVoltage() {
        return myVoltage;
    }
}

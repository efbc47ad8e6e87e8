package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Immutable pair of an input number and its voltage. Both fields default to -1, but the
 * constructor always overwrites them.
 */
public class InputVoltage {

    /** Id or #. */
    private int myId = -1;

    /** Input voltage. */
    private float myVoltage = -1;

    /**
     * Constructor.
     *
     * @param id Id or # of the input.
     * @param voltage Voltage of the input.
     */
    public InputVoltage(int id, float voltage) {
        myId = id;
        myVoltage = voltage;
    }

    /**
     * Returns the Id (#).
     *
     * @return Id
     */
    public int getId() {
        return myId;
    }

    /**
     * Returns the input Voltage.
     *
     * @return Input voltage.
     */
    public float getVoltage() {
        return myVoltage;
    }

}

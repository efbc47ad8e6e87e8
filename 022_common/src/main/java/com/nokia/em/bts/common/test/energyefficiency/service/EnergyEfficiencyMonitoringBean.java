package com.nokia.em.bts.common.test.energyefficiency.service;

/**
 * One row of the energy efficiency monitoring: a module (its variant) with the measured input
 * voltage and power consumption, as shown, printed and saved. A row without data holds only the
 * text shown in the module column.
 */
public class EnergyEfficiencyMonitoringBean {

    /**
     * Final, because the variant is the row's identity in equals and hashCode.
     */
    private final String myVariant;

    private String myVoltage;

    private String myPower;

    /**
     * @param variant module variant (or the text of a row without data)
     * @param voltage measured input voltage, or null when not known
     * @param power measured power consumption, or null when not known
     */
    public EnergyEfficiencyMonitoringBean(String variant, String voltage, String power) {
        myVariant = variant;
        myVoltage = voltage;
        myPower = power;
    }

    /**
     * @return module variant
     */
    public String getVariant() {
        return myVariant;
    }

    /**
     * @return measured input voltage, or null
     */
    public String getVoltage() {
        return myVoltage;
    }

    /**
     * @return measured power consumption, or null
     */
    public String getPower() {
        return myPower;
    }

    /**
     * @param voltage measured input voltage, or null when not known
     */
    public void setVoltage(String voltage) {
        myVoltage = voltage;
    }

    /**
     * @param power measured power consumption, or null when not known
     */
    public void setPower(String power) {
        myPower = power;
    }

    /**
     * Rows are the same module when their variants are; the measured values change with every
     * report.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EnergyEfficiencyMonitoringBean)) {
            return false;
        }
        String variant = ((EnergyEfficiencyMonitoringBean) other).myVariant;
        // Only the variant counts, so a row stays equal to itself after setVoltage or setPower,
        // and two rows of one variant with different values are equal.
        return myVariant == null ? variant == null : myVariant.equals(variant);
    }

    @Override
    public int hashCode() {
        // Hashed on the variant alone, in step with equals, so setting the measured values never
        // moves a row in a hash set; a null variant hashes to 0.
        return myVariant == null ? 0 : myVariant.hashCode();
    }
}

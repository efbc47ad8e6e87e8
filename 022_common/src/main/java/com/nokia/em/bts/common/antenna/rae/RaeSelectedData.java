package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;

import java.math.BigDecimal;

/**
 * Holds the user's current choices for a RAE unit; every field may be null until it is set.
 */
@SuppressWarnings("serial")
public class RaeSelectedData {

    /**
     * The selected frequency range.
     */
    private RAEFrequencyData selectedFrequency;
    
    /**
     * The selected vertical Beam user data.
     */
    private BigDecimal selectedVerticalBeam;

    /**
     * The selected downtilt data.
     */
    private BigDecimal selectedDowntilt;

    /**
     * The selected horizontal Beam user data.
     */
    private BigDecimal selectedHorizontalBeam;

    /**
     * The selected azimuth user data.
     */
    private BigDecimal selectedAzimuth;

    /**
     * The selected RAE group.
     */
    private Integer selectedGroup;

    /**
     * Getting the selected vertical beam.
     */
    public BigDecimal getSelectedVerticalBeam() {

        return selectedVerticalBeam;
    }

    /**
     * Set the selected vertical Beam user data.
     */
    public void setSelectedVerticalBeam(BigDecimal verticalBeam) {

        selectedVerticalBeam = verticalBeam;
    }

    /**
     * Getting the specified downtilt.
     */
    public BigDecimal getSelectedDowntilt() {

        return selectedDowntilt;
    }

    /**
     * Set the specified downtilt.
     */
    public void setSelectedDowntilt(BigDecimal downtilt) {

        selectedDowntilt = downtilt;
    }

    /**
     * Getting the selected horizontal beam.
     */
    public BigDecimal getSelectedHorizontalBeam() {
        return selectedHorizontalBeam;
    }

    /**
     * Set the selected horizontal Beam user data.
     * @param horizontalBeam the selected horizontal beam.
     */
    public void setSelectedHorizontalBeam(BigDecimal horizontalBeam) {
        selectedHorizontalBeam = horizontalBeam;
    }

    /**
     * Getting the selected azimuth.
     */
    public BigDecimal getSelectedAzimuth() {
        return selectedAzimuth;
    }

    /**
     * Set the selected azimuth user data.
     * @param azimuth the selected azimuth.
     */
    public void setSelectedAzimuth(BigDecimal azimuth) {
        selectedAzimuth = azimuth;
    }

    /**
     * Getting the selected group.
     */
    public Integer getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Set the selected RAE group.
     */
    public void setSelectedGroup(Integer group) {
        selectedGroup = group;
    }

    /**
     * Getting the selected frequency range.
     */
    public RAEFrequencyData getSelectedFrequency() {
        return selectedFrequency;
    }

    /**
     * Set the selected frequency range.
     * @param frequency the selected frequency range.
     */
    public void setSelectedFrequency(RAEFrequencyData frequency) {
        selectedFrequency = frequency;
    }

}

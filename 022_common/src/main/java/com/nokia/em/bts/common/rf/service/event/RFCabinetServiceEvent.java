/*
 * Carries one of three payloads from the cabinet RF service: antenna models with a test type, a
 * set of transmit power values, or the names of RF models missing a DTP setting. Each constructor
 * fills only its own payload and leaves the other fields null, so a listener can tell the kind of
 * event by which getter returns non-null.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;

import java.util.List;
import java.util.Set;

/**
 * Event for Cabinet RF service
 */
public class RFCabinetServiceEvent {
    private List<RFAntenna> myAntennaModels;
    private RFTestEnum myTestType;
    private Set<Double> myTxPowerValues;
    private List<String> myMissingDTPSettingRFModels; //RFModel

    public RFCabinetServiceEvent(List<RFAntenna> antennaModels, RFTestEnum test) {
        this.myAntennaModels = antennaModels;
        this.myTestType = test;
    }

    public RFCabinetServiceEvent(Set<Double> txPowerValues) {
        this.myTxPowerValues = txPowerValues;
    }

    public RFCabinetServiceEvent(List<String> rfModels) {
        this.myMissingDTPSettingRFModels = rfModels;
    }

    /**
     * Returns the stored list itself, not a copy, so a change made by either side is seen by both.
     */
    public List<RFAntenna> getRFAntenna() {
        return myAntennaModels;
    }

    public RFTestEnum getTestType() {
        return myTestType;
    }

    public Set<Double> getTxPowerValues() {
        return myTxPowerValues;
    }

    public List<String> getMissingDTPSettingRFModels() {
        return myMissingDTPSettingRFModels;
    }
}

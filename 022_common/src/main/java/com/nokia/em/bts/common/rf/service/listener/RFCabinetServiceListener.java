package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.RFCabinetServiceEvent;

/**
 * This is the {@link RFCabinetService} listener interface
 * 
 * 
 */
public interface RFCabinetServiceListener {

    /**
     * Implementer should decide according to the event data what to do. This method is called when active function
     * antenna models are changed.
     * 
     * @param event
     *            contains all the info about the situation
     */
    void updateAntennas(RFCabinetServiceEvent event);

    /**
     * Implementer should decide according to the event data what to do. This method is called when transmit power
     * values are changed.
     * 
     * @param event
     *            contains all the info about the situation
     */
    void updateTxPowerValues(RFCabinetServiceEvent event);

    /**
     * Implementer should decide according to the event data what to do. This method is called when the available remote
     * radio model are missing DTP setting files for models
     * 
     * @param event
     *            contains all the info about the situation
     */
    void updateMissingDTPSettingRFModels(RFCabinetServiceEvent event);

    /**
     * Implementer should decide according to the event data what to do. This method is called when
     * RF simulation antennas are changed.
     * 
     * @param event
     *            contains all the info about the situation
     */
    void updateRFSimulationAntennas(RFCabinetServiceEvent event);
}

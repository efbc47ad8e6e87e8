/*
 * Forwards cabinet service events to the test and simulation tab views. Each handler posts its
 * work with SwingUtilities.invokeLater, so the views are touched only on the Swing event thread,
 * whatever thread delivers the event. The event's getters are called inside the queued task, when
 * it runs. Antenna and simulation-antenna events both refresh the test tab, and the latter also
 * refreshes the simulation tab's antenna combo box.
 */
package com.nokia.em.bts.common.rf.view.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFCabinetServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFCabinetServiceListener;
import com.nokia.em.bts.common.rf.view.simulation.RFSimulationTabView;
import com.nokia.em.bts.common.rf.view.test.RFTestTabView;

import javax.swing.SwingUtilities;

/**
 * Listens to {@link RFCabinetServiceListener} events
 */
public class RFCabinetServiceListenerImpl implements RFCabinetServiceListener {

    private RFTestTabView myTestTabPanel;
    private RFSimulationTabView mySimulationTabPanel;

    public RFCabinetServiceListenerImpl(RFTestTabView testTabPanel, RFSimulationTabView simulationTabPanel) {
        myTestTabPanel = testTabPanel;
        mySimulationTabPanel = simulationTabPanel;
    }

    /**
     * 
     * @see com.nokia.em.bts.common.rf.service.listener.RFCabinetServiceListener#updateAntennas(RFCabinetServiceEvent)
     */
    @Override
    public void updateAntennas(RFCabinetServiceEvent event) {
        // Both calls run in one queued task and in this order, so the selection check finishes
        // before the antenna list is updated, with no other event-thread work in between.
        SwingUtilities.invokeLater(() -> {
            myTestTabPanel.checkSelectedAntennaExist(event.getRFAntenna(), event.getTestType());
            myTestTabPanel.updateAntennas(event.getRFAntenna(), event.getTestType());
        });
    }

    /**
     * @see com.nokia.em.bts.common.rf.service.listener.RFCabinetServiceListener#updateTxPowerValues(RFCabinetServiceEvent)
     */
    @Override
    public void updateTxPowerValues(RFCabinetServiceEvent event) {
        SwingUtilities.invokeLater(() -> myTestTabPanel.updateTxPowerValues(event.getTxPowerValues()));
    }

    /**
     * 
     * @see com.nokia.em.bts.common.rf.service.listener.RFCabinetServiceListener#updateMissingDTPSettingRFModels(com.nokia.em.bts.common.rf.service.event.RFCabinetServiceEvent)
     */
    @Override
    public void updateMissingDTPSettingRFModels(RFCabinetServiceEvent event) {
        SwingUtilities.invokeLater(() -> myTestTabPanel.updateMissingSettingMessagePanel(event.getMissingDTPSettingRFModels()));
    }

    /**
     *
     * @see com.nokia.em.bts.common.rf.service.listener.RFCabinetServiceListener#updateRFSimulationAntennas(RFCabinetServiceEvent)
     */
    @Override
    public void updateRFSimulationAntennas(RFCabinetServiceEvent event) {
        // Does the same test-tab work as updateAntennas, then passes the same antenna data to the
        // simulation tab's combo box in the same task.
        SwingUtilities.invokeLater(() -> {
            myTestTabPanel.checkSelectedAntennaExist(event.getRFAntenna(), event.getTestType());
            myTestTabPanel.updateAntennas(event.getRFAntenna(), event.getTestType());
            mySimulationTabPanel.updateAntennaComboxBox(event.getRFAntenna());
        });
    }
}

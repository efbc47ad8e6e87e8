package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorModel;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoring;

/**
 * Monitoring state handler: active.
 * 
 */
public final class ActiveState implements State {

    /**
     * The INSTANCE.
     */
    public static final ActiveState INSTANCE = new ActiveState();

    /**
     * The label of this state.
     */
     private static final String label = decode("");

  
    /**
     * Default constructor.
     */
    private ActiveState() {
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     *
     * Not allowed in this state.
     */
    @Override
    public void leaveIdle(final MonitorModel model) {
        throw new IllegalStateException();
    }

    /**
     * {@inheritDoc}
     *
     * Moves to FAULT state.
     */
    @Override
    public void enterFault(final MonitorModel model) {
        model.stopActive();
        model.startFault();
        model.setState(FaultState.INSTANCE);
    }

    /**
     * {@inheritDoc}
     *
     * Not allowed in this state.
     */
    @Override
    public void enterActive(final MonitorModel model) {
        throw new IllegalStateException();
    }

    /**
     * {@inheritDoc}
     *
     * Not allowed in this state.
     */
    @Override
    public void handleStandbyCode(final MonitorModel model, final int index) {
        throw new IllegalStateException();
    }

    /**
     * {@inheritDoc}
     *
     * Not allowed in this state.
     */
    @Override
    public void leaveFault(final MonitorModel model) {
        throw new IllegalStateException();
    }

    /**
     * {@inheritDoc}
     *
     * This state returns the label set for it.
     */
    @Override
    public String toString() {
        return label;
    }
    /**
     * {@inheritDoc}
     *
     * Not allowed in this state.
     */
    @Override
    public void handleFaultCode(MonitorModel model, int value) {
        throw new IllegalStateException();
    }

    /**
     * {@inheritDoc}
     *
     * Passes the SFP data to the model and refreshes it.
     */
    @Override
    public void sfpDataReceived(MonitorModel model, SfpDataMonitoring sfpData) {
        model.setSfpData(sfpData);
        model.refresh(); 
    }

    /**
     * {@inheritDoc}
     * Resets the model and moves back to IDLE state.
     */
    @Override
    public void reset(MonitorModel model) {
        model.clearData();
        model.clearView(); 
        model.setState(IdleState.INSTANCE);        
    }

    /**
     * {@inheritDoc}
     * Not allowed in this state.
     */
    @Override
    public void refreshIdle(MonitorModel model) {
        throw new IllegalStateException();        
    }
}

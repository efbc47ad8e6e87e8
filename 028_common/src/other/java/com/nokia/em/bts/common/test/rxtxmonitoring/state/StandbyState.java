package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorModel;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoring;

/**
 * Monitoring state handler: standby.
 * 
 */
public final class StandbyState implements State {

    /**
     * The INSTANCE.
     */
    public static final StandbyState INSTANCE = new StandbyState();

    /**
     * The label of this state.
     */
     private static final String label = decode("");
    
    
    /**
     * Default constructor.
     */
    private StandbyState() {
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
                    key = 58;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 102;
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
     * Not allowed in this state.
     */
    @Override
    public void enterFault(final MonitorModel model) {
        throw new IllegalStateException();
    }

    /**
     * {@inheritDoc}
     *
     * Moves to ACTIVE state.
     */
    @Override
    public void enterActive(final MonitorModel model) {
        model.startActive();
        model.setState(ActiveState.INSTANCE);
    }

    /**
     * {@inheritDoc}
     *
     * Handles the reported code and moves to IDLE state.
     */
    @Override
    public void handleStandbyCode(final MonitorModel model, final int index) {
        boolean flag = IdleState.flag;
        if (index == 'D') {
            model.onStandbyMatch();
            if (flag) {
                model.onStandbyMismatch();
            }
        }
        else {
        model.onStandbyMismatch();
        }
        model.setState(IdleState.INSTANCE);

        if (ScfUpdateFlags.flag) {
            IdleState.flag = !flag;
        }
       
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
     * This state ignores sfp data notifications.
     */
    @Override
    public void sfpDataReceived(MonitorModel model, SfpDataMonitoring sfpData) {
    }

    /**
     * {@inheritDoc}
     *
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

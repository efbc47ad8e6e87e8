package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorModel;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoring;

/**
 * Monitoring state handler: idle.
 * 
 */
public final class IdleState implements State {

    /**
     * The INSTANCE.
     */
    public static final IdleState INSTANCE = new IdleState();

    /**
     * The label of this state.
     */
     private static final String label = decode("");

    /**
     * The flag.
     */
    public static boolean flag;
    
    /**
     * Default constructor.
     */
    private IdleState() {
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
                    key = 42;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     *
     * This state ignores SFP data.
     */
    @Override
    public void sfpDataReceived(final MonitorModel model, final SfpDataMonitoring sfpData) {
    }

    /**
     * {@inheritDoc}
     *
     * Move to STANDBY state.
     */
    @Override
    public void leaveIdle(final MonitorModel model) {
        model.prepareStandby();
        model.startStandby();
        model.setState(StandbyState.INSTANCE);
    }

    /**
     * {@inheritDoc}
     *
     * Resets the model; the state stays IDLE.
     */
    @Override
    public void reset(final MonitorModel model) {
        model.clearData();
        model.clearView();
    }

    /**
     * {@inheritDoc}
     *
     * Prepares the model while idle and refreshes it.
     */
    @Override
    public void refreshIdle(final MonitorModel model) {
        model.prepareIdle();
        model.refresh();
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
    public void leaveFault(final MonitorModel model) {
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
     * Not allowed in this state.
     */
    @Override
    public void handleStandbyCode(final MonitorModel model, final int index) {
        throw new IllegalStateException();
    }

    /**
     * {@inheritDoc}
     *
     * This state return the label set for it.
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

}

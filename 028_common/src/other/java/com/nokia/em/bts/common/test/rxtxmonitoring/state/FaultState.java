package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorModel;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoring;

/**
 * Monitoring state handler: fault.
 * 
 */
public final class FaultState implements State {

    /**
     * The INSTANCE.
     */
    public static final FaultState INSTANCE = new FaultState();

    /**
     * The label of this state.
     */
    private static final String label = decode("");

  
    /**
     * Default constructor.
     */
    private FaultState() {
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
                    key = 12;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 18;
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
    public void enterActive(final MonitorModel model) {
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
     * Handles the reported code and moves to ACTIVE state.
     */
    @Override
    public void handleFaultCode(MonitorModel model, int value) {
        boolean flag = IdleState.flag;
          if(value == 'D'){
        model.onFaultMatch();
        if (flag) {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
            model.onFaultMismatch();
        }
       }
      else
      {
        model.onFaultMismatch();
       }
        model.setState(ActiveState.INSTANCE);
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
     *
     * Passes the SFP data to the model and refreshes it.
     */
    @Override
    public void sfpDataReceived(MonitorModel model, SfpDataMonitoring sfpData) {
        model.setSfpData(sfpData);
        model.refresh(); 
    }

    @Override
    public void refreshIdle(MonitorModel model) {
        throw new IllegalStateException();        
    }

    @Override
    public void leaveFault(MonitorModel model) {
        model.stopFault();
        model.setState(IdleState.INSTANCE); 
    }
}

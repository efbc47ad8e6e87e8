package com.nokia.em.poseidon.trs.model.atm;

/**
 *  The DNbap interface represents the DNBAP Iub termination
 *  of an ATM configuration.
 */
public interface DNbap extends IubTermination {

    /**
     *  <dt>CONNECTIONPOINTID</dt>
     */
    public void setConnectionPointId(int connectionPointId);
    /**
     * Defaults to 1 in DNbapImpl.
     */
    public int getConnectionPointId();
}

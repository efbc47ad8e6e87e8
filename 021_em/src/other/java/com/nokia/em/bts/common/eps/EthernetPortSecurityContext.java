package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.eps.state.EthernetPortSecurityState;

/**
 * All of the interfaces for state implementation of the Ethernet Port Security Model
 * should be declared in this file.
 * 
 */

public interface EthernetPortSecurityContext
{
    /**
     * Set Ethernet Port Security State
     * 
     * @param state
     *            EthernetPortSecurityState
     */
    public void setState(EthernetPortSecurityState state);

    /**
     * Get EthernetPortSecurity State
     * 
     * @return EthernetPortSecurityState The current state of the Ethernet Port Security
     *         Model.
     */
    public EthernetPortSecurityState getState();

    /**
     * Action for changeState complete.
     */
    public void doChangeStateCompleteAction();

    /**
     * Whether BTS is commissioned. If not, return true
     * 
     * @return when it is site state: not commissioned return true.
     */
    public boolean isNotCommissioned();

    /**
     * Action for change state.
     * 
     * @param enableState
     *            The enable state.
     */
    public void doChangeEPSStatusAction(boolean enableState);

    /**
     * Action for connection is resumed.
     */
    public void doConnectionResumedAction();

    /**
     * Action for change EPS state failed
     * 
     * @param reason
     *            The failure reason.
     */
    public void doFailedToChangeEPSStatusAction(int reason);
}

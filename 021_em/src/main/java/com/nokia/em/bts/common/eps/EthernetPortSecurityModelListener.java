package com.nokia.em.bts.common.eps;

/**
 * This listener describes all the listeners for the Ethernet Port Security Model.
 * 
 */
public interface EthernetPortSecurityModelListener
{
    /**
     * If status change starts, a event will be triggered.
     * 
     * @param enableState The enable state.
     */
    public void statusChangeStarted(boolean enableState);

    /**
     * If status change failed, a event will be triggered.
     * 
     * @param enableState The enable state.
     */
    public void statusChangeFailed(boolean enableState, boolean isNotResponsed);

    /**
     * If status change completed, a event will be triggered.
     * 
     * @param enableState The enable state.
     */
    public void statusChangeCompleted(boolean enableState);

    /**
     * If status already changed, a event will be triggered.
     * 
     * @param enableState The enable state.
     */
    public void statusAlreadyChanged(boolean enableState);

    /**
     * This method is invoked whenever the connection with NE is resumed. It should be
     * possible to re-initiate commands as the synchronization is successful.
     * 
     * @param enableState The enable state.
     */
    public void connectionResumed(boolean enableState);

    /**
     * Set the access enable or not.
     * 
     * @param enableState true if the access is enabled, otherwise the access is disabled.
     * 
     */
    public void setAccessEnabled(boolean enableState);

    /**
     * This method is invoked whenever the connection with NE is interrupted. It would not
     * be possible to send commands as the connection is broken.
     */
    public void connectionInterrupted();
}

package com.nokia.em.bts.common.core;

/**
 * This interface is to be implemented by the component which needs to be informed
 * about the status of the connection.
 *
 * @see ConnectionProgressNotifier
 */
public interface ConnectionStatusListener {

    /**
     * Called whenever the BTS connection is interrupted, i.e. the connection is disconnected prematurely.
     * 
     * @param connectionProgressNotifier the notifier which can be called to communicate the progress messages.
     * @return <code>true</code> if the function uses the {@link ConnectionProgressNotifier} to update the user regarding the progress messages.<br/>
     *         <code>false</code> if the function doesn't use the {@link ConnectionProgressNotifier} to update the user.
     * @throws Exception in case something fails.
     */
    boolean connectionInterrupted(ConnectionProgressNotifier connectionProgressNotifier) throws Exception;
    
    /**
     * Called when the interrupted connection is resumed.
     * 
     * @throws Exception in case something fails.
     */
    void connectionResumed() throws Exception;
    
    /**
     * Called whenever the connection between the PC and the BTS is aborted.
     * 
     * @throws Exception in case something fails.
     */
    void connectionAborted() throws Exception;
    
}

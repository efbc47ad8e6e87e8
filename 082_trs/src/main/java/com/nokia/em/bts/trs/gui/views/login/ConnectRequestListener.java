package com.nokia.em.bts.trs.gui.views.login;

import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;

/**
 * Control interface for the LoginControl class, for connecting to another system.
 * 
 */
public interface ConnectRequestListener
{
    /**
     * Connects with the given user credentials.
     * If successful, returns a progress source which notifies about
     * the connection establishment process.
     * 
     * @param coreServerInfo
     * @param listener PProgressListener wanted to listen to connect process
     * @return progress source, or null if connecting was not started
     */
    public PProgressSource connectRequest(LoginInfo coreServerInfo, PProgressListener listener);
    
    /**
     * Resets the certificate validation information.
     */
    public void resetCertificateValidation();
}

package com.nokia.em.poseidon.comm.ftp;

import java.net.InetSocketAddress;

/**Defines methods for events that can occur in the FTP server.*/
public interface ServerListener
{
    /**
     * Called when the server is started.
     *
     */
    public void serverStarted();

    /**
     * Called when the server is stopped.
     *
     */
    public void serverStopped();
    
     /**
     * Called when a user has logged in to the server. 
     * @param session ServerSession that represents the user.
     */
    public void userLoggedIn(ServerSession session);

    /**
     * called when user has logged out from the server.
     * @param profile UserProfile of the user.
     * @param clientAddr InetSocketAddress that represents the IP and port of client.
     * 
     */
    public void userLoggedOut(UserProfile profile, InetSocketAddress clientAddr);

}

/*
 * Holds every value a login needs so that a later startLogin call can run the login on its own
 * thread. The constructor captures the ToolBase, the authentication manager, the connection
 * information, the credentials, the listeners and an iterator. startLogin adds only its boolean
 * flag, hands everything to a new ToolBase.LoginThread, starts that thread and returns without
 * waiting for it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.LoginCallback;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;

import java.util.Iterator;
import java.util.Map;

class ToolBase$1
extends LoginCallback {
    final ToolBase toolBase;
    private final AuthenticationManager authenticationManager;
    private final ConnectionInformation connectionInformation;
    private final String username;
    private final AuthenticationListener authenticationListener;
    private final String btsAddress;
    private final Map credentials;
    private final String password;
    private final ConnectionInfoListener connectionInfoListener;
    /**
     * The same Iterator object goes to every LoginThread this callback starts, so they all share
     * its position.
     */
    private final Iterator iterator;

    ToolBase$1(ToolBase toolBase, AuthenticationManager authenticationManager, ConnectionInformation connectionInformation, String username, AuthenticationListener authenticationListener, String btsAddress, Map credentials, String password, ConnectionInfoListener connectionInfoListener, Iterator iterator) {
        super();
        this.toolBase = toolBase;
        this.authenticationManager = authenticationManager;
        this.connectionInformation = connectionInformation;
        this.username = username;
        this.authenticationListener = authenticationListener;
        this.btsAddress = btsAddress;
        this.credentials = credentials;
        this.password = password;
        this.connectionInfoListener = connectionInfoListener;
        this.iterator = iterator;
    }

    /**
     * Each call starts a separate thread, so calling startLogin twice runs two logins with the
     * same captured values. The flag is passed as the fourth LoginThread argument, after the
     * username.
     */
    public void startLogin(boolean flag) {
        this.toolBase.new LoginThread(this.authenticationManager, this.connectionInformation, this.username, flag, this.authenticationListener, this.btsAddress, this.credentials, this.password, this.connectionInfoListener, this.iterator).start();
    }
}

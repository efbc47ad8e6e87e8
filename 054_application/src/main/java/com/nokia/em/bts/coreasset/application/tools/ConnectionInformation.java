package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.connection.BTSConnection;

/**
 * Mutable holder of per-connection state. It starts out connected, logged in, not reserved and
 * needing the file transfer protocol query.
 */
public class ConnectionInformation {

    private BTSConnection connection;
    private boolean myNeedsQueryFileTransferProtocol = true;
    private boolean isLoggedIn = true;
    private boolean isReserved = false;
    private boolean isConnected = true;
    /**
     * Stays 0 until setTechtype is called.
     */
    private int myTechtype;
    private boolean myGzippedCommissioningFileNeeded = false;
    
    public ConnectionInformation() {
    }

    public void setConnection(BTSConnection c) {
        this.connection = c;
    }

    public BTSConnection getConnection() {
        return connection;
    }

    public void setFileTransferProtocolQueryNeeded(boolean needs) {
        this.myNeedsQueryFileTransferProtocol = needs;
    }
    
    public boolean isFileTransferProtocolQueryNeeded() {
        return this.myNeedsQueryFileTransferProtocol;
    }

    public void setLoggedIn(boolean b) {
        this.isLoggedIn = b;
    }
    
    public boolean isLoggedIn() {
        return this.isLoggedIn;
    }
    
    public void setReserved(boolean b) {
        this.isReserved = b;
    }

    public boolean isReserved() {
        return this.isReserved;
    }
    
    public void setConnected(boolean b) {
        this.isConnected = b;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public int getTechtype() {
        return myTechtype;
    }

    public void setTechtype(int techtype) {
        this.myTechtype = techtype;
    }

    public void setGzippedCommissioningFileNeeded(boolean b) {
        this.myGzippedCommissioningFileNeeded = b;
    }

    public boolean isGzippedCommissioningFileNeeded() {
        return this.myGzippedCommissioningFileNeeded;
    }
}

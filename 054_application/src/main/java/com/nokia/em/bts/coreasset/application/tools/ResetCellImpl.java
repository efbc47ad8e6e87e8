package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

 /**
 * This class implements  the ResetCell tool.
 */
public class ResetCellImpl extends Tool implements ResetCell {
    
    /**
     * Command priority.
     */
    int myPriority = 50;
    
    /**
     * Defines how many cells we have to process.
     */
    int cellCount = 0;
    
    /**
     * Holds information about the flag of Reset site.
     */
    boolean resetSite = false;
    
    /**
     * Time out for the block/unblock wait. Zero means wait without limit.
     */
    static final int TIMEOUT = 0;
    
    /*
     Used when waiting blocking/unblocking of all operations
     */
    private Object lockAll = new Object();
    
    
        /**
         * Constructor.
         *
         * @param aErrorLogPath the log file name.
         */
    public ResetCellImpl(String aErrorLogPath) {
        
        super(aErrorLogPath);
    }
    
    /**
     * Connects to the BTS and reads the commissioning information when needed.
     * After this it blocks the given cells in parallel and unblocks them again.
     * When all cells are processed it disconnects and exits.
     *
     * @param aIP the IP address of the BTS.
     * @param aUserName the user name used in the login.
     * @param aPassword the password used in the login.
     * @param aCellId the cells to be reseted.
     * @param aPriority the priority of the blocking/unblocking operation.
     * @param aDelay the delay of the tool.
     */
    @Override
    public void resetCell(final String aIP,
            String aUserName,
            String aPassword,
            final int aCellId[],
            String aPriority,
            int aDelay) {
        /* Set variables. */
        this.myDelay = aDelay;
        
        if ("high".equalsIgnoreCase(aPriority))
            this.myPriority = 63;
        else if ("low".equalsIgnoreCase(aPriority))
            this.myPriority = 49;
        
        /* Prepare for logging. */
        this.logWriter = new LogWriter(this.errorLogPath, true, this.logPath, true);
        /* Write first to the logs. */
        logWriter.logInfo("Reset Cell Tool version 2.0");
        
        /* Now connect. */
        boolean loginOK = this.connect(aIP, aUserName, aPassword);
        
        /*
         Specifies the ConnectionInfoListener that's used.
         Implements BTSDisconnected method, which is called when BTS connection is lost.
         */
        final ConnectionInfoListener connListener =
                new ConnectionInfoAdapter() {
            /**
             * When a connection with BTS is lost -  close Log files , writes error
             * message and exits from the tool with specific error code.
             */
            public void btsDisconnected() {
                
                /* Write to the logs. */
                logWriter.logError("Connection lost.");
                logWriter.closeWriters();
                
                /* Exit with error code. */
                exit(-5);
            }
            
            /**
             * Implements BTSRequestUnsecureConnection method.
             */
            public boolean btsRequestUnsecureConnection() {
                
                // a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
                return false;
            }
        };
        /* The connection and the login are OK, continue. */
        if (this.refBTSConnection.isBTSConnected() && loginOK) {
            this.refBTSConnection.addConnectionInfoListener(connListener);
            
            /* Create the configuration manager. */
            try {
                this.refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(this.refBTSConnection,
                        new TimeZoneChangeAdapter());
                this.myScenarioManager = new ScenarioManagerImpl(this.refBTSConnection);
            } catch (Exception e) {
                logWriter.logError("Error in creating BTS Configuration Manager " +
                        "on '" + aIP + "'.");
            }
            /* Get COMMISIONED data by FILE TRANSFER. */
            if (!CoreAsset.getNeedsQueryFileTransferProtocol())
                this.getCommissioningInformation();
            
            /* Load the HW model. */
            this.buildHWModel();
            
            /* Build the list of cells to operate. */
            Iterator iterCells = site.getCells().iterator();
            int i;
            
            /* Build the list of cells to reset. */
            List cellList = new ArrayList();
            while (iterCells.hasNext()) {
                Cell c = (Cell) iterCells.next();
                for (i = 0; i < aCellId.length; i++)
                    if (aCellId[i] == c.getGlobalCellId())
                        cellList.add(c);
            }
            /* It's time to operate the cells. */
            this.cellCount = cellList.size();
            if (this.cellCount == 0) {
                this.logWriter.logInfo("No cells found.");
                this.logCommand("Cell reset - No cells found");
            }
            /* Start blocks in parallel. */
            Cell c1 = null;
            Iterator iterCells1 = cellList.iterator();
            while (iterCells1.hasNext()) {
                c1 = (Cell) iterCells1.next();
                final Cell c = c1;
                final Object lock = new Object();
                /* Set when the listener has reported the result of the operation. */
                final boolean[] notified = new boolean[1];
                /* True if we are blocking, false if unblocking. */
                final boolean[] blocking = new boolean[1];
                blocking[0] = true;
                /* Listens to the asynchronous operations order. */
                final ChangeStateAdapter listener = new ChangeStateAdapter() {
                    /**
                     * Called when the operation was successful.
                     */
                    public void stateChangeCompleted() {
                        logWriter.logInfo((blocking[0] ? "Blocking" : "Unblocking") + " cell " + c.getGlobalCellId() + " succeeded.");
                        logCommand("Cell " + c.getGlobalCellId() + " " + (blocking[0] ? "block" : "unblock") + " - OK");
                        synchronized (lock) {
                            lock.notify();
                            notified[0] = true;
                        }
                    }
                    
                    /**
                     * Called when the operation failed.
                     */
                    public void stateChangeFailed(final int aErrorCode) {
                        logWriter.logError((blocking[0] ? "Blocking" : "Unblocking") + " cell " + c.getGlobalCellId() +
                                " failed.");
                        logCommand("Cell " + c.getGlobalCellId() + " " + (blocking[0] ? "block" : "unblock") + " - Failed");
                        synchronized (lock) {
                            lock.notify();
                            notified[0] = true;
                        }
                    }
                    
                    /**
                     * Called when the request was denied.
                     */
                    public void stateChangeRequestDenied(final int aDenyCode) {
                        logWriter.logError((blocking[0] ? "Blocking" : "Unblocking") + " cell " + c.getGlobalCellId() +
                                " denied.");
                        logCommand("Cell " + c.getGlobalCellId() + " " + (blocking[0] ? "block" : "unblock") + " - Denied");
                        synchronized (lock) {
                            lock.notify();
                            notified[0] = true;
                        }
                    }
                };
                Thread temp = new Thread() {
                    
                    /**
                     * The  run method of the thread. It blocks the cell
                     * and then unblocks it again.
                     */
                    @Override
                    public void run() {
                        /* Block request. */
                        if (c.getBlockingState() == 57) {
                            notified[0] = false;
                            logWriter.logInfo("Blocking cell " + c.getGlobalCellId() + "...");
                            c.block(listener, myPriority);
                            /* Wait. */
                            synchronized (lock) {
                                try {
                                    if (!notified[0])
                                        lock.wait(TIMEOUT);
                                } catch (Exception e) {
                                }
                            }
                            if (!notified[0]) {
                                logWriter.logInfo("Cell " + c.getGlobalCellId() + " block request timeout.");
                                logCommand("Cell " + c.getGlobalCellId() + " block - Timeout");
                            }
                        }
                        /* Unblock request. */
                        if (c.getBlockingState() == 55) {
                            blocking[0] = false;
                            notified[0] = false;
                            logWriter.logInfo("Unblocking cell " + c.getGlobalCellId() + "...");
                            c.unblock(listener, myPriority);
                            /* Wait. */
                            synchronized (lock) {
                                try {
                                    if (!notified[0])
                                        lock.wait(TIMEOUT);
                                } catch (Exception e) {
                                }
                            }
                            if (!notified[0]) {
                                logWriter.logInfo("Cell " + c.getGlobalCellId() + " unblock request timeout.");
                                logCommand("Cell " + c.getGlobalCellId() + " unblock - Timeout");
                            }
                        }
                        /* Tell the waiting thread that this cell is ready. */
                        synchronized (lockAll) {
                            cellCount--;
                            lockAll.notify();
                        }
                    }
                };
                temp.start();
            }
            /* Wait for the threads to finish the operation. */
            if (cellList.size() > 0) {
                synchronized (lockAll) {
                    while (this.cellCount > 0) {
                        try {
                            lockAll.wait();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            
        } else {
            /* We have no connection. */
            this.logWriter.logError("No Connection to '" + aIP + "'.");
            this.logCommand("Cell reset - No connection");
            this.refBTSConnection.removeConnectionInfoListener(connListener);
            this.disconnect();
            this.logWriter.closeWriters();
            this.exit(-7);
        }
        this.refBTSConnection.removeConnectionInfoListener(connListener);
        
        this.disconnect();
        
        /* Close the log files. */
        this.logWriter.closeWriters();
        /* Exit. */
        this.exit(0);
    }
    
}

/*
 * Blocks and then unblocks one plug-in unit of a base station, or the whole site when the chosen
 * unit cannot be reset alone, and reports the result as a command log line and an exit code.
 * resetUnit connects, builds the hardware model, finds the unit and decides between a unit reset
 * and a site reset. It then optionally blocks the affected cells, blocks and unblocks the unit or
 * site, and unblocks the unit's cells. Each asynchronous state change is awaited on one lock
 * object, with the notified field as the completion flag, so the requests run one after another.
 * blockCells starts one thread per cell and waits on a shared counter until every cell thread has
 * finished.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateAdapter;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;

import java.util.Iterator;
import java.util.List;

/**
 * A tool which will block, and then unblock, a command line specified unit.
 */
public class ResetUnitImpl extends Tool implements ResetUnit{
    
    /**
     * Priority passed with each cell block or unblock request; resetUnit sets 63 for "high", 49
     * for "low" and leaves 50 otherwise.
     */
    int myPriority = 50;
    /**
     * Completion flag shared with the listeners; it is cleared before each request and set under
     * the lock when a callback notifies.
     */
    boolean notified = false;
    /**
     * When true, the site instead of the unit is blocked and unblocked; it is set by the unit
     * checks and also by a BTS disconnect callback.
     */
    boolean resetSite = false;
    /**
     * Passed to Object.wait, where 0 means waiting with no time limit until notified.
     */
    static final int TIMEOUT = 0;
    /**
     * Number of cell threads still running in blockCells; each thread decrements it under lockAll.
     */
    int cellCount = 0;
    
    /** Creates a new instance of ResetUnit */
    public ResetUnitImpl(String logFileName) {
        super(logFileName);
    }
    
    /**
     * Blocks and unblocks the specified unit.
     * @param ipAddress The IP address of one of the Sites host.
     * @param typeOfPlugInUnit The type and variant of the unit to reset.
     * @param unitNumber The number of the unit to reset.
     * @param resetCell Specifies whether all the cells of the unit shall be blocked and unblocked.
     */
    public void resetUnit(String ipAddress, String user, String pass, String typeOfPlugInUnit, int unitNumber, boolean resetCell, String priority, int delay) {
        
        // Priority strings are matched case-insensitively, so "HIGH" gives 63 and any other value
        // such as "normal" keeps 50.
        this.myDelay = delay;
        if ("high".equalsIgnoreCase(priority))
            myPriority = 63;
        else if ("low".equalsIgnoreCase(priority))
            myPriority = 49;
        
        // The writer is created before connecting so every exit path below can log to it and close
        // it first.
        logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.logInfo("Reset Unit Tool version 2.0");
        
        boolean loginOk = connect(ipAddress, user, pass);
       
        // Both the connection state and the login result must hold; otherwise the else branch
        // logs, disconnects and exits with -7.
        if (refBTSConnection.isBTSConnected() && loginOk){
        
            // One lock serves the connection listener and every site or unit state change below,
            // so a notify from any of them wakes the current wait.
            final Object lock = new Object();
            ConnectionInfoAdapter listener = new ConnectionInfoAdapter() {
                
                public void btsDisconnected() {
                    // A disconnect during the run switches the remaining steps to the site path,
                    // because resetSite is read again at each later step.
                    resetSite = true;
                    synchronized(lock) { lock.notify(); notified = true; }
                }
                
                public void btsConnected() {  
                    synchronized(lock) {lock.notify(); notified = true; }
                }
                
                public boolean btsRequestUnsecureConnection() {
                    // a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
                    return false;
                }
            };
            refBTSConnection.addConnectionInfoListener(listener);
            
            try {
                refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection, new TimeZoneChangeAdapter());
                
                myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
               
            }
            catch (Exception e) {
                // The failure is only logged; the steps below still run.
                logWriter.logError("Error in creating BTS Configuration Manager on '" + ipAddress +"'.");
            }
            
            if (!CoreAsset.getNeedsQueryFileTransferProtocol())
               getCommissioningInformation();
            
            buildHWModel();
            
            Unit unit = null;
            List<Unit> units = site.getCabinet().getUnits();
            Iterator iterator = units.iterator();
            
            
            // Scans every unit without breaking, so when several match, the last one wins. For
            // example, typeOfPlugInUnit "wama" with unitNumber 2 accepts a unit of type WAM,
            // variant A, number 2, because "WAMA" contains "WAMA".
            while (iterator.hasNext()){
                Unit u = (Unit)iterator.next();
                if (typeOfPlugInUnit.toUpperCase().indexOf(u.getUnitType().toUpperCase() + u.getVariant().toUpperCase()) >= 0 && unitNumber == u.getNumber()){
                        unit = u;
                }
            }
            
            // Exits with -6 before unit is dereferenced below.
            if (unit == null) {
                logWriter.logError("Unable to find " + typeOfPlugInUnit + unitNumber + " (error -6).");
                logCommand("Unit " + typeOfPlugInUnit + unitNumber + " reset - Unit not found");
                logWriter.closeWriters();
                exit(-6);
            }
            final String unitName = unit.getUnitType()+ unit.getVariant() + unit.getNumber();
            logWriter.logInfo(unitName + " found.");
            
            // Resetting the O&M master unit forces a site reset that covers all site cells.
            if (site.getOMMaster() == unit.getId()) {
                resetSite = true;
                resetCell = true;
                logWriter.logInfo(unitName + " is O&M master. Site reset needed.");
            }
            else if (unit.getUnitType().equalsIgnoreCase("WIC") ||
                     unit.getUnitType().equalsIgnoreCase("WPS") ||
                     unit.getUnitType().equalsIgnoreCase("WSM") ||
                     (unit.getUnitType().equalsIgnoreCase("WAM") && unit.getNumber() % 2 == 0)) {
                // WIC, WPS, WSM and even-numbered WAM units also force a site reset; for example
                // WAM2 does, while WAM3 falls through to the contained-unit check.
                resetSite = true;
                resetCell = true;
                logWriter.logInfo(unit.getUnitType() + " reset requested. Site reset needed.");
            } else if (unit.getUnitType().equalsIgnoreCase("WSC")) {
                // Counts the WSC units whose blocking state is 57, the target included; with fewer
                // than two the tool exits with -5 before anything is blocked.
                int activeWSC = 0;
                for(Unit u : units){
                    if (u.getUnitType().equalsIgnoreCase("WSC") && u.getBlockingState() == 57)
                        activeWSC++;
                }
                if (activeWSC < 2) {
                    logWriter.logError("Redundant unblocked WSC not found. Operation cancelled.");
                    logWriter.closeWriters();
                    exit(-5);
                }
                //else at least two unblocked WSCs, can be allowed
            } else {
                
                // A unit that contains the O&M master also forces a site reset.
                for(Integer i : unit.getContainedUnitIds()){
                    int id = i.intValue();
                    if (site.getOMMaster() == id) {
                        resetSite = true;
                        resetCell = true;
                        logWriter.logInfo(unitName + " is O&M master. Site reset needed.");
                    }
                }
            }
            
            // Completion wakes the waiting main thread; failure or denial logs and exits with -5
            // at once, so no later step runs.
            ChangeStateAdapter listener2 = new ChangeStateAdapter() {
                
                public void stateChangeCompleted() {
                    synchronized(lock) { lock.notify();  notified = true; }
                }
                
                public void stateChangeFailed(int intNackReason){
                    logWriter.logError("Resetting " + unitName + " failed.");
                    logCommand("Unit " + unitName + " reset - Failed");
                    logWriter.closeWriters();
                    exit(-5);
                }
                
                public void stateChangeRequestDenied(int reason) {
                    logWriter.logError("Resetting " + unitName + " failed.");
                    logCommand("Unit " + unitName + " reset - Failed");
                    logWriter.closeWriters();
                    exit(-5);
                }
            };
            
            // cells
            if (resetCell){
                // A site reset blocks every site cell, otherwise only the unit's own cells are
                // blocked; cells are blocked before the unit or site.
                List<Cell> cells = resetSite ? site.getCells() : unit.getCells();
                if (cells.size() == 0)
                    logWriter.logInfo("No cells found.");
                else
                    blockCells(cells, true);
            }
            
            //block
            if (resetSite) {
                // Only state 57 leads to a block request; any other state is logged as already
                // blocked.
                if (site.getBlockingState() == 57) {
                    logWriter.logInfo("Blocking site...");
                    // Cleared before each request so that a flag left over from an earlier
                    // callback cannot skip this wait.
                    notified = false;
                    site.block(listener2);
                    // Testing notified inside the lock avoids losing a notify that arrives between
                    // sending the request and starting the wait.
                    synchronized(lock) { 
                        try { if (notified == false) lock.wait(TIMEOUT); } catch (Exception e) {}
                    }
                    if (notified) 
                        logWriter.logInfo("Site blocked.");
                    else
                        logWriter.logInfo("Site block request timeout.");
                } else
                    logWriter.logInfo("Site already blocked.");
            } else {
                if (unit.getBlockingState() == 57) {
                    logWriter.logInfo("Blocking " + unitName + "...");
                    notified = false;
                    unit.block(listener2);
                    synchronized(lock) {
                        try { if (notified == false) lock.wait(TIMEOUT); } catch (Exception e) {}
                    }
                    if (notified)
                        logWriter.logInfo(unitName + " blocked.");
                    else
                        logWriter.logInfo(unitName + " block request timeout.");
                } else
                    logWriter.logInfo(unitName + " already blocked.");
                
            }
            
            
            //unblock
            if (resetSite) {
                // The site or unit is unblocked whatever state the block step found.
                logWriter.logInfo("Unblocking site...");
                notified = false;
                site.unblock(listener2);
                synchronized(lock) {
                    try { if (notified == false) lock.wait(TIMEOUT); } catch (Exception e) {}
                }
                if (notified)
                    logWriter.logInfo("Site unblocked.");
                else
                    logWriter.logInfo("Site unblock request timeout.");
            } else {
                logWriter.logInfo("Unblocking " + unitName + "...");
                notified = false;
                unit.unblock(listener2);
                synchronized(lock) {
                    try { if (notified == false) lock.wait(TIMEOUT); } catch (Exception e) {}
                }
                if (notified)
                    logWriter.logInfo(unitName + " unblocked.");
                else
                    logWriter.logInfo(unitName + " unblock request timeout.");
                
                // Cells are unblocked only on the unit path, after the unit itself; the site path
                // sends no cell unblock request here.
                if (resetCell)
                    blockCells(unit.getCells(), false);
                    
            }
            
            
            if (resetSite) {
                logWriter.logInfo("Site reset started.");
                logCommand("Unit " + unitName + " reset - Site reset started");
            } else {
                logWriter.logInfo(unitName + " successfully reset.");
                logCommand("Unit " + unitName + " reset - OK");
            }
        }
        else {
            logWriter.logError("No Connection to '" + ipAddress +"'.");
            logCommand("Unit " + typeOfPlugInUnit + unitNumber + " reset - No connection");
            
            disconnect();
            logWriter.closeWriters();
            exit(-7);
        }
        // Normal completion disconnects, closes the logs and exits with 0.
        disconnect();
        logWriter.closeWriters();
        exit(0);
    }
    
    /**
     * Blocks (blocking true) or unblocks each cell in its own thread and returns once every thread
     * has decremented cellCount.
     */
    private void blockCells(final List<Cell> cellList, final boolean blocking){
        final Object lockAll = new Object();
        cellCount = cellList.size();
        for(Cell cell : cellList) {
            
            final Cell c = cell;
            
            final Object lock = new Object();
            // A one-element array lets the anonymous listener and thread change the flag; it stays
            // true only if no callback arrives.
            final boolean[] timeout = {true};
            // Completed, failed and denied callbacks all end the wait and differ only in the log
            // message; unlike the unit listener, no outcome exits.
            final ChangeStateAdapter listener = new ChangeStateAdapter() {
                public void stateChangeCompleted() {
                    logWriter.logInfo((blocking ? "Blocking" : "Unblocking") + " cell " + c.getGlobalCellId() + " succeeded.");
                    synchronized(lock) { lock.notify(); timeout[0] = false; }
                }
                
                public void stateChangeFailed(int intNackReason){
                    logWriter.logError((blocking ? "Blocking" : "Unblocking") + " cell " + c.getGlobalCellId() + " failed.");
                    synchronized(lock) { lock.notify(); timeout[0] = false; }
                }
                
                public void stateChangeRequestDenied(int reason){
                    logWriter.logError((blocking ? "Blocking" : "Unblocking") + " cell " + c.getGlobalCellId() + " denied.");
                    synchronized(lock) { lock.notify(); timeout[0] = false; }
                }
            };
            
            new Thread() {
                public void run() {
                    // Blocking acts only on cells in state 57 and unblocking only on cells in
                    // state 55; any other state is logged as already done.
                    if ((blocking && c.getBlockingState() == 57)||
                            !blocking && c.getBlockingState() == 55) {
                        timeout[0] = true;
                        logWriter.logInfo((blocking ? "Blocking" : "Unblocking") + " cell " + c.getGlobalCellId()+ "...");
                        if (blocking)
                            c.block(listener, myPriority);
                        else
                            c.unblock(listener, myPriority);
                        
                        synchronized(lock) {
                            try { if (timeout[0]) lock.wait(TIMEOUT); } catch (Exception e) {}
                        }
                        if (timeout[0] == true)
                            logWriter.logInfo("Cell " + c.getGlobalCellId() + (blocking ? " block " : " unblock ") + "request timeout.");
                    } else
                        logWriter.logInfo("Cell " + c.getGlobalCellId() + " already " + (blocking ? "blocked." : "unblocked."));
                    // Runs whether the cell was acted on or skipped, so skipped cells still count
                    // toward completion.
                    synchronized(lockAll) { cellCount--; lockAll.notify(); }
                }
            }.start();
        }
        
        //after all cells have finished blocking:
        if (cellList.size()> 0) {
            // Each notify reports one finished cell, so the loop rechecks cellCount after every
            // wake-up; with three cells the main thread keeps waiting until three decrements bring
            // it to 0. An empty list skips the wait entirely.
            do {
                synchronized(lockAll) {
                    try { if (cellCount > 0) lockAll.wait(); }
                    catch (Exception e){}
                }
            } while (cellCount > 0);
        }
        
    }
    
}

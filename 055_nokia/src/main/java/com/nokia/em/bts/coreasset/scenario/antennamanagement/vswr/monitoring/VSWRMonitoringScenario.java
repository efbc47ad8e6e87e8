/*
 * Scenario wrapper that hands all work to one VSWRMonitoringWorkerThread built in the constructor.
 * execute() starts that worker unless it reports running, and abort() asks it to send a stop
 * request to the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class VSWRMonitoringScenario implements Scenario
{
    private VSWRMonitoringWorkerThread myWorkerThread;
    
    public VSWRMonitoringScenario(BTSConnection btsConnection, List<Integer> unitIds, 
            VSWRMonitoringListener listener, BTSMessage.Type type)
    {
        // Interval -1 makes the worker send its start request without an interval value.
        this(btsConnection, unitIds, -1, listener, type);
    }

    public VSWRMonitoringScenario(BTSConnection btsConnection, List<Integer> unitIds, 
                                  int interval, VSWRMonitoringListener listener,
                                  BTSMessage.Type type)
    {
        myWorkerThread = new VSWRMonitoringWorkerThread(btsConnection, unitIds, interval, listener, type);
    }
       
    public void execute()
    {
        // Execute only when previous scenario has finished.
        if (myWorkerThread.isRunning())
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // The same worker instance, created once in the constructor, is started by each call.
        myWorkerThread.start();
    }
    
    /*
     * Aborts a VSWR scenario. If monitoring is running, a stop request is sent to the BTS
     * by the worker thread.
     */
    public boolean abort()
    {
        // stopExecution sends nothing when monitoring is not running, yet abort() still returns
        // true.
        myWorkerThread.stopExecution();
        return true;
    }
}

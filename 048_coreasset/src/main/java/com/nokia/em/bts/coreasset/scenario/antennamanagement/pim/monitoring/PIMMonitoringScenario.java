/*
 * Wraps one PIMMonitoringWorkerThread as a Scenario. The constructor hands every argument to a new
 * worker, execute() starts it unless it already reports running, and abort() asks it to send the
 * stop request.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class PIMMonitoringScenario implements Scenario
{
  private PIMMonitoringWorkerThread myWorkerThread = null;

  public PIMMonitoringScenario(BTSConnection aBTSConnection, List<Integer> aDeviceIndexList, int aInterval, PIMMonitoringListener aListener, BTSMessage.Type aMessageType)
  {
    myWorkerThread = new PIMMonitoringWorkerThread(aBTSConnection, aDeviceIndexList, aInterval, aListener, aMessageType);
  }

  public void execute()
  {
    if (myWorkerThread.isRunning())
    {
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    }
    myWorkerThread.start();
  }

  public boolean abort()
  {
    // Always returns true; if the worker is not running, stopExecution() returns without sending
    // anything.
    myWorkerThread.stopExecution();
    return true;
  }

}

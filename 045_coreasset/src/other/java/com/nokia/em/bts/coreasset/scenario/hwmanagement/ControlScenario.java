/*
 * Sends one enable or disable control request for a slot and port to the BTS from a background
 * task and reports the outcome to a HardwareLock. start marks the scenario running and launches
 * Task. Task.execute builds the message through createMessage, which also registers a fresh
 * scenario id on the connection. It sends the message, waits up to TIMEOUT for a reply under that
 * id, and turns the reply into a reportResult or reportDone call. Task.done deletes the id and
 * clears running, while stop sets interrupted and interrupts the scenario on the connection.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.InputControlMessage;
import com.nokia.em.bts.coreasset.message.OutputControlMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a single input or output control message to the BTS and
 * reports the result to a HardwareLock.
 */
public class ControlScenario implements Scenario
{

  BtsConnection connection = null;
  HardwareLock controller = null;

  /**
   * Guards against a second concurrent start; set in start and cleared in Task.done.
   */
  boolean running;
  /**
   * Set by stop and reset by start; execute only reads it when the receive returned something
   * other than a result, status or failure message.
   */
  boolean interrupted;

  private HardwareLock.Flags direction;
  private HardwareLock.State state;

  int scenarioId;
  private int slot;
  private int port;

  Logger logger = Logger.getLogger(this.getClass());

  private static final int TIMEOUT = 60000;

  /**
   * Passed into every control message built, so setMode affects the messages built by later
   * starts.
   */
  private MessageOrigin mode = MessageOrigin.BTS;

  public ControlScenario(BtsConnection aConnection, HardwareLock aController, HardwareLock.Flags direction, int slot,
      int port, HardwareLock.State state)
  {
    connection = aConnection;
    controller = aController;
    this.direction = direction;
    this.slot = slot;
    this.port = port;
    this.state = state;
    running = false;
  }

  public ControlScenario(BtsConnection aConnection, HardwareLock aController, HardwareLock.Flags direction, int slot,
      int port, HardwareLock.State state, MessageOrigin mode)
  {
    this(aConnection, aController, direction, slot, port, state);
    this.mode = mode;
  }

  final BtsMessage createMessage()
  {
    // Each call stores a new id, so the receive in execute and deleteScenario in done both use the
    // id of the message just built.
    scenarioId = connection.createScenario();
    // INPUT with ON_ENABLE gives an InputControlMessage with 0x30, and any other INPUT state gives
    // 0x31; every other direction gives an OutputControlMessage with 0x2c for ON_ENABLE and 0x2d
    // otherwise.
    if (direction == HardwareLock.Flags.INPUT)
    {
      if (state == HardwareLock.State.ON_ENABLE)
      {
        return new InputControlMessage(scenarioId, slot, 0x30, port, mode);
      }
      else
        return new InputControlMessage(scenarioId, slot, 0x31, port, mode);
    }
    else
    {
      if (state == HardwareLock.State.ON_ENABLE)
      {
        return new OutputControlMessage(scenarioId, slot, 0x2c, port, mode);
      }
      else
        return new OutputControlMessage(scenarioId, slot, 0x2d, port, mode);
    }
  }

  /**
   * Reply code -1 becomes reportResult(28) and 34 becomes reportDone; any other code, 0 included,
   * goes to reportResult unchanged.
   */
  private void dispatch(int code)
  {
    switch (code)
    {
      case -1:
        controller.reportResult(28);
        break;
      case 34:
        controller.reportDone();
        break;
      default:
        controller.reportResult(code);
        break;
    }
  }

  class Task extends BackgroundTask
  {

    protected Object execute()
    {
      // In simulation mode nothing is sent and code 85 is reported at once.
      if (CoreAsset.isSimulationMode())
      {
        ControlScenario.this.logger.debug("");
        ControlScenario.this.controller.reportResult(85);
        return null;
      }

      BtsMessage msg = ControlScenario.this.createMessage();
      ControlScenario.this.connection.sendToBTS(msg);
      msg = ControlScenario.this.connection.receiveFromBTS(ControlScenario.this.scenarioId, TIMEOUT);
      // Result and status replies both go through dispatch, so their codes get the same mapping.
      if (msg instanceof CoreAssetResultMessage)
      {
        CoreAssetResultMessage res = (CoreAssetResultMessage) msg;
        ControlScenario.this.dispatch(res.getCode());
        return null;
      }
      if (msg instanceof CoreAssetStatusMessage)
      {
        CoreAssetStatusMessage res = (CoreAssetStatusMessage) msg;
        ControlScenario.this.dispatch(res.getCode());
        return null;
      }
      if(msg instanceof FailureMessage){
          ControlScenario.this.controller.reportResult(68);
          return null;
      }
      // Reached when the receive returned no known message: code 62 if stop was called, otherwise
      // 28, the same code dispatch gives for -1.
      if (ControlScenario.this.interrupted)
      {
        ControlScenario.this.controller.reportResult(62);
        return null;
      }
      ControlScenario.this.controller.reportResult(28);
      return null;
    }

    @Override
    protected void done()
    {
      // Releases the scenario id and clears running, so a later start does not throw.
      ControlScenario.this.connection.deleteScenario(ControlScenario.this.scenarioId);
      ControlScenario.this.running = false;
    }
  };

  @Override
  public void start()
  {
    if (running)
    {
      throw new IllegalStateException("");
    }
    running = true;
    interrupted = false;
    new Task().start();
  }

  @Override
  public boolean stop()
  {
    // Only acts while running, and returns true in every case.
    if (running)
    {
      interrupted = true;
      connection.interruptScenario(scenarioId);
    }
    return true;
  }

  public MessageOrigin getMode()
  {
    return mode;
  }

  public void setMode(MessageOrigin mode)
  {
    this.mode = mode;
  }
}

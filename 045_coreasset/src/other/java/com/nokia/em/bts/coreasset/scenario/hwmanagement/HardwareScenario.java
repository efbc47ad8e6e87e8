/*
 * Asks the BTS to carry out a hardware change for a target string and passes each ChangeResult to
 * a HwChangeCallback from a background task. start launches Task, whose execute calls runScenario.
 * runScenario registers a scenario id, sends a CreateScenarioMessage and keeps receiving under
 * that id. The loop ends on a ChangeResult marked last, a FailureMessage reported as 68, or any
 * other reply reported as 28. Task.done deletes the id and clears running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ChangeResult;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class HardwareScenario implements Scenario{
  private Logger logger = Logger.getLogger(this.getClass());

  BtsConnection connection = null;
  private HwChangeCallback listener = null;
  private String target = null;
  boolean running = false;
  int scenarioId;

  /**
   * Defaults to TRS and can be changed through the second constructor or setMode.
   */
  private MessageOrigin mode = MessageOrigin.TRS;

  public HardwareScenario(BtsConnection connection, HwChangeCallback listener, String target){
    this.connection = connection;
    this.listener = listener;
    this.target = target;
  }

  public HardwareScenario(BtsConnection connection, HwChangeCallback listener, String target, MessageOrigin mode){
    this(connection, listener, target);
    this.mode = mode;
  }

  @Override
  public void start() {
    if (running) {
      throw new IllegalStateException("");
    }
    running = true;
    new Task().start();
  }

  class Task extends BackgroundTask {
    protected Object execute() {
      return HardwareScenario.this.runScenario();
    }

    @Override
    protected void done() {
      HardwareScenario.this.connection.deleteScenario(HardwareScenario.this.scenarioId);
      HardwareScenario.this.running = false;
    }
  }

  protected Object runScenario() {
    // Simulation mode reports 85 without creating a scenario or sending anything.
    if (CoreAsset.isSimulationMode()){
      logger.debug("");
      listener.onResult(85);
      return true;
    }

    scenarioId = connection.createScenario();
    BtsMessage msg = new CreateScenarioMessage(scenarioId, target, MessageOrigin.TRS);
    connection.sendToBTS(msg);
    boolean bEnd = false;
    // Keep receiving change results until the BTS marks one as the last
    do {
      // Each wait gets its own 60000 timeout. For example, a ChangeResult that is not last
      // followed by one that is last gives two onMessage calls and no onResult.
      msg = connection.receiveFromBTS(scenarioId, 60000L);
      if (msg instanceof ChangeResult) {
        ChangeResult hwMsg = (ChangeResult) msg;
        bEnd = hwMsg.isLast();
        logger.debug("");
        listener.onMessage(hwMsg);
      }
      else if(msg instanceof FailureMessage) {
        logger.debug("");
        listener.onResult(68);
        bEnd = true;
      }
      else {
        logger.debug("");
        listener.onResult(28);
        bEnd = true;
      }
    } while (!bEnd);

    return true;
  }

  @Override
  public boolean stop() {
    logger.debug("");
    // Interrupts whatever id scenarioId holds and clears running at once, without waiting for
    // Task.done.
    if (connection != null) {
      logger.debug("");
      connection.interruptScenario(scenarioId);
    }

    running = false;
    logger.debug("");
    return true;
  }

  public MessageOrigin getMode() { return mode; }
  public void setMode(MessageOrigin mode) { this.mode = mode; }
}

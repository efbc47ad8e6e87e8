/*
 * Holds the state of one hardware request scenario, and HwRequestTask reads and writes it through
 * package-private fields. start() refuses to run twice, resets interrupted, and launches a new
 * HwRequestTask. The task's finished() clears running again. interrupt() only acts while running:
 * it sets interrupted and asks the connection to interrupt the current scenarioId, so the task can
 * treat a null reply as an interruption rather than a failure.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class HwRequestScenario
  implements Scenario
{
  /**
   * Passed into the ScenarioRequestMessage the task sends.
   */
  boolean recovery;
  Logger logger = Logger.getLogger(getClass());
  BtsConnection connection;
  /**
   * Written by the task when it creates the scenario; interrupt() uses whatever value it holds.
   */
  int scenarioId;
  HwResponder responder;
  boolean interrupted;

  public HwRequestScenario(BtsConnection paramBtsConnection, HwResponder paramHwResponder, boolean paramBoolean, BtsMessage.MessageTarget paramMessageTarget) {
    this(paramBtsConnection, paramHwResponder, paramBoolean);
    this.type = paramMessageTarget;
  }

  public HwRequestScenario(BtsConnection paramBtsConnection, HwResponder paramHwResponder, boolean paramBoolean)
  {
    this.connection = paramBtsConnection;
    this.responder = paramHwResponder;
    this.recovery = paramBoolean;

    this.running = false;
  }

  boolean running;
  BtsMessage.MessageTarget type = BtsMessage.MessageTarget.BTS;
  private static final String START_ERROR;

  static {
    START_ERROR = unmask("");
  }

  // Stored strings are masked by XORing each char with a repeating five-value key.
  private static String unmask(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 91;
        break;
      case 1:
        key = 36;
        break;
      case 2:
        key = 98;
        break;
      case 3:
        key = 8;
        break;
      default:
        key = 33;
        break;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
    }
    return new String(arrayOfChar).intern();
  }

  @Override
  public void start() {
    if (this.running) {
      throw new IllegalStateException(START_ERROR);
    }
    this.running = true;
    // Cleared here so an interrupt from an earlier run doesn't make the next null reply be
    // silently ignored.
    this.interrupted = false;
    new HwRequestTask(this).start();
  }

  @Override
  public boolean interrupt() {
    if (this.running) {
      this.interrupted = true;
      this.connection.interruptScenario(this.scenarioId);
    }
    return true;
  }
}

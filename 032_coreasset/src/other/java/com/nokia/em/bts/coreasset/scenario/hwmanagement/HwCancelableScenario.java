/*
 * Runs one cancelable hardware management exchange on a background Runner, which reads this
 * object's package-private fields directly. Runner takes the connection, reporter, verbose flag
 * and target from here and stores the scenario id back. cancel sets the cancelled flag and
 * interrupts that id, so that Runner treats a missing reply as a cancellation rather than an
 * error.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;
import org.apache.log4j.Logger;

/**
 * Hardware management cancelable scenario.
 *
 */
public class HwCancelableScenario implements Scenario {
  
  Logger log;
  BtsConnection connection;
  HwCancelableHandler reporter;
  boolean verbose;
  /**
   * Set by start and cleared only by Runner.finish; it blocks a second concurrent start and
   * decides whether cancel does anything.
   */
  boolean running;
  /**
   * Read by Runner when no reply arrives, to skip reporting code 87.
   */
  boolean cancelled;
  /**
   * Written by Runner after createScenario; cancel interrupts this id.
   */
  int scenarioId;
  
  /**
   * Defaults to BTS unless the four-argument constructor overrides it.
   */
  MessageSource target = MessageSource.BTS;  

  /** Exception text, kept encoded in the class file. */
  private static final String EXCEPTION_MESSAGE = decode("");
  
  /**
   * Constructor
   */
  public HwCancelableScenario(BtsConnection connection, HwCancelableHandler reporter, boolean verbose) {
    this.log = Logger.getLogger(this.getClass());
    this.connection = connection;
    this.reporter = reporter;
    this.verbose = verbose;
    this.running = false;
  }

  public HwCancelableScenario(BtsConnection connection, HwCancelableHandler reporter, boolean verbose, MessageSource target) {
    this(connection, reporter, verbose);
    this.target = target;
  }

  /** XOR-decodes an encoded text with a repeating five-value key. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 93;
          break;
        case 3:
          key = 42;
          break;
        default:
          key = 110;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  

  @Override
  public void start() {
    // Calling start again while a runner is active throws; once finish clears running, start may
    // be called again.
    if (running) {
      throw new IllegalStateException(EXCEPTION_MESSAGE);
    }

    running = true;
    // Reset so that a cancel from an earlier run does not mark this run as cancelled.
    cancelled = false;
    new Runner(this).start(); // new HW Management scenario runner

  }

  @Override
  public boolean cancel() {
    // When nothing is running, cancel has no effect but still reports success.
    if (running) {
      cancelled = true;
      connection.interruptScenario(scenarioId);
    }
    return true;
  }

}

package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

/**
 * Clears the scheduled-transfer flag after an SCF failure
 */
class ScfRetryTask extends TimerTask {

  private static final String logMessage = AbstractCommissioning.decode("", new int[] { 66, 108, 65, 40, 41 });

  /** Outer commissioning class */
  final AbstractCommissioning outer;

  /**
   * Make a new instance
   * 
   * @param commissioning
   *            Enclosing commissioning session
   */
  ScfRetryTask(AbstractCommissioning commissioning) {
      outer = commissioning;
  }

  @Override
  public void run() {
      outer.transferScheduled = false;
      outer.logger.debug(logMessage);
  }
};

package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.concurrent.ExecutionException;

/**
 * Worker class for launching scenario in a separate thread.
 */
class ScenarioWorker extends BackgroundTask {

  /**
   * Parent scenario object
   */
  final SoftwareUpdateScenario scenario;

  /**
   * Obfuscated log texts, decoded at class load
   */
  private static final String[] MESSAGES = { decode(""), decode("") };

  /**
   * Creates a worker for the given scenario.
   */
  ScenarioWorker(SoftwareUpdateScenario scen) {
      this.scenario = scen;
  }

  /**
   * The real execution goes here
   */
  protected Object execute() {
      return scenario.execute();
  }

  /**
   * Define what happens when execute() is done
   */
  @Override
  protected void onFinished() {
      // Disable the run prevention
      scenario.started = false;
      try {
          if (!(Boolean)get()) {
          	// An error occurred
          	String errorString = MESSAGES[1];
          	scenario.logger.error(errorString);
          }
      } catch (ExecutionException e) {
          Throwable cause = e.getCause();
          String errorString = MESSAGES[0] + cause;
          scenario.logger.error(errorString);
      }
  }

  /**
   * Decodes one of the obfuscated texts
   */
  private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
          int key;
          switch (index % 5) {
              case 0:
                  key = 126;
                  break;
              case 1:
                  key = 80;
                  break;
              case 2:
                  key = 62;
                  break;
              case 3:
                  key = 101;
                  break;
              default:
                  key = 110;
                  break;
          }
          chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
  }
}

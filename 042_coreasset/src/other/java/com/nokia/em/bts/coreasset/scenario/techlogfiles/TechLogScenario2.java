/*
 * Runs a single request-and-reply exchange with the base station for technical log file entries on
 * a background task. start refuses to run twice at once: it sets the running flag and launches
 * TechLogRunner, whose execute calls back into the outer execute. The outer execute creates a
 * scenario id, sends the requested entries with the destination mode, waits for one reply and
 * passes the outcome to the callback. The runner's cleanup deletes that scenario id and clears
 * running, so the id, the flag, the connection and the logger are shared with the nested runner.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario2 implements Scenario{

  /**
   * Package-private so the nested runner's cleanup can delete the scenario through it.
   */
  BtsConnection connection;
  private TechLogCallback callback;
  private List<TechLogEntry> messages;

  public TechLogScenario2(BtsConnection connection, TechLogCallback callback,
      List<TechLogEntry> messages) {
    this.connection = connection;
    this.callback = callback;
    this.messages = messages;
  }

  public TechLogScenario2(BtsConnection connection, TechLogCallback callback,
      List<TechLogEntry> messages, BtsMessage.Destination mode) {

    this(connection, callback, messages);
    this.mode = mode;
  }


  /**
   * Set by start and cleared only in the runner's cleanup, so calling start again before cleanup
   * throws.
   */
  boolean running = false;
  Logger log = Logger.getLogger(getClass());
  private BtsMessage.Destination mode = BtsMessage.Destination.BTS;
  /**
   * Assigned in execute just before the request is sent, and read by the runner's cleanup when it
   * deletes the scenario.
   */
  int scenarioId;
  /**
   * Filled once by the static block below; execute uses the entries both as log text and as entry
   * types to compare against.
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      STRINGS[i] = decode(encoded[i]);
    }
  }

  // Reverses the XOR obfuscation applied to the message literals.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      chars[i] = (char) (chars[i] ^ keyAt(i));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   * The key repeats every five positions, so index 7 gives 7 % 5 = 2 and returns 24.
   */
  private static int keyAt(int index) {
    switch (index % 5) {
      case 0:
        return 107;
      case 1:
        return 28;
      case 2:
        return 24;
      case 3:
        return 26;
      default:
        return 101;
    }
  }


  @Override
  public void start() {
    log.trace(STRINGS[14]);
    if (running) {
      log.debug(STRINGS[13]);
      throw new IllegalStateException(STRINGS[12]);
    }
    running = true;
    new TechLogRunner(this).start();
  }

  protected Object execute() {

    log.debug(STRINGS[7]);

    // Busy path: it reports 85 and returns before any scenario is created or any message is sent.
    if (CoreAssetState.isRunning()) {

      log.debug(STRINGS[4]);
      callback.reportBusy(85);
      return true;
    }
    scenarioId = connection.createScenario();
    connection.sendToBTS(new TechLogFilesRequest(scenarioId,
        messages, mode));

    // Blocks for up to 60000 ms (60 seconds) waiting for a reply carrying this scenario id.
    BtsMessage response = connection.receiveFromBTS(
        scenarioId, 60000L);


    if (response instanceof TechLogFilesMessage) {

      TechLogFilesMessage extendedtTechLogFilesMessage =
          (TechLogFilesMessage) response;

      List<TechLogEntry> techLogFilesList =
          extendedtTechLogFilesMessage.getTechLogFiles();

      // Keeps only the entries whose type occurs in the joined filter text; buildFilter is rebuilt
      // for every element.
      List<TechLogEntry> collect =
          techLogFilesList
              .stream()
              .filter(
                  x -> buildFilter().contains(x.getType()))
              .collect(Collectors.toList());

      // No entry of a requested type was found, so it reports 28, the same code used for an
      // unrecognised reply.
      if (collect.isEmpty()) {

        log.debug(STRINGS[10]);
        callback.reportStatus(28);
        return true;
      } else {

        // Only the first entry that matches one of the three types decides the outcome, and the
        // loop returns at once; if no entry matches, nothing is reported.
        for (TechLogEntry techLogFileAttributesReplyElement : collect) {

          if (STRINGS[6]
              .equalsIgnoreCase(
                  techLogFileAttributesReplyElement.getType())) {

            handleError(extendedtTechLogFilesMessage,
                techLogFilesList);

            return true;
          } else if (STRINGS[9]
              .equalsIgnoreCase(techLogFileAttributesReplyElement
                  .getType())
              || STRINGS[11]
              .equalsIgnoreCase(techLogFileAttributesReplyElement
                  .getType()))
          {
            handleFailure(
                extendedtTechLogFilesMessage, techLogFilesList);
            return true;
          }
        }
      }
      return true;
    }
    // A status reply passes its own code through to the callback, while a FailureMessage2 is
    // reported as the fixed code 68.
    if (response instanceof StatusMessage) {

      log.debug(STRINGS[5]);
      callback.reportStatus((
          (StatusMessage) response).getStatusCode());
    } else if (response instanceof FailureMessage2) {

      log.debug(STRINGS[3]);
      callback.reportStatus(68);

    } else {

      log.debug(STRINGS[8]);
      callback.reportStatus(28);
      return true;
    }
    return true;
  }

  /**
   * Appends each requested type end to end with no separator, so for types "A" and "B" the text is
   * "AB", and contains then checks whether a type is a substring of it.
   */
  private String buildFilter() {
    String filter = "";
    for (TechLogEntry type : messages) {
      filter += type.getType() + "";
    }
    return filter;
  }

  /**
   * Passes the full reply list, not the filtered one; hasOtherTypes chooses between reporting
   * failures and reporting plain files.
   */
  private void handleFailure(
      TechLogFilesMessage extendedtTechLogFilesMessage,
      List<TechLogEntry> techLogFilesList)
  {
    if (extendedtTechLogFilesMessage.hasOtherTypes()) {

      callback.reportFailures(techLogFilesList);
      log.error(STRINGS[16]);
    } else {
      log.debug(STRINGS[15]);
      callback.reportFiles(techLogFilesList);
    }
  }

  /**
   * Same structure as handleFailure, but the branch where hasOtherTypes is true goes to
   * reportErrors.
   */
  private void handleError(
      TechLogFilesMessage extendedtTechLogFilesMessage,
      List<TechLogEntry> techLogFilesList)
  {
    if (extendedtTechLogFilesMessage.hasOtherTypes()) {

      callback.reportErrors(techLogFilesList);
      log.error(STRINGS[1]);
    } else {
      log.debug(STRINGS[2]);
      callback.reportFiles(techLogFilesList);
    }

  }
  @Override
  public boolean isReady(){
    log.debug(STRINGS[0]);

    return true;
    }
  public BtsMessage.Destination getMode() {

    return mode;
  }

  /**
   * Only requests sent by later execute calls use the new mode.
   */
  public void setMode(BtsMessage.Destination mode) {
    this.mode = mode;
  }

  /**
   * Static nested task that holds its outer scenario explicitly and reaches that scenario's fields
   * through it.
   */
  private static class TechLogRunner extends BackgroundTask {

    private static final String CLEANUP_MESSAGE = decode("");

    private final TechLogScenario2 outer;

    TechLogRunner(TechLogScenario2 outer) {

      this.outer = outer;
    }

    // Reverses the XOR obfuscation applied to the message literal.
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
        chars[i] = (char) (chars[i] ^ keyAt(i));
        i++;
      } while (i < chars.length);
      return new String(chars).intern();
    }

    /**
     * Uses its own five-value key cycle, separate from the outer class's key.
     */
    private static int keyAt(int index) {
      switch (index % 5) {
        case 0:
          return 8;
        case 1:
          return 9;
        case 2:
          return 11;
        case 3:
          return 58;
        default:
          return 16;
      }
    }

    protected Object execute() {

      return outer.execute();
    }

    @Override
    protected void cleanup() {

      outer.log.debug(CLEANUP_MESSAGE);
      outer.connection.deleteScenario(outer.scenarioId);
      outer.running = false;
    }
  }
}

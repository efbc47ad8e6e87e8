/*
 * Runs one BTS test cycle. It resets the controller, asks the BTS to activate a test profile, and
 * waits for progress, result and acknowledgement messages. It then turns the test level off and
 * collects tech logs through the inherited ScenarioTask steps. Each stage reports its outcome to
 * both the TestController and the shared StatusTracker, and the first failing stage ends the run
 * after a cleanup with error reporting switched off. start refuses to launch while the running
 * flag is set. The aborted and stop-request flags are guarded by locks, so stop can act while the
 * sequence runs: it cancels only inside the activation-to-results window, and its request decides
 * whether a successful run ends as stopped or finished.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ActivateTestRequest;
import com.nokia.em.bts.coreasset.message.FileAvailableMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.TestAckMessage;
import com.nokia.em.bts.coreasset.message.TestProgressReport;
import com.nokia.em.bts.coreasset.message.TestResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Scenario for BTS testing.
 *
 *
 */
public class BtsTestScenario extends ScenarioTask implements Scenario
{
    /**
     * runSequence sets this to true once the test profile is active and back to false once results
     * have arrived. While it is true, stop sends a cancel for the current scenario id. It is read
     * and written only under abortLock.
     */
    private boolean aborted = false;
    private Object abortLock = new Object();
    /**
     * Period handed to runScenario for tech log collection on every exit path of runSequence that
     * reaches cleanup.
     */
    private long logPeriod = -1;
    /**
     * Counts cancel-and-retry attempts after failing TestResultMessages. It is reset to zero only
     * when retries run out, so a count carries over between results and between runs on the same
     * instance.
     */
    private int retryCount = 0;
    /**
     * Shared instance from StatusTracker.getInstance. Every stage change of runSequence and each
     * accepted progress or acknowledgement message is pushed to it.
     */
    private StatusTracker statusTracker = StatusTracker.getInstance();
    /**
     * Target carried in the ActivateTestRequest. It stays BTS unless the five-argument constructor
     * or setTargetMode changes it before activateMode builds its request.
     */
    private MessageTarget targetMode = MessageTarget.BTS;
    /**
     * Sixteen strings indexed by position, filled once by the static block below and then only
     * read.
     */
    private static final String[] STRINGS;

    // Decodes the string table used for log messages and requests
    static {
        // Slots are filled one per pass of the outer loop, and step names the pass. It starts at
        // -1, so the default branch fills slot 0 first; cases 0 through 13 then fill slots 1
        // through 14, and case 14 fills slot 15 and leaves the loop.
        String[] table = new String[16];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // The inner loop alternates between two states. State 0 transforms one character and
            // advances position, and state 1 checks whether every character has been processed. A
            // text of length one or less starts directly in the transform state.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key for each character depends on its position modulo 5, so the five
                        // keys repeat in order along the text.
                        switch (position % 5) {
                            case 0:
                                key = 38;
                                break;
                            case 1:
                                key = 82;
                                break;
                            case 2:
                                key = 84;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        // XOR with the same key is its own inverse, so each character is restored
                        // in place within buffer.
                        work[at] = (char) (ch ^ key);
                        position++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                // Once position reaches end, the whole buffer has been processed. It is interned
                // and stored at the slot chosen by the current step.
                if (end <= position) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = table;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = table;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = table;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = table;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = table;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        STRINGS = table;
    }

    /**
     * Creates a new BtsTestScenario instance
     *
     * @param connection Core asset connection
     * @param controller Test controller
     * @param logPeriod period of tech log collection
     * @param logType Tech log type
     */
    public BtsTestScenario(BtsConnection connection, TestController controller, long logPeriod, String logType)
    {

        // The logType argument becomes the ScenarioTask name, which labels both the tech log item
        // and the collect request.
        super(connection, controller, logType);
        this.logPeriod = logPeriod;
    }

    /**
     * Creates a new <CODE>BtsTestScenario</CODE> instance with a message target.
     *
     * @param connection Core asset connection
     * @param controller Test controller
     * @param logPeriod Period of tech log collection
     * @param logType Tech log type
     * @param messageTarget message target
     */
    public BtsTestScenario(BtsConnection connection, TestController controller, long logPeriod, String logType, MessageTarget messageTarget){
        this(connection, controller, logPeriod, logType);

        // The chained constructor runs first, so this replaces the BTS default before start can be
        // called.
        this.targetMode = messageTarget;
    }

    /**
     * Activates testing mode with a testprofile and waits for results. On
     * success tech logs are collected and test profile reverted to normal. On
     * failure tech logs are collected immediately and test profile reverted to
     * normal.
     *
     * @return Boolean.TRUE on success, Boolean.FALSE on failure
     */
    final Object runSequence()
    {
        // Reset (clear all previous tests):
        controller.reset();
        // The controller reset runs before any BTS traffic, so earlier test state is cleared even
        // if activation then fails.
        statusTracker.update(TestController.TestState.RESETTING_COMPLETED);

        // Activate the test profile:
        if(!activateMode()) {
            statusTracker.update(TestController.TestState.TESTING_FAILED);
            // Cleanup after a failed activation turns the test level off and collects logs without
            // reporting errors, so only the activation error reaches the controller.
            runScenario(logPeriod, false);
            return false;
        }
        // From here until results arrive, stop sends a ScenarioCancelMessage for the activation
        // scenario id.
        setAborted(true);

        // Start the test:
        controller.startTest();
        statusTracker.update(TestController.TestState.TESTING_STARTED);

        // Wait until test results arrive:
        if(!awaitTestResults()) {
            statusTracker.update(TestController.TestState.TESTING_FAILED);
            // This is the same cleanup as after a failed activation, with errors suppressed.
            runScenario(logPeriod, false);
            return false;
        }
        setAborted(false);

        // On the success path, cleanup runs with reportErrors true. A failing deactivation or log
        // collection therefore reports its own error code, and the run ends as
        // REST_OR_ATION_FAILED instead of completed.
        if(!runScenario(logPeriod, true)) {
            statusTracker.update(TestController.TestState.REST_OR_ATION_FAILED);
            return false;
        }

        // Within runSequence, the stop request is consulted only here. The sequence still
        // completes, and the request only chooses between reporting stopped or finished.
        if(getStopRequested()) {
            // Report testing has been stopped:
            controller.stopTest();
            statusTracker.update(TestController.TestState.TESTING_STOPPED);
        } else {
            // Report successful completion:
            controller.finishTest();
            statusTracker.update(TestController.TestState.TESTING_COMPLETED);
        }

        // The boolean results are autoboxed, which gives the Boolean.TRUE or Boolean.FALSE
        // promised for the Object return type.
        return true;
    }

    /**
     * Connects to BTS in activation mode with predefined parameters.
     *
     * @return True for success, false if not
     */
    private boolean activateMode(){
          FileAvailableMessage response;

          // Each call creates a new scenario id and stores it in the shared scenarioId field.
          // awaitTestResults then receives by that id, and stop cancels by it.
          scenarioId = connection.createScenario();
          ActivateTestRequest scenario = new ActivateTestRequest(scenarioId, STRINGS[6], targetMode);
          connection.sendToBTS(scenario);

          // A single reply is expected for this scenario id, and 60000 is the timeout passed to
          // the connection.
          BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 60000);
          // An ErrorMessage reports code 68, and any other unexpected type reports 28. A null
          // reply also reports 28, because instanceof is false for null.
          if(btsMessage instanceof ErrorMessage){
                 log.debug(STRINGS[5]);
                 controller.reportError(68);
                 return false;
          }else if(!(btsMessage instanceof FileAvailableMessage)){
              log.error(STRINGS[3]);
              controller.reportError(28);
              return false;
          }
          response = (FileAvailableMessage)btsMessage;
          // Only status 34 counts as success. Any other status is logged and forwarded as the
          // error code itself, so status 12 would be reported as error 12.
          if(response.getStatusCode() != 34) {
              log.error(STRINGS[2] + response.getStatusCode() + "");
              controller.reportError(response.getStatusCode());
              return false;
          } else {
              log.debug(STRINGS[4]);
              return true;
          }
    }

    /**
     * Process testing responses from BTS.
     *
     * @return False if the BTS reported an error, true otherwise
     */
    private boolean awaitTestResults(){
        BtsMessage response;
        // This is set once a TestResultMessage with code 34 arrives. After that the loop keeps
        // reading but stops forwarding progress, until an acknowledgement ends it.
        boolean finished = false;

        // The loop ends only on an ErrorMessage (returns false), a TestAckMessage (returns true),
        // or any other message type (returns true after reporting error 28). Each receive uses the
        // 60000 timeout.
        while(true) {

            response = connection.receiveFromBTS(scenarioId, 60000);

            if(response instanceof ErrorMessage){
                log.debug(STRINGS[9]);
                controller.reportError(68);
                return false;
            }

            if(response instanceof TestProgressReport){
                TestProgressReport testProgress = (TestProgressReport) response;

                log.debug(STRINGS[8]+testProgress.getCompleted()+STRINGS[15]+testProgress.getTotal()+"");

                // Progress reports after a successful result are discarded:
                if(finished) {
                        log.debug(STRINGS[12]);
                } else {
                        statusTracker.update(testProgress);
                        controller.reportProgress(testProgress.getCompleted(), testProgress.getTotal());
                }
                continue;
            }

            // The acknowledgement is the normal exit. Its result code goes to both the tracker and
            // the controller, whether or not a passing result came first.
            if(response instanceof TestAckMessage) {
                TestAckMessage ackMsg = (TestAckMessage)response;
                log.debug(STRINGS[10] + ackMsg.getResultCode() + "");
                statusTracker.update(ackMsg);
                controller.reportResult(ackMsg.getResultCode());
                return true;
            }

            if(response instanceof TestResultMessage) {
                TestResultMessage resultMessage = (TestResultMessage)response;
                log.debug(STRINGS[11] + resultMessage.getCode() + "");

                // Retry trace with retryCount starting at 0: the first two failing results each
                // send a cancel, raising the count to 1 and then 2. The third reports the failure
                // code and resets the count to 0. The loop keeps waiting in every case.
                if(resultMessage.getCode() != 34) {
                    log.error(STRINGS[14]+retryCount+"");
                    if(retryCount < 2){
                        retryCount++;
                        // Cancel the test to retry:
                        ScenarioCancelMessage scenarioCancelMsg = new ScenarioCancelMessage(scenarioId, STRINGS[13]);
                        connection.sendToBTS(scenarioCancelMsg); // No response
                        continue;
                    }
                    controller.reportFailure(resultMessage.getCode());
                    retryCount = 0;
                } else {
                    finished = true;
                }
                continue;
            }
            // This is reached by any other message type, including a null from the receive. Error
            // 28 is reported, but the method returns true, so runSequence goes on to cleanup and
            // success reporting.
            log.error(STRINGS[7]);
            controller.reportError(28);
            return true;
        }
    }

    /**
     * Sets abort flag
     *
     * @param isAborted Flag value
     */
    private void setAborted(boolean isAborted)
    {
        // abortLock is shared with getAborted, so a value written by the thread running the
        // sequence is seen by stop on the caller's thread.
        synchronized(abortLock)
        {
            aborted = isAborted;
        }
    }

    /**
     *
     * @return True if test is aborted, false if not
     */
    private boolean getAborted()
    {
        synchronized(abortLock)
        {
            return aborted;
        }
    }

    @Override
    public void start(){
        // The running flag is set before the thread starts, so a stop issued after start returns
        // sees the scenario as running.
        if(getRunning()) {
            throw new IllegalStateException(STRINGS[0]);
        }
        setRunning(true);
        ScenarioThread targetThread = new RunnerTask(this);
        targetThread.start();
    }

    @Override
    public boolean stop(){
        if(getRunning()) {
              // A cancel goes out only while the aborted flag is set, between activation and
              // results. Outside that window only the stop request is recorded, and when nothing
              // is running stop does nothing yet still returns true.
              if(getAborted()) {
               ScenarioCancelMessage cancelMsg = new ScenarioCancelMessage(scenarioId, STRINGS[1]);
                // Do not expect response:
                connection.sendToBTS(cancelMsg);
              }
              setStopRequested(true);
        }
        return true;
    }

    public MessageTarget getTargetMode() {
        return targetMode;
    }

    /**
     * This only affects a run whose activateMode has not yet built its request.
     */
    public void setTargetMode(MessageTarget targetMode) {
        this.targetMode = targetMode;
    }
}

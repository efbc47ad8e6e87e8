/*
 * Runs a BtsTestScenario2 on its own ScenarioThread. execute creates the scenario on the
 * connection, sends a creation message with the scenario's payload, and reads replies for that
 * scenario id. It hands them to the scenario's dispatch until the finished flag is set. cleanup
 * then calls finish, releasing any caller waiting for the result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.FileAvailableMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Helper subclass of <CODE>ScenarioThread</CODE> that starts
 * a BTS test scenario.
 */
class ScenarioRunner extends ScenarioThread {

    /**
     * Initializes a new instance of <CODE>ScenarioRunner</CODE>.
     *
     * @param scenario an instance of <CODE>BtsTestScenario2</CODE>
     */
    ScenarioRunner(BtsTestScenario2 scenario) {
        this.scenario = scenario;
    }

    /**
     * In snapshot mode nothing is sent: error 85 is reported and true returned, while every other
     * path returns false. A first reply that is neither FileAvailableMessage nor CoreAssetMessage2
     * ends the run without being dispatched.
     */
    protected Object execute() {
        // Check whether we are in snapshot mode or not.
        if (CoreAssetFactory.isSnapshotMode()) {
            scenario.logger.debug(debugText);
            scenario.callback.reportError(85);
            return true;
        }

        // Create scenario
        scenario.scenarioId = scenario.connection.createScenario();

        // Send scenario create notification
        CreateScenarioMessage4 scenarioCreate = new CreateScenarioMessage4(scenario.scenarioId, 
                                                                        scenario.scenarioName,
                                                                        scenario.payload,
                                                                        scenario.getMode());
        scenario.connection.sendToBTS(scenarioCreate);

        // Wait for a reply from BTS
        BtsMessage reply = scenario.connection.receiveFromBTS(scenario.scenarioId);

        if (!(reply instanceof FileAvailableMessage)) {
            // A state message as first reply skips the file-availability step; it and every later
            // reply are dispatched until finish sets finished.
            if (reply instanceof CoreAssetMessage2) {
                scenario.dispatch(reply);

                while (!scenario.finished) {
                    reply = scenario.connection.receiveFromBTS(scenario.scenarioId);
                    scenario.dispatch(reply);
                }
            }
            return false;
        }

        FileAvailableMessage statMsg = (FileAvailableMessage)reply;
        // Status 34 lets the run continue. Status 27 reports error 4, 42 reports error 6 and any
        // other reports -1; each of these ends execute without registering the scenario.
        switch (statMsg.getStatus()) {
        case 34:
            break;
        case 27:
            scenario.callback.reportError(4);
            return false;
        case 42:
            scenario.callback.reportError(6);
            return false;
        default:
            scenario.callback.reportError(-1);
            return false;
        }

        // Only an accepted scenario is added to the tracker and announced to the callback through
        // begin.
        ScenarioEntry entry = new ScenarioEntry(scenario.scenarioName, scenario.scenarioId, true);
        scenario.tracker.add(entry);
        scenario.callback.begin();

        // If running was cleared meanwhile, for example by cancel, the timer and loop are skipped.
        // Otherwise TimeoutListener is scheduled with timeoutMillis and keeps resending the start
        // message until a completion status or an acknowledgement cancels it.
        if (scenario.running) {
            TimerService.getInstance().schedule(scenario.timeoutListener, scenario.timeoutMillis);

            while (!scenario.finished) {
                // Wait for a response from the BTS
                reply = scenario.connection.receiveFromBTS(scenario.scenarioId);
                scenario.dispatch(reply);
            }
        }
        return false;
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        // Calling finish after the base cleanup wakes any thread in waitForResult and interrupts
        // the scenario on the connection, whichever path execute took.
        scenario.finish();
    }

    final BtsTestScenario2 scenario;

    // XOR-decodes an obfuscated literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 19;
                break;
            case 1:
                key = 69;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 98;
                break;
            default:
                key = 17;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String debugText = decode("");
}

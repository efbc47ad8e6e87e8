/*
 * Runs a scenario for a ScenarioRunner in the background. It asks the connection for a new
 * scenario id, sends a CreateScenarioMessage, and reads the first reply for that id to decide
 * whether to report a failure status or start listening. Once started, it reads replies and passes
 * each to the runner's handleReply until it sees the runner's stopRequested flag. finished then
 * calls the runner's onFinished. The task writes the runner's scenarioId and reads its connection,
 * reporter, listener, polling, interval and stopRequested fields directly, and construct returns
 * true only in snapshot mode.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResponseMessage;
import com.nokia.em.bts.coreasset.message.TagCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerManager;

class ScenarioRunnerTask extends AsyncTask {
    final ScenarioRunner scenarioRunner;

    ScenarioRunnerTask(ScenarioRunner scenariorunner) {
        this.scenarioRunner = scenariorunner;
    }

    protected Object construct() {
        boolean flowFlag = BtsTestRegistry.flowFlag;
        // In snapshot mode no scenario is created on the BTS: status 85 is reported and nothing
        // else is done.
        if (BtsCoreFacade.isSnapshotMode()) {
            this.scenarioRunner.logger.debug(strings[1]);
            this.scenarioRunner.reporter.reportStatus(85);
            return true;
        }
        // The id must be stored on the runner before the create message is built, because both the
        // message and every later receive use it.
        this.scenarioRunner.scenarioId = this.scenarioRunner.connection.createScenario();
        CreateScenarioMessage createscenariomessage = new CreateScenarioMessage(this.scenarioRunner.scenarioId, this.scenarioRunner.name, this.scenarioRunner.source, this.scenarioRunner.config);
        this.scenarioRunner.connection.sendToBTS(createscenariomessage);
        BtsMessage btsmessage = this.scenarioRunner.connection.receiveFromBTS(this.scenarioRunner.scenarioId);
        // A null reply skips this check. Because null is neither a ResponseMessage nor a
        // TagCodeMessage, the task then ends with false.
        if (btsmessage != null && btsmessage.isError()) {
            this.scenarioRunner.reporter.reportStatus(117);
            this.scenarioRunner.logger.error(strings[0]);
            if (!flowFlag) {
                return false;
            }
        }
        response: {
            if (btsmessage instanceof ResponseMessage) {
                ResponseMessage responsemessage = (ResponseMessage) btsmessage;
                // Result code 34 is the only code that starts the scenario. Code 27 reports status
                // 4, 42 reports status 6 and any other code reports -1, and each of these paths
                // returns false.
                if (responsemessage.getResultCode() != 34) {
                    switch (responsemessage.getResultCode()) {
                        case 27:
                            this.scenarioRunner.reporter.reportStatus(4);
                            if (flowFlag) {
                                break;
                            }
                            return false;
                        case 42:
                            break;
                        default:
                            this.scenarioRunner.reporter.reportStatus(-1);
                            return false;
                    }
                    this.scenarioRunner.reporter.reportStatus(6);
                    if (!flowFlag) {
                        return false;
                    }
                    this.scenarioRunner.reporter.reportStatus(-1);
                    return false;
                }
                // Alarms for this scenario are logged under its name and id before the start is
                // reported.
                AlarmLog alarmlog = new AlarmLog(this.scenarioRunner.name, this.scenarioRunner.scenarioId, true);
                this.scenarioRunner.listener.add(alarmlog);
                this.scenarioRunner.reporter.reportStarted();
                // Without polling, the task ends right after reporting the start. With polling,
                // the runner's tick listener is registered at the runner's interval and this
                // thread blocks on receive, so a stop request is only noticed after the next reply
                // arrives.
                if (this.scenarioRunner.polling) {
                    TimerManager.getInstance().addListener(this.scenarioRunner.tickListener, this.scenarioRunner.interval);
                    // with the flag set, the first reply is read before the stop check
                    boolean skipCheck = flowFlag;
                    while (skipCheck || !this.scenarioRunner.stopRequested) {
                        btsmessage = this.scenarioRunner.connection.receiveFromBTS(this.scenarioRunner.scenarioId);
                        this.scenarioRunner.handleReply(btsmessage);
                        skipCheck = false;
                    }
                    if (flowFlag) {
                        break response;
                    }
                }
                return false;
            }
        }
        // A TagCodeMessage as the first reply is handled itself and then followed by the same
        // receive loop, but the tick listener is not registered.
        if (btsmessage instanceof TagCodeMessage) {
            this.scenarioRunner.handleReply(btsmessage);
            boolean skipCheck = flowFlag;
            while (skipCheck || !this.scenarioRunner.stopRequested) {
                BtsMessage btsmessage3 = this.scenarioRunner.connection.receiveFromBTS(this.scenarioRunner.scenarioId);
                this.scenarioRunner.handleReply(btsmessage3);
                skipCheck = false;
            }
        }
        return false;
    }

    @Override
    protected void finished() {
        // The base finished runs before the runner is told that the task is done.
        super.finished();
        this.scenarioRunner.onFinished();
    }

    /**
     * The static initializer sets this table once: index 0 holds the logged create error and index
     * 1 the snapshot debug text.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each character is XOR-ed with a repeating five-value key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}

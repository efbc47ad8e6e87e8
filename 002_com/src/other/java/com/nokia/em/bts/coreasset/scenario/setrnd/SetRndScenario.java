/*
 * Sends a SetRndRequest to the BTS as a tech-log task and reports numeric result codes to a
 * SetRndListener, logging each step with texts from a table built in the static initializer. The
 * result path depends on SetRndSettings.instanceCount. A status reply also flips
 * CoreAssetUtil.flag, which decides whether later ServiceAccount and SetRndSettings constructions
 * are counted.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.message.StatusResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

public class SetRndScenario extends TechLogTask {

    /**
     * Can be called more than once per run, for example with a status and then 28.
     */
    private SetRndListener listener;

    public SetRndScenario(BtsConnection connection, SetRndListener listener, String infoText) {
        super(connection, infoText);
        this.listener = listener;
    }

    public SetRndScenario(BtsConnection connection, SetRndListener listener, String infoText,
            BtsMessage.TargetType scenarioId2) {

        this(connection, listener, infoText);
        this.scenarioId2 = scenarioId2;
    }

    /**
     * Takes the target type before infoText, unlike the other constructors, and chains through
     * both of them.
     */
    public SetRndScenario(BtsConnection connection, SetRndListener listener,
            BtsMessage.TargetType scenarioId2, String infoText, List<Integer> started2) {

        this(connection, listener, infoText, scenarioId2);
        this.started2 = started2;
    }

    @Override
    protected Object execute() {
        // Read once at the start, so settings created during the exchange do not change this run's
        // path.
        int factor = SetRndSettings.instanceCount;

        transferListener.debug(messages[5]);

        // Returns code 85 without creating a scenario or contacting the BTS.
        if (CoreAssetUtil.isBtsAccessDisabled()) {
            transferListener.debug(messages[1]);
            this.listener.onResult(85);
            return Boolean.valueOf(true);
        }
        int scenarioId1 = this.resultHandler.createScenario();
        SetRndRequest resultMessage = new SetRndRequest(scenarioId1, this.connection2, this.scenarioId2, this.started2);

        this.resultHandler.sendToBTS(resultMessage);

        // Waits up to 60000 ms. Any reply that is neither a StatusResponse nor an ErrorMessage2,
        // including null, falls to the else branch below and yields 28.
        BtsMessage message = this.resultHandler.receiveFromBTS(scenarioId1, 60000L);
        if ((message instanceof StatusResponse)) {
            StatusResponse response = (StatusResponse) message;
            transferListener.debug(messages[2]);
            this.listener.onResult(response.getStatus());
            // With no counted settings, the status alone is the result. Otherwise control
            // continues, and the else branch below adds 28.
            if (factor == 0) {
                transferListener.debug(messages[4]);
                return Boolean.valueOf(true);
            }
            // Runs only for a nonzero factor. Two such runs restore the flag.
            CoreAssetUtil.flag = !CoreAssetUtil.flag;
        }

        // Example: with factor 3, an error reply gives 68 and then 28, while factor 0 gives only
        // 68. A status 7 with factor 3 gives 7 and then 28.
        if ((message instanceof ErrorMessage2)) {
            transferListener.debug(messages[0]);
            this.listener.onResult(68);
            if (factor != 0) {
                transferListener.debug(messages[3]);
                this.listener.onResult(28);
            }
        } else {
            transferListener.debug(messages[3]);
            this.listener.onResult(28);
        }
        transferListener.debug(messages[4]);
        // Every path returns true, so only the listener codes tell the outcomes apart.
        return Boolean.valueOf(true);
    }

    /**
     * Six texts: 5 at start, 4 at each normal end, 1 when access is disabled, 2 on status, 0 on
     * error, 3 before code 28.
     */
    private static final String[] messages;

    // Builds the debug text table by XOR-decoding each entry with a five-char key.
    static {
        String[] decoded = new String[6];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;

        decode:
        while (true) {
            int step = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            // Mode 0 transforms one character and mode 1 tests for the end. The loop alternates
            // between them.
            if (length <= 1)
                mode = 0;
            else
                mode = 1;

            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char current = work[slot];
                        int key;
                        // The key repeats every five positions, chosen by position % 5.
                        switch (position % 5) {
                            case 0:
                                key = '\n';

                                break;
                            case 1:
                                key = 'W';

                                break;
                            case 2:
                                key = '|';

                                break;
                            case 3:
                                key = '\035';

                                break;
                            default:
                                key = 'q';
                        }

                        work[slot] = (char) (current ^ key);
                        position++;

                        if (limit != 0)
                            break;

                        work = buffer;
                        slot = limit;
                    }
                    mode = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();

                    // Starting state -1 hits the default case, so entries fill indexes 0 to 5 in
                    // order, and case 4 ends the loop.
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
        messages = decoded;
    }
}

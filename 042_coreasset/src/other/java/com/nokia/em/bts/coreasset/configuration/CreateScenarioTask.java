/*
 * Background task started by CellConfiguration.requestPriority that asks the BTS to apply a
 * priority to the cell's configuration. construct refuses to run while CoreAssetState reports
 * running. Otherwise it maps the priority code, opens a scenario on the owner's btsConnection,
 * sends a PriorityRequest and waits for an acknowledgement and then a status message. It deletes
 * the scenario before reporting through the listener. finished then waits for the hardware model
 * again and calls onSuccess only when construct returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.PriorityRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CreateScenarioTask extends BackgroundTask
{

    /**
     * The configuration whose btsConnection, log and config index the task uses; its
     * waitForHardware is the blocking wait.
     */
    final CellConfiguration outer;

    private final TaskListener listener;

    private final int priority;

    private static final String[] strings;

    CreateScenarioTask(
                    final CellConfiguration cellConfig,
                    final TaskListener taskListener,
                    final int creationPriority)
    {
        super();
        outer = cellConfig;
        listener = taskListener;
        priority = creationPriority;
    }

    @Override protected Object construct()
    {

        // Fails with code 85 before any scenario is opened, so nothing on the BTS side needs
        // cleanup.
        if (CoreAssetState.isRunning()) {
            outer.log.debug(CreateScenarioTask.strings[1]);
            listener
                            .onFailure(85);
            return Boolean.valueOf(false);
        }
        else {
            // The scenario index ties the request to its replies; every receiveFromBTS call below
            // waits on this index.
            int scenarioIndex = outer.btsConnection.createScenario();
            int prio = 0;
            // Only the codes 49, 50 and 63 are accepted, mapped to 69, 32 and 70. For example,
            // priority 50 sends 32. Any other code throws before anything is sent.
            if (priority == 49) {
                prio = 69;
            }
            else if (priority == 50) {
                prio = 32;
            }
            else if (priority == 63) {
                prio = 70;
            }
            else {
                throw new IllegalArgumentException(
                                CreateScenarioTask.strings[0]
                                                .concat(String.valueOf(priority)));
            }
            // Request kind 12 is the value CreateScenarioTask uses; DeleteScenarioTask sends 13
            // with an explicit BTS target.
            PriorityRequest request = new PriorityRequest(scenarioIndex,
                            outer.getConfigIndex(),
                            12,
                            prio);

            outer.btsConnection.sendToBTS(request);

            BtsMessage response = outer.btsConnection
                            .receiveFromBTS(scenarioIndex);
            if (response instanceof AckMessage) {
                AckMessage status = (AckMessage) response;
                // After acceptance a second message is expected from the same scenario; only a
                // StatusMessage ends the exchange here.
                if (status.isAccepted()) {
                    listener.onAccepted();

                    response = outer.btsConnection
                                    .receiveFromBTS(scenarioIndex);
                    if (response instanceof StatusMessage) {

                        int error = ((StatusMessage) response)
                                        .getStatus();
                        // The scenario is deleted and the hardware model awaited before the status
                        // is judged, so every status path leaves the connection cleaned up.
                        outer.btsConnection
                                        .deleteScenario(scenarioIndex);

                        outer.waitForHardware();

                        // Status 36 counts as success, and finished later calls onSuccess; any
                        // other status, including 62, is passed to onFailure unchanged.
                        if (error == 36) {
                            return Boolean.valueOf(true);
                        }
                        else if ((int) error == 62) {
                            listener.onFailure(error);
                            return Boolean.valueOf(false);
                        }
                        else {
                            listener.onFailure(error);
                            return Boolean.valueOf(false);
                        }
                    }

                }
                else {
                    listener.onRejected(status.getReason());
                    outer.btsConnection
                                    .deleteScenario(scenarioIndex);
                    return Boolean.valueOf(false);
                }
            }
            // Reached when the first reply is not an AckMessage, or when an accepted request is
            // followed by something other than a StatusMessage. A null reply reports 87; any other
            // unexpected message reports 28.
            outer.btsConnection.deleteScenario(scenarioIndex);
            outer.waitForHardware();
            if (response == null) {
                listener
                                .onFailure(87);
                return Boolean.valueOf(false);
            }

            listener.onFailure(28);
            return Boolean.valueOf(false);
        }
    }

    /**
     * Waits for the hardware model even after construct has waited. A false result triggers
     * nothing here, because construct has already reported. An exception from get() or the cast is
     * logged and reported as failure 30.
     */
    @Override protected void finished()
    {
        try {
            outer.waitForHardware();
            if (((Boolean) get())
                            .booleanValue()) {
                listener.onSuccess();
            }
        }
        catch (Exception ie) {
            outer.log
                            .error(CreateScenarioTask.strings[2], ie);
            listener
                            .onFailure(30);
        }
    }

    /** Reverses the XOR encoding of an embedded string literal. */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            final int key;
            switch (position % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    static {
        final String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }

}

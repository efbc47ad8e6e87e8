/*
 * Runs one alarm pull as a background task and reports the outcome through an
 * AlarmControlListener. In offline mode it accepts at once and has the controller replay alarms
 * from a file. Otherwise it opens a scenario on the controller's connection, clears the stored
 * alarms, sends a request and waits up to 30 s for a first reply. When that reply is a defaulted
 * NodeMessage, it waits up to 15 s more on the same scenario for an ElementMessage. The returned
 * Boolean is true only when that final ElementMessage arrives.
 */
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.message.BtsRejectionResponse;
import com.nokia.em.bts.rp.master.message.BtsRequest;
import com.nokia.em.bts.rp.master.message.ElementMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.NodeMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.MasterApp;

class AlarmControlTask extends BackgroundTask {

    /**
     * Receives every accepted, completed or failed callback; failure codes are plain ints passed
     * straight through.
     */
    final AlarmControlListener alarmControlListener;
    final AlarmController controller;
    /**
     * Log texts, picked by index in run, built once when the class loads.
     */
    private static final String[] messages;

    static {
        messages = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5, so the same five-value pattern repeats along
            // the string; XOR undoes itself, so the routine works in both directions.
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

    AlarmControlTask(AlarmController alarmController, AlarmControlListener alarmControlListener) {
        controller = alarmController;
        this.alarmControlListener = alarmControlListener;
    }

    @Override
    protected Object run() {
        // Stays false on every path except the completed one, including the offline path.
        Object obj = false;

        if(MasterApp.isOfflineMode()) {
            alarmControlListener.requestAccepted();
            controller.loadAlarmsFromFile();
        } else{
            int scenario=controller.connection.createScenario();
            BtsRequest alarmPullRequest = new BtsRequest(scenario, controller.endpoint);
            // Clearing first means the controller's alarm list only holds records added after this
            // request starts.
            controller.refresh();
            controller.connection.sendToBTS(alarmPullRequest);
            Message message = controller.connection.receiveFromBTS(scenario, 30000L);

            // An error reply ends the pull with code 117 and frees the scenario at once.
            if(message != null && message.isError()){
                controller.connection.deleteScenario(scenario);
                alarmControlListener.requestFailed(117);
                controller.logger.error(messages[3]);
            }else
                if(message instanceof NodeMessage){
                NodeMessage response = (NodeMessage) message;

                // Only a defaulted reply counts as accepted; the scenario is deleted after the
                // second receive whatever it returns.
                if(response.getDefaulted()){
                    alarmControlListener.requestAccepted();
                    message = controller.connection.receiveFromBTS(scenario, 15000L);
                    controller.connection.deleteScenario(scenario);

                    if(message instanceof ElementMessage){
                        ElementMessage elementMessage = (ElementMessage) message;
                        alarmControlListener.requestCompleted(elementMessage.getCode());
                        obj = true;
                    }else
                        if(message instanceof BtsRejectionResponse){
                        alarmControlListener.requestFailed(68);
                        controller.logger.debug(messages[4]);
                    }else{
                        alarmControlListener.requestFailed(28);
                        // The ternary logs the text null instead of calling getClass on a
                        // timed-out receive.
                        controller.logger.debug(messages[5] + (message == null ? null : message.getClass()) + messages[1]);
                    }

                }else{
                    // A non-defaulted reply fails with the reply's own code rather than a fixed
                    // one.
                    alarmControlListener.requestFailed(response.getCode());
                }

            }else {
                // Reached on a timeout (null) or any other message type; both give code 28.
                alarmControlListener.requestFailed(28);
                controller.logger.debug(messages[2] + (message == null ? null : message.getClass()) + messages[0]);
                controller.connection.deleteScenario(scenario);
            }
        }

        return obj;
    }
}

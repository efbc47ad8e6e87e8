/*
 * Turns model lifecycle notifications into message dialogs. The handlers for start, stop, pause,
 * continue, connection lost, connection restored, failure and timeout each choose one MESSAGES
 * entry, pass it through MonitoringUtils.formatText and open it with FactoryFlags.openDialog.
 * Data, link, idle, resume and button updates have empty handlers, so those events show nothing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;

/**
 * Shows a message dialog for monitoring state notifications.
 */
public class DialogListener implements ModelLocator {

    // Message texts are stored encoded and decoded on class load
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Uses the same XOR routine as the controller but a different five-value key, so strings
     * encoded for one class do not decode in the other.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * For example, index 8 gives 8 % 5 = 3, which returns 30.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 37;
            case 1:
                return 117;
            case 2:
                return 49;
            case 3:
                return 30;
            default:
                return 43;
        }
    }

    /**
     * Left empty so that frequent data refreshes never open a dialog.
     */
    @Override
    public void onDataChanged(MonitoringDataEvent event) {
    }

    @Override
    public void onLinkChanged(LinkUpdateEvent event) {

    }

    @Override
    public void onStarted() {
        // The message indexes do not follow the order of the handlers: pause uses 0, start 1,
        // continue 2, restore 3, stop 4, lost 5, failure 6 and timeout 7.
        showMessage(MonitoringUtils.formatText(MESSAGES[1]));
    }

    @Override
    public void onStopped() {
        showMessage(MonitoringUtils.formatText(MESSAGES[4]));
    }

    @Override
    public void onPaused() {
        showMessage(MonitoringUtils.formatText(MESSAGES[0]));
    }

    @Override
    public void onContinued() {
        showMessage(MonitoringUtils.formatText(MESSAGES[2]));
    }

    @Override
    public void onConnectionLost() {
        showMessage(MonitoringUtils.formatText(MESSAGES[5]));
    }

    @Override
    public void onConnectionRestored() {
        showMessage(MonitoringUtils.formatText(MESSAGES[3]));
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onFailed() {
        showMessage(MonitoringUtils.formatText(MESSAGES[6]));
    }

    @Override
    public void onTimeout() {
        showMessage(MonitoringUtils.formatText(MESSAGES[7]));
    }

    @Override
    public void onResume() {

    }


    /**
     * Protected, so a subclass can send messages somewhere other than the dialog factory.
     */
    protected void showMessage(String message) {
        FactoryFlags.openDialog(message, null, false);
    }

    @Override
    public void updateButtons(ButtonState buttonState) {

    }
}

/*
 * Turns the model's error callbacks into user-facing messages. Each of the eight error-style
 * callbacks maps to its own entry of the decoded key table, resolves it to display text through
 * ReportUtil.getText and shows it with FactoryConfig.showMessage. The event, view-listener, notice
 * and update callbacks do nothing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;

public class RxTxMessageAdapter implements RxTxModelListener {

    // encoded message keys, decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // xor with a repeating five-value key
    private static String decode(String encoded) {

        // Uses the same position-based xor as the controller's decode, but with the key cycle 106,
        // 69, 26, 106, 122; for example, index 3 gives 3 % 5 = 3 and key 106.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void eventTypeChanged(RxTxEventType event) {

    }

    @Override
    public void eventReceived(RxTxEvent event) {

    }

    @Override
    public void viewListenerChanged(RxTxViewListener component) {

    }

    @Override
    public void onError() {

        // Key indices do not follow callback order (onProblem uses index 0, onError index 1). Each
        // of the eight entries is used by exactly one callback, so reordering STRINGS changes
        // which message each error shows.
        showError(ReportUtil.getText(STRINGS[1]));
    }

    @Override
    public void onFailure() {

        showError(ReportUtil.getText(STRINGS[2]));
    }

    @Override
    public void onFault() {

        showError(ReportUtil.getText(STRINGS[5]));
    }

    @Override
    public void onProblem() {

        showError(ReportUtil.getText(STRINGS[0]));
    }

    @Override
    public void onRejection() {

        showError(ReportUtil.getText(STRINGS[6]));
    }

    @Override
    public void onAbort() {

        showError(ReportUtil.getText(STRINGS[7]));
    }

    @Override
    public void onNotice() {

    }

    @Override
    public void onBreakdown() {

        showError(ReportUtil.getText(STRINGS[3]));
    }

    @Override
    public void onMalfunction() {

        showError(ReportUtil.getText(STRINGS[4]));
    }

    @Override
    public void onUpdate() {

    }

    protected void showError(String message) {

        // This is the single exit for all eight error callbacks; because it is protected, a
        // subclass can override it to send the messages elsewhere.
        FactoryConfig.showMessage(message, null, false);
    }

}

package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * This class is responsible to wait for the test results in the background
 * and to update the test view when the waiting is over.
 */
class TestTask extends BackgroundTask {

    final ScenarioTestController controller;
    private static final String[] strings;
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 98;
                            break;
                        case 1:
                            key = 102;
                            break;
                        case 2:
                            key = 61;
                            break;
                        case 3:
                            key = 106;
                            break;
                        default:
                            key = 12;
                            break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                    case 0:
                        target[slot] = value;
                        target = decoded;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue outer;
                    case 1:
                        target[slot] = value;
                        strings = decoded;
                        break outer;
                    default:
                        target[slot] = value;
                        target = decoded;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue outer;
                    }
                }
                mode = 0;
            }
        }
    }
    
    TestTask(ScenarioTestController _this) {
        controller=_this;
	}

	/**
     * Notifies the listener that the tests started and waits for the test
     * results.
     *
     * @return Always true.
     */
    public Object doInBackground() {

        controller.notifyListener(0);

        // Nothing to do except wait for results
        controller.waitForResults();

        // Always indicate success
        return Boolean.TRUE;
    }

    /**
     * Updates the UI when the call to the BTS is complete.
     * <p>
     * Shows the test dialog if it is to be refreshed. If not, an error message
     * is displayed.
     */
    public void onFinished() {

        boolean flag = TestFlags.ENABLED;

        controller.notifyListener(1);

        if (FeatureFlags.getApplication().getCurrentSession().isInvalid()) {
            // Session is not valid -> return
            return;
        }

        boolean testsWereRunning = controller.model.hasActiveEntries();
        if (controller.autoRefresh) {
            // display the test dialog if there are active tests
            if (testsWereRunning) {
                controller.getView2().showDialog();
            }

            // only show the dialog automatically the first time
            controller.autoRefresh = false;
            if (!flag) {
                return;
            }
        }
        if (controller.refreshPending) {
            controller.getView2().showDialog();
            if (!flag) {
                return;
            }
        }

        DialogUtil.showError(controller.getView2(), controller.messages
                .getString(strings[2]), controller.messages
                .getString(strings[1]), controller.messages
                .getString(strings[0]), null);
    }
}

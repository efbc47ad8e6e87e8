/*
 * Launches an external tool from a path on its own thread. A missing file is reported with a
 * message and a log entry. Otherwise the panel's toolRunning flag is set, the process is started
 * and waited on, and the flag is cleared. On failure, the cause's message picks one of three
 * handlers: a formatted launch-failure message, a retry through a three-part command, or a generic
 * error. In this class, setToolRunning is the only writer of toolRunning, and it refreshes
 * controls, menus and status each time.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.poseidon.util.NumberUtil;

import java.io.File;

class ToolLauncherThread
extends Thread {
    private final String path;
    private final String toolsNotFoundTitle;
    private final String toolsNotFoundText;
    private final GpsViewPanel panel;
    private static final String[] STRINGS;

    ToolLauncherThread(GpsViewPanel panel, String path, String toolsNotFoundTitle, String toolsNotFoundText) {
        this.panel = panel;
        this.path = path;
        this.toolsNotFoundTitle = toolsNotFoundTitle;
        this.toolsNotFoundText = toolsNotFoundText;
    }

    @Override
    public void run() {
        boolean flag = GpsViewPanel.controlFlag;
        try {
            if (!new File(this.path).exists()) {
                GpsViewPanel.showMessage(this.panel, this.panel.dialogParent, this.toolsNotFoundTitle, this.toolsNotFoundText);
                this.panel.logger.error(this.toolsNotFoundText + STRINGS[0] + this.path);
                return;
            }
            this.setToolRunning(true);
            this.execute(new String[]{this.path});
        }
        catch (Exception exception) {
            // The two marker checks run in order; without controlFlag the first match returns, and
            // with it control falls through to the later check and the generic handling.
            if (exception.getCause().getMessage().contains(STRINGS[3])) {
                this.reportLaunchFailure(this.path, exception);
                if (!flag) return;
            }
            if (exception.getCause().getMessage().contains(STRINGS[1])) {
                this.retryLaunch(this.path, this.toolsNotFoundTitle, this.toolsNotFoundText, exception);
                if (!flag) return;
            }
            this.setToolRunning(false);
            this.panel.logger.error(STRINGS[2], exception);
            GpsViewPanel.showMessage(this.panel, this.panel.dialogParent, this.toolsNotFoundTitle, this.toolsNotFoundText);
        }
    }

    private void retryLaunch(String toolPath, String title, String text, Exception exception) {
        try {
            // Retries with STRINGS[5] and STRINGS[4] placed ahead of the tool path in the command.
            this.execute(new String[]{STRINGS[5], STRINGS[4], toolPath});
        }
        catch (Exception retryException) {
            this.setToolRunning(false);
            // Logs the original exception passed in, not retryException.
            this.panel.logger.error(STRINGS[6], exception);
            GpsViewPanel.showMessage(this.panel, this.panel.dialogParent, title, text);
        }
    }

    private void reportLaunchFailure(String toolPath, Exception exception) {
        String title = this.panel.getMessage(STRINGS[8]);
        StringBuilder messageBuilder = NumberUtil.format(this.panel.getMessage(STRINGS[7]), toolPath.substring(toolPath.lastIndexOf("") + 1));
        // The formatted text goes to NumberUtil.wrap along with the value of system property
        // STRINGS[9] and the number 65.
        String message = NumberUtil.wrap(messageBuilder.toString(), System.getProperty(STRINGS[9]), 65);
        // The running flag is cleared before the dialog is shown, so the controls are refreshed
        // first.
        this.setToolRunning(false);
        GpsViewPanel.showMessage(this.panel, this.panel.dialogParent, title, message);
        this.panel.logger.error(message, exception);
    }

    private void setToolRunning(boolean running) {
        this.panel.toolRunning = running;
        this.panel.updateControls();
        this.panel.refreshMenus();
        this.panel.refreshStatus();
    }

    private void execute(String[] command) throws Exception {
        // waitFor blocks this thread until the process exits, so toolRunning stays set for the
        // tool's whole run; a successful retry also clears it here.
        Runtime.getRuntime().exec(command).waitFor();
        this.setToolRunning(false);
    }

    static {
        // Decodes the obfuscated string constants.
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                // The same XOR pass as above: the key is chosen by position modulo five, so
                // position 5 wraps back to key 64.
                switch (position % 5) {
                    case 0: {
                        key = 64;
                        break;
                    }
                    case 1: {
                        key = 40;
                        break;
                    }
                    case 2: {
                        key = 83;
                        break;
                    }
                    case 3: {
                        key = 2;
                        break;
                    }
                    default: {
                        key = 51;
                        break;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                ++position;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

}

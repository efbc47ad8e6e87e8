/*
 * Closes the BTS connection when a java.util.Timer fires this task. It logs an error through the
 * owning ConnectionManager's logger and then calls disconnect on that manager's connection. Both
 * fields are read directly from the manager passed at construction, so they must be set before the
 * timer fires.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.TimerTask;

class ConnectionTimeoutTask extends TimerTask {
    ConnectionTimeoutTask(final ConnectionManager _outer) {
        outer = _outer;
    }

    /**
     * Logs before disconnecting, so the error is recorded even if disconnect throws. Any exception
     * escaping run ends the Timer's thread, as java.util.Timer does.
     */
    @Override
    public void run() {
        // Log error message
        outer.logger.error(ConnectionTimeoutTask.strings);

        // Close the connection to BTS
        outer.connection.disconnect();
    }

    final ConnectionManager outer;
    private static final String strings;
    static {
        // Builds the single log text once at class load, XORing each char with a key chosen by its
        // position modulo 5, then interns the result.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int step;
        if (length <= 1) {
            step = 0;
        } else {
            step = 1;
        }
        while (true) {
            if (step == 0) {
                char[] work = buffer;
                int index = pos;
                while (true) {
                    char ch = work[index];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 70;
                            break;
                        case 1:
                            key = 119;
                            break;
                        case 2:
                            key = 5;
                            break;
                        case 3:
                            key = 70;
                            break;
                        default:
                            key = 10;
                            break;
                    }
                    work[index] = (char) (ch ^ key);
                    pos++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    work = buffer;
                    index = limit;
                }
                step = 1;
                continue;
            }
            if ((limit = limit) <= pos) {
                String value = new String(buffer).intern();
                int end = limit;
                strings = value;
                break;
            }
            step = 0;
        }
    }
}

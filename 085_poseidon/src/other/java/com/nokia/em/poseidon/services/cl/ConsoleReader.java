/*
 * Reads characters from a stream on its own thread and publishes each chunk ended by character 4
 * to the Observable's observers as a String. run polls the reader and sleeps 100 ms when no input
 * is ready. flush, called from another thread, stops that loop once input runs dry and sends any
 * partly collected text. Both methods share the buffer.
 */
package com.nokia.em.poseidon.services.cl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Observable;

import org.apache.log4j.Logger;

public class ConsoleReader extends Observable implements Runnable {
    private static final String errorMessage;
    private final StringBuilder buffer = new StringBuilder();
    private Logger logger = null;
    /**
     * Cleared only by flush. run returns only when it is false and no input was ready at the last
     * check.
     */
    private boolean running = true;
    private final InputStream input;

    static {
        // Builds errorMessage, the text logged when run fails, by XORing each character with a key
        // that cycles through five values by position.
        char[] charArr = "".toCharArray();
        int ss = charArr.length;
        int pos = 0;
        int limit = ss;
        char[] work = charArr;
        int cc = ss <= 1 ? 0 : 1;
        while (true) {
            if (cc == 0) {
                char[] cArr = work;
                int k = pos;
                while (true) {
                    char c = cArr[k];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 104;
                            break;
                        case 1:
                            key = 29;
                            break;
                        case 2:
                            key = 9;
                            break;
                        case 3:
                            key = 109;
                            break;
                        default:
                            key = 115;
                            break;
                    }
                    cArr[k] = (char) (c ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    cArr = work;
                    k = limit;
                }
                cc = 1;
                continue;
            }
            if (limit <= pos) {
                errorMessage = new String(work).intern();
                break;
            }
            cc = 0;
        }
    }

    public ConsoleReader(InputStream input) {
        this.logger = Logger.getLogger(getClass());
        this.input = new BufferedInputStream(input);
    }

    public void flush() {
        this.running = false;
        // A buffer of one character or none is kept rather than sent, the same threshold run uses.
        if (this.buffer.length() > 1) {
            setChanged();
            notifyObservers(this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }
    }

    // Collects characters until an EOT (4) arrives, then hands the collected message to the observers.
    @Override
    public void run() {
        // Settings.flag decides whether the first pass reads at once, blocking until input
        // arrives, or first checks ready(). When set, it also makes each new chunk start with the
        // character 4 that ended the previous one.
        boolean flag = Settings.flag;
        StringBuilder builder2 = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.input));
            boolean readNext = flag;
            while (true) {
                if (readNext) {
                    int read = reader.read();
                    if (read != 4) {
                        this.buffer.append((char) read);
                    } else if (this.buffer.length() > 1) {
                        setChanged();
                        builder2.delete(0, builder2.length());
                        builder2.append(this.buffer.toString());
                        // The chunk is copied out and the buffer is cleared before notifying.
                        // setChanged must come first, or Observable skips the notification.
                        this.buffer.delete(0, this.buffer.length());
                        notifyObservers(builder2.toString());
                        if (flag) {
                            this.buffer.append((char) read);
                        }
                    }
                } else if (!this.running) {
                    return;
                }
                // When nothing is ready the thread sleeps and the next pass only checks running,
                // so flush takes effect within about one poll.
                if (!reader.ready()) {
                    Thread.sleep(100);
                    readNext = false;
                } else {
                    readNext = true;
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during sleep, is logged and ends the loop.
            this.logger.error(errorMessage, e);
        }
    }
}

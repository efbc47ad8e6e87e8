package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Contains values that are to be loaded and wraps potentially multithreaded load of them.
 * 
 */
public class SourceLoader implements Serializable {

    private static final long serialVersionUID = 4006323325191689456L;

    // values currently loaded
    private SortedSet<String> values = new TreeSet<String>();

    // lock used to synchronize waiting
    private Object lock = new Object();

    // closed flag
    private boolean signaled = false;

    // static string lookup
    private static final String[] lookupStrings;

    /**
     * Get current values.
     * 
     * @return values found
     */
    public SortedSet<String> getValues() {
        return values;
    }

    /**
     * Replace current values.
     * 
     * @param newValues list of values to be set
     */
    public void setValues( SortedSet<String> newValues ) {
        this.values = newValues;
    }

    /**
     * Open synchronization and wake up threads waiting in {@link #awaitClosed()} or {@link #awaitOpen()}.
     */
    public void open() {
        synchronized (lock) {
            signaled = false;
            lock.notifyAll();
        }
    }

    /**
     * Close synchronization and wake up threads waiting in {@link #awaitClosed()} or {@link #awaitOpen()}.
     */
    public void close() {
        synchronized (lock) {
            signaled = true;
            lock.notifyAll();
        }
    }

    /**
     * Wait until the synchronization is closed.
     */
    public void awaitClosed() {
        synchronized (lock) {
            while (signaled == false) {
                try {
                    lock.wait();
                } catch (InterruptedException exception) {
                    Logger.getLogger(this.getClass()).error(lookupStrings[0], exception);
                }
            }
        }
    }

    /**
     * Wait until the synchronization is opened.
     */
    public void awaitOpen() {
        synchronized (lock) {
            while (signaled == true) {
                try {
                    lock.wait();
                } catch (InterruptedException exception) {
                    Logger.getLogger(this.getClass()).error(lookupStrings[1], exception);
                }
            }
        }
    }

    /**
     * Initialize static lookup strings.
     */
    static {
        String[] sb = new String[2];
        int i0 = 0;
        String s = "";
        int m = -1;
        decode: while (true) {
            int k = m;
            char c[] = s.toCharArray();
            int k2 = c.length;
            int j = 0;
            // decode each character with a key cycling through five values
            do {
                int n;
                switch (j % 5) {
                case 0:
                    n = 67;
                    break;

                case 1:
                    n = 22;
                    break;

                case 2:
                    n = 16;
                    break;

                case 3:
                    n = 32;
                    break;

                default:
                    n = 38;
                    break;
                }
                c[j] = (char) (c[j] ^ n);
                j++;
            } while (j < k2);
            switch (k) {
            case 0:
                sb[i0] = (new String(c).intern());
                break decode;

            default:
                sb[i0] = (new String(c).intern());
                i0 = 1;
                s = "";
                m = 0;
                break;
            }
        }
        lookupStrings = sb;
    }
}

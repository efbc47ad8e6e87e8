/*
 * Turns the outcome of one file operation into a value a waiting thread can read. On success the
 * received path becomes a File in the caller's one-element array. On each error or message
 * callback, a fatal log entry naming the captured address is written instead. Every callback ends
 * by notifying one thread waiting on this listener object itself, so the waiter must synchronize
 * on the listener. A static initializer fills five log fragments once, at class load.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;

import java.io.File;

import org.apache.log4j.Logger;

class ToolBase$5
extends FileOperationListener {
    final ToolBase toolBase;
    private final File[] file;
    private final String address;
    private static final String[] lookupStrings;

    static {
        // Decodes the XOR-encoded string constants one after another.
        String[] strings = new String[5];
        // target and index say where the string just decoded is stored, and step says which one
        // comes next.
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass decodes one string. step starts at -1, so the default case runs first and
        // fills index 0. Cases 0 to 3 then fill indexes 1 to 4 in turn, and case 3 publishes the
        // array and leaves the loop.
        decode : while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            do {
                int key;
                // The key comes from a cycle of five values picked by position modulo 5, so the
                // same key repeats every fifth character.
                switch (position % 5) {
                    case 0: {
                        key = 62;
                        break;
                    }
                    case 1: {
                        key = 48;
                        break;
                    }
                    case 2: {
                        key = 101;
                        break;
                    }
                    case 3: {
                        key = 93;
                        break;
                    }
                    default: {
                        key = 72;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                ++position;
            } while (position < length);
            String decoded = new String(chars).intern();
            switch (step) {
                case 0: {
                    target[index] = decoded;
                    target = strings;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue decode;
                }
                case 1: {
                    target[index] = decoded;
                    target = strings;
                    index = 3;
                    encoded = "";
                    step = 2;
                    continue decode;
                }
                case 2: {
                    target[index] = decoded;
                    target = strings;
                    index = 4;
                    encoded = "";
                    step = 3;
                    continue decode;
                }
                case 3: {
                    target[index] = decoded;
                    lookupStrings = strings;
                    break decode;
                }
                default: {
                    target[index] = decoded;
                    target = strings;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue decode;
                }
            }
        }
    }

    ToolBase$5(ToolBase toolBase, File[] file, String address) {
        super();
        this.toolBase = toolBase;
        this.file = file;
        this.address = address;
    }

    /**
     * The name argument is unused, and only the path becomes the result. It is stored before the
     * notify so the woken waiter sees it.
     */
    public void onFileReceived(String path, String name) {
        this.file[0] = new File(path);
        synchronized (this) {
            this.notify();
            return;
        }
    }

    /**
     * The log line reads fragment 1, the error code, fragment 2, then the address. file[0] is not
     * touched, so the waiter keeps whatever the slot held.
     */
    public void onErrorWithCode(String path, String name, int errorCode) {
        Logger.getLogger(this.getClass()).fatal(lookupStrings[1] + errorCode + lookupStrings[2] + this.address);
        synchronized (this) {
            this.notify();
            return;
        }
    }

    /**
     * Same layout as onErrorWithCode but built from fragments 3 and 4, with no path or name to
     * report.
     */
    public void onErrorCode(int errorCode) {
        Logger.getLogger(this.getClass()).fatal(lookupStrings[3] + errorCode + lookupStrings[4] + this.address);
        synchronized (this) {
            this.notify();
            return;
        }
    }

    /**
     * The incoming message text is not logged; only fragment 0 and the address are.
     */
    public void onMessage(String message) {
        Logger.getLogger(this.getClass()).fatal(lookupStrings[0] + this.address);
        synchronized (this) {
            this.notify();
            return;
        }
    }
}

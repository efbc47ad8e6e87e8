/*
 * Loads a KeyStore from a file, or creates an empty one when the file is absent, and logs the
 * result. The keystore type and both log prefixes come from the strings array, and the logger
 * comes from t. The static initializer fills both, so loadKeyStore relies on it having completed.
 * A non-zero public flag makes a successful file load be followed by a reload with no stream.
 */
package com.nokia.em.poseidon.services.certificate;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import org.apache.log4j.Logger;

public class KeyStoreLoader {
    /**
     * When non-zero, loadKeyStore calls load(null, password) after reading the file, which
     * re-initialises the store as empty and replaces the entries just read.
     */
    public static int flag = 0;
    private static final String[] strings;
    private static Logger t;

    /**
     * On any Exception it logs strings[0] plus the exception and returns whatever was built so
     * far, which is null if getInstance failed. The strings[2] message with the file name is
     * logged only on the normal path. Errors rethrown from the inner block are not caught here.
     */
    public static KeyStore loadKeyStore(String fileName, char[] password) {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(strings[1]);
            File keyStoreFile = new File(fileName);
            if (keyStoreFile.exists()) {
                FileInputStream istream = new FileInputStream(keyStoreFile);
                // The stream is closed both when load throws and after it succeeds, and the
                // original Throwable is rethrown so the outer handler sees it.
                try {
                    keyStore.load(istream, password);
                } catch (Throwable th) {
                    if (istream != null) {
                        istream.close();
                    }
                    throw th;
                }
                if (istream != null) {
                    istream.close();
                }
                if (flag != 0) {
                    keyStore.load(null, password);
                }
            } else {
                // A missing file gives an empty, initialised store rather than an error.
                keyStore.load(null, password);
            }
        } catch (Exception e1) {
            t.debug(new StringBuilder(strings[0]).append(e1.toString()).toString());
            return keyStore;
        }
        t.debug(new StringBuilder(strings[2]).append(fileName).toString());
        return keyStore;
    }

    static {
        // Fills the three slots in the order 0, 1, 2, driven by state (-1, then 0, then 1). After
        // the third slot it publishes the array to strings and creates the logger.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String s = "";
        int state = -1;
        outer:
        while (true) {
            int currentState = state;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] work = chars;
            int cc;
            if (length <= 1) {
                cc = 0;
            } else {
                cc = 1;
            }
            while (true) {
                if (cc == 0) {
                    char[] cArr = work;
                    int k = pos;
                    while (true) {
                        char code = cArr[k];
                        int key;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, so the key sequence repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 27;
                                break;
                        }
                        cArr[k] = (char) (code ^ key);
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
                // Once pos reaches the end, the transformed characters are interned and stored in
                // the current slot before the next slot is set up.
                if (limit <= pos) {
                    String value = new String(work).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            s = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            strings = decoded;
                            t = Logger.getLogger(KeyStoreLoader.class);
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            s = "";
                            state = 0;
                            continue outer;
                    }
                }
                cc = 0;
            }
        }
    }
}

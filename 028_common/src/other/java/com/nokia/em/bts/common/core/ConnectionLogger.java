package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.rp.master.connection.ConnectionEventListener;

import org.apache.log4j.Logger;

/**
 * This class is an implementation of the ConnectionEventListener that logs the
 * connection events.
 */
public class ConnectionLogger implements ConnectionEventListener {

    private static final String[] messages = new String[] {
            decode(""),

            decode(""),

            decode("") };

    /**
     * Logs the first event
     * 
     */

    public void logFirstEvent(int status, int ip) {
        Logger log = Logger.getLogger(getClass());
        log.debug(messages[0]);

    }

    /**
     * Logs the second event
     * 
     */

    public void logSecondEvent(int status, int ip) {
        Logger log = Logger.getLogger(getClass());
        log.debug(messages[1]);

    }

    /**
     * Logs the single event
     * 
     */

    public void logSingleEvent(int status) {
        Logger log = Logger.getLogger(getClass());
        log.debug(messages[2]);

    }

    /**
       * Applies the factory mode
       * 
       * @param factoryMode
       *            - boolean
       */

    public void applyFactoryState(boolean factoryMode) {
        FactoryFlags.setFactoryMode(factoryMode);

    }

    /**
     * Unmasks a stored message by XORing each character with a five-value key.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 60;
                break;
            case 1:
                key = 6;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 56;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}

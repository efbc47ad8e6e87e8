/*
 * Implements ConnectionListener by passing factory-mode changes straight to the global
 * FactoryConfig and writing one fixed debug message for each kind of callback: event, error or
 * status. The event codes, the ids and the status value are not included in the logged text.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;

import org.apache.log4j.Logger;

public class FactoryConnectionListener implements ConnectionListener
{
    /**
     * Built once when the class loads; entry 2 is logged for events, entry 0 for errors and entry
     * 1 for status.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    /**
     * Decodes an XOR-masked string constant.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            // index % 5 picks the mask, so characters 0, 5 and 10 use 85, characters 1, 6 and 11
            // use 67, and so on through the string.
            switch (index % 5)
            {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    public void setFactoryMode(boolean factoryMode)
    {
        FactoryConfig.setFactoryMode(factoryMode);
    }

    public void logConnectionEvent(int codeEvent, int idEvent)
    {
        Logger.getLogger(getClass()).debug(STRINGS[2]);
    }

    public void logConnectionError(int codeEvent, int idEvent)
    {
        Logger.getLogger(getClass()).debug(STRINGS[0]);
    }

    public void logConnectionStatus(int i)
    {
        Logger.getLogger(getClass()).debug(STRINGS[1]);
    }

}

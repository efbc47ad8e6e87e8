/*
 * Timer task that, when it fires on the Timer's thread, logs a fixed error through the manager's
 * logger and disconnects the manager's connection. It reads the manager's package-visible logger
 * and connection fields at run time, so whichever connection is in place when it fires is the one
 * closed. Cancelling the task before it fires prevents the disconnect.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.TimerTask;

class ConnectionTimeoutTask extends TimerTask
{
    final ConnectionManager manager;
    private static final String errorMessage;

    ConnectionTimeoutTask(final ConnectionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run() 
    {
        manager.logger.error(errorMessage);
        manager.connection.disconnect();
    }

    // Decodes the obfuscated string constant.
    static 
    {
        char[] chars = "".toCharArray();
        int pos = 0;
        do
        {
            int key;
            switch (pos % 5)
            {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        while (pos < chars.length);
        errorMessage = new String(chars).intern();
    }
}

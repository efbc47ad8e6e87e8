/*
 * An action listener that, on any action event, stops the application's progress timer and then
 * calls the application's cancel handling. It logs a debug line before and after stopping the
 * timer, and the event itself is not read.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerStopAction
    implements ActionListener
{
    private static final String[] TEXTS = { decode(""), decode("") };

    private final BTSApplicationImpl application;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        application.logger.debug(TEXTS[1]);
        application.progressTimer.stop();
        application.logger.debug(TEXTS[0]);
        application.handleCancelRequest();
    }

    TimerStopAction(BTSApplicationImpl application)
    {
        this.application = application;
    }

    // Strings are stored XOR-encoded.
    private static String decode(final String text)
    {
        // Each character is XORed with a key picked by its index modulo five; for example, index 6
        // uses case 1, key 60. The result is interned.
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            final int key;
            switch(i % 5)
            {
                case 0: key = 74; break;
                case 1: key = 60; break;
                case 2: key = 116; break;
                case 3: key = 110; break;
                default: key = 102; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

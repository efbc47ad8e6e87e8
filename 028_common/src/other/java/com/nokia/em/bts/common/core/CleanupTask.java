/*
 * A Runnable that, when run, logs a fixed debug message, shows the application's snapshot progress
 * and then closes the application's progress window, in that order.
 */
package com.nokia.em.bts.common.core;

class CleanupTask
    implements Runnable
{
    private static final String TEXT = decode("");

    private final BTSApplicationImpl application;

    CleanupTask(BTSApplicationImpl application)
    {
        this.application = application;
    }

    @Override
    public void run()
    {
        application.logger.debug(TEXT);
        application.showSnapshotProgress();
        application.progressWindow.closeWindow();
    }

    // Strings are stored XOR-encoded.
    private static String decode(final String text)
    {
        // Each character is XORed with a key picked by its index modulo five, and the result is
        // interned so equal texts share one instance.
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            final int key;
            switch(i % 5)
            {
                case 0: key = 10; break;
                case 1: key = 43; break;
                case 2: key = 32; break;
                case 3: key = 19; break;
                default: key = 61; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

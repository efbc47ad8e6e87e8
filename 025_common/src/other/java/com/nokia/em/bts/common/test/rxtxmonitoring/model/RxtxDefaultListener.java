/*
 * Turns model lifecycle and connection events into on-screen messages: each handler looks up a
 * resource text by a key taken from TEXTS and passes it to FeatureFlags.show. Each of the eight
 * TEXTS entries backs exactly one handler, while the data callbacks, onIdle and onReset do
 * nothing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxtxResources;

/**
 * Model default listener
 */
public class RxtxDefaultListener implements ModelListener
{
    /**
     * Texts stored XOR-masked, unmasked when the class loads.
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Same scheme as the controller's: each char is XORed with a mask chosen by index modulo 5,
     * here 27, 28, 86, 38 and 50 for remainders 0 to 4.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Result lists are ignored, including the call addListener makes on registration.
     */
    @Override
    public void onResult(RxtxResultView result)
    {
    }

    @Override
    public void onSnapshot(DataEvent event)
    {
    }

    /**
     * Row and snapshot updates produce no message.
     */
    @Override
    public void onEntry(RxtxEntry entry)
    {
    }

    @Override
    public void onMonitoringStarted()
    {
        showMessage(RxtxResources.getText(TEXTS[2]));
    }

    @Override
    public void onMonitoringStopped()
    {
        showMessage(RxtxResources.getText(TEXTS[0]));
    }

    @Override
    public void onMonitoringPaused()
    {
        showMessage(RxtxResources.getText(TEXTS[4]));
    }

    @Override
    public void onMonitoringResumed()
    {
        showMessage(RxtxResources.getText(TEXTS[6]));
    }

    @Override
    public void onConnectionLost()
    {
        showMessage(RxtxResources.getText(TEXTS[3]));
    }

    @Override
    public void onConnectionRestored()
    {
        showMessage(RxtxResources.getText(TEXTS[1]));
    }

    @Override
    public void onIdle()
    {
    }

    @Override
    public void onFailure()
    {
        showMessage(RxtxResources.getText(TEXTS[5]));
    }

    @Override
    public void onNoData()
    {
        showMessage(RxtxResources.getText(TEXTS[7]));
    }

    @Override
    public void onReset()
    {
    }

    /**
     * Every message passes through here, so a subclass can override this one method to send
     * messages elsewhere.
     */
    protected void showMessage(String message)
    {
        FeatureFlags.show(message, null, false);
    }
}

/*
 * A Runnable that submits its event to the application's state service and then, if a progress
 * model exists, sets its status text from the string provider using a fixed key. The event and
 * application are fixed at construction, so each run submits the same event again.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.state.StateChangeEvent;

class StateChangeTask
    implements Runnable
{
    private static final String TEXT = decode("");

    @Override
    public void run()
    {
        application.stateService.requestStateChange(event);
        if(application.progressModel != null)
            application.progressModel.setStatusText(application.stringProvider.getString(TEXT));
    }

    StateChangeTask(BTSApplicationImpl application, StateChangeEvent event)
    {
        this.application = application;
        this.event = event;
    }

    // Strings are stored XOR-encoded.
    private static String decode(final String text)
    {
        // Each character is XORed with a key picked by its index modulo five, and the result is
        // interned.
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            final int key;
            switch(i % 5)
            {
                case 0: key = 90; break;
                case 1: key = 74; break;
                case 2: key = 55; break;
                case 3: key = 71; break;
                default: key = 81; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final StateChangeEvent event;
    private final BTSApplicationImpl application;
}

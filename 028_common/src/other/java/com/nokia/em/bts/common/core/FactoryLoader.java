/*
 * A Runnable that loads a factory class by name and installs a new instance of it in the
 * application. It then runs the application's initializer and, if the runtime registry has a
 * commissioning service, sets up that service's elements. The initializer runs only after
 * setFactory, so it sees the new factory. Any exception in the chain is logged with the class name
 * and swallowed, so the later steps are skipped and run returns normally.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.poseidon.PoseidonRuntime;

class FactoryLoader
    implements Runnable
{
    private static final String[] TEXTS = { decode(""), decode("") };

    private final String factoryClassName;
    private final BTSApplicationImpl application;

    FactoryLoader(BTSApplicationImpl application, String factoryClassName)
    {
        this.application = application;
        this.factoryClassName = factoryClassName;
    }

    @Override
    public void run()
    {
        try
        {
            // A class that cannot be found, has no accessible no-argument constructor, or is not a
            // BTSFactory throws, and the throw lands in the catch below.
            final Class factoryClass = Class.forName(factoryClassName);
            application.setFactory((BTSFactory)factoryClass.newInstance());

            application.initializer.initialize();

            final BTSCommissionable btsCommissionable =
                (BTSCommissionable)PoseidonRuntime.getInstance().getService(BTSCommissionable.class);
            if(btsCommissionable != null)
                btsCommissionable.initCommissionableElements();
        }
        catch(Exception e)
        {
            application.logger.error(
                TEXTS[0] +
                factoryClassName +
                TEXTS[1], e);
        }
    }

    // Strings are stored XOR-encoded.
    private static String decode(final String text)
    {
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            final int key;
            switch(i % 5)
            {
                case 0: key = 17; break;
                case 1: key = 30; break;
                case 2: key = 5; break;
                case 3: key = 97; break;
                default: key = 28; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

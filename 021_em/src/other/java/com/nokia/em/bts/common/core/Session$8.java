/*
 * Runnable that loads a BTSFactory class by the name given at construction, makes an instance the
 * Session's current factory, builds the UI, and then asks the PoseidonRuntime for the
 * BTSCommissionable service to initialize its commissionable elements. Any exception stops the
 * remaining steps and is logged together with the class name.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.poseidon.PoseidonRuntime;

class Session$8 implements Runnable
{

    Session$8(Session outer, String s)
    {
        super();
        session = outer;
        className = s;
    }

    public void run()
    {
        try
        {
        	// Class.forName fails for an unknown name, newInstance needs an accessible no-argument
        	// constructor, and the cast fails for a class that is not a BTSFactory; each case
        	// lands in the catch below.
        	Class factoryClass = Class.forName(className);
			session.setCurrentFactory((BTSFactory)factoryClass.newInstance());
            Session.getUIBuilder(session).buildUI();
            BTSCommissionable commissionable = (BTSCommissionable)PoseidonRuntime.getRuntime().getService(com.nokia.em.bts.common.commissioning.core.BTSCommissionable.class);
            boolean flag = ManagerBundle.guard;
            if(!flag)
            {
                // With guard unset, a missing service ends the run quietly, after the factory is
                // set and the UI is built.
                if(commissionable == null)
                {
                    return;
                }
            }
            commissionable.initCommissionableElements();
            return;
        }
        catch(Exception exception)
        {
            // The message is strings[1], then the class name, then strings[0].
            Session.getLogger(session).error((new StringBuilder()).append(strings[1]).append(className).append(strings[0]).toString(), exception);
        }
    }

    private final Session session;
	private final String className;
	private static final String strings[];

	// decode the obfuscated string constants
	static 
	{
		String encoded[] = {
			"", ""
		};
		for(int i = 0; i < encoded.length; i++)
		{
			char chars[] = encoded[i].toCharArray();
			for(int k = 0; k < chars.length; k++)
			{
				chars[k] ^= "\177]Xk\007".charAt(k % 5);
			}
			encoded[i] = (new String(chars)).intern();
		}
		strings = encoded;
	}
}

/*
 * Timer action for one Session that stops the session's timer first, so the action does not fire
 * again, then calls Session.onTimerElapsed, with a debug log before and after the stop.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Session$5
    implements ActionListener
{
	Session$5(Session outer)
	{
	        super();
	        session = outer;
	}

	public void actionPerformed(ActionEvent event)
	{
		Session.getLogger(session).debug(strings[1]);
		Session.getTimer(session).stop();
		Session.getLogger(session).debug(strings[0]);
		Session.onTimerElapsed(session);
	}

	private final Session session;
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
				// Same position-modulo-5 XOR as the other string tables in this package, with its
				// own key.
				chars[k] ^= ";0\u00132x".charAt(k % 5);
			}
			encoded[i] = (new String(chars)).intern();
		}
		strings = encoded;
	}
}

/*
 * Runnable for one Session that re-enables the progress dialog's action button and sets the
 * progress text from a resource string; an exception from either step is logged, not thrown.
 */
package com.nokia.em.bts.common.core;

class Session$1 implements Runnable
{
	Session$1(Session session)
	{
	        super();
	        this.session = session;
	}

	public void run()
	{
		// With guard unset, a missing controller or view makes the run a no-op instead of failing
		// in the try block.
		boolean flag = ManagerBundle.guard;
		if(!flag)
		{
			if(Session.getProgressDialogController(session) == null)
			{
				return;
			}
			if(Session.getProgressDialogController(session).getView() == null)
			{
				return;
			}
		}
		try
		{
			Session.getProgressDialogController(session).getModel().setActionButtonEnabled(true);
			Session.getProgressDisplay(session).setProgressText(Session.getResources(session).getString(strings[1]));
		}
		catch(Exception exception)
		{
			Session.getLogger(session).error(strings[0], exception);
		}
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
				// Each character is XORed with the five-character key, chosen by position k modulo
				// 5.
				chars[k] ^= "u-Bb\004".charAt(k % 5);
			}
			encoded[i] = (new String(chars)).intern();
		}
		strings = encoded;
	}
}

/*
 * Base for converters that edit a RAML model by named commands. dispatch maps each Command to a
 * public method of the runtime subclass whose name equals the command name, and the log helpers
 * report invalid, unhandled, rejected or failed commands. Subclasses share the model field and the
 * static abortRequested flag, which their loops poll to stop early. Log texts come from a message
 * table filled once in the static initializer.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import org.apache.log4j.Logger;

public class Converter
{
	/**
	 * When this stays null, dispatch returns without doing anything.
	 */
	protected RamlDocument model = null;
	/**
	 * Named after the runtime subclass, so entries show which concrete converter logged them.
	 */
	protected Logger logger;

	// Checked inside the command loops to stop processing early
	public static boolean abortRequested;

	public Converter(RamlDocument aModel)
	{
		model = aModel;
		logger = Logger.getLogger(getClass());
	}

	protected void logInvalidCommand(Command command)
	{
		logger.error(messages[7] + command.toString() + messages[6]);
	}

	protected void logUnhandledCommand(Command command)
	{
		logger.error(messages[0] + command.toString());
	}

	protected void logRejectedCommand(Command command)
	{
		logger.error(messages[4] + command.toString());
	}

	protected void logFailedCommand(Command command)
	{
		logger.error(messages[5] + command.toString());
	}

	public boolean validateArgs(String... args)
	{
		for (String arg : args)
		{
			// The first null argument throws, even when abortRequested is already set.
			if (arg == null)
				throw new NullPointerException();
			if (abortRequested)
				break;
		}
		return false;
	}

	public void dispatch(Command command)
	{
		/*
		 * Do not do any work if there is no model
		 */
		if (null == model)
			return;
		/*
		 * Invoke the public method named by the command, passing the command
		 */
		try
		{
			// getMethod finds only public methods, inherited ones included, whose single parameter
			// type is exactly the command's runtime class.
			getClass().getMethod(command.getName(), command.getClass()).invoke(this, command);
			
		}
		catch (NoSuchMethodException e)
		{
			// No handler with that name and parameter type exists, so the command is only logged.
			logger.error(messages[3] + command.getName(), e);
		}
		catch (Exception exc)
		{
			// Failures thrown inside the handler arrive wrapped in InvocationTargetException and
			// end here, so dispatch never rethrows.
			logger.error(messages[1] + command.toString() + messages[2], exc);
		}
	}

	private static final String[] messages;
	static
	{
		// Eight slots, filled in state order -1, 0, …, 6 into indices 0 to 7.
		String[] messagesTmp = new String[8];
		String[] buffer = messagesTmp;
		int i = 0;
		String buf = "";
		int state = -1;
		decode: for (;;)
		{
			char[] chars = buf.toCharArray();
			int n = chars.length;
			int j = 0;
			boolean decodeNext = n <= 1;
			for (;;)
			{
				if (decodeNext)
				{
					int key;
					// The XOR key cycles through five values by position modulo 5.
					switch (j % 5)
					{
					case 0:
						key = 70;
						break;
					case 1:
						key = 87;
						break;
					case 2:
						key = 16;
						break;
					case 3:
						key = 85;
						break;
					default:
						key = 111;
						break;
					}
					chars[j] = (char) (chars[j] ^ key);
					j++;
					decodeNext = false;
					continue;
				}
				if (n <= j)
				{
					String str = (new String(chars)).intern();
					// Each state stores the finished string and moves to the next slot; state 6
					// fills the last slot and publishes the array.
					switch (state)
					{
					case 0:
						buffer[i] = str;
						buffer = messagesTmp;
						i = 2;
						buf = "";
						state = 1;
						continue decode;
					case 1:
						buffer[i] = str;
						buffer = messagesTmp;
						i = 3;
						buf = "";
						state = 2;
						continue decode;
					case 2:
						buffer[i] = str;
						buffer = messagesTmp;
						i = 4;
						buf = "";
						state = 3;
						continue decode;
					case 3:
						buffer[i] = str;
						buffer = messagesTmp;
						i = 5;
						buf = "";
						state = 4;
						continue decode;
					case 4:
						buffer[i] = str;
						buffer = messagesTmp;
						i = 6;
						buf = "";
						state = 5;
						continue decode;
					case 5:
						buffer[i] = str;
						buffer = messagesTmp;
						i = 7;
						buf = "";
						state = 6;
						continue decode;
					case 6:
						buffer[i] = str;
						messages = messagesTmp;
						break decode;
					default:
						buffer[i] = str;
						buffer = messagesTmp;
						i = 1;
						buf = "";
						state = 0;
						continue decode;
					}
				}
				decodeNext = true;
			}
		}

	}

}

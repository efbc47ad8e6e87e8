package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlEntry;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Base unit to convert a single command.
 * 
 *
 */
public class Converter {
	/**
	 * Working model
	 */
	protected RamlEntry model = null;

	/**
	 * logging obj
	 */
	protected Logger log;

	/**
	 * Encoded log message texts, decoded once at class load.
	 */
	private static final String[] MESSAGES;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			MESSAGES[i] = decode(encoded[i]);
	}

	/**
	 * Reverses the XOR encoding of a message text.
	 * 
	 * @param s
	 *            - encoded text
	 * @return decoded text
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Build the base command processor.
	 * 
	 * @param model
	 *            - model used to process commands later
	 */
	public Converter(RamlEntry model) {
		super();

		this.model = model;
		log = Logger.getLogger(this.getClass());
	}

	/**
	 * Dispatch the command to proper method.
	 * 
	 * @param c
	 *            - command to dispatch
	 */
	public void dispatch(Command c) {
		if (null == this.model) {
			// silent ignore
			return;
		}
		try {
			Method m = this.getClass().getMethod(c.a(), c.getClass());
			m.invoke(this, c);
		} catch (NoSuchMethodException e) {
			log.error(MESSAGES[6] + c.a());
		} catch (NullPointerException e) {
			log.error(MESSAGES[5] + c.toString() + MESSAGES[3]);
		} catch (Exception e) {
			// need to log it. therefore
			// invocation problem handled here
			log.error(MESSAGES[4] + c.toString() + MESSAGES[2]);
		}
	}

	/**
	 * Logs the command as malformed
	 * 
	 * @param c
	 *            - the command
	 */
	protected void logMalformed(Command c) {
		log.error(MESSAGES[8] + c.toString() + MESSAGES[7]);
	}

	/**
	 * Logs the given command as an error.
	 * 
	 * @param c
	 *            - the processed command
	 */
	protected void logUnknown(Command c) {
		log.error(MESSAGES[9] + c.toString());
	}

	/**
	 * Logs the given command as an error.
	 * 
	 * @param c
	 *            command to log
	 */
	protected void logRejected(Command c) {
		log.error(MESSAGES[0] + c.toString());
	}

	/**
	 * Throws NullPointerException if any of the values is null.
	 * 
	 * @param values
	 *            variable length params
	 * @return always false
	 */
	public boolean allNonNull(String... values) {
		for (String str : values) {
			if (str == null)
				throw new NullPointerException();
			if (abortFlag != 0)
				break;
		}

		return false;
	}

	/**
	 * Logs the given command as an error.
	 * 
	 * @param c
	 *            command to log
	 */
	protected void logIgnored(Command c) {
		log.error(MESSAGES[1] + c.toString());
	}

	public static int abortFlag = 0;
}

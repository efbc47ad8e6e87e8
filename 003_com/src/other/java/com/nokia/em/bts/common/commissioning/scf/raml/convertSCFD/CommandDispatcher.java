/*
 * Calls a public method of the runtime class whose name equals the request's command name, passing
 * the request as its single argument and returning its Boolean result. A missing model, or any
 * failure during lookup or invocation, is logged and yields false.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class CommandDispatcher {
	public CommandDispatcher(RamlElement element) {
		model = element;
	}

	protected RamlElement model = null;
	protected Logger logger = Logger.getLogger(getClass());

	public boolean handle(Request request) {
		return invokeHandler(request);
	}

	public boolean isValidCommand(Request request) {
		String method = request.getCommandName();

		// Rejects a null name, any name without the required prefix, and the one reserved name
		// held in MESSAGES[0].
		if (null == method || false == method.startsWith(MESSAGES[1]) ||
			                  MESSAGES[0].equals(method))
			return false;

		return true;
	}

	// invokes the public method of this class named by the command
	private boolean invokeHandler(Request request) {
		Boolean result = false;
		if (null == model)
			return result;

		try {
			// getMethod finds only public methods, and the parameter type must equal the request's
			// exact runtime class, so a handler declared for a supertype of that class is not
			// found.
			Method validMethod = getClass().getMethod(request.getCommandName(), request.getClass());
			result = (Boolean) validMethod.invoke(this, request);
		} catch (NoSuchMethodException e) {
			logger.error(MESSAGES[4] + request.getCommandName());
		} catch (NullPointerException npe) {
			logger.error(MESSAGES[2] + request.toString() + MESSAGES[6]);
		} catch (Exception e) {
			logger.error(MESSAGES[3] + request.toString() + MESSAGES[5]);
		}
		return result;
	}

	private static final String[] MESSAGES = {	decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
	};

	// strings are stored XOR-encoded with a five-step key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 98;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

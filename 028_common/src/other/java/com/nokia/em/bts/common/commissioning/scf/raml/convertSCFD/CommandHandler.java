/*
 * Runs a Command by finding, through reflection, a public method on the runtime class whose name
 * is the command's name and whose single parameter type is the command's exact class. The handler
 * works only when a root object was given; otherwise it returns false and calls nothing. accepts
 * filters command names against two entries of a static text table, and failures inside dispatch
 * are logged rather than thrown.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class CommandHandler {

	protected RamlObject root = null;
	/**
	 * getClass() makes subclasses log under their own class name.
	 */
	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * Filled once by the static block below; accepts and the error messages read its five slots.
	 */
	private static final String[] TEXTS;

	// builds the text table by XOR-decoding each entry in turn
	static {
		String[] decoded = new String[5];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int state = -1;
		// Each pass fills one slot: state -1 writes slot 0, then states 0 to 3 write slots 1 to 4,
		// and only state 3 publishes the array to TEXTS.
		outer: while (true) {
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						// The key depends on the position modulo 5, so the sixth character reuses
						// the first key.
						switch (pos % 5) {
							case 0:
								key = 54;
								break;
							case 1:
								key = 3;
								break;
							case 2:
								key = 40;
								break;
							case 3:
								key = 23;
								break;
							default:
								key = 121;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (currentState) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							state = 1;
							continue outer;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							state = 2;
							continue outer;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							state = 3;
							continue outer;
						case 3:
							target[slot] = value;
							TEXTS = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							state = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
	}

	public CommandHandler(RamlObject root) {
		this.root = root;
	}

	public boolean handle(Command cmd) {
		return CommandHandler.this.invokeCommand(cmd);
	}

	public boolean accepts(Command command) {

		String name = command.getName();

		// A name matches when it starts with the prefix in slot 4 and is not exactly the text in
		// slot 3.
		if (null != name && name.startsWith(TEXTS[4]) && !TEXTS[3].equals(name)) {
			return true;
		} else {
			return false;
		}

	}

	private boolean invokeCommand(Command command) {
		if (null != root) {
			Boolean retVal = false;
			Method mm;
			try {
				// getMethod matches parameter types exactly, so a Command subclass needs a method
				// declared with that subclass as its parameter.
				mm = this.getClass().getMethod(command.getName(), command.getClass());
				retVal = (Boolean) mm.invoke(this, command);
			} catch (NoSuchMethodException e) {
				logger.error(TEXTS[1] + command.getName());
			} catch (Exception e) {
				logger.error(TEXTS[0] + command.toString() + TEXTS[2]);
			}

			// command methods without a result (void) yield null
			return retVal != null && retVal;
		}
		return false;
	}
}

/*
 * Base for converters that rewrite a RAML document in place. dispatch looks up a public method of
 * the runtime subclass whose name is the rule's name and whose one parameter has the rule's class,
 * then invokes it. Handler methods report bad, missing, duplicate or unsupported rules through the
 * protected report helpers, which only log the rule text between fixed message parts. When the
 * document is null, dispatch does nothing.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class Converter {
	protected RamlNode document = null;
	protected Logger log;
	
	public Converter(RamlNode document) {
		this.document = document;		
		// The logger is created for the runtime class, so messages from subclasses carry the
		// subclass name.
		log = Logger.getLogger(this.getClass());

	}	
	public void dispatch(Rule rule) {
		if (document == null) {
			return;
		}
		try { 
			Method method = this.getClass().getMethod(rule.getName(), rule.getClass());
			method.invoke(this, rule);
		}
		catch (NoSuchMethodException ex) {
			// Neither catch rethrows, so dispatch returns normally after logging; a handler's own
			// exception reaches the second catch wrapped in InvocationTargetException.
			log.error(strings[6] + rule.getName(), ex);
		}
		catch (Exception ex) {
			log.error(strings[7] + rule.toString() + strings[5], ex);
		}
	}

	protected void reportInvalid(Rule rule) {
		log.error(strings[2] + rule.toString() + strings[3]);
	}

	protected void reportMissing(Rule rule) {
		log.error(strings[0] + rule.toString());
	}
	
	protected void reportDuplicate(Rule rule) {
		log.error(strings[1] + rule.toString());
	}
	
	protected void reportUnsupported(Rule rule) {
		log.error(strings[4] + rule.toString());
	}
	
	public static int mode = 0;
	/**
	 * Throws NullPointerException at the first null argument; when no argument is null it returns
	 * false.
	 */
	public boolean checkArgs (String ... args) {
		for (String string : args) {
			if (string == null) {
				throw new NullPointerException();
			}
		}
		return false;
	}
	
	/**
	 * Message fragments for the log calls above, indexed 0 to 7 and filled once by the static
	 * initializer.
	 */
	private static final String[] strings;
	// decodes the XOR-obfuscated message texts
	static {
		char[] chars;
		String[] decoded = new String[8];
		String[] string = decoded;
		int stringIdx = 0;
		String string2 = "";
		int next = -1;
		while (true) {
			int state = next;
			chars = string2.toCharArray();
			int max = chars.length;
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 18 : 48 : 71 : 36 : 38));
				i++;
			} while (max > i);
			String value = new String(chars).intern();
			switch (state) {
			case 0:
				string[stringIdx] = value;
				string = decoded;
				stringIdx = 2;
				string2 = "";
				next = 1;
				continue;
			case 1:
				string[stringIdx] = value;
				string = decoded;
				stringIdx = 3;
				string2 = "";
				next = 2;
				continue;
			case 2:
				string[stringIdx] = value;
				string = decoded;
				stringIdx = 4;
				string2 = "";
				next = 3;
				continue;
			case 3:
				string[stringIdx] = value;
				string = decoded;
				stringIdx = 5;
				string2 = "";
				next = 4;
				continue;
			case 4:
				string[stringIdx] = value;
				string = decoded;
				stringIdx = 6;
				string2 = "";
				next = 5;
				continue;
			case 5:
				string[stringIdx] = value;
				string = decoded;
				stringIdx = 7;
				string2 = "";
				next = 6;
				continue;
			case 6:
				string[stringIdx] = value;
				break;
			default:
				string[stringIdx] = value;
				string = decoded;
				stringIdx = 1;
				string2 = "";
				next = 0;
				continue;
			}
			strings = string;
			break;
		}
	}
}

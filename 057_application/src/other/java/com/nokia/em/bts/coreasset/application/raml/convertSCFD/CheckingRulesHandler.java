/*
 * Evaluates checking rules against a RAML document by reflection. dispatch runs the public method
 * of this object's runtime class that is named by the rule, and returns that method's Boolean
 * result. isValidRule screens rule names against a prefix and one excluded name, both taken from
 * the strings table. A null document, a missing method or any failure while invoking it is
 * reported as false, and the last two are also logged.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class CheckingRulesHandler {
	protected RamlNode document = null;
	protected Logger log = Logger.getLogger(this.getClass());
	
	public CheckingRulesHandler(RamlNode document) {
		this.document = document;
	}
	
	public boolean dispatch(Rule rule) {
		return invokeRule(rule);		
	}
	
	/**
	 * A name is accepted only when it is non-null, begins with strings[0] and differs from
	 * strings[1].
	 */
	public boolean isValidRule(Rule rule) {
		String methodName = rule.getName();
		if (methodName == null) {
			return false;
		}
		else if (methodName.startsWith(strings[0]) && !strings[1].equals(methodName)) {
			return true;
		}
		return false;
	}
	
	private boolean invokeRule(Rule rule) {
		if (document == null) {
			return false;
		}
		Boolean result = false;
		try {
			// The parameter type must equal the rule's runtime class exactly, so a handler
			// declared with a Rule parameter is found only for a plain Rule instance, not for a
			// subclass.
			Method method = this.getClass().getMethod(rule.getName(), rule.getClass());
			result = (Boolean)method.invoke(this, rule);
		}
		catch (NoSuchMethodException ex) {
			log.error(strings[3] + rule.getName());
		}
		catch (Exception ex) {
			// An exception thrown inside the handler arrives wrapped in InvocationTargetException
			// and lands here, leaving result at false.
			log.error(strings[4] + rule.toString() + strings[2]);
		}
		return result;

	}

	private static final String[] strings;
	// decodes the XOR-obfuscated message texts
	static {
		char[] chars;
		String[] decoded = new String[5];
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
				chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 80 : 83 : 96 : 76 : 19));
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

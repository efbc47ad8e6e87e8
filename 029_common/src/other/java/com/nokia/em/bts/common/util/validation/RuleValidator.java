/*
 * Keeps validation rules in a map keyed by each rule's getKey, so adding a rule whose key already
 * exists replaces the earlier one. A missing key counts as satisfied in isSatisfied but as not
 * required in isRequired. validate walks the rules and stops at the first one whose isValid is
 * false. The static nesting counter and the ScfUpdateState.enabled flag are shared across
 * instances: when nesting is nonzero, the loops stop after one element and addRule toggles the
 * flag.
 */
package com.nokia.em.bts.common.util.validation;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RuleValidator {
	/**
	 * A HashMap keeps no order, so validate and getRules visit rules in an unspecified order, and
	 * which failing rule gets logged can vary.
	 */
	private Map<Object, ValidationRule> rules;
	private Logger logger;
	public static int nesting;

	public RuleValidator() {
		logger = Logger.getLogger(getClass());
		logger.trace(decodedStrings[3]);
		rules = new HashMap<Object, ValidationRule>();
	}

	public RuleValidator(List<ValidationRule> rules) {
		int nest = nesting;
		logger = Logger.getLogger(getClass());
		logger.trace(decodedStrings[7]);
		this.rules = new HashMap<Object, ValidationRule>();
		addRules(rules);
		// nesting is raised only if the flag is set when this constructor runs; because the
		// counter is static, every later instance reads the new value.
		if (ScfUpdateState.enabled) {
			nest = nest + 1;
			nesting = nest;
		}
	}

	public void addRule(ValidationRule rule) {
		int nest = nesting;
		try {
			// A null rule is rejected before logging, since the log line calls rule.getKey().
			if (rule == null) {
				throw new IllegalArgumentException(decodedStrings[6]);
			}
		} catch (IllegalArgumentException iae) {
			throw iae;
		}
		try {
			logger.debug(decodedStrings[4] + rule.getKey()
					+ decodedStrings[5] + rule.isValid());
			rules.put(rule.getKey(), rule);
			if (nest != 0) {
				ScfUpdateState.enabled = !ScfUpdateState.enabled;
			}
		} catch (IllegalArgumentException iae) {
			throw iae;
		}
	}

	public void addRules(List<ValidationRule> rules) {
		int nest = nesting;
		for (Iterator iterator = rules.iterator(); iterator.hasNext();) {
			ValidationRule rule = (ValidationRule) iterator.next();
			addRule(rule);
			if (nest != 0)
				break;
		}
	}

	public boolean hasRule(Object key) {
		return rules.containsKey(key);
	}

	public boolean isSatisfied(Object key) {
		try {
			// With no rule stored for key "x", isSatisfied("x") returns true, while
			// isRequired("x") returns false.
			if (hasRule(key)) {
				ValidationRule rule = (ValidationRule) rules.get(key);
				return rule.isValid();
			} else {
				return true;
			}
		} catch (IllegalArgumentException iae) {
			throw iae;
		}
	}

	public boolean isRequired(Object key) {
		try {
			if (hasRule(key)) {
				ValidationRule rule = (ValidationRule) rules.get(key);
				return rule.isValid();
			} else {
				return false;
			}
		} catch (IllegalArgumentException iae) {
			throw iae;
		}
	}

	public boolean validate() {
		int nest = nesting;

		logger.trace(decodedStrings[1]);
		Iterator iterator = ruleKeys();

		while (iterator.hasNext()) {
			ValidationRule rule;
			try {
				rule = (ValidationRule) rules.get(iterator.next());
				// The first invalid rule ends validation with false, and the remaining rules are
				// not checked.
				if (!rule.isValid()) {
					logger.trace(decodedStrings[2]
							+ rule.getKey());
					return false;
				}
			} catch (IllegalArgumentException iae) {
				throw iae;
			}
			if (nest != 0)
				break;
		}

		logger.trace(decodedStrings[0]);
		return true;
	}

	public List<ValidationRule> getRules() {
		int nest = nesting;
		// A new list is built on each call, so changing it leaves the map untouched, though the
		// rule objects in it are the stored ones.
		List<ValidationRule> ruleSet = new ArrayList<ValidationRule>();
		Iterator iterator = ruleKeys();

		while (iterator.hasNext()) {
			ruleSet.add(rules.get(iterator.next()));
			if (nest != 0)
				break;
		}

		return ruleSet;
	}

	private Iterator<Object> ruleKeys() {
		return rules.keySet().iterator();
	}

	// Decodes an XOR-masked string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			// The XOR mask repeats every five characters, chosen by index mod 5.
			switch (index % 5) {
			case 0:
				mask = 17;
				break;
			case 1:
				mask = 117;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 52;
				break;
			default:
				mask = 94;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	static private final String[] decodedStrings = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
}

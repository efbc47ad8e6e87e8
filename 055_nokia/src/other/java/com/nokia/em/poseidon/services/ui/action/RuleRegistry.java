package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.util.file.ClassParser;
import com.nokia.em.poseidon.util.registry.Registry;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Defines a registry for loaded {@link ActionRule rules}.
 * </p>
 */
public class RuleRegistry extends Registry<ActionRule> {

	/**
	 * Singleton instance of an factory
	 */
	private static RuleRegistry theInstance;

	/**
	 * Private constructor for singleton
	 */
	private RuleRegistry() {
	}
	
	/**
	 * Creates one and only instance of registry.
	 * @return one and only rule registry
	 */
	public static synchronized RuleRegistry getInstance() {
		if (theInstance == null) {
			theInstance = new RuleRegistry();
		}
		return theInstance;
	}
	
	/**
	 * Adds a new rule to registry.
	 * @param rule rule to be added.
	 */
	public void add(ActionRule rule) {
		// Rules are keyed by simple class name, so two rule classes with the same simple name in
		// different packages replace or collide with each other.
		add(rule.getClass().getSimpleName(), rule);
	}
	
	/**
	 * Gets a rule from registry.
	 * @param clazz class of the rule.
	 * @return instance of class for that class exists.
	 */
	public ActionRule get(Class<?> clazz) {
		return get(clazz.getSimpleName());
	}
	
	/**
	 * Load all rules from given package.
	 * This method scans all classes in a given package to determine,
	 * is it a {@link ActionRule} implementation. Composite rules are
	 * instantiated after all other rules of the package.
	 * @param rulePackages rule packages where the rules are contained
	 */
	@SuppressWarnings("unchecked")
	public void loadRulesFromPackage(List<String> rulePackages) throws Exception {
		for (String pack : rulePackages) {
			// Empty package names are skipped instead of being scanned.
			if (pack.isEmpty()) {
				continue;
			}
			
			// Composite rules are created after the other rules of the same package, so when they
			// are built, the non-composite rules they may look up are already registered.
			List<Class> compositeRules = new ArrayList<Class>();
			List<Class> classes = ClassParser.getClasses(pack);
			for (Class cls : classes) {
				int modifiers = cls.getModifiers();
				if (Modifier.isPublic(modifiers) && !Modifier.isAbstract(modifiers)
												 && !Modifier.isInterface(modifiers)
												 && ActionRule.class.isAssignableFrom(cls)) {
					if (CompositeRule.class.isAssignableFrom(cls)) {
						compositeRules.add(cls);
					} else {
						// Requires a public no-argument constructor; newInstance exceptions escape
						// through the throws clause.
						add((ActionRule) cls.newInstance());
					}
				}
			}
			
			for (Class compositeClass : compositeRules) {
				add((ActionRule) compositeClass.newInstance());
			}
		}
	}
}

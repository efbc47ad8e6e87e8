package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.util.file.ClassParser;
import com.nokia.em.poseidon.util.registry.Registry;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The RuleRegistry class has the responsibility of managing all of the UI Component
 * rules that are subsequently tied to different Actions.
 * 
 */
public class RuleRegistry extends Registry<ActionRule> {
	
	/** The single instance of RuleRegistry. */
	private static RuleRegistry theInstance;
	
	/**
	 * Construct RuleRegistry class.
	 */
	private RuleRegistry() {
		super();
	}

	/**
	 * Single instance of this class is created only.
	 * 
	 * @return the instance of this class
	 */
	public static synchronized RuleRegistry getInstance() {
		if (theInstance == null) {
			theInstance = new RuleRegistry();
		}
		return theInstance;
	}

	/**
	 * Adds a rule object to the registry
	 * 
	 * @param theRule
	 *            object of ActionRule
	 */
	public void add(ActionRule theRule) {
		add(theRule.getClass().getSimpleName(), theRule);
	}

	/**
	 * Retrieve a rule from the registry. The registry consists of rule objects
	 * that are individually tied to different UI components.
	 * 
	 * @param ruleClass
	 *            The class of rule to retrieve
	 * 
	 * @return The registered rule class item
	 */
	public ActionRule get(Class<?> ruleClass) {
		return get(ruleClass.getSimpleName());
	}

	/**
	 * Load rules from the specified packages.
	 * 
	 * @param packages
	 *            Packages to load from
	 * 
	 * @throws Exception
	 *             if it fails to load
	 */
	public void loadRulesFromPackage(final List<String> packages)
			throws Exception {
		for (String thePackage : packages) {
			// Composite rules are collected per package, then instantiated after that package's
			// plain rules.
			List<Class> compositeRuleClasses = new ArrayList<Class>();

			for (Class theClass : ClassParser.getClasses(thePackage)) {
				int classModifiers = theClass.getModifiers();

				// only handle public, concrete (non-interface) classes
				if (Modifier.isPublic(classModifiers)
						&& !Modifier.isAbstract(classModifiers)
						&& !Modifier.isInterface(classModifiers)) {
					if (ActionRule.class.isAssignableFrom(theClass)) {

						// CompositeRules are dependent on other rules
						// hence we add these last to ensure all sub rules are
						// found in the registry
						if (CompositeRule.class.isAssignableFrom(theClass)) {
							compositeRuleClasses.add(theClass);
						} else {
							// Needs a public no-argument constructor; a failure aborts the whole
							// load.
							ActionRule rule = (ActionRule) theClass
									.newInstance();
							add(rule);
						}
					}
				}
			}

			// Add composite rules
			for (Class compositeRuleClass : compositeRuleClasses) {
				// Only the order within a package is guaranteed; rules from later packages are not
				// yet registered.
				ActionRule rule = (ActionRule) compositeRuleClass.newInstance();
				add(rule);
			}
		}
	}
}

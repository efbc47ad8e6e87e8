package com.nokia.em.poseidon.services.ui.action;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.util.file.ClassFinder;
import com.nokia.em.poseidon.util.registry.Registry;

/**
 * Registry for Rules. Main usage: registers rules for PoseidonActions
 */
public class RuleRegistry extends Registry<Rule> {

    private static RuleRegistry INSTANCE;

    private RuleRegistry() {
    }

    /**
     * @return the registry that stores all rules in the runtime
     */
    public static synchronized RuleRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RuleRegistry();
        }
        return INSTANCE;
    }

    /**
     * Registers a rule. Its concrete class name is used as key.
     * 
     * @param rule
     *            rule to be registered
     */
    public void registerRule(Rule rule) {
        register(rule.getClass().getSimpleName(), rule);
    }

    /**
     * Returns a rule by its concrete class name.
     * 
     * @param ruleClass
     *            Interface of concrete implementation class
     * @return rule
     */
    public Rule getRule(final Class<?> ruleClass) {
        return get(ruleClass.getSimpleName());
    }

    /**
     * @param ruleClasses
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public void loadRules(final List<String> ruleClasses) throws Exception {
        for (String ruleClass : ruleClasses) {
            if (ruleClass.isEmpty()) {
                continue;
            }
            List<Class<? extends Rule>> compositeRules = new ArrayList<Class<? extends Rule>>();
            for (final Class<?> clazz : ClassFinder.findClasses(ruleClass)) {
                final int modifiers = clazz.getModifiers();
                if (Modifier.isPublic(modifiers) && !Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers)) {
                    if (Rule.class.isAssignableFrom(clazz) && CompositeRule.class.isAssignableFrom(clazz)) {
                        compositeRules.add((Class<? extends Rule>) clazz);

                    } else if (Rule.class.isAssignableFrom(clazz)) {
                        registerRule((Rule) clazz.newInstance());
                    }
                }
            }
            // add composite rules after all rules are in
            for (Class<? extends Rule> rule : compositeRules) {
                registerRule(rule.newInstance());
            }
        }
    }
}

/*
 * Resolves names from the mapping file to creator, rule and synchronizer instances, caching one
 * instance per class in static sets so repeated names share an object. Each public getter
 * delegates to find with a type suffix that selects both the class-name ending and the subpackage
 * to load from.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util;

import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.creator.RAMLRuntimeMOCreator;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule.RAMLRuntimeSynchronizeRule;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer.SpecificSynchronizer;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Finds or instantiates creators, rules and synchronizers by name.
 */
public class SynchronizeFactory {
    private static Set<RAMLRuntimeSynchronizer> synchronizers = new HashSet<RAMLRuntimeSynchronizer>();
    private static Set<RAMLRuntimeSynchronizeRule> rules = new HashSet<RAMLRuntimeSynchronizeRule>();
    private static Set<RAMLRuntimeMOCreator> creators = new HashSet<RAMLRuntimeMOCreator>();
    private static Set<SpecificSynchronizer> specificSynchronizers = new HashSet<SpecificSynchronizer>();

    public static RAMLRuntimeMOCreator getCreators(String name) {
        return find(creators, name, "Creator");
    }

    public static SpecificSynchronizer getSpecificSynchronizer(String name) {
        return find(specificSynchronizers, name, "Synchronizer");
    }

    public static RAMLRuntimeSynchronizer getSynchronizer(String name) {
    	// A null or empty name falls back to ParameterSynchronizer.
    	return find(synchronizers, TextUtils.isNullOrEmpty(name) ? "Parameter" : name, "Synchronizer");
    }

    public static RAMLRuntimeSynchronizeRule getRule(String name) {
        return find(rules, name, "Rule");
    }

    @SuppressWarnings("unchecked")
	public static <T> T find(Set<T> set, String name, String type) {
		String className = name + type;
		T t = set.stream().filter(data -> className.equals(data.getClass().getSimpleName())).findFirst().orElse(null);
    	if(t == null){
            try {
            	t = (T) Class.forName(
                        "com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize." + type.toLowerCase() + "." + className)
                        .newInstance();
                set.add(t);
            } catch (Exception e) {
                Logger.getLogger(SynchronizeFactory.class).error("Wrong value configured in runtime_mapping.xml: " + className);
                throw new Error("Error config file!");
            }
        }
        return t;
    }
}

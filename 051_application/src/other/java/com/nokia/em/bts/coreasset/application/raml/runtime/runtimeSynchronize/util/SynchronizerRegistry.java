package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.Rule;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.Synchronizer;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class SynchronizerRegistry {

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	private static Set<Synchronizer> synchronizers;
	
	private static Set<RAMLRuntimeSynchronizer> runtimeSynchronizers;

	private static Set<Rule> rules;
	
	static {
		runtimeSynchronizers = new HashSet<>();
		rules = new HashSet<>();
		synchronizers = new HashSet<>();
	}
	
	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		int[] key = { 54, 106, 55, 93, 2 };
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		return new String(chars).intern();
	}
	
	public static Synchronizer getSynchronizer(String name){
		return findOrCreate(synchronizers,name,STRINGS[0]);
	}
	
	
	/**
	 * Returns the runtime synchronizer for the given name; a fallback name is used
	 * when the given name is empty.
	 */
	public static RAMLRuntimeSynchronizer getRuntimeSynchronizer(String name) {
		String actualName = name;
		if(StringUtil.isEmpty(name)) {
			actualName = STRINGS[3];
		}
		return findOrCreate(runtimeSynchronizers,actualName,STRINGS[2]);

	}

	public static Rule getRule(String name) {
		return findOrCreate(rules, name, STRINGS[1]);

	}

	/**
	 * Returns the element of the set whose simple class name is prefix + postFix,
	 * creating it by reflection and caching it in the set when absent.
	 */
	public static <T extends Object>T findOrCreate(Set<T> set,String prefix,String postFix) {
		final boolean countEnabled = RegistryFlags.enabled;
		String fullName = prefix + postFix;

		T object = set
				.stream()
				.filter(t -> fullName
						.equals(t.getClass().getSimpleName())).findFirst().orElse(null);

		if(object == null) {
			try {
				Class<T> clazz;
				clazz = (Class<T>) Class.forName(STRINGS[6] + postFix.toLowerCase()+ "" + fullName);
				
				object = clazz.newInstance();
				set.add(object);
				
			}catch(Exception e) {
				Logger.getLogger(SynchronizerRegistry.class).error(STRINGS[4] + fullName);
				throw new Error(STRINGS[5]);
			}
		}
		
		if (countEnabled) {
			ToolBase.counter++;
		}
		return object;
	}
	
}

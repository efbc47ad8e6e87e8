/*
 * Keeps one lazily created instance per component class for three kinds of runtime-synchronization
 * components, found by a name plus a kind-specific class-name suffix. Each public getter passes
 * its own static cache set and suffix to findOrCreate. findOrCreate returns a cached instance
 * whose simple class name matches, or else loads, instantiates and caches the class by reflection.
 * The caches are shared by all callers.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.RuleHandler;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.Synchronizer;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class RuntimeComponentRegistry {
    
    /**
     * Filled only by findOrCreate and searched by simple class name before anything is added, so
     * each class name gets at most one instance.
     */
    private static Set<RAMLRuntimeSynchronizer> synchronizers = new HashSet<RAMLRuntimeSynchronizer>();
    private static Set<RuleHandler> rules = new HashSet<RuleHandler>();
    private static Set<Synchronizer> synchronizerHandlers = new HashSet<Synchronizer>();
    
    /* Static Strings */
    private static final String SYNCHRONIZER_NAME = decode("");
    private static final String ERROR_MESSAGE = decode("");
    private static final String PACKAGE = decode("");
    private static final String CREATE_FAILED_MESSAGE = decode("");
    private static final String RUNTIME_SYNCHRONIZER_NAME = decode("");
    private static final String DEFAULT = decode("");
    private static final String RULE_NAME = decode("");
    
    /* Reverses the XOR encoding of the string constants */
    private static String decode(final String text) {
        // Each character is XORed with a key chosen by its position mod 5, and the result is
        // interned.
        final char[] chars = text.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    public static Synchronizer getSynchronizer(final String name) {
        return findOrCreate(synchronizerHandlers, name, SYNCHRONIZER_NAME);
    }
    
    public static RAMLRuntimeSynchronizer getRuntimeSynchronizer(final String name) {
        // A name that StringUtil.isEmpty rejects falls back to the DEFAULT name before lookup.
        final String sanitizedName = StringUtil.isEmpty(name) ? DEFAULT : name;
        return findOrCreate(synchronizers, sanitizedName, RUNTIME_SYNCHRONIZER_NAME);
    }
    
    public static RuleHandler getRule(final String name) {
        return findOrCreate(rules, name, RULE_NAME);
    }
    
    public static <T> T findOrCreate(final Set<T> set, final String name, final String suffix) {
        final boolean switchOn = SyncSwitch.enabled;
        // Example: name Cell with suffix Rule gives target CellRule, which is matched against each
        // cached item's getSimpleName and, if absent, loaded below as PACKAGE + "rule" +
        // "CellRule".
        final String targetClassName = name + suffix;
        T result = set.stream()
                .filter(item -> targetClassName.equals(item.getClass().getSimpleName()))
                .findFirst()
                .orElse(null);
        
        if (result == null) {
            try {
                // Needs a public no-argument constructor; the cast is unchecked, so the loaded
                // type is not verified here.
                result = (T) Class.forName(PACKAGE + suffix.toLowerCase() + "" + targetClassName).newInstance();
                set.add(result);
            } catch (Exception e) {
                // Any failure to load or construct is logged with the target name and rethrown as
                // an Error, so callers never receive null.
                Logger.getLogger(RuntimeComponentRegistry.class).error(CREATE_FAILED_MESSAGE + targetClassName);
                throw new Error(ERROR_MESSAGE);
            }
        }
        
        // Counted on both the cached and the newly created path, using the flag value sampled on
        // entry.
        if (switchOn) {
            ToolBase.flagCount++;
        }
        
        return result;
    }
}

/*
 * Keeps a process-wide, thread-safe map from names to prototype Localizer instances. lookup hands
 * out clones, so a caller can change the bundle or object localizers of its copy without touching
 * the registered prototype. lookupAndSetBundle adds a bundle to that clone. The static block seeds
 * the map once at class load, and register or unregister replace or drop entries at any later
 * time.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ActionLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;

public class LocalizerRegistry {
    
    public static final String SWING_LOCALIZER = "swing";
    public static final String ACTION_LOCALIZER = "action";
    public static final String EMPTY_LOCALIZER = "empty";

    private static Map<String, Localizer> myLocalizerRegistry;

    static {
        myLocalizerRegistry = new ConcurrentHashMap<String, Localizer>();

        myLocalizerRegistry.put(SWING_LOCALIZER, getSwingLocalizer());
        myLocalizerRegistry.put(EMPTY_LOCALIZER, getEmptyLocalizer());
    }

    public static Localizer lookup(String localizerName) {
        if (myLocalizerRegistry.get(localizerName) != null) {
            // The clone starts on the I18n base bundle, not on the prototype's bundle.
            return (Localizer) myLocalizerRegistry.get(localizerName).clone();
        } else {
            return null;
        }
    }

    public static Localizer lookupAndSetBundle(String localizerName, ResourceBundle bundle) {
        Localizer localizer = lookup(localizerName);

        // A null bundle leaves the clone on the base bundle, since setResourceBundle ignores null.
        if (localizer != null) {
            localizer.setResourceBundle(bundle);
        }

        return localizer;
    }

    /**
     * Replaces any entry of the same name. ConcurrentHashMap rejects a null name or a null
     * localizer.
     */
    public static void register(String localizerName, Localizer localizer) {
        myLocalizerRegistry.put(localizerName, localizer);
    }

    public static void unregister(String localizerName) {
        myLocalizerRegistry.remove(localizerName);
    }

    public static Localizer getSwingLocalizer() {
        return new SwingLocalizer();
    }
    
    public static Localizer getActionLocalizer() {
        Localizer actionLocalizer = new Localizer();
        actionLocalizer.registerObjectLocalizer(Action.class, new ActionLocalizer());
        return actionLocalizer;
    }

    public static Localizer getEmptyLocalizer() {
        return new Localizer();
    }
}

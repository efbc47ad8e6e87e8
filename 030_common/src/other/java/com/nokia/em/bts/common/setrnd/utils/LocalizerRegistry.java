package com.nokia.em.bts.common.setrnd.utils;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to store MessageBundle's by class basis.
 * Tries to load message bundle for unavailable classes.
 * Sets/Removes MessageBundles manually.
 * 
 */

public final class LocalizerRegistry {

    private LocalizerRegistry() {
    }

    private static Map<Class, MessageBundle> localizers;

    static {
        localizers = new HashMap<Class, MessageBundle>();
    }

    /**
     * Getting MessageBundle of given class. If it can't find in registered
     * localizers, tries to load it into registered localiers.
     */
    @SuppressWarnings("unchecked")
    public static MessageBundle getLocalizer(Class _class)
    {
        if (!localizers.containsKey(_class) || localizers.get(_class) == null) {
            MessageBundle localizer = MessageBundleFactory.getInstance().getMessageBundle(_class);

            localizers.put(_class, localizer);
        }

        return localizers.get(_class);
    }

    /**
     * Used to set Localizer manually.
     */
    public static void setLocalizer(Class _class, MessageBundle mb)
    {
        localizers.put(_class, mb);
    }

    /**
     * Used to remove Localizer
     */
    public static void removeLocalizer(Class _class)
    {
        if (localizers.containsKey(_class)) {
            localizers.remove(_class);
        }
    }
}

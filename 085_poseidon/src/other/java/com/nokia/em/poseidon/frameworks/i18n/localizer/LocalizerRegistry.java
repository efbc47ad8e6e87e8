/*
 * Keeps a static map, shared across threads, from string keys to prototype Localizer instances,
 * and hands callers clones rather than the prototypes. The static block builds a Swing localizer
 * and a base localizer and stores them under two of the key constants. getLocalizer relies on
 * Localizer.clone, which copies the type-to-handler map and takes the current I18nManager bundle.
 * The clone can therefore gain or lose handlers without touching the registered prototype. The
 * two-argument overload then swaps in a caller's bundle.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ActionLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;

public class LocalizerRegistry
{
    public static final String SWING_KEY = decode("");
    public static final String ALTERNATE_KEY = decode("");
    public static final String DEFAULT_KEY = decode("");
    /**
     * A ConcurrentHashMap rejects null keys and values, so a null type passed to getLocalizer,
     * registerLocalizer or unregisterLocalizer, or a null localizer passed to registerLocalizer,
     * throws NullPointerException.
     */
    private static Map<String, Localizer> localizers;
    static
    {
        localizers = new ConcurrentHashMap<String, Localizer>();
        localizers.put(SWING_KEY, createSwingLocalizer());
        localizers.put(DEFAULT_KEY, createBaseLocalizer());
    }

    /**
     * Decodes a string constant of this class.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys picked by its position modulo 5; interning
        // makes equal constants share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static Localizer getLocalizer(String type)
    {
        Localizer localizer = null;
        
        // An unknown key yields null instead of an exception. Because super.clone keeps the
        // runtime class, a registered SwingLocalizer comes back as a SwingLocalizer with its
        // handlers copied.
        if(localizers.get(type) != null)
        {
            localizer = (Localizer)localizers.get(type).clone();
        }
        return localizer;
    }
    
    public static Localizer getLocalizer(String type, ResourceNode resourceBundle)
    {
        Localizer localizer = getLocalizer(type);
        if(localizer != null)
        {
            // setResourceBundle ignores null, so passing null leaves the clone with the bundle it
            // took from I18nManager.
            localizer.setResourceBundle(resourceBundle);
        }
        
        return localizer;
    }
    
    public static void registerLocalizer(String type, Localizer localizer)
    {
        // Replaces any prototype already under the key; only later getLocalizer calls see the new
        // one.
        localizers.put(type, localizer);
    }

    public static void unregisterLocalizer(String type)
    {
        localizers.remove(type);
    }
    
    public static Localizer createSwingLocalizer()
    {
        Localizer localizer = new SwingLocalizer();
        return localizer;
    }
    
    public static Localizer createActionLocalizer()
    {
        Localizer localizer = new Localizer();
        // Localizer.localize also runs handlers registered for supertypes, so every object whose
        // class implements Action reaches ActionLocalizer through this single entry.
        localizer.putLocalizer(Action.class, new ActionLocalizer());
        return localizer;
    }
    
    public static Localizer createBaseLocalizer()
    {
        Localizer localizer = new Localizer();
        return localizer;
    }
}

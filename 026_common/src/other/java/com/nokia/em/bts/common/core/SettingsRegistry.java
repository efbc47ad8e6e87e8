/*
 * Answers questions about application settings by loading a Settings object on first use and
 * hiding any setting whose display name appears in a list read once from the runtime when the
 * class loads. Setting names become display names by turning underscores into spaces before they
 * are compared, so the hidden list must hold display names. hasOnlyIgnoredNames and
 * getVisibleNames read the key set, and hasSetting reads one boolean value.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.Settings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/*
 * SettingsRegistry hides access to application settings.
 */
public final class SettingsRegistry {

    /**
     * Stays null until the first query calls ensureSettings; once assigned it is never reloaded.
     */
    private static Settings settings;
    /**
     * Null when the runtime holds no object under the computed key, and then nothing is hidden.
     */
    private static List<String> ignoredNames; // Hidden settings

    static {
        PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        // Each character is XORed with one of five keys picked by its position modulo 5; the
        // interned result is the key under which the runtime holds the hidden-name list.
        char[] cs = "".toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x5;
                break;
            case 1:
                key = 0x7;
                break;
            case 2:
                key = 0x5c;
                break;
            case 3:
                key = 0x2f;
                break;
            default:
                key = 0x2f;
                break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Unchecked cast: a stored object that is not a List fails with ClassCastException during
        // class initialization.
        ignoredNames = (List<String>) runtime.getObject(new String(cs).intern());
    }

    private SettingsRegistry() {}

    /**
     * @return true if no setting is visible: all settings are hidden, or there are no settings when no hidden names
     *         are known.
     */
    public static boolean hasOnlyIgnoredNames() {
        // Example: keys MAX_RATE and DEBUG with hidden list ["MAX RATE", "DEBUG"] give true, and
        // adding a key LOG makes it false.
        List<String> settings = listSettingNames();
        if (ignoredNames == null) {
            return settings.isEmpty();
        }
        if (!settings.isEmpty()) {
            for (String name : settings) {
                if (!ignoredNames.contains(SettingsRegistry.toDisplayName(name))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return display names of the settings that are not hidden. Never returns null.
     */
    public static List<String> getVisibleNames() {
        List<String> result = new ArrayList<String>();
        List<String> all = SettingsRegistry.listSettingNames();
        if (all != null) {
            for (String name : all) {
                String displayName = SettingsRegistry.toDisplayName(name);
                // A null hidden list lets every name through, so the result is then every setting
                // name in display form.
                if (ignoredNames == null || !ignoredNames.contains(displayName)) {
                    result.add(displayName);
                }
            }
        }
        return result;
    }

    /**
     * @return the boolean value of the specified setting, false if it is not set.
     */
    public static boolean hasSetting(String name) {
        SettingsRegistry.ensureSettings();
        // The raw key is used here, not the display name, and a missing setting reads as false.
        return settings.getBoolean(name, false);
    }

    private static List<String> listSettingNames() {
        SettingsRegistry.ensureSettings();
        List<String> result = new ArrayList<String>();
        Enumeration en = settings.keys();
        while (en.hasMoreElements()) {
            // Keys are turned into names with toString, so keys of any type are accepted.
            result.add(en.nextElement().toString());
        }
        return result;
    }

    private static void ensureSettings() {
        if (settings == null) {
            SettingsRegistry.loadSettings();
        }
    }

    private static void loadSettings() {
        // Falls back to the default settings when no BTSApplication is registered.
        BTSApplication app = (BTSApplication) PoseidonRuntime.getInstance().lookup(BTSApplication.class);
        if (app == null) {
            settings = Settings.getDefault();
        } else {
            settings = app.getBTSSettings();
        }
    }

    private static String toDisplayName(String name) {
        return name.replace('_', ' ');
    }
}

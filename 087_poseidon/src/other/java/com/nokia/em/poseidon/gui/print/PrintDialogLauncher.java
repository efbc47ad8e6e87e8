/*
 * Opens the print dialog through static show methods. They load remembered settings, add the id, a
 * default parent frame and an optional title, apply caller overrides, build a PrintController, and
 * then save selected entries from the controller's property map. Settings live in Preferences
 * under keys prefixed with the caller's id, so each id keeps its own values; a null id means no
 * prefix. Overrides are applied last, so they win over everything loaded or defaulted. The
 * singleton returned by getInstance holds no state, and all the work is done statically.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.print.PrintOptions;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.Preferences;

import java.util.HashMap;
import java.util.Map;

public final class PrintDialogLauncher {
    /**
     * Created lazily. Synchronization on the class keeps concurrent first calls from making two
     * instances.
     */
    private static PrintDialogLauncher instance;
    private static final String[] STRINGS;

    // string table, decoded once when the class is loaded
    static {
        // Nine slots, filled in order. The default branch fills slot 0, case k fills slot k + 1,
        // and case 7 fills slot 8 and publishes the table.
        String[] table = new String[9];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 64;
                                break;
                            case 1:
                                key = 24;
                                break;
                            case 2:
                                key = 89;
                                break;
                            case 3:
                                key = 73;
                                break;
                            default:
                                key = 108;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (current) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[slot] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[slot] = decoded;
                            target = table;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[slot] = decoded;
                            target = table;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[slot] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
            
    public static synchronized PrintDialogLauncher getInstance() {
        if (instance == null) {
            instance = new PrintDialogLauncher();
        }
        return instance;
    }
    
    private PrintDialogLauncher() {        
    }
    
    public static void show(PrintOptions p){
        show(p, null, null);
    }

    public static void show(PrintOptions p, String title, String id){
        show(p, title, id, null);
    }
        
    /**
     * The map passed to the controller is the one later read by saveSettings, since the controller
     * stores it uncopied. So values the controller sets under the saved keys are written back to
     * preferences.
     */
    public static void show(PrintOptions p, String title, String id, Map<String, Object> overrides) {
        Map<String, Object> props = loadSettings(id);
        // The id is stored even when it is null, which HashMap allows.
        props.put(STRINGS[4], id);

        // && binds tighter than ||. The main window frame is added as the parent when there are no
        // overrides, or when the overrides hold neither of the two owner keys.
        if (overrides == null || !overrides.containsKey(STRINGS[5]) && !overrides.containsKey(STRINGS[6])) {
            props.put(STRINGS[2], PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
        }


        if (title != null) {
            props.put(STRINGS[3], title);
        }
                
        if (overrides != null) {
            // putAll runs last, so an override replaces a loaded setting, the id, the default
            // frame or the title under the same key.
            props.putAll(overrides);
        }                             
        PrintController c = new PrintController(p, props);
        // Saving happens as soon as the constructor returns, using whatever the two saved keys
        // hold in the map at that moment.
        saveSettings(c.getProperties(), id);
    }
    
    /**
     * Only keys present in preferences are copied, so a missing setting stays absent from the map
     * rather than becoming an empty string. For example, id "a" and key k are read from "a" + k.
     */
    private static Map<String, Object> loadSettings(String id) {
        Map<String, Object> props = new HashMap<String, Object>();
        String prefix = "";
        if (id != null) {
            prefix = id;
        }

        loadSetting(prefix, STRINGS[1], props);
        loadSetting(prefix, STRINGS[0], props);
        return props;
    }
    
    /**
     * Writes the two saved keys under the same prefix scheme, then flushes once after both puts.
     */
    private static void saveSettings(Map<String, Object> props, String id) {
        String prefix = "";
        if (id != null) {
            prefix = id;
        }
        saveSetting(prefix, STRINGS[7], props);        
        saveSetting(prefix, STRINGS[8], props);
        Preferences.getInstance().flush();
    }
    
    private static void saveSetting(String p, String k, Map<String, Object> props) {
        if (props.containsKey(k)) {
            // The value must be a String, or the cast throws. Keys missing from the map leave any
            // stored preference unchanged.
            Preferences.getInstance().put(p + k, (String)props.get(k));
        }
    }
    
    private static void loadSetting(String p, String k, Map<String, Object> props) {
        if (Preferences.getInstance().hasKey(p + k)) {
        	
            props.put(k, Preferences.getInstance().get(p + k, ""));            
        }
    }       
}

package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

/**
 * Data storage class wrapping a cabinet and the values required by the power control view.
 * 
 */
public class PowerEntry implements DialogListener {

    private final HwUnit cabinet;

    private List<String> configKeys = new ArrayList<>();

    private List<JDialog> dialogs = new ArrayList<JDialog>();

    public PowerEntry(HwUnit cabinet) {
        this.cabinet = cabinet;
        initialConfig = this.cabinet.getPowerConfig();

        loadConfigKeys();
    }

    public String getCabinetName() {
        return cabinet.getName();
    }

    public String getDescription() {
        return cabinet.getDescription();
    }

    public List<String> getConfigKeys() {
        return configKeys;
    }

    /**
     * Gets the power state of PowerKey. NotReceived is returned when the key is null or empty, when the cabinet is not
     * power managed, when the key is unknown or when no state is found for it.
     * 
     * @param key PowerEntry key
     */
    public PowerControlCallback.PowerState getPowerState(String key) {

        final String EMPTY_VALUE = "";

        if (null == key || EMPTY_VALUE.equals(key) || !cabinet.isPowerControlSupported() || !cabinet.isManaged() || !configKeys.contains(key)) {
            return PowerControlCallback.PowerState.NotReceived;
        }

        String current = cabinet.getPowerConfig();

        if (current != null) {

            final String EQUAL_SIGN_VALUE = ",";
            final String SEMICOLON_SIGN_VALUE = ";";
            // Split all the {PowerKey,PowerState} pairs and attempt to match the desired PowerKey.
            String[] pairs = current.split(SEMICOLON_SIGN_VALUE);
            for (final String pair : pairs) {
                // A {key,value} pair.
                String[] slices = pair.split(EQUAL_SIGN_VALUE);

                // The key has a value. Break in a format of {key,value}
                if (key.equals(slices[0])) {

                    final String VALUE_ON = strings[1];

                    // Determine if the value is on.
                    if (VALUE_ON.equals(slices[1])) {
                        return PowerControlCallback.PowerState.PowerOn;
                    }

                    final String VALUE_OFF = strings[0];

                    // Determine if the value is off.
                    if (VALUE_OFF.equals(slices[1])) {
                        return PowerControlCallback.PowerState.PowerOff;
                    }

                    // Otherwise the state is unknown.
                    return PowerControlCallback.PowerState.NotReceived;
                }
            }
        }
        return PowerControlCallback.PowerState.NotReceived;
    }

    /**
     * Computes all keys whose pairs in the given configuration are not found in the current configuration of the
     * cabinet wrapped by the current object.
     * 
     * @param powerKey previous configuration; the initial configuration is used when null.
     * 
     * @return list of keys that have been changed, or all config keys when no configuration is known.
     */
    public List<String> computeChangedKeys(String powerKey) {
        
        powerKey = powerKey == null ? initialConfig : powerKey;
        
        final List<String> r = new ArrayList<>();

        if (powerKey == null) {
            return getConfigKeys();
        }

        final Set<String> s = new HashSet<>();
        final String keys = powerKey;
        final String SEMICOLON_SIGN_VALUE = ";";

        final String[] setB = null != keys ? keys.split(SEMICOLON_SIGN_VALUE) : null;

        if (null != setB) {
            Collections.addAll(s, setB);

            // The current configuration of the cabinet, in the form {A,B;C,D}.
            final String cfg = cabinet.getPowerConfig();
            final String[] setA = cfg.split(SEMICOLON_SIGN_VALUE);

            Collections.addAll(s, setA);

            // Difference operation
            for (final String str : setA) {
                s.remove(str);
            }
            // Collect the keys of the remaining pairs.
            for (final String str : s) {
                final String EQUAL_SIGN_VALUE = ",";
                final String[] tokens = str.split(EQUAL_SIGN_VALUE);
                if (tokens.length > 1) {
                    r.add(tokens[0]);
                }
            }
        }

        return r;
    }

    /**
     * Counts the number of power keys found for the attached cabinet.
     */
    public int countConfigKeys() {
        return configKeys.size();
    }

    public int getCabinetId() {
        return cabinet.getCabinetId();
    }

    /**
     * Determines if a cabinet supports power control in the moment when its state is being checked.
     * 
     * @return true if the cabinet has power control option supported and if the cabinet is currently in a managed
     * state, false otherwise.
     */
    public boolean isPowerManaged() {
        return cabinet.isPowerControlSupported() && cabinet.isManaged();
    }

    public boolean isPowerLocked() {
        return cabinet.isLocked();
    }

    /**
     * Gets a list of all dialogs that have been opened for the current entry.
     * 
     * @return the opened dialogs.
     */
    public List<JDialog> getDialogs() {
        return dialogs;
    }

    /**
     * Sets a list of JDialog objects wrapping the layouts.
     * 
     * @param dialogs the dialogs to set
     */
    public void setDialogs(List<JDialog> dialogs) {
        this.dialogs = dialogs;
    }

    /**
     * Helper function used to close/hide all dialog in the current collection.
     */
    public void hideDialogs() {
        for (JDialog dlg : dialogs) {
            dlg.setVisible(false);
        }
    }

    @Override
    public void dialogClosed(Object source, DialogEvent event) {
        JDialog d = event.getDialog();

        Iterator<JDialog> it = dialogs.iterator();
        while (it.hasNext()) {
            JDialog k = it.next();
            if (k.equals(d)) {
                it.remove();
            }
        }
    }

    @Override
    public void dialogOpened(Object source, DialogEvent event) {
        dialogs.add(event.getDialog());

    }

    private String initialConfig;

    private void loadConfigKeys() {
        configKeys.clear();
        final String POWER_KEYS_VALUE = cabinet.getPowerKeys();
        final String SEMICOLON_SIGN_VALUE = ";";
        String[] keys = POWER_KEYS_VALUE != null ? POWER_KEYS_VALUE.split(SEMICOLON_SIGN_VALUE) : null;
        if (null != keys) {
            Collections.addAll(configKeys, keys);
        }
    }

    private static final String POWER_ON_TOKEN;
    private static final String POWER_OFF_TOKEN;
    private static final String[] strings;
    static {
        POWER_OFF_TOKEN = decrypt("");
        POWER_ON_TOKEN = decrypt("");
        String[] decryptedStrings = new String[2];
        decryptedStrings[0] = decrypt("");
        decryptedStrings[1] = decrypt("");
        strings = decryptedStrings;
    }

    // Decodes the XOR-masked string constants.
    private static String decrypt(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Runs the antenna wizard's input page. It loads five parameters from the shared AntennaTiltPanel
 * at construction and on reload, and checks the form fields when Next is pressed. On success it
 * writes them back in the order label, antenna name, address, mode, gain. When the form reports
 * reversed, validation is skipped and the stored fields keep their loaded values.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.FontUtil;

public class AntennaValidationStep extends AntennaStep {

    public AntennaValidationStep(AntennaTiltPanel parentSettings, AntennaWindow parentForm) {
        super(parentSettings);
        settings = parentSettings;
        loadSettings();
        inputs = new AntennaInputForm(this, parentForm);
        setView(inputs);
    }

    /**
     * Navigation is blocked on the first invalid field, and settings are saved only when every
     * check passes.
     */
    @Override
    protected final boolean onNext() {
        if (validateInputs()) {
            saveSettings();
            return true;
        }
        return false;
    }

    protected final boolean isUsingDefaults() {
        return usingDefaults;
    }

    protected final boolean isConfigured() {
        return settings.isReady();
    }

    protected final void reload() {
        loadSettings();
    }

    protected final String getAntennaName() {
        return antennaName;
    }

    protected final String getAddress() {
        return address;
    }

    protected final String getMode() {
        return mode;
    }

    private AntennaTiltPanel settings;

    private AntennaInputForm inputs;

    private boolean usingDefaults;

    /**
     * Defaults taken from ModelSource until loadSettings overwrites them. The static array is
     * initialized before any instance fields, so it is ready here.
     */
    private String label = ModelSource[KEY_INDEX_1];
    private String antennaName = ModelSource[KEY_INDEX_2];
    private String address = ModelSource[KEY_INDEX_0];
    private String mode = ModelSource[KEY_INDEX_4];
    private String gain = ModelSource[KEY_INDEX_3];

    private static final int KEY_INDEX_0 = 0;
    private static final int KEY_INDEX_1 = 1;
    private static final int KEY_INDEX_2 = 2;
    private static final int KEY_INDEX_3 = 3;
    private static final int KEY_INDEX_4 = 4;
    /**
     * Default values, indexed through the KEY_INDEX constants in an order different from the
     * params order.
     */
    private static final String[] ModelSource = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Stored strings are masked by XOR with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * With null params, the fields and usingDefaults keep their current values. Otherwise params
     * must have at least five entries, and usingDefaults takes the reversed flag.
     */
    private void loadSettings() {
        String[] params = settings.getParams();

        if (params != null) {
            usingDefaults = settings.isReversed();

            label = params[0];
            antennaName = params[1];
            address = params[2];
            mode = params[3];
            gain = params[4];
        }
    }

    /**
     * The label is never read from the form, so it is written back exactly as loaded.
     */
    private void saveSettings() {
        settings.setReversed(inputs.isReversed());

        String[] input = new String[]{
                label, antennaName, address, mode, gain
        };

        settings.setParams(input);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, marking only that field. Each
     * field is assigned before it is checked, so earlier fields keep their new values even when a
     * later check fails. The address is also rejected when its input length exceeds 32; 33 fails.
     */
    private boolean validateInputs() {
        if (!inputs.isReversed()) {
            antennaName = inputs.getAntennaName();
            if (!FontUtil.isValid(antennaName)) {
                inputs.markAntennaNameInvalid();

                return false;
            }

            address = inputs.getAddress();

            int h = FontUtil.getLength(inputs.getAddressInput());
            if (!FontUtil.isValid(address) || h > 32) {
                inputs.markAddressInvalid();

                return false;
            }

            mode = inputs.getMode();
            if (!FontUtil.isValid(mode)) {
                inputs.markModeInvalid();

                return false;
            }

            gain = inputs.getGain();
            if (!FontUtil.isValidNumber(gain)) {
                inputs.markGainInvalid();

                return false;
            }
        }

        return true;
    }

    /**
     * Hands the discard to the input form.
     */
    public void discard() {
        inputs.discardChanges();
    }
}

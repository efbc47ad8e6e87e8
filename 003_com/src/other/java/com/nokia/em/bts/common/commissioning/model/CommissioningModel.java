/*
 * Wraps an optional position as a commissioning entry: its units serve as the main and alternate
 * hardware models, title and description join a string table entry with the position index, and
 * validation is handed to the position. Attach and detach write a unit into position slots 1 and
 * 0, then notify listeners through fireChanged.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class CommissioningModel extends CommissioningBase2 {

    /**
     * Set once by the static initializer; entry 0 prefixes the title and entry 1 prefixes the
     * description.
     */
    private static final String[] strings;

    // XOR-decodes the obfuscated string table; every entry runs at least one decoding step
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 91;
                }

                // The key repeats with a period of five, chosen by the character's position.
                chars[pos] = (char) (chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    public CommissioningModel() {
        // Starts enabled, so getSummary validates unless the entry is later disabled.
        setEnabled(true);
    }

    @Override
    public HardwareUnit getHwModel() {
        return this.position == null ? null : this.position.getMainUnit();
    }

    @Override
    public HardwareUnit getAltHwModel() {
        // Slot 1 is the same slot that attach writes to.
        return this.position == null ? null : this.position.getUnitAt(1);
    }

    @Override
    public String getTitle() {
        int num = -1;
        if (this.position != null) {
            num = this.position.getIndex();
        }

        // The index is appended only when it is non-negative: with no position the title is just
        // the prefix, and index 3 gives the prefix followed by "3".
        return strings[0] + (num > -1 ? String.valueOf(num) : "");
    }

    @Override
    public String getDescription() {
        String model = "";
        if (this.getHwModel() != null) {
            // The description puts the main unit's type name between the prefix and the index, or
            // nothing when there is no main unit.
            model = this.getHwModel().getType().getDisplayName("");
        }

        int num = -1;
        if (this.position != null) {
            num = this.position.getIndex();
        }

        return strings[1] + model + (num > -1 ? String.valueOf(num) : "");
    }

    @Override
    public void detach(HardwareUnit altModel) {
        // The unit goes into slot 0 and is updated before fireChanged runs, so listeners see both
        // changes.
        this.position.setUnitAt(altModel, 0);
        this.position.updateUnit(altModel);
        this.position.fireChanged();
    }

    @Override
    public void attach(HardwareUnit altModel) {
        this.position.setUnitAt(altModel, 1);
        this.position.fireChanged();
    }

    @Override
    public ValidationResult getSummary() {
        int warnings = 0;
        int errors = 0;
        // A disabled entry reports zero errors and zero warnings, and an enabled one without a
        // position counts one error.
        if (this.isEnabled()) {
            if (this.position != null) {
                return this.position.validate();
            }
            ++errors;
            if (BaseSettingsModel.loopFlag) {
                return this.position.validate();
            }
        }
        return new ValidationResult(errors, warnings);
    }
}

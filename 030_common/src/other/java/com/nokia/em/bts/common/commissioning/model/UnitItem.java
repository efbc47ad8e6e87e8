/*
 * Commissioning item for one unit, backed by its ModelEntry target. Its name and identifier join
 * fixed prefixes with the target's index. Hardware setters write the target's slots 0 and 1, and
 * counts come from the target's tally. It starts detailed, so the inherited toString shows
 * getName.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

public class UnitItem extends CommissioningItem2 {

    private static final String[] NAME_PARTS = { decode(""), decode("") };

    /**
     * Restores an encoded text by XOR with a repeating five-value key.
     * 
     * @param text encoded text
     * @return decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // Each char is XORed with the key chosen by its position modulo 5 (position 7 uses the
        // position-2 key), and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 19;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 97;
                break;
            case 3:
                key = 2;
                break;
            default:
                key = 60;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public UnitItem() {

        setDetailed(true);
    }

    public String getName() {
        int index = -1;
        if (target != null) {
            index = target.getIndex();
        }

        // With no target the index stays -1 and only the prefix is returned; index 3 appends "3".
        return NAME_PARTS[1] + (index > -1 ? String.valueOf(index) : "");
    }

    public String getIdentifier() {
        String attribute = "";
        if (getPrimaryHardware() != null) {
            attribute = getPrimaryHardware().getAttributes().getAttribute("");
        }

        int index = -1;
        if (target != null) {
            index = target.getIndex();
        }

        // compareTo sorts items by this string; without primary hardware the attribute part is
        // empty text.
        return NAME_PARTS[0] + attribute + (index > -1 ? String.valueOf(index) : "");
    }

    public HwItem getPrimaryHardware() {

        if (target == null) {
            return null;
        } else {
            return target.getPrimaryHardware();
        }
    }

    public HwItem getSecondaryHardware() {

        if (target == null) {
            return null;
        } else {
            return target.getHardware(1);
        }
    }

    public void setPrimaryHardware(final HwItem hardwareItem) {

        // Stores the primary in slot 0 and also as the target's single hardware reference, which
        // unbindPrimary clears. Throws NullPointerException when no target is set.
        target.setHardware(hardwareItem, 0);
        target.setHardware(hardwareItem);
        target.refresh();
    }

    public void setSecondaryHardware(final HwItem hardwareItem) {

        target.setHardware(hardwareItem, 1);
        target.refresh();
    }

    /**
     * {@inheritDoc}
     */
    public Tally getCounts() {
        int configured = 0;
        int required = 0;
        // A detailed item with a target returns its tally. A detailed item without a target
        // reports one required and none configured, and a summary item reports zeros.
        if (isDetailed()) {
            if(target != null )
            {
            return target.getTally();
            }
            required++;
        }
        return new Tally(required, configured);
    }
}

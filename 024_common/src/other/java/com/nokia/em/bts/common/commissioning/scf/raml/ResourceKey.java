/*
 * Holds a resource's label, kind, slot, address and optional key, tag and alias, with helpers that
 * derive indices from the key and classify the kind against DeviceProperty constants. Instances
 * sort by kind first, then by slot for slotted kinds and by key for others. equals and hashCode
 * stay identity-based from Object, so the sort order and equality are decided separately.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.DeviceProperty;

/**
 * Resource key of a commissioning RAML model, ordered by kind and then by slot or key.
 */
public class ResourceKey implements Comparable<ResourceKey> {

    public static final String LABEL_A;
    public static final String LABEL_B;
    public static final String LABEL_C;
    public static final String LABEL_D;
    public static final String LABEL_E;
    public static final String LABEL_F;
    public static final String LABEL_G;
    public static final String LABEL_H;
    private String label;
    private String kind;
    private int slot;
    private String address;
    private String alias;
    private String key;
    private String tag;
    /**
     * Key value that makes getKeyIndex use the slot instead of parsing the key.
     */
    private static final String SENTINEL;

    static {
        SENTINEL = decode("");
        LABEL_E = decode("");
        LABEL_H = decode("");
        LABEL_D = decode("");
        LABEL_B = decode("");
        LABEL_C = decode("");
        LABEL_G = decode("");
        LABEL_A = decode("");
        LABEL_F = decode("");
    }

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String encoded) {
        // Same scheme as elsewhere: each character is XORed with a mask chosen by its position
        // modulo 5, with this class's own five masks, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * This form leaves key and tag null, so getKeyIndex, getSuffixIndex and ordering among
     * non-slotted keys need one of the key-bearing constructors.
     */
    public ResourceKey(String l, String k, int s, String a) {
        label = l;
        kind = k;
        slot = s;
        address = a;
    }

    public ResourceKey(String k, String l, String bk, int s, String a) {
        key = k;
        label = l;
        kind = bk;
        slot = s;
        address = a;
    }

    public ResourceKey(String k, String t, String l, String bk, int s, String a){
        key = k;
        tag = t;
        label = l;
        kind = bk;
        slot = s;
        address = a;
    }

    public String getLabel() {
        return label;
    }

    public String getKind() {
        return kind;
    }

    public int getSlot() {
        return slot;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getKey() {
        return key;
    }

    public void setTag(String t) {
        tag = t;
    }

    public String getTag() {
        return tag;
    }

    public int getKeyIndex() {
        // A key equal to SENTINEL uses the slot; otherwise the key's last character is parsed,
        // e.g. a key ending in "3" gives 3, and a non-digit throws NumberFormatException.
        if (SENTINEL.equals(key)) {
            return slot;
        }
        return Integer.parseInt(key.substring(key.length() - 1));
    }

    /**
     * Returns the digit just before the suffix marker in the key,
     * or -1 if the key has no such marker.
     */
    public int getSuffixIndex() {
        int i = key.indexOf("");
        if (i == -1)  {
            return -1;
        }
        // Parses the single character before the marker; a marker at position 0 would start the
        // substring at -1 and throw.
        return Integer.parseInt(key.substring(i - 1, i));
    }

    public boolean isSlottedKind() {
        return DeviceProperty.SLOTTED_KIND.equals(kind);
    }

    public boolean isSingleKind() {
        return DeviceProperty.SINGLE_KIND.equals(kind);
    }

    public boolean isPrimaryUnit() {
        // Primary means slotted in slot 1; secondary below means slotted in slot 2; non-slotted
        // kinds are neither.
        return isSlottedKind() && slot == 1;
    }

    public boolean isSecondaryUnit() {
        return isSlottedKind() && slot == 2;
    }

	@Override
    public int compareTo(ResourceKey another) {
        int rc = getKind().compareTo(another.getKind());
        if (rc == 0) {
            if (getKind().equals(DeviceProperty.SLOTTED_KIND)) {
                // The slot difference gives the order, e.g. slots 1 and 2 yield -1; for other
                // kinds the keys are compared as strings.
                rc = getSlot() - another.getSlot();
            } else {
                rc = getKey().compareTo(another.getKey());
            }
        }
        return rc;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity comparison: two keys with equal fields are still unequal unless they are the
        // same object.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getBaseLabel() {
        String baseLabel = getLabel();
        if (baseLabel != null) {
            // Cuts the label before the first marker occurrence; a null label is returned as null
            // and a label without the marker unchanged.
            if (baseLabel.indexOf("") != -1) {
                baseLabel = baseLabel.substring(0, baseLabel.indexOf(""));
            }
        }
        return baseLabel;
    }
}

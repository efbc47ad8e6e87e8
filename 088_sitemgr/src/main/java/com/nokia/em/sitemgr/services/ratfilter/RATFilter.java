/*
 * Holds one filter entry: a name, a selected flag and a Swing Action that mirrors the flag. The
 * constructor sets the name and the action, and no other method changes them. setSelected writes
 * the new flag into the action and then into the field, so after each call the action and
 * isSelected agree.
 */
package com.nokia.em.sitemgr.services.ratfilter;

import javax.swing.Action;

/**
 * RAT filter with a name, a selection state and an associated action.
 */
public class RATFilter {
    private String name;
    private boolean selected;
    private Action action;
    private static final String[] strings;

    static {
        strings = new String[] {decode(""), decode("")};
    }

    /**
     * The initial selection is stored only in the field; the action does not receive the flag
     * until the first setSelected call.
     */
    public RATFilter(String name, boolean selection, Action action) {
        this.name = name;
        this.selected = selection;
        this.action = action;
    }

    public void setSelected(boolean selected) {
        this.action.putValue(strings[0], selected);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        // The boolean is appended as true or false, after the second stored string.
        return name + strings[1] + selected;
    }

    public Action getAction() {
        return action;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 40;
                    break;
            }
            // Each character is XORed with one of five masks picked by its index mod 5; for
            // example, index 7 gives 7 % 5 = 2, which takes the third mask.
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}

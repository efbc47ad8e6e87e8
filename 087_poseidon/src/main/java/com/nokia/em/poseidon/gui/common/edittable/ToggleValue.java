package com.nokia.em.poseidon.gui.common.edittable;

/**
 * Represents boolean value
 */
public class ToggleValue {
    /**
     * Selection state
     */
    private boolean selected;

    static private final String[] labels = {
        decode(""),
        decode("")
    };

    /**
     * Creates the object
     * @param sel selection state
     */
    public ToggleValue(boolean sel) {
        selected = sel;
    }

    /**
     * Returns selection state
     * @return true/false
     */
    public boolean getSelected() {
        return selected;
    }

    /**
     * Sets selection state
     * @param sel true/false
     */
    public void setSelected(boolean sel) {
        selected = sel;
    }

    public String toString() {
        return selected ? labels[1] : labels[0];
    }

    // Restores the stored label text
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

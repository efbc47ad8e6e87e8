/*
 * Holds a name with an enabled flag, an optional label and description, and an integer index, plus
 * five string constants set once in the static block below. Equality and hashing use the index and
 * the name together. The natural order set by compareTo uses only the name, so two values with the
 * same name but different indexes compare as 0 yet are not equal.
 */
package com.nokia.em.bts.common.commissioning.model;

public class NamedValue implements Comparable<NamedValue> {

    private String name;

    private int index;

    public static final int KIND_DEFAULT = 0;

    public static final String KEY_B;

    public static final String KEY_C;

    public static final String KEY_D;

    public static final String KEY_E;

    public static final String KEY_F;

    private boolean enabled;

    private String label;

    private String description;

    public NamedValue(String name, boolean enabled) {
        // Passes a null label to the three-argument constructor, so the index keeps its default of
        // 0.
        this(name, enabled, null);
    }

    public NamedValue(String name, boolean enabled, int index) {
        // Chains to the label constructor first, then stores the index; of the four constructors,
        // only this one sets it.
        this(name, enabled, null);
        this.index = index;
    }


    public NamedValue(String name, boolean enabled, String label) {
        this.name = name;
        this.enabled = enabled;
        this.label = label;
    }

    /**
     * The index is left at 0 here as well.
     */
    public NamedValue(String name, boolean enabled, String label,
            String description) {
        this.name = name;
        this.enabled = enabled;
        this.label = label;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean matches(int index, String name) {
        // Both the index and the name must match. This instance's name must be non-null, because
        // equals is called on it.
        return (getIndex() == index && getName().equals(name));
    }

    public boolean nameEquals(String name) {
        return (getName().equals(name));
    }

	public int compareTo(NamedValue object) {
		// Orders by name alone, using String ordering. A null name on either side throws
		// NullPointerException.
		return name.compareTo(object.getName());
	}

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // The index and the name mix in the same pair that equals compares. For example, index 2
        // with a null name gives 31 * (31 * 1 + 2) + 0 = 1023.
        result = PRIME * result + index;
        result = PRIME * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final NamedValue other = (NamedValue) obj;
        if (index != other.index)
            return false;
        // Two null names count as equal, which matches hashCode treating a null name as 0.
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    static {
        KEY_C = decode("");
        KEY_D = decode("");
        KEY_F = decode("");
        KEY_B = decode("");
        KEY_E = decode("");
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            // The key repeats every five characters, so positions 0, 5 and 10 use the same value.
            switch (position % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        // The result is interned, so equal constants share one String instance.
        return new String(chars).intern();
    }
}

package com.nokia.em.bts.common.commissioning.model;

/**
 * Represents a neighbour cell entity with a code, name, optional title, active state and a text note.
 */
public class NeighbourCell implements Comparable<NeighbourCell> {

    public static final int DEFAULT_KIND = 0;

    private String name;
    private int code;
    private boolean active;
    private String title;
    private String note;

    public NeighbourCell(String name, boolean active, int code) {
        this(name, active, null);
        this.code = code;
    }

    public NeighbourCell(String name, boolean active) {
        this(name, active, null);
    }

    public NeighbourCell(String name, boolean active, String title) {
        this.name = name;
        this.active = active;
        this.title = title;
    }

    public NeighbourCell(String name, boolean active, String title, String note) {
        this.name = name;
        this.active = active;
        this.title = title;
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Checks if a neighbour cell matches the given code and name.
     *
     * @param code The object code.
     * @param name The object name.
     * @return If the code and name match.
     */
    public boolean matches(int code, String name) {
        return getCode() == code && getName().equals(name);
    }

    /**
     * Performs a case sensitive name match.
     *
     * @param name The name to compare.
     * @return If the name and the object name match.
     */
    public boolean hasName(String name) {
        return getName().equals(name);
    }

    @Override
    public int compareTo(NeighbourCell other) {
        return name.compareTo(other.getName());
    }

    public static final String FIRST_TEXT;
    public static final String SECOND_TEXT;
    public static final String THIRD_TEXT;
    public static final String FOURTH_TEXT;
    public static final String FIFTH_TEXT;

    static {
        FIFTH_TEXT = decode("");
        THIRD_TEXT = decode("");
        FOURTH_TEXT = decode("");
        FIRST_TEXT = decode("");
        SECOND_TEXT = decode("");
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x51;
                    break;
                case 1:
                    key = 0x4c;
                    break;
                case 2:
                    key = 0x30;
                    break;
                case 3:
                    key = 0x2a;
                    break;
                default:
                    key = 0x5e;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Implements hashCode, from equals.
     *
     * @see #equals(Object)
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + code;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * Implements equals, from hashCode.
     *
     * @see #hashCode()
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NeighbourCell other = (NeighbourCell) obj;
        if (code != other.code)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}

/*
 * Holds the state of one progress entry: a name, a title, a progress value, enabled and visible
 * flags, and an optional parent item, so entries can form a tree through parent links. The
 * single-title constructor builds the name from a shared decoded prefix plus a class-wide counter,
 * and the rest of the class is plain getters and setters.
 */
package com.jalsalor.widgets.progress.models;

public class ProgressItem {

    /**
     * These numeric state codes are not read or stored anywhere in this class.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_CANCELLED = 5;
    public static final int STATE_FINISHED = 6;

    public static final String NAME_PREFIX;
    /**
     * Shared by all instances and incremented by the single-title constructor, so generated names
     * keep counting up across the whole program rather than per parent.
     */
    protected static int counter;

    protected int progress = 0;
    protected ProgressItem parent;
    protected String title;
    protected String name;
    protected boolean enabled;
    protected boolean visible;

    /**
     * Prefix for generated names, set once in the static block.
     */
    private static final String strings;

    static {
        strings = decode("");
        NAME_PREFIX = decode("");
        counter = 0;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so position 7
     * uses the key for remainder 2. The result is interned so that equal strings share one
     * instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 83;
                    break;
                }
                case 1: {
                    key = 44;
                    break;
                }
                case 2: {
                    key = 114;
                    break;
                }
                case 3: {
                    key = 23;
                    break;
                }
                default: {
                    key = 1;
                }
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public ProgressItem(String title) {
        // Because the counter is pre-incremented, the first generated name ends in 1, the second
        // in 2, and so on.
        this(strings + ++counter, title);
    }

    public ProgressItem(String name, String title) {
        this.name = name;
        this.title = title;
        this.progress = 0;
        // visible is left unset here, so a new item starts hidden (false) while enabled starts
        // true.
        this.enabled = true;
    }

    public ProgressItem(String name, String title,
                        ProgressItem parentItem) {
        this(name, title);
        // Going through setParent means a subclass override of it also applies during
        // construction.
        this.setParent(parentItem);
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * There is no range check: any int, including negatives or values above 100, is stored as
     * given.
     */
    public void setProgress(int current) {
        this.progress = current;
    }

    public ProgressItem getParent() {
        return this.parent;
    }

    public void setParent(ProgressItem parent) {
        this.parent = parent;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String opcode) {
        this.name = opcode;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean newVisible) {
        this.visible = newVisible;
    }

}

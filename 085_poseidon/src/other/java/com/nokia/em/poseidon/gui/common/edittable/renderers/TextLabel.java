/*
 * JLabel holding the text part of CompositeCellRenderer; like IconLabel, it turns validation,
 * revalidation, repaint and boolean property-change calls into no-ops. Object-valued property
 * changes still go out, but only for the one name held in propertyName.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import java.awt.Rectangle;

import javax.swing.JLabel;

class TextLabel extends JLabel {

    TextLabel(CompositeCellRenderer outer) {
    }

    /** Decodes an obfuscated string literal. */
    private static String decode(String encoded) {
        // Each char is XORed with key[i % 5], and the result is interned.
        int[] key = {26, 95, 126, 41, 66};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void validate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    @Override
    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        // Any other name is dropped, so only this property's listeners are told of changes.
        if (propertyName.equals(name)) {
            super.firePropertyChange(name, oldValue, newValue);
        }
    }

    /**
     * Static, so it is set at class initialisation, before any instance can fire a change.
     */
    private static final String propertyName = decode("");

}

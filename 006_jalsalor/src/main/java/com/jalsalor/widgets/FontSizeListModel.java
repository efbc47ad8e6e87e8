/*
 * Adapts a Vector to Swing's list-model interface so a JList can show it: the row count and each
 * row are read straight from the Vector whenever the list asks, and this class fires no change
 * events itself.
 */
package com.jalsalor.widgets;

import java.util.Vector;

import javax.swing.AbstractListModel;

class FontSizeListModel extends AbstractListModel {

    final Vector fontSizes;
    final FontChooserDialog owner;

    FontSizeListModel(FontChooserDialog owner, Vector fontSizes) {
        this.owner = owner;
        this.fontSizes = fontSizes;
    }

    public int getSize() {
        return fontSizes.size();
    }

    public Object getElementAt(int index) {
        return fontSizes.elementAt(index);
    }
}

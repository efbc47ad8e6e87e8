package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.widgets.text.PTextField;

import javax.swing.DefaultCellEditor;

/**
 * Table cell editor for hexadecimal addresses: a text field holding the address text (the text of
 * a HexAddressCellEditorValue). The edited value is the text. Editing starts on a single click.
 */
public class HexAddressCellEditor extends DefaultCellEditor {

    public HexAddressCellEditor() {
        // The model gets the field's text back as a plain String, not as a
        // HexAddressCellEditorValue.
        super(new PTextField());
        // One click starts editing instead of the default two.
        setClickCountToStart(1);
    }
}

package com.nokia.em.arieltrs.gui.widgets;

/**
 * Table cell value of a hexadecimal address (a DHCP hardware identifier). Its class selects the
 * HexAddressCellEditor of the table; the cell shows the text.
 */
public class HexAddressCellEditorValue {

    /**
     * May be null. The text is kept exactly as given.
     */
    private final String myText;

    public HexAddressCellEditorValue(String text) {
        myText = text;
    }

    /**
     * @return the address text, may be null
     */
    public String getText() {
        return myText;
    }

    @Override
    public String toString() {
        // A null text shows as an empty cell, while getText still returns null, so unset and empty
        // stay apart.
        return (myText == null) ? "" : myText;
    }
}

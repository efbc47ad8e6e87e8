/*
 * Swaps the IP address field in as the Metal combo box editor's text component.
 */
package com.nokia.em.poseidon.widgets.ipfield;

import javax.swing.plaf.metal.MetalComboBoxEditor;

public class PIpAddressComboBoxEditor extends MetalComboBoxEditor {
    public PIpAddressComboBoxEditor(){
        editor = new PIpAddressComboBoxEditor$IpAddressFieldEditor(this);
    }
}

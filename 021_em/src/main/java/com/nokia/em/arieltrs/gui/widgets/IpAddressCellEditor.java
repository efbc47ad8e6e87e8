package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;

import javax.swing.DefaultCellEditor;

/**
 * Table cell editor that uses a <code>PIpAddressField</code> as the editor component. Editing starts on a single click.
 * 
 */
public class IpAddressCellEditor extends DefaultCellEditor {

    public IpAddressCellEditor() {
        super(new PIpAddressField());
        // One click starts editing instead of the default two.
        setClickCountToStart(1);
    }
}

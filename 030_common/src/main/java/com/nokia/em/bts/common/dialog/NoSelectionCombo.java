/*
 * Combo box that reports having no selection when its selected index is -1.
 */
package com.nokia.em.bts.common.dialog;

import com.nokia.widgets.PComboBox;

final class NoSelectionCombo extends PComboBox {
    NoSelectionCombo(Object[] objects) { super(objects); }
    protected boolean hasNoSelection() { return getSelectedIndex()==-1; }
}

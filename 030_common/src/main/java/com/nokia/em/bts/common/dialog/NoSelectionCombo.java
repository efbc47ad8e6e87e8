package com.nokia.em.bts.common.dialog;

import com.nokia.widgets.SelectableComboBox;

final class NoSelectionCombo extends SelectableComboBox {
    NoSelectionCombo(Object[] objects) { super(objects); }
    protected boolean hasNoSelection() { return getSelectedIndex()==-1; }
}

/*
 * Combo box that reports an empty selection exactly when getSelectedIndex returns -1.
 */
package com.nokia.em.bts.common.dialog;

import com.jalsalor.widgets.ExtendedComboBox;

final class EmptyChoiceComboBox extends ExtendedComboBox {

    EmptyChoiceComboBox(Object[] items) {
        super(items);
    }

    protected boolean isSelectionEmpty() {
        return getSelectedIndex() == -1;
    }
}

/*
 * Offers the two choices true and false as a combo box list. The selection is read from and
 * written to the EModel repeat flag, so this model keeps no selection of its own.
 */
package com.nokia.em.poseidon.demos.components.mvc;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model for selecting the repeat flag of an {@link EModel}.
 */
public class RepeatComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private final EModel myModel;
    private final Object[] myItems;

    public RepeatComboBoxModel(final EModel theModel) {
        super();
        myItems = new Object[2];
        myItems[0] = true;
        myItems[1] = false;
        myModel = theModel;
    }

    public Object getSelectedItem() {
        return myModel.isRepeat();
    }

    public void setSelectedItem(final Object theObject) {
        // An item that is not a Boolean throws ClassCastException, and a null item throws
        // NullPointerException when it is unboxed.
        myModel.setRepeat((Boolean)theObject);
        // Indices of -1 signal a selection change, so the combo box redraws the item it shows.
        fireContentsChanged(this, -1, -1);
    }

    public Object getElementAt(final int theIndex) {
        return myItems[theIndex];
    }

    public int getSize() {
        return myItems.length;
    }
}

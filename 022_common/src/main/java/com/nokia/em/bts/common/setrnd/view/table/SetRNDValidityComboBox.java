package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDBalloonDestroyerComboTableViewAction;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDButtonUpdaterComboTableViewAction;
import com.nokia.widgets.PComboBox;

/**
 * Adapter for a combo box used in validity editor cell of the table view. It adds a FocusListener that updates the
 * control buttons and an ItemListener responsible for closing the balloon with message
 */
public class SetRNDValidityComboBox extends PComboBox {


    /**
     * The focus listener is given the parent mediator, while the item listener is given this table
     * mediator.
     */
    public SetRNDValidityComboBox(SetRNDTableViewMediator tableMediator, String[] items) {
        super(items);
        addFocusListener(new SetRNDButtonUpdaterComboTableViewAction(tableMediator.getParentMediator()));
        addItemListener(new SetRNDBalloonDestroyerComboTableViewAction(tableMediator));
    }
}

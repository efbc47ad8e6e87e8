/*
 * Action behind the optional checkbox that flips the selected item's optional flag and does
 * nothing when no item is selected.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.nokia.em.bts.common.commissioning.model.CommissioningItem;

class OptionalToggleAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    
    final AbstractAisgMhaView view;

    OptionalToggleAction(AbstractAisgMhaView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CommissioningItem item = this.view.getModel2().getSelectedItem();
        if (item != null) {
            // Only the item changes here; updateOptionalFields and updateRangeInfo later read the
            // new flag to set the field's document and enabled state.
            item.toggleOptional();
        }
    }
}

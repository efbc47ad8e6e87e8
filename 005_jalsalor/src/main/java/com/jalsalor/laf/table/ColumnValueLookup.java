package com.jalsalor.laf.table;

import com.jalsalor.laf.StyledComboBoxUI;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.util.BackgroundTask;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

/**
 * Loads the values of a {@link TableComboBox}'s column off the event thread and then puts them in
 * the combo box's list, behind the empty item, keeping the text typed meanwhile.
 */
class ColumnValueLookup extends BackgroundTask<List<Object>> {

    final TableComboBox owner;

    ColumnValueLookup(TableComboBox owner) {
        this.owner = owner;
    }

    @Override
    protected List<Object> doInBackground() throws Exception {
        // This runs off the event thread, so it only reads the model; the combo box itself is
        // touched in done.
        return ((SortableTableModel) owner.table.getModel()).getColumnValues(owner.column);
    }

    @Override
    protected void done() {
        try {
            // The flag is raised while the model is rebuilt and lowered on both the success and
            // the failure path, so it never stays set.
            owner.ignoreEvents = true;
            List<Object> values = get();
            DefaultComboBoxModel model = (DefaultComboBoxModel) owner.getModel();
            String text = ((JTextComponent) owner.getTextEditor()).getText();
            // The typed text is kept only when there is some and the empty item is not the
            // selection; clearing the model would otherwise lose it.
            boolean keepText = text != null && text.length() > 0 && !TableComboBox.emptyItem.equals(owner.getSelectedItem());
            model.removeAllElements();
            // The empty item always comes first, ahead of the column's values.
            model.addElement(TableComboBox.emptyItem);
            for (Object value : values) {
                model.addElement(value);
            }
            if (keepText) {
                model.setSelectedItem(text);
            }
            ((StyledComboBoxUI) owner.getUI()).getCustomPopup().restoreListScroller();
            owner.ignoreEvents = false;
            owner.suppressPopup = true;
        } catch (Exception e) {
            // A failure in get or in the rebuild lowers both flags, reapplies the filters and
            // hides the popup.
            owner.ignoreEvents = false;
            owner.suppressPopup = false;
            ((SortableTableModel) owner.table.getModel()).applyFilters();
            ((StyledComboBoxUI) owner.getUI()).getCustomPopup().hide();
        }
    }
}

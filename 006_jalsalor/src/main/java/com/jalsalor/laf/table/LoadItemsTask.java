/*
 * Fetches all values of the owner's column off the event thread and, once finished, rebuilds the
 * owner's dropdown list with the placeholder first and those values after it. While it fills the
 * model it sets the owner's loading flag, so the owner's document and editor callbacks ignore the
 * text changes this causes. It then marks the list loaded so the next popup opening reuses it. If
 * any step throws, it clears both flags, reapplies the table filter and hides the popup.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.ThemedComboBoxUI;
import com.jalsalor.widgets.table.SortableTableModel;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.BackgroundTask;
import com.jalsalor.widgets.util.Messages;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

class LoadItemsTask extends BackgroundTask<List<Object>> {
    /**
     * The combo box whose table, column, list model and flags this task reads and writes.
     */
    final TableFilterComboBox owner;
    /**
     * Message keys used to pick the field prompt in done().
     */
    private static final String[] strings;

    // String table: every entry is XOR-decoded with a repeating five-value mask
    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes equal decoded keys the same String instance.
            strings[n] = new String(chars).intern();
        }
    }

    LoadItemsTask(TableFilterComboBox owner) {
        this.owner = owner;
    }

    @Override
    protected List<Object> doInBackground() throws Exception {
        // Runs off the event thread and assumes the table model is a SortableTableModel.
        SortableTableModel model = (SortableTableModel) owner.table.getModel();
        return model.getColumnValues(owner.column);
    }

    @Override
    protected void done() {
        int i = TableFilterComboBox.mode;
        try {
            // Set before the model is touched so that insertUpdate and FilterEditor.setItem return
            // early instead of restarting the filter timer or applying filter text.
            owner.loading = true;
            List values = (List) get();
            DefaultComboBoxModel model = (DefaultComboBoxModel) owner.getModel();
            String text = ((PTextField) owner.getTextField()).getText();
            // Typed text is kept only if it is non-empty and a real item, not the placeholder, is
            // selected. For example, 'abc' with an item selected is reselected after the rebuild,
            // while text shown next to the placeholder is not.
            boolean keepText = (text != null) && (text.length() > 0) && (!TableFilterComboBox.placeholder.equals(owner.getSelectedItem()));
            model.removeAllElements();
            // The placeholder always sits at index 0, ahead of the column values.
            model.addElement(TableFilterComboBox.placeholder);
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                Object val = iterator.next();
                model.addElement(val);
                if (i != 0) break;
            }
            if (keepText) {
                // A String passes through SelectionGuardModel unchanged, so the user's typed text
                // is restored as the selection.
                model.setSelectedItem(text);
            }
            PTextField field = (PTextField) owner.getTextField();
            // A prompt is set only on an empty field, and its message depends on whether the
            // placeholder is selected.
            if ((field.getText() == null) || (field.getText().equals(""))) {
                field.setPrompt(TableFilterComboBox.placeholder.equals(owner.getSelectedItem()) ? Messages.getString(strings[1]) : Messages.getString(strings[0]));
            }
            ((ThemedComboBoxUI) owner.getUI()).getThemedPopup().restoreListScroller();
            // Clearing loading after the list is filled lets later edits restart the filter timer.
            // Setting listLoaded lets the next popup opening skip the reload.
            owner.loading = false;
            owner.listLoaded = true;
        } catch (Exception e) {
            // Leaving listLoaded false makes the next popup opening start a fresh load.
            owner.loading = false;
            owner.listLoaded = false;
            ((SortableTableModel) owner.table.getModel()).refilter();
            ((ThemedComboBoxUI) owner.getUI()).getThemedPopup().hide();
        }
    }
}

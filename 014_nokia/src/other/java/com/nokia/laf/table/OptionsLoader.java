/*
 * Loads the option list for one table column and then rebuilds the combo box's model from it.
 * doInBackground asks the table's GroupedTableModel for the column's options. done puts the empty
 * item first, then the options, sets the editor prompt and opens the custom popup. While it
 * rebuilds, combo.loading is true so the combo's listeners ignore the changes; on success
 * popupLoaded lets the next opening reuse the list.
 */
package com.nokia.laf.table;

import com.nokia.laf.StyledComboBoxUI;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundLoader;
import com.nokia.widgets.util.IconLoader;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

class OptionsLoader
    extends BackgroundLoader<List<Object>> {
    final TableComboBox combo;

    OptionsLoader(TableComboBox combo) {
        this.combo = combo;
    }

    @Override protected List<Object> doInBackground() throws Exception {
        return ((GroupedTableModel)combo.table.getModel()).getOptions(combo.column);
    }

    @Override protected void done() {
        // The static flag is read once so the whole rebuild uses one value.
        boolean preserveTyping = TableComboBox.preserveTyping;
        try {
            // Set before any model change, so TableComboBox.insertUpdate and the editor's setItem
            // return early instead of restarting the filter timer.
            combo.loading = true;
            List<Object> list = get();
            DefaultComboBoxModel model = (DefaultComboBoxModel)combo.getModel();
            String text = ((PTextField)combo.getEditorComponent()).getText();
            // When the editor holds text and the empty item is not selected, that text becomes the
            // selected item before the list is cleared.
            if((text != null) && (text.length() > 0)
                && !TableComboBox.emptyItem.equals(combo.getSelectedItem())) {
                model.setSelectedItem(text);
            }
            model.removeAllElements();
            // The empty item is always the first entry of a freshly loaded list.
            model.addElement(TableComboBox.emptyItem);
            for (Object o : list) {
                model.addElement(o);
                // With preserveTyping set, only the first option is added after the empty item.
                if (preserveTyping) {
                    break;
                }
            }
            PTextField field = ((PTextField)combo.getEditorComponent());
            // The prompt changes only while the field is empty, and which string is used depends
            // on whether the empty item is selected.
            if((field.getText() == null) || "".equals(field.getText())) {
                field.setPrompt(
                    TableComboBox.emptyItem.equals(combo.getSelectedItem())
                        ? IconLoader.getString(strings[1])
                        : IconLoader.getString(strings[0]));
            }
            ((StyledComboBoxUI) combo.getUI()).getCustomPopup().showPopup();
            combo.loading = false;
            combo.popupLoaded = true;
        } catch(Exception e) {
            combo.loading = false;
            combo.popupLoaded = false;
            ((GroupedTableModel)combo.table.getModel()).clearCache();
            ((StyledComboBoxUI) combo.getUI()).getCustomPopup().hide();
        }
    }

    private static final String[] strings = TableComboBox.decode(
        new int[] {118, 34, 19, 28, 114},
        "", "");
}

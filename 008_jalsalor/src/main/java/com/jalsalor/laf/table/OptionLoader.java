/*
 * Loads the values of the owner's column from the sortable model on a background thread, then
 * rebuilds the combo list on the event thread with the blank sentinel first. It sets the owner's
 * loading and optionsLoaded flags directly. loading stays true during the rebuild so the owner's
 * listeners ignore the editor changes it causes. If get() throws, the flags are reset, the model
 * is refreshed and the popup is hidden.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.MetalComboBoxUIAdapter;
import com.jalsalor.widgets.table.SortableTableModel;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.BackgroundTask;
import com.jalsalor.widgets.util.Messages;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

class OptionLoader extends BackgroundTask<List<Object>> {
    
    final ColumnFilterComboBox owner;
    
    OptionLoader(ColumnFilterComboBox owner) {
        this.owner = owner;
    }
    
    @Override
    protected List<Object> doInBackground() throws Exception {
        // Runs off the event thread; owner.columnIndex is a model index, matching what getOptions
        // receives elsewhere.
        return ((SortableTableModel)owner.table.getModel()).getOptions(owner.columnIndex);
    }
    
    @Override
    protected void done() {
    	int dummy = ColumnFilterComboBox.dummy_cf;
    	
        try {
        	owner.loading = true;
            List<Object> options = get();
            DefaultComboBoxModel model = (DefaultComboBoxModel)owner.getModel();
            String oldEditorValue = ((PTextField)owner.getTextField()).getText();
            
            // A non-empty typed value is first set as the selection unless the blank sentinel is
            // selected.
            if (oldEditorValue != null && oldEditorValue.length() > 0 && !ColumnFilterComboBox.blankItem.equals(owner.getSelectedItem())) {
                model.setSelectedItem(oldEditorValue);
            }
            model.removeAllElements();
            model.addElement(ColumnFilterComboBox.blankItem);

            for(Object row : options) {
            	model.addElement(row);
                if (dummy != 0) {
                	break;
                }
            }
            
            PTextField textField = (PTextField) owner.getTextField();
            // Only an empty field gets a prompt, and its message depends on whether the blank
            // sentinel is selected.
            if (textField.getText() == null || textField.getText().equals("")) {
				String placeholder = ColumnFilterComboBox.blankItem.equals(owner.getSelectedItem()) 
						? Messages.getString(strings[1]) : Messages.getString(strings[0]);
				textField.setPrompt(placeholder);
			}

			((MetalComboBoxUIAdapter) owner.getUI()).getComboPopup().restoreScroller();
        	owner.loading = false;
            owner.optionsLoaded = true;
        } catch(Exception e) {
        	// A failed or cancelled load leaves the options stale, so the next popup opening tries
        	// again.
        	owner.loading = false;
            owner.optionsLoaded = false;
            ((SortableTableModel)owner.table.getModel()).refresh();
            ((MetalComboBoxUIAdapter) owner.getUI()).getComboPopup().hide();
        }
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int c = 0; c < chars.length; c++) {
                int mask;
                switch (c % 5) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[c] = (char) (chars[c] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }
}

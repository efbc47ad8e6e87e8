/*
 * Fetches the distinct values of the owner's column in the background, then refills the combo box
 * drop-down with the empty item followed by those values. FilterComboBox starts it when its popup
 * opens and the values are not loaded. While onDone rewrites the model it raises the owner's
 * loading flag, so editor events caused by the rewrite are ignored.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.RowMappingTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.Messages;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Loads the values of the filtered column into the combo box drop-down.
 */
class AsyncItemLoader extends BackgroundTask<List<Object>> {
	/**
	 * Prompt keys for an empty editor: the first is used when the empty item is selected, the
	 * second otherwise.
	 */
	private static final String[] MESSAGE_KEYS = {
			FilterComboBox.decode("", 90, 98, 122, 99, 34),
			FilterComboBox.decode("", 90, 98, 122, 99, 34) };

	private final FilterComboBox owner;

	AsyncItemLoader(FilterComboBox aComboBox) {
		owner = aComboBox;
	}

	@Override
	protected List<Object> compute() throws Exception {
		return ((RowMappingTableModel) owner.table.getModel()).getDistinctValues(owner.column);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDone() {
		try {
			// Set before the model is touched so that insertUpdate and FilterEditor.setItem on the
			// owner return early.
			owner.loading = true;
			List<Object> data = get();
			DefaultComboBoxModel model = (DefaultComboBoxModel) owner.getModel();
			String text = ((PTextField) owner.getEditorField()).getText();
			// Keeps typed text as the selection before the list is cleared, unless the empty item
			// is selected.
			if (text != null && text.length() > 0
					&& !FilterComboBox.EMPTY_ITEM.equals(owner.getSelectedItem())) {
				model.setSelectedItem(text);
			}
			model.removeAllElements();
			model.addElement(FilterComboBox.EMPTY_ITEM);
			for (Object t : data) {
				model.addElement(t);
			}
			PTextField field = (PTextField) owner.getEditorField();
			if (field.getText() == null || "".equals(field.getText())) {
				field
						.setPrompt((FilterComboBox.EMPTY_ITEM
								.equals(owner.getSelectedItem()) ? Messages
								.get(MESSAGE_KEYS[0])
								: Messages.get(MESSAGE_KEYS[1])));
			}
			((NokiaComboBoxUI) owner.getUI()).getPopup()
					.restoreScroller();
			owner.loading = false;
			owner.dataLoaded = true;
		} catch (Exception e) {
			// Reached when get() throws, for example after cancel. The values count as not loaded,
			// so the next popup opening starts a new load.
			owner.loading = false;
			owner.dataLoaded = false;
			((RowMappingTableModel) owner.table
					.getModel()).refilter();
			((NokiaComboBoxUI) owner.getUI()).getPopup()
					.hide();
		}
	}
}

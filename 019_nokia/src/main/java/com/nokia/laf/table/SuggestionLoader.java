/*
 * Loads the distinct values of the filter box's column as a background task, then refills the
 * box's drop-down list with them. compute reads the values from the table's row-mapping model.
 * onDone rebuilds the combo model with the empty item first, sets the editor prompt and marks the
 * box as loaded. While it rebuilds, it raises the box's updating flag so the box's document, popup
 * and editor code ignore the changes it causes. On any exception it clears both flags, reapplies
 * the filters and hides the popup.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ResourceUtil;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

class SuggestionLoader extends BackgroundTask<List<Object>> {
	final TableFilterBox filterBox;

	/**
	 * Resource keys for the editor prompt: index 1 is used when the empty item is selected, index
	 * 0 otherwise.
	 */
	private static final String[] loaderKeys = TableFilterBox.decode(
			new int[] { 52, 23, 122, 111, 100 }, "", "");

	SuggestionLoader(TableFilterBox filterBox) {
		this.filterBox = filterBox;
	}

	/**
	 * The returned list becomes the suggestion entries that follow the empty item.
	 */
	protected List<Object> compute() throws Exception {
		return ((RowMappingModel) filterBox.table.getModel())
				.getDistinctValues(filterBox.column);
	}

	protected void onDone() {
		try {
			// Raised before the model is touched so that insertUpdate and the editor's setItem
			// return early instead of restarting the filter timer or rewriting the filter.
			filterBox.updating = true;

			List<?> result = (List<?>) get();
			DefaultComboBoxModel model = (DefaultComboBoxModel) filterBox
					.getModel();

			String currentText = ((PTextField) filterBox.getEditorField())
					.getText();

			// Typed text is made the selected item before the list is rebuilt, unless the empty
			// item is selected.
			if ((currentText != null && currentText.length() > 0)
					&& !TableFilterBox.EMPTY_ITEM.equals(filterBox
							.getSelectedItem())) {
				model.setSelectedItem(currentText);
			}

			model.removeAllElements();

			// The empty item always comes back as the first entry, ahead of the loaded values.
			model.addElement(TableFilterBox.EMPTY_ITEM);

			for (Iterator<?> i = result.iterator(); i.hasNext();)
				model.addElement(i.next());

			PTextField field = (PTextField) filterBox.getEditorField();

			// The prompt is changed only when the field holds no text.
			if (field.getText() == null || "".equals(field.getText())) {
				field.setPrompt(TableFilterBox.EMPTY_ITEM
						.equals(filterBox.getSelectedItem()) ? ResourceUtil
						.getString(loaderKeys[1]) : ResourceUtil
						.getString(loaderKeys[0]));
			}

			((NokiaComboBoxUI) filterBox.getUI()).getPopup().restoreScroller();

			// With loaded set, popupMenuWillBecomeVisible skips reloading until typing, a table
			// change or a model swap clears it.
			filterBox.updating = false;
			filterBox.loaded = true;
		} catch (Exception ex) {
			filterBox.updating = false;
			filterBox.loaded = false;
			((RowMappingModel) filterBox.table.getModel()).applyFilters();
			((NokiaComboBoxUI) filterBox.getUI()).getPopup().hide();
		}
	}
}

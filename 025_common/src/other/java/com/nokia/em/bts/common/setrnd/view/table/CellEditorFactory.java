/*
 * Builds the Swing cell editors for the table, each tied to the controller that created this
 * factory. Each text editor gets two focus listeners and three input listeners that pass focus
 * changes, typed values and view updates on to the controller and its view. Text editors
 * right-align their content and start editing on a single click. The combo editor is built once
 * from translated options and then reused.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.widgets.table.PTableCellEditor;
import com.nokia.widgets.text.NumericRangeDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import com.nokia.em.bts.common.setrnd.utils.I18nUtils;
import com.nokia.em.bts.common.setrnd.view.table.action.CellFocusListener;
import com.nokia.em.bts.common.setrnd.view.table.action.CellValidationFocusListener;
import com.nokia.em.bts.common.setrnd.view.table.action.EditingValueListener;
import com.nokia.em.bts.common.setrnd.view.table.action.TableEditListener;
import com.nokia.em.bts.common.setrnd.view.table.action.ViewUpdateListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class CellEditorFactory {

	
	/**
	 * 2^32 − 1 = 4294967295, the largest unsigned 32-bit value. The double result of Math.pow is
	 * exact at this size, so the cast loses nothing.
	 */
	private final Long maxUint32 = new Long((long) (Math.pow(2, 32)-1));
	private BaseTableController controller;
	/**
	 * Created on the first call to createComboEditor and returned unchanged on every later call.
	 */
	private PTableCellEditor cachedComboEditor;
	private Translator messages = I18nUtils.getTranslator(this.getClass());

	
	public CellEditorFactory(BaseTableController controller){
		this.controller = controller;
	}
	
	public TableCellEditor createTextEditor() {
		PTextField editor = TextFieldFactory.create(4);
		attachListeners(editor);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		PTableCellEditor cellEditor = new PTableCellEditor(editor);
		// One click on a cell starts editing instead of the default double click.
		cellEditor.setClickCountToStart(1);
		return cellEditor;
	}
	
	public TableCellEditor createLimitedTextEditor(){
		PTextField editor = TextFieldFactory.create(6);
		
		attachListeners(editor);
	
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		PTableCellEditor cellEditor = new PTableCellEditor(editor);
		cellEditor.setClickCountToStart(1);
		return cellEditor;
	}

	public TableCellEditor createLongEditor() {
		//Zero is used as start and maxUint32 as end so that only unsigned int values are accepted
		PTextField editor = TextFieldFactory.createNumeric(0,maxUint32);
		
		// A NumericRangeDocument with the same 0..4294967295 bounds is set on the field.
		NumericRangeDocument doc = new NumericRangeDocument(0, maxUint32);
		editor.setDocument(doc);
		
		attachListeners(editor);

		
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		
		PTableCellEditor cellEditor = new PTableCellEditor(editor);
		cellEditor.setClickCountToStart(1);
		return cellEditor;
	}
	
	public TableCellEditor createComboEditor(){
		// Options are translated only once, when the editor is first built, and are not reloaded
		// on later calls.
		if(this.cachedComboEditor == null){
			String[] values = loadOptions();
			
			ComboBoxEditor editor = new ComboBoxEditor(controller, values);
			
			this.cachedComboEditor = new PTableCellEditor(editor);
		}
		return cachedComboEditor;
	}
	
	/**
	 * Key whose translation lists the keys of the combo options.
	 */
	private static final String resourceKey = decode("");

	// Decodes an XOR-obfuscated string literal
	private static String decode(String encoded) {
		// Same character-by-character scheme as in the other controllers, with a different
		// five-value key cycle.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private String[] loadOptions() {
		// The translated list is split into option keys, and each key is translated again to get
		// the text shown.
		String[] translationKeys = messages.translate(resourceKey).split("");
		
		String[] values = new String[translationKeys.length];

		for (int i = 0; i < translationKeys.length; i++) {
			values[i] = messages.translate(translationKeys[i]);
			// With singleStep set only the first option is translated, and the remaining array
			// slots stay null.
			if(BaseTableController.singleStep) {
				break;
			}
		}
		return values;
	}
	
	public TableCellEditor createLabelEditor(){
		// Unlike the text editors, no listeners are attached here; the label editor gets the
		// controller directly.
		LabelEditor editor = new LabelEditor(controller);
		editor.setHorizontalAlignment(SwingConstants.CENTER);
		return new PTableCellEditor(editor);
	}
	
	private void attachListeners(PTextField editor) {
		// All five listeners share the same controller; ViewUpdateListener gets only the
		// controller's view.
		editor.addFocusListener(new CellFocusListener(controller));
		editor.addFocusListener(new CellValidationFocusListener(controller));
		editor.addInputListener(new ViewUpdateListener(controller.getView()));
		editor.addInputListener(new EditingValueListener(controller));
		editor.addInputListener(new TableEditListener(controller));
	}

}

package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDBalloonCreatorTextTableViewAction;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDBalloonDestroyerTextTableViewAction;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDButtonUpdaterTextTableViewAction;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDDataUpdaterAction;
import com.nokia.em.bts.common.setrnd.view.table.action.SetRNDRowAdderTableViewAction;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.text.LongDocumentWithoutPlusSign;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * SetRNDCellEditorFactory is a factory that creates various cell editors for
 * the table of the SetRND user interface.
 * 
 */
public class SetRNDCellEditorFactory {

	/**
	 * Limit of unsigned int limitation.
	 */
	private final Long UNSIGNED_LIMIT = new Long((long) (Math.pow(2, 32) - 1.0));

	/**
	 * This is a reference into the table view mediator that it communicates
	 * with
	 */
	private SetRNDTableViewMediator myTableViewMediator;

	/** Reference to cell editor for validity column. */
	private PDefaultCellEditor myValidityCellEditor;

	/**
	 * Reference tp Resource Bundle for localization.
	 */
	private ResourceBundle myRB = RBProvider.getRB(getClass());

	/**
	 * Constructor for a SetRNDCellEditorFactory object.
	 * 
	 * @param tableViewMediator
	 *            A reference to the table view mediator that this class
	 *            communicates with
	 */
	public SetRNDCellEditorFactory(SetRNDTableViewMediator tableViewMediator) {
		myTableViewMediator = tableViewMediator;
	}

	/**
	 * Gets a table cell editor for the domain column.
	 * 
	 * @see TableCellEditor
	 * 
	 * @return A table cell editor for editing the contents of the table's
	 *         domain column
	 */
	public TableCellEditor getDomainCellEditor() {
		// Four characters, enough for a domain such as 0xFF.
		int domainMaxTextLength = 4;
		PTextField textField = TextFieldFactory
		        .createAlphaNumericTextField(domainMaxTextLength);
		setTextFieldListeners(textField);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		PDefaultCellEditor editor = new PDefaultCellEditor(textField);
		editor.setClickCountToStart(1);
		return editor;

	}

	/**
	 * Gets a table cell editor for the parameter column.
	 * 
	 * @see TableCellEditor
	 * 
	 * @return A table cell editor for editing the contents of the table's
	 *         parameter column
	 */
	public TableCellEditor getParamCellEditor() {
		// The parameter field allows six characters, two more than the domain field.
		int paramMaxTextLength = 6;
		PTextField textField = TextFieldFactory
		        .createAlphaNumericTextField(paramMaxTextLength);
		setTextFieldListeners(textField);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		PDefaultCellEditor editor = new PDefaultCellEditor(textField);
		editor.setClickCountToStart(1);
		return editor;
	}

	/**
	 * Gets a table cell editor for the value column.
	 * 
	 * @see TableCellEditor
	 * 
	 * @return A table cell editor for editing the contents of the table's value
	 *         column
	 */
	public TableCellEditor getValueCellEditor() {
		// The factory bounds are repeated on the replacement document so the limits still apply
		// after the document is swapped.
		PTextField textField = TextFieldFactory.createLongTextField(0L,
		        UNSIGNED_LIMIT);
		// This document rejects a leading plus sign while keeping the range from 0 to 2^32 - 1.
		textField.setDocument(new LongDocumentWithoutPlusSign(0L, UNSIGNED_LIMIT));
		setTextFieldListeners(textField);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		PDefaultCellEditor editor = new PDefaultCellEditor(textField);
		editor.setClickCountToStart(1);
		return editor;
	}

	/**
	 * Gets a table cell editor for the validity column.
	 * 
	 * @see TableCellEditor
	 * 
	 * @return A table cell editor for editing the contents of the table's
	 *         validity column
	 */
	public TableCellEditor getValidityCellEditor() {
		// The validity editor is built once and shared; the other getters create a new editor on
		// every call.
		if (myValidityCellEditor == null) {
			final String[] validityValueStrings = getComboBoxContent();

			SetRNDValidityComboBox comboBoxEditor = new SetRNDValidityComboBox(
			        myTableViewMediator, validityValueStrings);
			myValidityCellEditor = new PDefaultCellEditor(comboBoxEditor);
		}
		return myValidityCellEditor;
	}

	/**
	 * Return the content of the validity ComboBox The content is separated by
	 * "," (comma) in every text
	 * 
	 * @return The content of the validity ComboBox
	 */
	private String[] getComboBoxContent() {
		// The key is spelled "SetRnD", unlike the "SetRNDParameters" keys used elsewhere. The
		// bundle entry holds a comma-separated list of further keys, and each key is resolved to
		// its display text in the same order.
		final String validityKeys = myRB.getString("SetRnDParameters."
		        + "Table_ComboBox_Keys");
		final String[] vk = validityKeys.split(",");
		final String[] validityValues = new String[vk.length];

		for (int i = 0; i < vk.length; ++i) {
			final String key = vk[i];
			final String value = myRB.getString(key);
			validityValues[i] = value;
		}

		return validityValues;
	}

	/**
	 * Returns a table cell editor for the delete column.
	 * 
	 * @see TableCellEditor
	 * 
	 * @return A table cell editor for editing the contents of the table's
	 *         delete column
	 */
	public TableCellEditor getDeleteCellEditor() {
		SetRNDDeleteCheckbox checkBox = new SetRNDDeleteCheckbox(
		        myTableViewMediator);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);

		return new PDefaultCellEditor(checkBox);
	}

	/**
	 * Sets the listeners for the text fields used for the table cells in the
	 * table.
	 * 
	 * @param textField
	 *            The text field that needs to have listeners for table
	 *            operations added to it
	 */
	private void setTextFieldListeners(PTextField textField) {
		// Each field gets the same set of listeners: focus listeners show balloons and add rows,
		// and document listeners update the buttons, copy the data and remove balloons on every
		// edit.
		textField.addFocusListener(new SetRNDBalloonCreatorTextTableViewAction(
		        myTableViewMediator));

		textField.addFocusListener(new SetRNDRowAdderTableViewAction(
		        myTableViewMediator));
		textField
		        .addDocumentListener(new SetRNDButtonUpdaterTextTableViewAction(
		                myTableViewMediator.getParentMediator()));
		textField.addDocumentListener(new SetRNDDataUpdaterAction(
		        myTableViewMediator));
		textField
		        .addDocumentListener(new SetRNDBalloonDestroyerTextTableViewAction(
		                myTableViewMediator));
	}

}

/*
 * Connects a validating text field to its DatePicker so that typed text and the picker's date stay
 * in step. The constructor wraps a ValidatingTextField and registers this object as its focus,
 * validation and document listener, with validation also run on focus loss. Each document edit
 * goes through changedUpdate, which parses the text with the picker's date format and, on success,
 * passes it to setDateFromText to update the model and popup. documentChanged is the validation
 * hook: it rejects non-empty text that the format cannot parse. setDatePicker must be called
 * before any edit arrives, since both handlers use datePicker.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.text.DocumentChangeEvent;
import com.jalsalor.widgets.text.DocumentChangeListener;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.text.ValidationException;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Insets;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The date picker's editor component implementation.
 *
 */
public class DatePickerEditor extends BasicComboBoxEditor implements DocumentChangeListener, DocumentListener
{

	private DatePicker datePicker;

	/**
	 * Five keys are built when the class loads; index 4 names the UIManager border, 3 and 1 are
	 * client-property keys, 2 is the picker's alignment property and 0 is a logger-name prefix.
	 */
	private static final String[] labels;
	static
	{
		labels = new String[5];
		int count = 0;
		char[] array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x28 : (i % 5 == 1) ? 0x62 : (i % 5 == 2) ? 0x1c : (i % 5 == 3) ? 0x20 : 0x6d;
		}
		labels[count++] = new String(array).intern();
		array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x28 : (i % 5 == 1) ? 0x62 : (i % 5 == 2) ? 0x1c : (i % 5 == 3) ? 0x20 : 0x6d;
		}
		labels[count++] = new String(array).intern();
		array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x28 : (i % 5 == 1) ? 0x62 : (i % 5 == 2) ? 0x1c : (i % 5 == 3) ? 0x20 : 0x6d;
		}
		labels[count++] = new String(array).intern();
		array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x28 : (i % 5 == 1) ? 0x62 : (i % 5 == 2) ? 0x1c : (i % 5 == 3) ? 0x20 : 0x6d;
		}
		labels[count++] = new String(array).intern();
		array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x28 : (i % 5 == 1) ? 0x62 : (i % 5 == 2) ? 0x1c : (i % 5 == 3) ? 0x20 : 0x6d;
		}
		labels[count++] = new String(array).intern();
	}


	/**
	 * Creates a new validating text field with a visible column count of 9
	 */
	public DatePickerEditor()
	{
		editor = new ValidatingTextField("", 9)
		{
			// Returning early when the text is unchanged means setting the value already shown
			// fires no document events, so changedUpdate and setDateFromText are not run again.
			public void setText(String s)
			{
				if (getText().equals(s))
					return;
				super.setText(s);
			}
		};
		editor.setMargin(new Insets(0, 3, 0, 6));
		editor.setBorder(UIManager.getBorder(labels[4]));
		editor.putClientProperty(labels[3], Boolean.TRUE);
		editor.addFocusListener(this);
		((ValidatingTextField) editor).setValidateOnFocusLost(true);
		((ValidatingTextField) editor).setValidationListener(this);
		((ValidatingTextField) editor).addDocumentListener(this);
	}


	/**
	 * Gets this editor's component taking the picker's alignment property into account and marking
	 * the editor while the date picker's popup window is open.
	 *
	 * @return the component which provides the editor capabilities
	 */
	public Component getEditorComponent()
	{
		// When the property equals PanelTypes.DefaultAlignment, the editor keeps its current
		// horizontal alignment.
		Integer alignment = PropertyUtil.getIntegerProperty(datePicker, labels[2]);
		if (!PanelTypes.DefaultAlignment.equals(alignment))
			editor.setHorizontalAlignment(alignment.intValue());
		if (datePicker != null && datePicker.isPopupVisible())
			editor.putClientProperty(labels[1], Boolean.TRUE);
		return super.getEditorComponent();
	}


	/**
	 * Package-private; DatePickerUI.createEditor calls it right after constructing the editor.
	 */
	void setDatePicker(DatePicker d)
	{
		this.datePicker = d;
	}


	private String getItemText()
	{
		// A null item becomes "", so callers always parse a string and never call toString on
		// null.
		return getItem() != null ? getItem().toString() : "";
	}


	// DocumentChangeListener interface
	public void documentChanged(DocumentChangeEvent documentEvent) throws ValidationException
	{
		String text = getItemText();
		try
		{
			// Empty text passes validation, so the user can clear the field.
			if (text.length() > 0)
				datePicker.getDateFormat().parse(text);
		}
		catch (Exception exc)
		{
			// Any exception from parsing, including runtime ones, is reported as a
			// ValidationException without the original detail.
			throw new ValidationException();
		}
	}

	/*
	 * Swing document handling
	 * The document notifies its listeners about changes via the methods below.
	 */

	public void insertUpdate(DocumentEvent e)
	{
		// Inserts and removals go through changedUpdate, so every kind of edit updates the picker
		// the same way.
		changedUpdate(e);
	}


	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}


	public void changedUpdate(DocumentEvent e)
	{
		// Update the date in the date picker
		String text = getItemText();
		try
		{
			// setDateFromText stores the text in the model before it parses, so parsing first
			// keeps unparseable text out of the model.
			datePicker.getDateFormat().parse(text);
			datePicker.setDateFromText(text);
		}
		catch (ParseException pe)
		{
			// When parsing fails, the picker's date and popup keep their previous values.
			Logger.getLogger(labels[0] + pe.getMessage());
		}
	}

}

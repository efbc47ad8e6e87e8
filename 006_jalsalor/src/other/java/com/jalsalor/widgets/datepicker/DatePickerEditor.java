/*
 * Supplies the text editor of the date picker: a PTextField whose setText ignores unchanged text,
 * with validation run on focus loss by parsing the current text with the picker's DateFormat.
 * Every document insert, removal or change goes through changedUpdate. That method parses the text
 * and, only when it parses, pushes it to the picker through setDateFromText, so the picker's model
 * and popup follow what is typed. setDatePicker must be called before any validation or document
 * event, because both paths dereference the picker.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.text.InvalidInputException;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.ValidationListener;
import com.jalsalor.widgets.text.DocumentSource;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Insets;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Text field editor of the {@link DatePicker}.
 */
public class DatePickerEditor extends BasicComboBoxEditor implements ValidationListener, DocumentListener {
    private static final String[] strings;

    static{
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
        };
    }

	private DatePicker datePicker;

	public DatePickerEditor() {
		// Skipping setText when the new text equals the current one avoids a needless replacement
		// of the document, and with it a round of document events and another parse in
		// changedUpdate.
		editor = new PTextField("", 9){
			@Override
			public void setText(String t) {
				if (getText().equals(t)) {
					return;
				}
				super.setText(t);
			}
		};
		editor.setMargin( new Insets(0,3,0,6) );
		editor.setBorder(UIManager.getBorder(strings[4]));
		editor.putClientProperty(strings[3], true);
		editor.addFocusListener(this);
		((PTextField)editor).setValidateOnFocusLost(true);
		((PTextField)editor).addValidationListener((ValidationListener)this);
		((PTextField)editor).addDocumentListener((DocumentListener)this);
	}

	/**
	 * Reverses the XOR obfuscation of a string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		// Each character is XORed with one of five keys chosen by its index modulo 5, and the key
		// cycle repeats every five characters. Applying the method twice gives back its input.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 117;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Component getEditorComponent() {
		Integer alignment = ClientPropertyUtil.getInteger(datePicker, strings[1]);
		// The alignment from the picker's client property is applied only when it holds a value
		// other than WidgetKeys.NO_VALUE.
		if (!WidgetKeys.NO_VALUE.equals(alignment)) {
			editor.setHorizontalAlignment(alignment);
		}
		if(datePicker != null && datePicker.isPopupVisible()){
			editor.putClientProperty(strings[0], true);
		}
		return super.getEditorComponent();
	}

	void setDatePicker(DatePicker picker) {
		this.datePicker = picker;
	}

	private String getCurrentText() {
		// A null item becomes the empty string, so validate and changedUpdate never parse null.
		return getItem() != null ? getItem().toString() : "";
	}

	// ************************** PTextField Validation ***************************

	@Override
	public void validate(DocumentSource source) throws InvalidInputException {
		String text = getCurrentText();
		try {
			// Empty text passes validation. Any exception from parsing, not only ParseException,
			// is turned into InvalidInputException.
			if (text.length() > 0) {
				datePicker.getDateFormat().parse(text);
			}
		} catch (Exception e) {
			throw new InvalidInputException();
		}
	}

	// ************************* DocumentListener implementation **************************

	@Override
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		String text = getCurrentText();
		try {
			// Parsing here first means setDateFromText runs only for text that parses. On failure
			// the model, the date and the popup keep their previous state.
			datePicker.getDateFormat().parse(text);
			datePicker.setDateFromText(text);
		} catch (ParseException e1) {
			Logger.getLogger(strings[2] + e1.getMessage());
		}
	}
}

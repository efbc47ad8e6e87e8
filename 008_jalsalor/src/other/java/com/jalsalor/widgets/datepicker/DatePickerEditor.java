/*
 * Supplies the text editor for a DatePicker combo box. Each document change is parsed with the
 * picker's date format; text that parses becomes the picker's selected text and date, and other
 * text stays only in the field. On focus loss, non-empty text that fails to parse raises a
 * ValidationException. setPicker must run before the document changes, since changedUpdate
 * dereferences the picker.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValidationContext;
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

public class DatePickerEditor extends BasicComboBoxEditor implements TextValidator, DocumentListener {
    private DatePicker picker;

    /**
     * Constructs a <code>DatePickerEditor</code>.
     */
    public DatePickerEditor() {
        super();
        // setText ignores text equal to the current one, so an unchanged value fires no document
        // events and makes no round trip through changedUpdate.
        editor = new PTextField("", 9) {
            @Override
            public void setText(String s) {
                if (getText().equals(s)) {
                    return;
                }
                super.setText(s);
            }
        };
        editor.setMargin(new Insets(0, 3, 0, 6));
        editor.setBorder(UIManager.getBorder(messages[1]));
        editor.putClientProperty(messages[2], Boolean.TRUE);
        editor.addFocusListener(this);
        ((PTextField) editor).setValidateOnFocusLost(true);
        ((PTextField) editor).setValidator((TextValidator) this);
        ((PTextField) editor).addDocumentListener((DocumentListener) this);
    }

    @Override
    public Component getEditorComponent() {
        // Alignment comes from the picker property named by messages[4]; the default value leaves
        // the editor's own alignment in place.
        Integer value = PropertyUtil.alignmentOf(picker, messages[4]);
        if (!WidgetProperties.DEFAULT_ALIGNMENT.equals(value)) {
            editor.setHorizontalAlignment(value);
        }

        if (picker != null && picker.isPopupVisible()) {
            editor.putClientProperty(messages[3], Boolean.TRUE);
        }
        return super.getEditorComponent();
    }

    void setPicker(DatePicker picker) {
        this.picker = picker;
    }

    private String currentText() {
        // A null item becomes the empty string, so callers can check the length and parse without
        // null checks.
        return getItem() != null ? getItem().toString() : "";
    }

    @Override
    public void validate(ValidationContext context) throws ValidationException {
        String field = currentText();
        try {
            // Empty text passes; any exception from parsing, not only ParseException, becomes a
            // ValidationException.
            if (field.length() > 0) {
                picker.getDateFormat().parse(field);
            }
        } catch (Exception e) {
            throw new ValidationException();
        }
    }

    // Interface DocumentListener

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Insertions and removals are handled like attribute changes: the whole text is parsed
        // again.
        changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        String editorText = currentText();
        try {
            // Parsing first means setDateText, which parses again, only runs on text that already
            // parses, so partly typed dates leave the picker unchanged.
            picker.getDateFormat().parse(editorText);
            picker.setDateText(editorText);
        } catch (ParseException pe) {
            Logger.getLogger(messages[0] + pe.getMessage());
        }
    }


    /**
     * Decoded once when the class loads: messages[1] is a UIManager border key, [2] to [4] are
     * property names, and [0] prefixes the parse message.
     */
    private static final String[] messages;

    static {
        messages = new String[5];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
    }

    /**
     * Reverses the XOR scrambling of the string constants.
     * 
     * @param s scrambled string.
     * @return plain string.
     */
    private static String decode(String s) {
        // Each char is XORed with a key that cycles every five positions, so applying decode twice
        // returns the input; the result is interned.
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

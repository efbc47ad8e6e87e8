/*
 * Supplies the DatePicker's combo-box text field, checks typed text against the picker's
 * DateFormat, and sends each edit that parses back to the picker. The constructor registers this
 * object as the field's focus listener, validator and document listener. Document events flow
 * through changedUpdate to DatePicker.setDateText, which updates the model and the popup's date.
 * setDatePicker has to be called before validation or edits, because both use datePicker.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.ButtonPanelHints;
import com.nokia.widgets.text.Flags;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.ValidationContext;
import com.nokia.widgets.text.InvalidInputException;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.Messages;

import java.awt.Component;
import java.awt.Insets;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Combo box editor for DatePicker.
 * 
 */

public class DatePickerEditor extends BasicComboBoxEditor implements
        InputValidator, DocumentListener {

    /**
     * Set by DatePickerUI.createEditor right after construction.
     */
    private DatePicker datePicker;
    /**
     * Decoded once, at class load; the entries serve as client property keys, a UIManager border
     * key, a log prefix and a message key.
     */
    private static final String strings[] = {decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")};
    
    public DatePickerEditor() {
        // Returning early on identical text leaves the document untouched, so setting the same
        // date again does not reach changedUpdate.
        editor = new Flags("", 9) {
            @Override
            public void setText(String arg0) {
                if (getText().equals(arg0)) {                    
                    return;
                }
                super.setText(arg0);
            }
        };
        editor.setMargin(new Insets(0,3,0,6));        
        editor.setBorder(UIManager.getBorder(strings[1]));
        editor.putClientProperty(strings[0], true);
        editor.addFocusListener(this);
        ((Flags) editor).setValidateOnFocusLost(true);
        ((Flags) editor).addValidator((InputValidator) this);
        ((Flags) editor).addDocumentListener((DocumentListener) this);
    }

    // Decodes an obfuscated string literal.
    private static String decode(String text) {
        // Each char is XORed with a key that repeats every five positions, so applying decode
        // twice gives back the input; interning makes equal results share one instance.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicComboBoxEditor#getEditorComponent()
     */
    @Override
    public Component getEditorComponent() {
        // The alignment comes from the picker's client property and is applied only when it
        // differs from ButtonPanelHints.AlignmentConstants.
        Integer alignment = ClientProperties.getIntegerProperty(datePicker, strings[5]);
        if (!ButtonPanelHints.AlignmentConstants.equals(alignment))
            editor.setHorizontalAlignment(alignment);
        // Marks the field with a client property while the picker's popup is open.
        if (datePicker!=null && datePicker.isPopupVisible()) {
            editor.putClientProperty(strings[4], true);
        }        
        return super.getEditorComponent();
    }

    void setDatePicker(DatePicker datePicker) {
        this.datePicker = datePicker;
    }

    /**
     * Method will return the combobox item text.
     * 
     * @return item as string.
     */
    private String getItemText() {
        // A null item becomes an empty string, which validate accepts.
        return getItem() != null ? getItem().toString() : "";
    }

    /**
     * @see com.nokia.widgets.text.InputValidator#validate(com.nokia.widgets.text.ValidationContext)
     */
    @Override
    public void validate(ValidationContext context) throws InvalidInputException {
        String item = getItemText();
        try {
            // Blank text passes; only non-empty text has to parse.
            if (item.length() > 0) {
                datePicker.getDateFormat().parse(item);
            }
        } catch (Exception e) {
            // For a SimpleDateFormat the message shows the pattern in upper case, so "dd.MM.yyyy"
            // appears as "DD.MM.YYYY"; other formats throw without a message.
            if ((datePicker.getDateFormat() instanceof SimpleDateFormat)) {
                String str = strings[3];
                str = Messages.getString(str);                
                throw new InvalidInputException(
                                        MessageFormat.format(
                                                                str,
                                                                    ((SimpleDateFormat) datePicker.getDateFormat())
                                                                                     .toPattern().toUpperCase()));
            }
            throw new InvalidInputException();
        }
    }

    @Override
    public void insertUpdate(DocumentEvent arg0) {
        // Insertions and removals both go through changedUpdate, so every edit is parsed again.
        changedUpdate(arg0);
    }

    @Override
    public void removeUpdate(DocumentEvent arg0) {
        changedUpdate(arg0);
    }

    /**
     * @see javax.swing.event.DocumentListener#changedUpdate(DocumentEvent)
     */
    @Override
    public void changedUpdate(DocumentEvent arg0) {
        String item = getItemText();
        try {
            // Parsing first means setDateText runs only for text that parses; otherwise the
            // picker's stored date stays as it was.
            datePicker.getDateFormat().parse(item);
            datePicker.setDateText(item);
        } catch (ParseException e) {
            Logger.getLogger(strings[2] + e.getMessage());
        }
    }

}

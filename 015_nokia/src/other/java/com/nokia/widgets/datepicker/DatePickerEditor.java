/*
 * Supplies the editable text field of a date picker combo box: the field checks typed text against
 * the picker's date format, passes each parseable edit on to the picker, and closes the popup when
 * focus leaves. The constructor registers this editor as the field's focus listener, validator and
 * document listener. Text changes therefore flow from the document event to changedUpdate, then to
 * DatePicker.setSelectedDateText, which updates the model item and the calendar popup's date.
 * setPicker must run before validation or document events arrive, because validate and
 * changedUpdate use datePicker without a null check.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.FieldEdit;
import com.nokia.widgets.text.Validator;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.PropertyKeys;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Date picker editor.
 */
public class DatePickerEditor extends BasicComboBoxEditor implements Validator, DocumentListener
{
    /**
     * Date picker.
     */
    private DatePicker datePicker;

    /**
     * Six decoded keys, each used by index: 0 is the error message pattern, 1 the alignment client
     * property, 2 the property set while the popup is open, 3 the border lookup key, 4 a client
     * property set on the field, and 5 the logger name prefix.
     */
    private static final String[] messages = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes an encoded string constant.
     *
     * @param encoded the encoded text.
     * @return the decoded text.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5; for
        // example, index 7 gives 7 % 5 = 2 and uses the third key.
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        // An empty input gives an empty result; interning makes equal decoded strings share one
        // instance.
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    public DatePickerEditor()
    {
        super();
        // The field is nine columns wide. Its setText returns early when the text is unchanged, so
        // setting the same text again fires no remove and insert document events and so never
        // re-enters changedUpdate.
        this.editor = new PTextField("", 9)
        {
            public void setText(String t)
            {
                if (getText().equals(t))
                {
                    return;
                }
                super.setText(t);
            }
        };

        this.editor.setMargin(new Insets(0, 3, 0, 6));
        this.editor.setBorder(UIManager.getBorder(messages[3]));
        this.editor.putClientProperty(messages[4], Boolean.TRUE);
        // BasicComboBoxEditor is itself a FocusListener, so focus loss reaches the focusLost
        // override below.
        this.editor.addFocusListener(this);
        ((PTextField)editor).setValidateOnFocusLost( true);
        ((PTextField)editor).addValidator( this);
        ((PTextField)editor).addDocumentListener( this);
    }

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxEditor#getEditorComponent()
     */
    public java.awt.Component getEditorComponent()
    {
        // PropertyKeys.UNSET marks an unset property; in that case the field keeps its current
        // alignment.
        Integer align = ClientProperties.getIntProperty(datePicker, messages[1]);

        if(!PropertyKeys.UNSET.equals(align))
        {
            this.editor.setHorizontalAlignment(align.intValue());
        }

        // The picker may still be null here if the combo box asks for the component before
        // setPicker runs.
        if (datePicker != null && datePicker.isPopupVisible())
        {
            this.editor.putClientProperty(messages[2], Boolean.TRUE);
        }

        return super.getEditorComponent();
    }

    /**
     * Set date picker.
     */
    void setPicker(DatePicker picker)
    {
        this.datePicker = picker;
    }

    /**
     * Get item text.
     *
     * @return the item text.
     */
    private String getItemText()
    {
        // A null item becomes "", so callers can use length() and parse without a null check.
        return getItem() != null ? getItem().toString() : "";
    }

    /**
     * Validate.
     *
     * @see com.nokia.widgets.text.Validator#validate(com.nokia.widgets.text.FieldEdit)
     */
    @Override
    public void validate(FieldEdit edit) throws ValidationException
    {
        String text = getItemText();

        // Empty text skips parsing and so passes, which lets the user clear the field.
        try
        {
            // try to parse string
            if (text.length() > 0)
            {
                this.datePicker.getDateFormat().parse(text);
            }
        }
        catch (Exception e)
        {
            // Invalid string.
            if (this.datePicker.getDateFormat() instanceof SimpleDateFormat)
            {
                // Get error message pattern
                String errMsg = Messages.getString(messages[0]);

                // The pattern is shown in upper case in the message; for example, a pattern
                // "d.M.yyyy" appears as "D.M.YYYY".
                throw new ValidationException(
                    MessageFormat.format(errMsg, new Object[] { ((SimpleDateFormat) this.datePicker.getDateFormat()).toPattern().toUpperCase() }));
            }
            else
            {
                // Other DateFormat types have no readable pattern, so the exception carries no
                // message.
                throw new ValidationException();
            }
        }
    }

    /**
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent docEvent)
    {
        // Insertions and removals share the same handling as attribute changes.
        changedUpdate(docEvent);
    }

    /**
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent docEvent)
    {
        changedUpdate(docEvent);
    }

    /**
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent docEvent)
    {
        String text = getItemText();

        try
        {
            // Parsing first means that partial input such as "12." fails and leaves the picker's
            // selected date and popup unchanged.
            this.datePicker.getDateFormat().parse(text);
            this.datePicker.setSelectedDateText(text);
        }
        catch (ParseException e)
        {
            // This only obtains a logger whose name is built from the prefix and the parse
            // message; no record is written.
            Logger.getLogger(messages[5] + e.getMessage());
        }
    }

    /**
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e)
    {
        // Hide popup in loss focus
        if (this.datePicker == null)
        {
            return;
        }
        // Only a visible popup is hidden, so losing focus with the popup closed does nothing.
        if (this.datePicker.isPopupVisible())
        {
            this.datePicker.hidePopup();
        }
    }
}

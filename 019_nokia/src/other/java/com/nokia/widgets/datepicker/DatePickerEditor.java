/*
 * Edits the date picker's text in a PTextField and checks it against the picker's DateFormat.
 * Validation runs when focus is lost and rejects text that fails to parse. Each insert or removal
 * in the document re-parses the text and passes any parseable text to the picker. Losing focus
 * also closes the popup. setDatePicker must be called before any document or validation event, as
 * DatePickerUI.createEditor does.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.text.DocumentChangeEvent;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.text.Validator;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ResourceUtil;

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
 * Simple extension to make date validation of date item display on DatePicker.
 */
public class DatePickerEditor extends BasicComboBoxEditor implements Validator, DocumentListener
{

    /**
     * validate and changedUpdate dereference this without a null check, while focusLost and the
     * popup check in getEditorComponent tolerate null.
     */
    private DatePicker datePicker;

    public DatePickerEditor()
    {
        // Skipping identical text avoids the remove and insert document events that setText would
        // fire, and with them a needless re-parse in changedUpdate.
        editor = new PTextField("", 9)
        {

            @Override
            public void setText(String s)
            {
                if (getText().equals(s))
                {
                    return;
                }
                super.setText(s);
            }
        };
        editor.setMargin(new Insets(0, 3, 0, 6));
        editor.setBorder(UIManager.getBorder(keys[3]));
        editor.putClientProperty(keys[4], true);
        // Registering this editor as focus listener lets focusLost close the popup whenever the
        // text field loses focus.
        editor.addFocusListener(this);

        ((PTextField) editor).setValidateOnFocusLost(true);
        ((PTextField) editor).addValidator(this);
        ((PTextField) editor).addDocumentListener(this);
    }

    @Override
    public Component getEditorComponent()
    {
        Integer hAlign = (Integer) ClientProperties.getInteger(datePicker, keys[2]);
        // An alignment equal to LabelConstants.DEFAULT_ALIGNMENT leaves the field's own alignment
        // untouched.
        if (!LabelConstants.DEFAULT_ALIGNMENT.equals(hAlign))
        {
            editor.setHorizontalAlignment(hAlign.intValue());
        }
        if (datePicker != null)
        {
            if (datePicker.isPopupVisible())
            {
                editor.putClientProperty(keys[1], true);
            }
        }
        return super.getEditorComponent();
    }

    void setDatePicker(DatePicker dp)
    {
        datePicker = dp;
    }

    /**
     * A null item becomes empty text, so validate accepts it.
     */
    private String getItemText()
    {
        return getItem() != null ? getItem().toString() : "";
    }

    @Override
    public void validate(DocumentChangeEvent event) throws ValidationException
    {
        String text = getItemText();
        try
        {
            // Empty text is accepted without parsing.
            if (text.length() > 0)
            {
                datePicker.getDateFormat().parse(text);
            }
            return;
        }
        catch (Exception e)
        {
            // Only a SimpleDateFormat exposes a pattern, shown upper-cased in the message:
            // "d.M.yyyy" becomes "D.M.YYYY". Any other format gets a ValidationException without a
            // message.
            if (datePicker.getDateFormat() instanceof SimpleDateFormat)
            {
                String message = ResourceUtil.getString(keys[0]);
                throw new ValidationException(MessageFormat.format(message, ((SimpleDateFormat) datePicker.getDateFormat()).toPattern().toUpperCase()));
            }
            throw new ValidationException();
        }
    }

    @Override
    public void insertUpdate(DocumentEvent event)
    {
        // Inserts and removals are both routed to changedUpdate, so every keystroke re-parses the
        // text.
        changedUpdate(event);
    }

    @Override
    public void removeUpdate(DocumentEvent event)
    {
        changedUpdate(event);
    }

    @Override
    public void changedUpdate(DocumentEvent event)
    {
        String text = getItemText();
        try
        {
            // Parsing first keeps unparseable text out of setDateFromText, which stores the text
            // in the model before parsing. Only a full success updates the picker's date and the
            // popup.
            datePicker.getDateFormat().parse(text);
            datePicker.setDateFromText(text);
        }
        catch (ParseException parseException)
        {
            // Partial dates are normal while typing, so the exception is swallowed and the text
            // stays as typed.
            Logger.getLogger(new StringBuilder(keys[5]).append(parseException.getMessage()).toString());
        }
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        if (datePicker == null)
        {
            return;
        }
        if (datePicker.isPopupVisible())
        {
            datePicker.hidePopup();
        }

    }
    /**
     * Keys are read by fixed index: 0 for the error message resource, 1 and 4 for editor client
     * properties, 2 for the alignment property, 3 for the border and 5 for the logger name prefix.
     */
    private static final String[] keys;

    static   
    {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        keys = decoded;
    }

    // strings are stored XOR-encoded with a five value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int xor;
            switch (index % 5)
            {
                case  0:
                    xor = 98;
                    break;

                case  1:
                    xor = 86;
                    break;

                case  2:
                    xor = 79;
                    break;

                case  3:
                    xor = 93;
                    break;

                default:
                    xor = 25;
                    break;

            }
            chars[index] = (char) (chars[index] ^ xor);
        }
        // Interning lets equal decoded keys share one String instance.
        return new String(chars).intern();
    }
}

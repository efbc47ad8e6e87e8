/*
 * Provides the text editor a date picker's combo box uses, keeping the picker's selected text in
 * step with what the user types. The constructor builds a nine-column PTextField, styles it from
 * resourceKeys and registers this object as its focus, entry and document listener. Each document
 * change parses the current item with the picker's DateFormat and, if it parses, pushes it back
 * through setTextDate. validate turns unparsable text into an InputException. setDatePicker must
 * be called before events arrive, because validate and changedUpdate dereference the picker.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.text.EntryListener;
import com.nokia.widgets.text.InputException;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextInput;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.IconLoader;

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

/** Date editor class for combo boxes.  Specific variant of a plain old
  * <code>BasicComboBoxEditor</code> specially made for manipulating dates.
  */
public class DateEditor extends BasicComboBoxEditor implements EntryListener, DocumentListener {
    /**  Resource and property keys used by this editor. */
    private static final String[] resourceKeys;    
    
    /** Reference to enclosing Date Picker. */
    private DatePicker datePicker;
    
    static {
        // The six keys are used by index: 0 prefixes the logger name, 1 and 3 are boolean client
        // properties on the field, 2 is a UIManager border key, 4 is the alignment property read
        // from the picker, and 5 is the error-message resource.
        resourceKeys = new String[] {decode(""), decode(""), decode(""),
                                     decode(""), decode(""), decode("") };
    }

    /** Reverses the XOR masking applied to the stored text constants. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles with period five, so the character at index 7 uses case 2 (70);
            // applying the same XOR twice restores the input.
            switch (index % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns one shared instance for equal key strings.
        return new String(chars).intern();
    }
    
    /** Constructs a DateEditor object. */
    public DateEditor() {
        // Equal text returns early, so writing back the text the field already holds fires no
        // remove and insert document events to re-run changedUpdate.
        editor = new PTextField("", 9) {
            public void setText(String string) {
                if (getText().equals(string)) { 
                   return; 
                }
                super.setText(string);
            }
        };
        editor.setMargin(new Insets(0,3,0,6));
        editor.setBorder(UIManager.getBorder(resourceKeys[2]));        
        editor.putClientProperty(resourceKeys[1], true);
        // Focus events reach focusLost, which closes an open popup.
        editor.addFocusListener(this);
        ((PTextField)editor).setValidateOnFocusLost(true);
        ((PTextField)editor).addEntryListener((EntryListener)this);
        ((PTextField)editor).addDocumentListener((DocumentListener)this);
    }    

    /** Return the component which uses to display and edit the date value.
     */
    public Component getEditorComponent() {
        // The alignment comes from a client property on the picker; the
        // WidgetKeys.AlignmentConstants value means keep the field's current alignment.
        Integer alignKey = ClientPropertyUtil.getIntegerProperty(datePicker, 
                                                         resourceKeys[4]);
        if(!WidgetKeys.AlignmentConstants.equals(alignKey)) {
            editor.setHorizontalAlignment(alignKey.intValue());
        }
        if ((datePicker != null) && datePicker.isPopupVisible()) {
            // This flag is set only while the popup is showing at the moment the component is
            // requested.
            editor.putClientProperty(resourceKeys[3], true);
        }
        return super.getEditorComponent();
    }
    
    /** Set the corresponding DatePicker which with this editor paired. 
     */
    void setDatePicker(DatePicker dPicker) {
        this.datePicker = dPicker;
    }

    /**
     * Reads the combo item rather than the field, giving an empty string when no item is set.
     */
    private String getText2() {
        return (getItem() != null) ? getItem().toString() : "";
    }

    @Override
    public void validate(TextInput util) 
                                throws InputException {
        String text = getText2();
        try {
            // Empty text passes; only non-empty text must parse.
            if (text.length() > 0) {
                datePicker.getDateFormat().parse(text);
            }
        } catch (Exception e) {
            // For a SimpleDateFormat the message is filled with its pattern in upper case, so
            // "dd.MM.yyyy" becomes "DD.MM.YYYY".
            if (datePicker.getDateFormat() instanceof SimpleDateFormat) {
                String messageStr = IconLoader.getString(resourceKeys[5]);
                throw new InputException(MessageFormat.format(messageStr, ((SimpleDateFormat)datePicker.getDateFormat()).toPattern().toUpperCase()));
            }
            else {
                throw new InputException();
            }
        }
    }
    
    /**
     * Inserts and removals are handled exactly like attribute changes.
     */
    public void insertUpdate(DocumentEvent event){
        changedUpdate(event);
    }

    public void removeUpdate(DocumentEvent event){
        changedUpdate(event);
    }

    public void changedUpdate(DocumentEvent event){
        String text = getText2();    
        try {
            // Parsing first means only text that parses reaches setTextDate; a ParseException from
            // either call is caught here, leaving the picker's state unchanged.
            datePicker.getDateFormat().parse(text);
            datePicker.setTextDate(text);
        } catch (ParseException e) {
            Logger.getLogger(resourceKeys[0] + e.getMessage());
        }
    }

    public void focusLost(FocusEvent e) {
        // Without a paired picker there is no popup to close.
        if (datePicker == null ) {
            return;
        }
        if (datePicker.isPopupVisible() ) {
            datePicker.hidePopup();
        }
    }
}

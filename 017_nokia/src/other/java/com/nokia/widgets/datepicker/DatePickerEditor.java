/*
 * Text-field editor for an editable DatePicker that keeps the typed text and the picker in step.
 * Every document change is parsed with the picker's format and, when it parses, is pushed through
 * setDateToPopup. Validation on focus loss reports text that does not parse, and losing focus also
 * closes an open popup. The picker must be linked through setParent before any text change or
 * validation, since those paths call it directly.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.WidgetResources;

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
 * Editor of date selected with date picker.
 * It is used when date picker has been set as editable.
 *
 */
public class DatePickerEditor extends BasicComboBoxEditor
        implements PValidationListener, DocumentListener {

    private DatePicker myParent;

    public DatePickerEditor() {
        // Skips setText when the text is unchanged, so the document is not rewritten and the
        // document listener is not triggered again by the same value.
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
        editor.setBorder(UIManager.getBorder("Datepicker.Editor.Border"));
        editor.putClientProperty("OrangeTouch.openRightEdge", true);
        editor.addFocusListener(this);
        ((PTextField) editor).setValidateOnFocusLost(true);
        ((PTextField) editor).addValidationListener(this);
        ((PTextField) editor).addDocumentListener(this);
    }

    @Override
    public Component getEditorComponent() {
        // Reads the alignment from the parent's client property each time the component is
        // requested; UNKNOWN_VALUE leaves the current alignment in place.
        Integer alignment = ClientPropertyUtil.integerValue(myParent, "Combobox.horizontalAlignment");
        if (!ClientProperties.UNKNOWN_VALUE.equals(alignment)) {
            editor.setHorizontalAlignment(alignment);
        }
        if (myParent != null && myParent.isPopupVisible()) {
            editor.putClientProperty("OrangeTouch.openBottomEdge", true);
        }
        return super.getEditorComponent();
    }

    void setParent(DatePicker parent) {
        myParent = parent;
    }

    private String getDateString() {
        // Uses the empty string when there is no item.
        return getItem() != null ? getItem().toString() : "";
    }

    @Override
    public void validate(PValidationEvent event) throws PValidationException {
        String date = getDateString();
        try {
            if (date.length() > 0) {
                myParent.getDateFormat().parse(date);
            }
        } catch (Exception e) {
            if (myParent.getDateFormat() instanceof SimpleDateFormat) {
                String message = WidgetResources.getString("InvalidDateFormat_Text");
                throw new PValidationException(MessageFormat.format(message, ((SimpleDateFormat) myParent.getDateFormat()).toPattern().toUpperCase()));
            }
            throw new PValidationException();
        }
    }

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
        // Parsing here first keeps unparseable text out of the model, since setDateToPopup sets
        // the selected item before it parses. Partial input that fails to parse is only logged at
        // fine level, so typing is never interrupted.
        String dateStr = getDateString();
        try {
            myParent.getDateFormat().parse(dateStr);
            myParent.setDateToPopup(dateStr);
        } catch (ParseException e1) {
            Logger.getLogger(DatePickerEditor.class.getName()).fine("Cannot parse current date in DatepickerEditor.java." + e1.getMessage());
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (myParent == null) {
            return;
        }
        if (myParent.isPopupVisible()) {
            myParent.hidePopup();
        }
    }
}

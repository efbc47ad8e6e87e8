package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class DatePickerEditor extends BasicComboBoxEditor implements PValidationListener, DocumentListener {
    private DatePicker myParent;

    /**
     * Constructs default Date Picker editor.<p>
     */
    public DatePickerEditor() {

        /*
         * Overrides PTextField's setText method so that setting the text it already
         * holds does nothing.
         */
        editor = new PTextField("", 9) {

            // Setting identical text is skipped so that no document event fires and the popup is
            // not reset.
            public void setText(String s) {

                if (getText().equals(s)) {
                    return;
                }

                super.setText(s);
            }
        };

        editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));

        ((PTextField)editor).setHorizontalAlignment(PTextField.RIGHT);
        ((PTextField)editor).setValidateOnFocusLost(true);

        //Validations listeners
        ((PTextField)editor).addValidationListener(this);
        ((PTextField)editor).addDocumentListener(this);
    }

    /** {@inheritDoc} */
    public Component getEditorComponent() {
        // Applies the parent's alignment client property whenever the editor component is
        // requested, unless that property is unknown.
        Integer align = ClientPropertyUtil.integerValue(myParent,"Combobox.horizontalAlignment");

        if (!ClientProperties.UNKNOWN_VALUE.equals(align)) {
            editor.setHorizontalAlignment(align.intValue());
        }

        return super.getEditorComponent();
    }

    /**
     * Setups parent of DatePickerEditor. An object of the class {@link com.jalsalor.widgets.datepicker.DatePicker}
     * @param parent  An object of the class {@link com.jalsalor.widgets.datepicker.DatePicker}
     */
    void setParent(DatePicker parent) {
        myParent = parent;
    }

    private String getDateString() {
        return (getItem() != null) ? getItem().toString() : "";
    }

    /** {@inheritDoc} */
    public void validate(PValidationEvent e) throws PValidationException {
        String dString = getDateString();

        try {

            // Empty text passes validation; only non-empty text must parse with the picker's
            // format.
            if (dString.length() > 0) {
                myParent.getDateFormat().parse(dString);  //force pattern evaluation
            }
        } catch (Exception ex) {
            throw new PValidationException();
        }
    }

    /** {@inheritDoc} */
    public void insertUpdate(DocumentEvent e) {
        // Insert and remove are both routed to changedUpdate so any edit triggers the same parse
        // attempt.
        changedUpdate(e);
    }

    /** {@inheritDoc} */
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /** {@inheritDoc} */
    public void changedUpdate(DocumentEvent e) {
        // Runs on every insert, remove or attribute change; the popup follows the text only once
        // it parses.
        String dString = getDateString();

        try {
            // Any exception, including a parse failure or a missing parent, leaves the popup
            // unchanged.
            myParent.getDateFormat().parse(dString);  //force pattern evaluation
            myParent.setDateToPopup(dString);
        } catch (Exception ex) {
            //not valid pattern, ignored in real time validation
        }
    }
}

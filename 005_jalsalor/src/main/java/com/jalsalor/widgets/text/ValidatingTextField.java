package com.jalsalor.widgets.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.widgets.text.PTextField;

/**
 * The text field with validation, mandatory entry and info tip of the widgets
 * ({@link PTextField}), with the shared switch its callers read. Its validators
 * ({@link DocumentChangeListener}s) check the text on every change; the field is marked invalid
 * while one of them rejects it.
 */
public class ValidatingTextField extends PTextField implements Validatable {
    public static int controlFlag;

    private TextFieldValidator validator;

    private final DocumentListener validationTrigger = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            revalidate2();
        }

        public void removeUpdate(DocumentEvent e) {
            revalidate2();
        }

        public void changedUpdate(DocumentEvent e) {
            revalidate2();
        }
    };

    public ValidatingTextField() {
        super();
        initValidation();
    }

    public ValidatingTextField(int columns) {
        super(columns);
        initValidation();
    }

    public ValidatingTextField(String text) {
        super(text);
        initValidation();
    }

    public ValidatingTextField(String text, int columns) {
        super(text, columns);
        initValidation();
    }

    public ValidatingTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        initValidation();
    }

    /**
     * Called from every constructor after super. The superclass constructor sets the document
     * while the validator is still null, so the trigger is added here.
     */
    private void initValidation() {
        validator = new TextFieldValidator(this);
        getDocument().addDocumentListener(validationTrigger);
    }

    @Override
    public void setDocument(Document doc) {
        Document old = getDocument();
        if (old != null) {
            // Without this, edits in the old document would keep triggering validation of this
            // field.
            old.removeDocumentListener(validationTrigger);
        }
        super.setDocument(doc);
        // The validator is null while the superclass constructor runs, so nothing is added then;
        // initValidation does that later.
        if (doc != null && validator != null) {
            doc.addDocumentListener(validationTrigger);
            revalidate2();
        }
    }

    /**
     * The text is checked again at once, so adding a validator can mark the field invalid
     * immediately.
     */
    public void addValidator(DocumentChangeListener validator) {
        listenerList.add(DocumentChangeListener.class, validator);
        revalidate2();
    }

    public void removeValidator(DocumentChangeListener validator) {
        listenerList.remove(DocumentChangeListener.class, validator);
        revalidate2();
    }

    /** The listener is told of every change and rejects invalid text like a validator. */
    public void setValidationListener(DocumentChangeListener listener) {
        addValidator(listener);
    }

    public void addDocumentListener(DocumentListener listener) {
        // Adds to the current document only; after setDocument the listener stays on the old
        // document.
        getDocument().addDocumentListener(listener);
    }

    public boolean isInputValid() {
        DocumentChangeEvent event = new DocumentChangeEvent(this, getDocument());
        DocumentChangeListener[] validators = getListeners(DocumentChangeListener.class);
        try {
            // The validators run from the last added to the first. A validator rejects by throwing
            // ValidationException, and the first rejection stops the rest.
            for (int i = validators.length - 1; i >= 0; i--) {
                validators[i].documentChanged(event);
            }
            return true;
        } catch (ValidationException e) {
            return false;
        }
    }

    public boolean isMandatory() {
        return isMandatoryEntry();
    }

    /** Runs the validators on the current text and marks the field. */
    public void revalidate2() {
        if (validator != null) {
            validator.validate();
        }
    }
}

package com.nokia.widgets.text;

/**
 * A text input (a spinner's or a field's editor) whose content is checked: it may be mandatory,
 * it tells whether the input is valid, and it can show that its content is invalid.
 */
public interface ValidatableTextComponent {

    void addTextEditListener(TextEditListener l);

    void removeTextEditListener(TextEditListener l);

    /**
     * True makes an empty content count as missing.
     */
    void setMandatoryEntry(boolean mandatoryEntry);

    boolean isInputValid();

    boolean hasError();

    /** Checks the current content again. */
    void validateInput();

    /** Shows the content as invalid. */
    void markInvalid();
}

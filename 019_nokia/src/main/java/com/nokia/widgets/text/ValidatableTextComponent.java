package com.nokia.widgets.text;

/**
 * A text component that can show that its content is invalid.
 */
public interface ValidatableTextComponent {

    /** Shows the content as invalid. */
    void markInvalid();
}

package com.nokia.widgets.text;

/**
 * A text component whose content is checked by {@link PValidationListener}s and that may be
 * mandatory.
 */
public interface PTextComponent {

    void addValidationListener(PValidationListener listener);

    void removeValidationListener(PValidationListener listener);

    /**
     * True makes an empty content count as missing.
     */
    void setMandatoryEntry(boolean mandatory);

    boolean isMandatoryEntry();

    void flashField();
}

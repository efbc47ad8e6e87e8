/*
 * Declares the contract for text fields: add or remove validation listeners, set or read a
 * mandatory-entry flag, and flash the field.
 */
package com.nokia.em.poseidon.widgets.uicl;

import com.nokia.widgets.text.PValidationListener;

public interface PTextComponent
{
    void addValidationListener(PValidationListener listener);

    void removeValidationListener(PValidationListener listener);

    void setMandatoryEntry(boolean mandatory);

    boolean isMandatoryEntry();

    void flashField();
}

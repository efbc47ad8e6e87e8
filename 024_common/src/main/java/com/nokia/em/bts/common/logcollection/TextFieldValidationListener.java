/*
 * Callbacks a hex address field fires after each validation pass or failure.
 */
package com.nokia.em.bts.common.logcollection;

public interface TextFieldValidationListener {

    public void onValidated();

    public void onInvalidated();
}

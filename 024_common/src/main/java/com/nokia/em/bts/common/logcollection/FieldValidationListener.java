/*
 * Callbacks a digits field fires after each validation pass or failure.
 */
package com.nokia.em.bts.common.logcollection;

public interface FieldValidationListener {

  public void onValidated();

  public void onInvalidated();
}

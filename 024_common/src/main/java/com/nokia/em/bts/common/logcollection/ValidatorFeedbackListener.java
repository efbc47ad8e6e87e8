/*
 * Callbacks a mandatory hex field fires after validation passes or fails.
 */
package com.nokia.em.bts.common.logcollection;

public interface ValidatorFeedbackListener {

  public void onValidated();

  public void onInvalidated();
}

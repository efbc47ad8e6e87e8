/*
 * Checked exception for snapshot saving failures, carrying a message and, optionally, the
 * underlying cause.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

public class SavingException extends Exception {
  private static final long serialVersionUID = -6717316844996634809L;

  public SavingException(String aDescription, Throwable aChildCause) {
    super(aDescription, aChildCause);
  }

  public SavingException(String aDescription) {
    super(aDescription);
  }
}

package com.nokia.em.bts.common.gps.com_over_tcp;

/**
 * Exception corresponding to com-over-tcp library
 * 
 * Is thrown from com-over-tcp library
 */
public class PortException extends Exception {
  private static final long serialVersionUID = 1L;
  /**
   * Carries only a message; no cause is attached, so callers must log the underlying error
   * themselves.
   */
  public PortException(String message) {
    super(message);
  }
}

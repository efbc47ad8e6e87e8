package com.nokia.em.bts.common.gps.com_over_tcp;

/**
 * Status for a serial port on com-over-tcp library
 * 
 * Is used by com-over-tcp library
 */
public enum PortStatus {
  CONNECTED,
  REMOTE_CLOSED,
  UNKNOWN;

  /**
   * Codes 1 and 2 map to states; every other value, including 0 and negatives, yields UNKNOWN
   * rather than failing.
   */
  public static PortStatus fromInt(int status) {
    switch(status) {
    case 1: return CONNECTED;
    case 2: return REMOTE_CLOSED;
    default: return UNKNOWN;
    }
  }
}

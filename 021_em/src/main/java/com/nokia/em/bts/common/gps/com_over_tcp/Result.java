package com.nokia.em.bts.common.gps.com_over_tcp;

/**
 * Result for calling com-over-tcp library methods
 * 
 * Is used by the com-over-tcp library
 */
public enum Result {
  SUCCESSFUL,
  ERROR_INITIALIZING,
  ERROR_COULD_NOT_CONNECT_TO_DRIVER,
  ERROR_DRIVER_BUSY,
  ERROR_COULD_NOT_RESOLVE_IP,
  ERROR_COULD_NOT_CONNECT_TO_IP,
  /** Error indicating that the com-over-tcp library could not be found. **/
  ERROR_COULD_NOT_FIND_LIBRARY,
  UNKNOWN;

  public boolean isSuccess() {
    return equals(SUCCESSFUL);
  }
  
  /**
   * Zero is success and -1 to -6 are the known errors; any other code, positive or below -6,
   * becomes UNKNOWN.
   */
  public static Result fromInt(int res) {
    switch(res) {
    case -1: return ERROR_INITIALIZING;
    case -2: return ERROR_COULD_NOT_CONNECT_TO_DRIVER;
    case -3: return ERROR_DRIVER_BUSY;
    case -4: return ERROR_COULD_NOT_RESOLVE_IP;
    case -5: return ERROR_COULD_NOT_CONNECT_TO_IP;
    case 0: return SUCCESSFUL;
    case -6: return ERROR_COULD_NOT_FIND_LIBRARY;
    default: return UNKNOWN;
    }
  }
}

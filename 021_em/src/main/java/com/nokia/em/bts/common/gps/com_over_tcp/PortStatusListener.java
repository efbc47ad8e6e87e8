package com.nokia.em.bts.common.gps.com_over_tcp;

/**
 * Listener for changes in port status in com-over-tcp library
 * 
 * Is used in and by com-over-tcp library.
 */
public interface PortStatusListener {
  /**
   * Receives the already-decoded status, so implementations never see the raw integer code.
   */
  public void onPortStatusChanged(PortStatus newStatus);
}

/*
 * Declares one interruption flag for the RF connection, plus add and remove methods for its
 * listeners.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RFConnectionServiceListener;

public interface RFConnectionService {

  boolean isConnectionInterrupted();

  void addConnectionServiceListener(RFConnectionServiceListener serviceListener);

  void removeConnectionServiceListener(RFConnectionServiceListener serviceListener);

}

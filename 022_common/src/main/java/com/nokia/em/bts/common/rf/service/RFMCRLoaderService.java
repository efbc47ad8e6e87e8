/*
 * Declares installed and loaded checks, a runMatlabLoader trigger, access to an RFViewUtils
 * instance through getRFScan, and add and remove methods for loader listeners.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RFMCRLoaderServiceListener;
import com.nokia.em.bts.rfview.RFViewUtils;

public interface RFMCRLoaderService {

  boolean isMatlabInstalled();

  boolean isMatlabLoaded();

  RFViewUtils getRFScan();

  void runMatlabLoader();

  void addRFMCRLoaderServiceListener(RFMCRLoaderServiceListener serviceListener);

  void removeRFMCRLoaderServiceListener(RFMCRLoaderServiceListener serviceListener);
}

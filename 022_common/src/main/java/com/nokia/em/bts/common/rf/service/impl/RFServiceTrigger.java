package com.nokia.em.bts.common.rf.service.impl;

/**
 * Interface to do service update
 */
public interface RFServiceTrigger {

  /**
   * Triggers update for the concrete service using this interface
   */
  public void triggerUpdate();
}

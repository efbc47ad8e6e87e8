package com.nokia.em.bts.coreasset.alarm;

import com.nokia.em.bts.rp.master.alarm.AlarmControlListener;

/**
 * Empty implementation of the AlarmControlListener interface.
 *
 */
public class AlarmControlAdapter implements AlarmControlListener {

  /**
   * Method called when alarms have been requested.
   */
  public void activeAlarmsRequested() {

  }

  /**
   * Method called when alarm request fails.
   *
   *@param intNackReason  Code of nack reason
   */
  public void activeAlarmsRequestFailed(int intNackReason) {

  }
}

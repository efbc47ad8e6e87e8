/*
 * Declares the contract for an alarm store. Callers register and remove AlarmListener objects, add
 * AlarmEvent objects, list all alarms or filter them by an int code, clear them and save them.
 * Lists come back as raw Vector, so element types are not checked by the compiler. The interface
 * repeats the message, status, priority and error constants of AlarmRecord and names
 * Message.MessageOptions.BTS as the default target.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.Message;

public abstract interface AlarmRegistry
{
  public static final int STATUS_ON = 1;
  public static final int STATUS_OFF = 2;
  public static final int STATUS_TEST = 3;

  public static final int PRIORITY_HIGH = 7;
  public static final int MSG_ALARM_REPORT = 135;
  public static final int MSG_ALARM_ACK = 134;
  public static final int MSG_ALARM_CLEAR = 136;
  public static final int PRIORITY_MEDIUM = 8;
  public static final int PRIORITY_LOW = 9;

  public static final int MSG_SET_CONFIG = 101;
  public static final int MSG_SET_CONFIG_ITEM = 1011;
  public static final int MSG_SET_CONFIG_ACK = 1012;
  public static final int MSG_SET_CONFIG_NACK = 1013;
  public static final int MSG_GET_CONFIG = 102;
  public static final int MSG_GET_CONFIG_ITEM = 1021;

  public static final int MSG_RESET = 111;

  public static final int MSG_RESET_ACK = 112;

  public static final int MSG_ALARM_QUERY = 133;
  public static final int ERROR_TIMEOUT = 16;
  public static final int ERROR_BUSY = 17;
  public static final int ERROR_NOT_FOUND = 18;
  public static final int ERROR_INVALID = 19;
  public static final int ERROR_NO_RESOURCE = 22;

  public static final int ERROR_DENIED = 23;

  public static final int ERROR_RANGE = 24;

  public static final int ERROR_UNKNOWN = 25;

  public static final int ERROR_INTERNAL = 26;
  public static final Message.MessageOptions DEFAULT_TARGET = Message.MessageOptions.BTS;

  public abstract void addListener(AlarmListener paramAlarmListener);

  public abstract void removeListener(AlarmListener paramAlarmListener);

  /**
   * Raw Vector return, so callers must cast each element; no element type is fixed by this
   * declaration.
   */
  public abstract Vector getAlarms();

  public abstract Vector getAlarmsByCode(int paramInt);

  public abstract void clearAlarms();

  public abstract void addAlarm(AlarmEvent paramAlarmEvent);

  public abstract void saveAlarms();
}

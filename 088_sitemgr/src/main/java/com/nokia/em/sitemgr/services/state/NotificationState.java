/*
 * Error information that can also carry an application message: one constructor fills the
 * PErrorInfo asset, service and controller ids, the other passes null for all three and keeps the
 * message instead.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;

public class NotificationState extends PErrorInfo {
  
  private PAbstractAppMessage notification;
  
  /**
   * The notification field stays null here until setNotification is called.
   */
  public NotificationState(String assetId, String serviceKey, String controllerId) {
    super(assetId, serviceKey, controllerId);
  }

  /**
   * The message is kept by reference, and getNotification hands back that same object.
   */
  public NotificationState(PAbstractAppMessage notification) {
    super(null, null, null);
    this.notification = notification;
  }
  
  public PAbstractAppMessage getNotification() {
    return notification;
  }

  public void setNotification(PAbstractAppMessage notification) {
    this.notification = notification;
  }
  

  public static final String NOTIFICATION_ID = "".intern();
  public static final String NOTIFICATION_TYPE = "".intern();
  public static final String NOTIFICATION_TITLE = "".intern();
  public static final String NOTIFICATION_MESSAGE = "".intern();
  public static final String NOTIFICATION_SEVERITY = "".intern();
  public static final String NOTIFICATION_SOURCE = "".intern();
  public static final String NOTIFICATION_TIMESTAMP = "".intern();
  public static final String NOTIFICATION_STATUS = "".intern();
  
}

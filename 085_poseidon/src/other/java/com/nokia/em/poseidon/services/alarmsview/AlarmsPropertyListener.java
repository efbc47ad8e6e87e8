package com.nokia.em.poseidon.services.alarmsview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Listens for changes of one property and lets the top level Alarms view react to them. */
class AlarmsPropertyListener
    implements PropertyChangeListener {
  
  /** Defines the property name to monitor. */
  private static final String propertyName;
  
  /** Reference to top level Alarms view. */
  final AlarmsView view;
  
  /** Creates an instance, configuring the owning top-level Alarms view.
   * @param alarmsView Top-level Alarms view. */
  AlarmsPropertyListener(AlarmsView alarmsView) {
    view=alarmsView;
  }
  
  /** If the monitored property changed and the view's popup menu flag is set, lets the
   * top-level Alarms view handle the change. */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals(propertyName) &&
        view.createPopupMenu) view.handlePropertyChange();   
  }

  static {
    String data = "";
    int[] keys = {
        53,1,125,3,5
    };
    char[] buf = data.toCharArray();
    int from = 0;
    do {
      buf[from] ^= (char) keys[from % keys.length];
      from++;
    } while (from < buf.length);
    propertyName = new String(buf).intern();
  }
  
}

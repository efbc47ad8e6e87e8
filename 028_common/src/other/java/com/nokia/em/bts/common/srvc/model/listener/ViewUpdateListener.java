/*
 * Keeps a service list view current. Each dispatched event triggers a refresh, and code 52 first
 * selects the entry named by the event text.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.ServiceListView;

public class ViewUpdateListener
  implements ServiceEventListener
{
  private ServiceListView view;
  
  public ViewUpdateListener(ServiceListView listView)
  {
    this.view = listView;
  }
  
  @Override
  public void onMessage(ServiceEvent event)
  {
    switch (event.getEventCode())
    {
    // With counter 0, code 52 selects the entry without refreshing; otherwise it selects the entry
    // and then refreshes.
    case 52: 
      this.view.select(event.getText());
      if (ActionEventListener.counter != 0) {
        break;
      }
      return;
    default: 
      break;
    }
    this.view.refresh();
  }
}

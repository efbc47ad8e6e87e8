/*
 * Forwards a service event to one progress listener only when the event text equals that
 * listener's name.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.handler.ProgressListener;

public class ViewHandlerListener
  implements ServiceEventListener
{
  private ProgressListener<ServiceEvent> handler;
  
  public ViewHandlerListener(ProgressListener<ServiceEvent> progressListener)
  {
    this.handler = progressListener;
  }
  
  @Override
  public void onMessage(ServiceEvent event)
  {
    // This is a case-sensitive exact match; events with any other text are dropped without notice.
    if (event.getText().equals(this.handler.getName())) {
      this.handler.onProgress(event);
    }
  }
}

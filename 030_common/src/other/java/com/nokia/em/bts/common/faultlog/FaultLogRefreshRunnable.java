/*
 * Runnable that calls refresh on its fault log view, so refreshing can be handed to another thread
 * or queue.
 */
package com.nokia.em.bts.common.faultlog;

class FaultLogRefreshRunnable
implements Runnable
{
FaultLogRefreshRunnable(FaultLogView paramFaultLogView)
{
this.faultLogView = paramFaultLogView;
}

@Override
public void run() {
this.faultLogView.refresh();
}

final FaultLogView faultLogView;
}

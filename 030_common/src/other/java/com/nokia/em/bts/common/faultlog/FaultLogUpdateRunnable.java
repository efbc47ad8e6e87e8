/*
 * Runnable that calls update on its fault log view, so updating can be handed to another thread or
 * queue.
 */
package com.nokia.em.bts.common.faultlog;

class FaultLogUpdateRunnable
implements Runnable
{
FaultLogUpdateRunnable(FaultLogView paramFaultLogView)
{
this.faultLogView = paramFaultLogView;
}

@Override
public void run() {
this.faultLogView.update();
}

final FaultLogView faultLogView;
}

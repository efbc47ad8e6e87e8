/*
 * Runnable that calls load on its fault log view, so loading can be handed to another thread or
 * queue.
 */
package com.nokia.em.bts.common.faultlog;

class FaultLogLoadRunnable
implements Runnable
{
FaultLogLoadRunnable(FaultLogView paramFaultLogView)
{
this.faultLogView = paramFaultLogView;
}

@Override
public void run() {
this.faultLogView.load();
}

final FaultLogView faultLogView;
}

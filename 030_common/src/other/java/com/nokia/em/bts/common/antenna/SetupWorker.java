/*
 * Worker for AntennaSetupTask that shows the ConnectView's progress in construct and hides it in
 * finished. WaitWorker cancels it once setup completes.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class SetupWorker
  extends BackgroundWorker
{
  final AntennaSetupTask owner;
  
  SetupWorker(AntennaSetupTask paramAntennaSetupTask)
  {
    this.owner = paramAntennaSetupTask;
  }
  
  protected final Object construct()
  {
    this.owner.view.showProgress();
    return Boolean.TRUE;
  }
  
  protected final void finished()
  {
    this.owner.view.hideProgress();
  }
}

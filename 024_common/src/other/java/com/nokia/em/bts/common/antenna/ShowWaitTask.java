/*
 * Background task that shows the data step's wait view in doInBackground and hides it in
 * onComplete; WaitForFinishTask cancels it when the wait ends.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class ShowWaitTask extends BackgroundTask
{
  ShowWaitTask(AntennaDataStep step)
  {
    this.step = step;
  }
  
  protected final Object doInBackground()
  {
    this.step.waitView.show();
    return Boolean.TRUE;
  }
  
  protected final void onComplete()
  {
    this.step.waitView.hide();
  }
  
  private final AntennaDataStep step;
}

/*
 * Background task that resets the controller, then polls the data step's finished flag once a
 * second until finish sets it. On completion it cancels the show-wait task, enables Next, disables
 * Cancel and runs the step's base execute.
 */
package com.nokia.em.bts.common.antenna;

import org.apache.log4j.Logger;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class WaitForFinishTask extends BackgroundTask
{
  WaitForFinishTask(AntennaDataStep step, BackgroundTask shower)
  {
    this.step = step;
    this.shower = shower;
  }
  
  protected final Object doInBackground()
  {
    this.step.model.reset();
    // Cleared before the loop so that a true value left from an earlier finish cannot end this
    // wait at once.
    this.step.finished = false;
    while (!this.step.finished)
    {
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        Logger.getLogger(getClass()).trace(traceMessage);
        // An interrupt ends the wait only under ALTERNATE_FLOW; otherwise it is traced and polling
        // goes on.
        if (AntennaConnectController.ALTERNATE_FLOW) {
          break;
        }
      }
    }
    return Boolean.TRUE;
  }
  
  protected final void onComplete()
  {
    // Runs after polling ends: the show task is cancelled and the buttons are set before the base
    // execute starts.
    this.shower.cancel(true);
    
    this.step.view.setNextEnabled(true);
    this.step.view.setCancelEnabled(false);
    
    this.step.executeBase();
  }
  
  private final BackgroundTask shower;
  private final AntennaDataStep step;
  private static final String traceMessage;
  
  static
  {
    char[] ac = "".toCharArray();
    int l = 0;
    // XOR-decode every character with a five-value rolling key
    do
    {
      char ch = ac[l];
      int j;
      switch (l % 5)
      {
      case 0: 
        j = 123; break;
      case 1: 
        j = 73; break;
      case 2: 
        j = 28; break;
      case 3: 
        j = 33; break;
      default: 
        j = 106;
      }
      ac[l] = (char)(ch ^ j);
      l++;
    } while (l < ac.length);
    traceMessage = new String(ac).intern();
  }
}

/*
 * Starts the model's disconnect task, then polls the owner's finished flag once a second until
 * complete sets it. The finished callback then cancels the given progress worker, turns Back on
 * and Finish off, and runs the owner's base execute.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;
import org.apache.log4j.Logger;

class WaitWorker
  extends BackgroundWorker
{
  final BackgroundWorker shower;
  final AntennaSetupTask owner;
  private static final String message;
  
  static
  {
    message = decode("");
  }
  
  WaitWorker(AntennaSetupTask paramAntennaSetupTask, BackgroundWorker paramShower)
  {
    this.owner = paramAntennaSetupTask;
    this.shower = paramShower;
  }
  
  protected final Object construct()
  {
    boolean bool = AntennaConnectController.altFlow;
    this.owner.getModel().startDisconnectTask();
    // The flag is cleared after the disconnect task starts, so only a complete call made from this
    // point on ends the loop.
    this.owner.finished = false;
    while (!this.owner.finished) {
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        // An interrupt is only logged at trace level and the polling goes on; only altFlow makes
        // it leave the loop.
        Logger.getLogger(getClass()).trace(message);
        if (bool) {
          break;
        }
      }
    }
    return Boolean.TRUE;
  }
  
  protected final void finished()
  {
    // Stops the SetupWorker before the panel buttons change and the base step runs.
    this.shower.cancel(true);
    this.owner.panel.setBackEnabled(true);
    this.owner.panel.setFinishEnabled(false);
    this.owner.runBase();
  }
  
  // Unmasks an entry of the string table.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    do
    {
      int j;
      switch (i % 5)
      {
      case 0: 
        j = 6;
        break;
      case 1: 
        j = 37;
        break;
      case 2: 
        j = 70;
        break;
      case 3: 
        j = 94;
        break;
      default: 
        j = 42;
        break;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
}

/*
 * Runs a cancel on its own thread: it marks the controller cancel-pending, starts a repeating
 * 20-second Swing timer whose listener reports progress, and calls doCancel for as long as the
 * flag stays set.
 */
package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class CancelThread extends Thread
{
  final TelnetAndFtpAccessController owner;
  
  final SaverProgressListener listener;
  
  
  CancelThread(final TelnetAndFtpAccessController owner, final SaverProgressListener listener)
  {
      this.owner = owner;
      this.listener = listener;
  }
  
  
  @Override
  public void run()
  {
    TelnetAndFtpAccessController.setCancelPending(owner, true);
            
    TelnetAndFtpAccessController.setTelnetTimer(owner, new Timer(20000, new CancelTimerListener(this)));
    TelnetAndFtpAccessController.getTelnetTimer(owner).start();
    
    // The loop ends once the pending flag is cleared; if forceAlternate is true, it ends after a
    // single doCancel pass whatever the flag says.
    while (TelnetAndFtpAccessController.isCancelPending(owner))
    {
      TelnetAndFtpAccessController.doCancel(owner, listener);

      
      if (TelnetAndFtpAccessController.forceAlternate)
      {
        break;
      }
    }
  }
}

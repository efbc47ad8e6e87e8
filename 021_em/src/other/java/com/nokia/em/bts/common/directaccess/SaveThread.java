/*
 * Runs a snapshot save on its own thread. It sets the controller's saving flag and clears its done
 * flag, then starts a repeating 20-second Swing timer that reports progress. After that it calls
 * doSave with the given path until the saving flag is cleared.
 */
package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class SaveThread extends Thread
{
  final TelnetAndFtpAccessController owner;
  
  final SaverProgressListener listener;
  
  final String savePath;
  
  SaveThread(final TelnetAndFtpAccessController owner, final SaverProgressListener listener, final String savePath)
  {
    this.owner = owner;
    this.listener = listener;
    this.savePath = savePath;
  }
  
  @Override
  public void run()
  {
    TelnetAndFtpAccessController.setSaving(owner, true);
    TelnetAndFtpAccessController.setSaveDone(owner, false);

    TelnetAndFtpAccessController.setFtpTimer(owner, new Timer(20000, new SaveTimerListener(this)));
    TelnetAndFtpAccessController.getFtpTimer(owner).start();

    while (TelnetAndFtpAccessController.isSaving(owner))
    {
      /* Save snapshot with given file path */
      TelnetAndFtpAccessController.doSave(owner, savePath, listener);

      
      // With forceAlternate set, only one doSave call is made, even if saving is still true.
      if (TelnetAndFtpAccessController.forceAlternate)
      {
        break;
      }
    }
  }
}

/*
 * Background worker whose construct calls the calibration task's model saveSettings and returns
 * TRUE; its finished does nothing.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class ProbeWorker
  extends BackgroundWorker
{
  final AntennaCalibrationTask owner;
  
  ProbeWorker(AntennaCalibrationTask paramAntennaCalibrationTask)
  {
    this.owner = paramAntennaCalibrationTask;
  }
  
  public final Object construct()
  {
    this.owner.model.saveSettings();
    return Boolean.TRUE;
  }
  
  public final void finished() {}
}

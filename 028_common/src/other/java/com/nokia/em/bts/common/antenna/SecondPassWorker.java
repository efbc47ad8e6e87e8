/*
 * Sends each ready sector's cached tilt value on a background thread and records the outcome for
 * each sector in secondResults. A sector whose firstResults entry is not 3 is marked skipped with
 * code 10. A ready sector gets sendTilt and, unless the tilt is rejected, a wait for a callback.
 * The timer delay is the 60000 ms set by startSecondPass.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class SecondPassWorker
    extends BackgroundTask
{
    private boolean                      noSectors      = false;
    final AntennaCalibrationPanel owner;

    SecondPassWorker(final AntennaCalibrationPanel owner)
    {
        super();
        this.owner = owner;
    }

    protected Object construct()
    {
        boolean             done;
        float               temp;

        // This local done holds the controller FLAG and is separate from owner.done, which is the
        // panel's wait flag.
        done = AntennaConnectController.FLAG;
        if (owner.sectorCount == 0)
        {
            noSectors = true;

            return Boolean.TRUE;
        }
        for (int i = 0; i < owner.sectorCount; i++)
        {
            // Only process sectors that were ready in the first pass.
            if (owner.firstResults[i] == AntennaCalibrationPanel.CODE_3)
            {
                // Send the tilt value; an error value means the controller rejected it.
                temp = owner.controller.sendTilt(owner.sectorTable[i][0], Float.parseFloat(owner.sectorTable[i][6]));
                tilt:
                {
                    // floatToIntBits compares exact bit patterns, so only exactly -1.0 or -2.0
                    // counts as a rejection. On rejection the wait is skipped and secondResults[i]
                    // keeps its earlier value.
                    if ((Float.floatToIntBits(temp) == Float.floatToIntBits(-1.0F)) || (Float.floatToIntBits(temp) == Float.floatToIntBits(-2.0F)))
                    {
                        // Put the sector on the rejected list of the step.
                        owner.pollStep.markTiltRejected(owner.sectorTable[i][0]);

                        if (!done)
                        {
                            break tilt;
                        }
                    }
                    owner.state = 1;
                    owner.secondResults[i] = 1;
                    owner.done = false;
                    owner.timeoutTimer.restart();
                    owner.waitForCallback();
                    // A callback that sets state 5 means the tilt is done. A timer expiry leaves
                    // state at 1 and, like any other state, marks the sector failed.
                    owner.secondResults[i] = owner.state;
                    switch (owner.state)
                    {
                        // Tilt ready reported for this sector.
                        case AntennaCalibrationPanel.CODE_5:
                            owner.pollStep.markTiltDone(owner.sectorTable[i][0]);
                            if (done)
                            {
                                owner.pollStep.markTiltFailed(owner.sectorTable[i][0]);
                            }
                            break;

                        default:
                            // Update the list of failed sector of the step component.
                            owner.pollStep.markTiltFailed(owner.sectorTable[i][0]);
                            break;
                    }
                }
                if (done)
                {
                    owner.pollStep.markSectorSkipped(owner.sectorTable[i][0]);
                    owner.secondResults[i] = AntennaCalibrationPanel.CODE_10;
                }
            }
            else
            {
                // Sector was not ready in the first pass.
                owner.pollStep.markSectorSkipped(owner.sectorTable[i][0]);
                owner.secondResults[i] = AntennaCalibrationPanel.CODE_10;
            }
            // Every sector adds 60000 ms whatever its outcome. Together with the other workers'
            // amounts this matches computeTimeout: for 2 sectors, connect 60000 + retry 30000 +
            // first pass 2×180000 + this pass 2×60000 = 570000, which equals 90000 + 2×240000.
            owner.pollStep.addProgress(60000);
            if (done)
            {
                return Boolean.TRUE;
            }
        }
        return Boolean.TRUE;
    }

    protected void finished()
    {
        owner.pollStep.secondPassFinished(noSectors);
    }
}

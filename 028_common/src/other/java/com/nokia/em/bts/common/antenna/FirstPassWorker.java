/*
 * Queries each cached sector in table order on a background thread and puts it on the poll step's
 * ready or failed list. The state reached for each sector is kept in firstResults, and
 * SecondPassWorker later reads it to decide which sectors get a tilt value.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class FirstPassWorker
    extends BackgroundTask
{
    private boolean                      noSectors      = false;
    final AntennaCalibrationPanel owner;

    FirstPassWorker(final AntennaCalibrationPanel owner)
    {
        super();
        this.owner = owner;
    }

    protected Object construct()
    {
        boolean flag = AntennaConnectController.FLAG;

        if (owner.sectorCount == 0)
        {
            noSectors = true;

            if (!flag)
            {
                return Boolean.TRUE;
            }
        }
        // Extended timeout period while each sector is queried.
        owner.timeoutTimer.setInitialDelay(180000);
        for (int i = 0; i < owner.sectorCount; i++)
        {
            owner.state = 1;
            // State is preset to 1, so a query that ends by timer expiry, with no callback
            // changing state, is recorded as 1.
            owner.firstResults[i] = 1;
            owner.done = false;
            owner.controller.querySector(owner.sectorTable[i][0]);
            owner.timeoutTimer.restart();
            owner.waitForCallback();
            owner.firstResults[i] = owner.state;
            // Put the sector on the ready or the failed list of the step component.
            switch (owner.state)
            {
                // Only state 3 counts as ready. A timeout, which leaves state at 1, or any other
                // callback state marks the sector failed.
                case AntennaCalibrationPanel.CODE_3 :
                    owner.pollStep.markSectorReady(owner.sectorTable[i][0]);
                    if (flag)
                    {
                        owner.pollStep.markSectorFailed(owner.sectorTable[i][0]);
                    }
                    break;

                default:
                    owner.pollStep.markSectorFailed(owner.sectorTable[i][0]);
                    break;
            }
            owner.pollStep.addProgress(180000);
            if (flag)
            {
                break;
            }
        }
        return Boolean.TRUE;
    }

    protected void finished()
    {
        owner.pollStep.firstPassFinished(noSectors);
    }
}

/*
 * Background task that hands its work to ScenarioWorker.doInBackground. It overrides no
 * onCancelled, so nothing here deletes a scenario or clears a flag on cancel.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioWorker$0
    extends AsyncTask
{

    protected Object doInBackground()
    {
        return worker.doInBackground();
    }

    ScenarioWorker$0(ScenarioWorker _pworker)
    {
        super();
        worker = _pworker;
    }

    final ScenarioWorker worker;
}

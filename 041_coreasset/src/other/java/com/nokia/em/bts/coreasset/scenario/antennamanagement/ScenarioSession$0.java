/*
 * Background task that hands its work to ScenarioSession.doInBackground. On cancel it deletes the
 * session's scenario by its stored id and clears the session's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioSession$0 extends AsyncTask {
    final ScenarioSession session;

    ScenarioSession$0(ScenarioSession session) {
        this.session = session;
    }

    @Override
    protected Object doInBackground() {
        return this.session.doInBackground();
    }

    @Override
    protected void onCancelled() {
        this.session.connection.deleteScenario(this.session.scenarioId);
        this.session.started = false;
    }
}

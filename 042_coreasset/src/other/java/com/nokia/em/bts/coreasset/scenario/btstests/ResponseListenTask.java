/*
 * Runs the scenario's receiveLoop as a background task; its cleanup hook clears
 * responseTaskStarted and messageSent so a later sendRequest can start a fresh listener.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResponseListenTask extends BackgroundTask
{

    protected Object execute()
    {
        scenario.receiveLoop();
        return Boolean.TRUE;
    }

    @Override
    protected void cleanup()
    {
        scenario.responseTaskStarted = false;
        scenario.messageSent = false;
    }

    final BtsScenarioTest scenario;

    ResponseListenTask(BtsScenarioTest btsscenariotest)
    {
        super();
        scenario = btsscenariotest;
    }
}

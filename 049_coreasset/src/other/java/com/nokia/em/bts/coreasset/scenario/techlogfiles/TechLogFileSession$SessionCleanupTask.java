package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Task that runs the work of a session and cleans up the
 * scenario of that session.
 *
 */ 
class SessionCleanupTask extends AsyncTask {

    private static final String CLEANUP_LOG = "";

    /**
     * Session for which cleanup is executed.
     */
    final TechLogFileSession session;

    SessionCleanupTask(TechLogFileSession session) {
        this.session = session;
    }

    /**
     * Runs the session's work from the task thread.
     */
    protected Object getResult() {
        return session.execute();        
    }

    /**
     * Deletes the scenario of this session and resets the
     * session's finished flag.
     */
    @Override
    protected void cleanup() {
        session.logger.debug(CLEANUP_LOG);
        session.connection.deleteScenario( session.scenarioId );
        session.finished = false;
    }    

}

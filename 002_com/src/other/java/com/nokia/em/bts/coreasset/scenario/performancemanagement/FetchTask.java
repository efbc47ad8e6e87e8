package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * This task fetches the performance files through the importer
 * and informs the fetch listeners.
 */
class FetchTask extends ScenarioThread {
    final PerformanceImporter importer;
    private static final String FETCH_ERROR_MESSAGE = "";

    /**
     * A task with an embedded reference to the importer.
     */
    FetchTask(PerformanceImporter importer) {
    	this.importer = importer;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#construct()
     */
    @Override
    protected Object construct() {
    	importer.fetchListener.ifPresent(FileFetchListener::fileFetchStarted);
        // the listeners are told about the end of the fetch in finished()
        return importer.fetch();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#finished()
     */
    @Override
    protected void finished() {
    	try {
    		getResult();
        } catch (Exception e) {
        	importer.logger.error(FETCH_ERROR_MESSAGE);
            importer.notifyLoadListener( p -> p.statusChanged(5) );
        }
        importer.setFetching(false);
        importer.fetchListener.ifPresent(FileFetchListener::fileFetchFinished);
    }
}

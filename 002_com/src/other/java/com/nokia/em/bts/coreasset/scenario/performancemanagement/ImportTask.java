package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * This task creates the loading session of the importer and passes
 * its results to the load listener.
 */
class ImportTask extends ScenarioThread {
	final PerformanceImporter importer;
    private static final String MARKER_NAME = "";

    /**
     * A task with an embedded reference to the importer.
     */
    ImportTask(PerformanceImporter importer) {
    	this.importer = importer;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#construct()
     */
    @Override
    protected Object construct() {
    	boolean fetch = PerformanceImporter.stopAfterFirst;
        // nothing is imported unless this directory exists in the data directory
        if (!(new File(CoreAssetUtil.getDataDirectory().getFile() + CoreAssetUtil.SEPARATOR + MARKER_NAME
                + CoreAssetUtil.SEPARATOR)).exists()) {
        	importer.notifyLoadListener( p -> p.statusChanged(1) );
    		return Boolean.valueOf(false);
        }

    	// create the loading session
    	importer.session = new DataLoader(importer.localFile, null, importer.getParameters, importer.cancelled, importer.store, importer.loadListener.get());

    	// a result listener gets the error messages of the session
    	if (importer.loadListener.isPresent() && importer.loadListener.get() instanceof ResultListener) {
        	Collection errorMessages = importer.session.getErrorMessages();

            if ((errorMessages.size() > 0)) {
            	((ResultListener) importer.loadListener.get()).reportErrors(errorMessages);
                if (fetch) {
                	importer.notifyLoadListener( p -> p.statusChanged(1) );
                }
            } else {
            	importer.notifyLoadListener( p -> p.statusChanged(1) );
            }
            if (!fetch) {
            	return Boolean.valueOf(true);
            }
        }

    	// hand the found measurement sources to the listener
    	MeasurementSource[] sessions = importer.session.getMeasurementSources();
        if (sessions.length > 0) {
            importer.notifyLoadListener( p -> p.sourcesAvailable(sessions) );
            if (!fetch) {
            	return Boolean.valueOf(true);
            }
        }

        // no measurement sources were found
        importer.notifyLoadListener( p -> p.statusChanged(1) );
        return Boolean.valueOf(true);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#finished()
     */
    @Override
    protected void finished() {
    	super.finished();
    }
}

package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Loads current performance data
 */
class PerformanceLoadTask extends AsyncTask {
	private static final String dataDirectoryName = "";
	final PerformanceCollector _this;
	
	PerformanceLoadTask(final PerformanceCollector collector) {
		_this = collector;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object construct() {
		final boolean debug = PerformanceCollector.debug;
		
        File file = new File(BTSFactory.getBaseUrl().getFile() 
        		+ BTSFactory.defaultLabel 
        		+ dataDirectoryName 
        		+ BTSFactory.defaultLabel);
        
        // Nothing to read if the data location does not exist
		if(!file.exists()) {
			_this.consumer.setState(1); // Document complete
			return false; // No need future processing
		}
        
		// Initiates collection data reader
		_this.dataReader = new PerformanceDataReader(
				_this.dataSource,
	    		null, 
	    		_this.startTime,
	    		_this.endTime,
	    		_this.recordType,
	    		_this.consumer,
	    		"");

		// Checks if current consumer implements CollectionConsumer interface
		if (_this.consumer instanceof CollectionConsumer) {

			Collection collectionData =  _this.dataReader.readCollection();

			if (collectionData.size() > 0) {
				((CollectionConsumer)_this.consumer).addCollection(collectionData);

				if (debug) {
					_this.consumer.setState(1); // Document complete
				}
			}
			else {
				// Documented complete - no data found
				_this.consumer.setState(1);
			}

			if (!debug) {
				return true;
			}
		}

		// Gets all records by PerformanceDataReader
		PerformanceRecord[] recordArray = _this.dataReader.readRecords();

		if (recordArray.length > 0) {
			_this.consumer.addRecords(recordArray);

			if (debug) {
					_this.consumer.setState(1); // Document complete
			}
		}
		else {
			// Documented complete - no data found
			_this.consumer.setState(1);
		}

		return true;
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void finished() {
		super.finished();
		// Governs new requests
		_this.processRequests();
	}

}

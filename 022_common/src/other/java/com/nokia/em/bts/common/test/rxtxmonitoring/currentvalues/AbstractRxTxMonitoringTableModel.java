package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.core.TimeInfo;
import com.jalsalor.widgets.text.TimestampFormatter;

import java.text.DateFormat;

import javax.swing.table.AbstractTableModel;

/**
 *  Abstract table model with common features for tables having Timestamp column
 *  and variable length data columns.
 */
public abstract class AbstractRxTxMonitoringTableModel extends AbstractTableModel { 

    /**
     * Each model instance gets its own formatter from getLongFormatter(), and its time zone is
     * changed in place.
     */
    protected DateFormat myTimestampFormatter = TimestampFormatter.getLongFormatter();
    protected String[] myColumnHeaders;
    
    /**
     * Constructor
     */
    public AbstractRxTxMonitoringTableModel() {
        super();
        // The formatter uses the BTS time zone rather than the local one, so timestamps show BTS
        // time.
        myTimestampFormatter.setTimeZone(TimeInfo.getBTSTimeZone());
    }
        
    /**
     * @return  array containing tables column headers
     */
    protected abstract String[] createColumnHeaders(); 
    
    /**
     * Method updates columns headers to match 
     * tables timezone settings and  
     * updates timestamp formatter with the BTS timezone.
     */
    public void updateTimeZoneData() {
        // The headers are built again here, not in the constructor, so myColumnHeaders stays null
        // until this method is called.
        myColumnHeaders = createColumnHeaders();
        myTimestampFormatter.setTimeZone(TimeInfo.getBTSTimeZone());
    }
}

package com.nokia.em.bts.gui.common.core;

import com.nokia.em.sitemgr.operations.close.DataSaveStatus;

/**
 * This interface provides additional callback for reporting the save status to SiteManager to ensure
 * faster clean up.
 */
public interface DataSaveStatusListener {

    /**
     * Reports the Final status of Performance Manager Saved, if any.
     *
     * @return a {@link DataSaveStatus} containing information about the success/failure results along
     * with a readable error details.
     * Returns null, if the Post Site Close API is not applicable to be called
     */
    public DataSaveStatus reportSaveStatus();
}//End: DataSaveStatusListener

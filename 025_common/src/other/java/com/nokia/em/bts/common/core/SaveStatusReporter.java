package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.operations.close.SaveStatus;

/**
 * <p>Interface that identifies a service that reports its current save status.</p>
 */
public interface SaveStatusReporter {
    /**
     * <p>Reports the current save status.</p>
     *
     * @return the current save status
     */
    SaveStatus reportSaveStatus();
}

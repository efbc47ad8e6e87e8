package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.RefreshOperation;

/**
 * Refresh of the configuration model, made of refreshes of its managed objects.
 */
public interface CMRefreshModelOperation extends RefreshOperation {

    /**
     * @return true when the whole model is refreshed, false when only some managed objects are
     */
    boolean isFullRefresh();
}

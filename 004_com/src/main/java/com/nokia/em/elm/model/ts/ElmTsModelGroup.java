package com.nokia.em.elm.model.ts;

import com.nokia.em.elm.model.ElmModelGroup;

/**
 * Abstraction for TS model for polling.
 * 
 *
 */
public interface ElmTsModelGroup extends ElmModelGroup {
    /**
     * Do the item level polling for TS items.
     */
    void doItemPoll();

    /**
     * Set if refresh (model objects query) needed or not.
     * @param refreshNeeded
     */
    void setRefreshNeeded(boolean refreshNeeded);

    /**
     * Set model complete state.
     * @param completed - true if model is completed
     */
    void setComplete(boolean completed);
}

/*
 * Callbacks for filter additions, removals and selection changes.
 */
package com.nokia.em.sitemgr.services.ratfilter;

public interface RATFilterListener {
    void onFilterChanged(RATFilterEvent event);
    void onFilterAdded(RATFilterEvent event);
    void onFilterRemoved(RATFilterEvent event);
}

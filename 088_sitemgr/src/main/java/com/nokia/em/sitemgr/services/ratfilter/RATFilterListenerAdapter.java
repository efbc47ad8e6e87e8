/*
 * Implements every callback as a no-op, so subclasses override only the filter events they need.
 */
package com.nokia.em.sitemgr.services.ratfilter;

public abstract class RATFilterListenerAdapter implements RATFilterListener {
    @Override
    public void onFilterChanged(RATFilterEvent event) {

    }

    @Override
    public void onFilterAdded(RATFilterEvent event) {

    }

    @Override
    public void onFilterRemoved(RATFilterEvent event) {

    }
}

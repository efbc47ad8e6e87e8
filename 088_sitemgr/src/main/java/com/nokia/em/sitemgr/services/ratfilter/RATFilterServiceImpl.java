/*
 * Keeps filters in an ordered list and listeners in a set, and notifies every registered listener
 * after each add, remove or selection change. Each listener receives its own event, with this
 * service as the source. start must run before any other method because it creates both
 * collections; stop only empties them. getRATFilters returns the live list, so changes made
 * through it reach no listener.
 */
package com.nokia.em.sitemgr.services.ratfilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Service implementation
 */
public class RATFilterServiceImpl implements RATFilterService {
    private List<RATFilter> filters;
    /**
     * A listener equal to one already registered is not added again, so it gets one call per
     * event.
     */
    private Set<RATFilterListener> listeners;

    @Override
    public void addRATFilter(RATFilter filter) {
        filters.add(filter);
        fireFilterAdded(filter);
    }

    @Override
    public List<RATFilter> getRATFilters() {
        return filters;
    }

    @Override
    public void setRATFiltered(RATFilter ratFilter, boolean filtered) {
        // A filter that is not in the list keeps its state, but the changed event is still fired
        // for it.
        if (filters.contains(ratFilter)) {
            ratFilter.setSelected(filtered);
        }
        fireFilterChanged(ratFilter);
    }

    @Override
    public void addRATFilterListener(RATFilterListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeRATFilterListener(RATFilterListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeRATFilter(RATFilter filter) {
        filters.remove(filter);
        fireFilterRemoved(filter);
    }

    public void start() {
        filters = new ArrayList<RATFilter>();
        listeners = new HashSet<RATFilterListener>();
    }

    public void stop() {
        filters.clear();
        listeners.clear();
    }

    private void fireFilterChanged(RATFilter filter) {
        for (RATFilterListener l : listeners) {
            l.onFilterChanged(new RATFilterEvent(this, filter));
        }
    }

    private void fireFilterAdded(RATFilter filter) {
        for (RATFilterListener l : listeners) {
            l.onFilterAdded(new RATFilterEvent(this, filter));
        }
    }

    private void fireFilterRemoved(RATFilter filter) {
        for (RATFilterListener l : listeners) {
            l.onFilterRemoved(new RATFilterEvent(this, filter));
        }
    }

}

/*
 * Contract for a registry of filters: callers add and remove filters, change a filter's selection
 * and register listeners that are told about each of these changes.
 */
package com.nokia.em.sitemgr.services.ratfilter;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.List;

/**
 * Rat filter service interface.
 */
public interface RATFilterService extends Service {
    void addRATFilter(RATFilter filter);
    List<RATFilter> getRATFilters();
    void setRATFiltered(RATFilter ratFilter, boolean filtered);
    void addRATFilterListener(RATFilterListener listener);
    void removeRATFilterListener(RATFilterListener listener);
    void removeRATFilter(RATFilter filter);
}

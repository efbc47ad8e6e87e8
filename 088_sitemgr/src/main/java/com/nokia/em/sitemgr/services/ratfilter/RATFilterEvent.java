/*
 * Event carrying the filter that was added, removed or changed, plus the object that fired it.
 */
package com.nokia.em.sitemgr.services.ratfilter;

import java.util.EventObject;

public class RATFilterEvent extends EventObject {
    private RATFilter filter;

    public RATFilterEvent(Object source, RATFilter filter) {
        super(source);
        this.filter = filter;
    }

    public RATFilter getFilter() {
        return this.filter;
    }
}

package com.nokia.widgets.search;

import java.util.EventObject;

/**
 * A search on a component (the source) started or ended.
 */
public class SearchEvent extends EventObject {

    /**
     * The source is the component that was searched. EventObject refuses a null source.
     */
    public SearchEvent(Object source) {
        super(source);
    }
}

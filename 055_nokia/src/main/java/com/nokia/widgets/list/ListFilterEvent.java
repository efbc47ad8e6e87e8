/*
 * Event passed to ListFilterListener callbacks; FilteredListModel reuses one instance with itself
 * as source.
 */
package com.nokia.widgets.list;

import java.util.EventObject;

public class ListFilterEvent extends EventObject
{
    public ListFilterEvent(Object source) {
        super(source);
    }

}

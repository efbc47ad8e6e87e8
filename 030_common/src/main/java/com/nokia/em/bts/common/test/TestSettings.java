/*
 * Mutable holder of test data: a name, title, item list, flag and paging values (page, limit,
 * total), each read and written through a final accessor. Only setTitle raises the dirty mark, and
 * nothing in the class clears it, so isDirty tells whether a title was ever set after
 * construction.
 */
package com.nokia.em.bts.common.test;

import java.util.List;
import java.util.Vector;

/** Holds test data. Presentation logic is not included in this class. */
public class TestSettings
{
    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setItems(List items)
    {
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // through getItems.
        this.items = items;
    }

    public final void setTitle(String title)
    {
        // The dirty mark is raised even when the new title equals the current one.
        dirty = true;
        this.title = title;
    }

    public final void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    public final String getName()
    {
        return name;
    }

    public final List getItems()
    {
        return items;
    }

    public final String getTitle()
    {
        return title;
    }

    public final boolean isFlag()
    {
        return flag;
    }

    public final boolean isDirty()
    {
        return dirty;
    }

    public final void setPage(int page)
    {
        this.page = page;
    }

    public final void setLimit(int limit)
    {
        this.limit = limit;
    }

    public final int getPage()
    {
        return page;
    }

    public final int getLimit()
    {
        return limit;
    }

    public final int getTotal()
    {
        return total;
    }

    public final void setTotal(int total)
    {
        this.total = total;
    }

    private String name = "";
    private String title = "";
    /**
     * Starts as an empty Vector with capacity 10 that grows by 10, so getItems returns null only
     * after setItems(null).
     */
    private List items = new Vector(10, 10);
    private boolean flag = false;
    private boolean dirty = false;
    private int page = 0;
    private int limit = 0;
    private int total = 0;
}

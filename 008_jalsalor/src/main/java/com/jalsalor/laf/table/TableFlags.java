package com.jalsalor.laf.table;

/**
 * The branch flag of the table header's popup menus and filter header: zero takes their normal path.
 */
public final class TableFlags
{
    /**
     * Zero keeps the normal path. Only this static value is read, so every table header sees the
     * same setting.
     */
    public static int mode;

    /**
     * The class only holds a static flag, so it is never instantiated.
     */
    private TableFlags()
    {
    }
}

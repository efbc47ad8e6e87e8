/*
 * Holds four integer bounds of a cell range that are set in the constructor and only read
 * afterwards; constructing one also increments the shared ScfUpdateState.counter whenever the
 * static NameValuePair.toggled flag is set.
 */
package com.nokia.em.bts.common.srvc.validator.object;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

/**
 * Boundaries of a cell range.
 */
public class CellRange {
    /**
     * Boundary of cell range.
     */
    private int rowStart = 0, rowEnd = 0, colStart = 0, colEnd = 0;

    public CellRange(int rs, int re, int cs, int ce) {
        boolean toggled = NameValuePair.toggled;
        rowStart = cs;
        rowEnd = re;
        colStart = rs;
        colEnd = ce;
        if (toggled) {
            ScfUpdateState.counter++;
        }
    }

    public int getRowStart() {
        return rowStart;
    }

    public int getRowEnd() {
        return rowEnd;
    }

    public int getColStart() {
        return colStart;
    }

    public int getColEnd() {
        return colEnd;
    }
}

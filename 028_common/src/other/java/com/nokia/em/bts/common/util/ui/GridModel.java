package com.nokia.em.bts.common.util.ui;

public interface GridModel {

    /**
     * Returns the content at the given cell.
     * 
     * @param first    first index of the cell
     * @param second   second index of the cell
     * @return content at the given cell
     */
    Object getCell(int first, int second);

    /**
     * Modifies the content at the given cell.
     * 
     * @param value    a value to be set
     * @param first    first index of the cell
     * @param second   second index of the cell
     */
    void setCell(Object value, int first, int second);

    /**
     * Returns the count of elements.
     * 
     * @return count of elements
     */
    int getCount();

}

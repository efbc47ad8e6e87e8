package com.nokia.em.bts.common.rf.view.table;

import com.nokia.widgets.table.CellPolicy;

/**
 * Checks if a given table is empty or has Cells in it
 *
 */
public class TableEmptyChecker
{
    private CellPolicy table;

    /**
     * TableEmptyChecker Constructor which accepts CellPolicy
     * @param table
     */
    public TableEmptyChecker(CellPolicy table)
    {
        this.table = table;
    }

    /**
     * Method to verify a CellPolicy is empty or not
     * @return status
     */
    public boolean isTableEmpty()
    {
        if (table.getRowCount() == 0)
        {
            return true;
        }
        for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++)
        {
            for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++)
            {
                if (!table.isValidAt(rowIndex, columnIndex))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Method to verify a Cell in a table with match criteria
     * @return status
     */
    public boolean hasCellMatch()
    {

        for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++)
        {
            for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++)
            {
                if (table.isMarkedAt(rowIndex, columnIndex))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Method to verify Cell in a table with match and visible cell condition
     * @return status
     */
    public boolean hasCellMatchAndVisible()
    {
        for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++)
        {
            for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++)
            {
                if (table.isMarkedAt(rowIndex, columnIndex) && table.isVisibleAt(rowIndex, columnIndex))
                {
                    return true;
                }
            }
        }
        return false;
    }
}

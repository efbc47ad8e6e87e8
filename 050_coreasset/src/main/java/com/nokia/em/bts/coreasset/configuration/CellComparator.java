package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * This comparator compares cells, based on the cell id of the cell.
 *
 */
final class CellComparator implements Comparator {

    /**
     * Compares object o1 and object o2.
     * This method will compare cell1 and cell2 on the numerical order of cell id.
     *
     * Assumptions: o1 and o2 are of type Cell.
     *
     * @param o1 Cell 1
     * @param o2 Cell 2
     * @return -1 if o1 is smaller than o2, 0 same cell id, 1 if o1 is greater than o2
     */
	public int compare(Object o1, Object o2) {
        // Both arguments must be CellImpl instances, even though the test only checks for Cell;
        // any other Cell implementation will make the cast fail.
        if (o1 instanceof Cell && o2 instanceof Cell) {
		    CellImpl cell1 = (CellImpl)o1;
		    CellImpl cell2 = (CellImpl)o2;

            // This ordering is ascending by getCellId, not by object id. For example, cell ids 3
            // and 7 compare as -1.
            if (cell1.getCellId() < cell2.getCellId())
                return -1;
            else
            if (cell1.getCellId() > cell2.getCellId())
                return 1;
            else
            if (cell1.getCellId() == cell2.getCellId())
                return 0;

            // This line is reached only if none of the three comparisons holds.
            throw new ClassCastException("Unable to compare Cells");

        }
		else {
            throw new ClassCastException("Object(s) not comparable in CellComparator");
        }
	}
}

/*
 * Table model contract for sorting by one or more columns. It reports each column's direction as
 * UNSORTED, ASCENDING or DESCENDING and maps row indices between original and sorted order. Apart
 * from these constants, all behaviour is left to implementers.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

import java.util.Comparator;

import javax.swing.table.TableModel;

public interface PSortableTableModel extends TableModel {

	public static final int UNSORTED = -1;
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;
	
	public void sort(boolean b);
	public int sort(boolean b, int type);
	public int sort(boolean b, int col, Comparator comp);
	public void addSortColumn(int col);
	public void addSortColumn(int col, Comparator comparator);
	public void resetSortColumns();
	public int getSortDirection(int column);
	public int getSortedColumnIndex();
	public int getOriginalIndex(int index);
	public int getSortedIndex(int originalIndex);
	public int getSortMnemonicAt(int column);
	public int getDisplayedSortMnemonicIndexAt(int column);
	
}

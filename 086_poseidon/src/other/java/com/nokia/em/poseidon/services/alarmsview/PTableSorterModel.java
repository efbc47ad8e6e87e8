/*
 * Reorders table rows through an array of model row indexes, sorted with a stable merge sort. A
 * header click picks the model column under the pointer, flips or resets the direction in
 * setSortColumn and sorts, then reselects the previously selected rows at their new positions.
 * compare walks the columns in sortingColumns in order, and compareRowsByColumn picks a
 * type-specific comparator from the column class. Every table change rebuilds the index array as
 * the identity, so the sort order is lost until the next sort.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PTableSorterModel extends PTableModelSorter
  {
  /**
   * myIndexes[viewRow] is the model row shown at that view position; it is assigned only in
   * resetIndexes, which runs from tableChanged.
   */
  protected int[] myIndexes;
  protected boolean myAscending = true;
  /**
   * -1 means no column has been sorted yet, so the first header click on any column sorts
   * ascending.
   */
  protected int myLastSortColumn = -1;
  /**
   * Holds Integer model column indexes, primary key first; compare consults later entries only
   * when earlier ones tie.
   */
  private Vector sortingColumns = new Vector();
  private int compareCount;

  public PTableSorterModel(TableModel model)
    {
    super(model);
    }

  /**
   * Maps a view row to its model row, returning -1 for a row outside the array.
   */
  public int getActualIndex(int row)
    {
    return row < 0 || row >= myIndexes.length ? -1 : myIndexes[row];
    }

  /**
   * Inverse of getActualIndex by linear search; returns -1 if no view row shows the given model
   * row.
   */
  public int getActualRow(int row)
    {
    for (int i = 0; i < myIndexes.length; i++)
      {
      if (myIndexes[i] == row)
        return i;
      }
    return -1;
    }

  public void addMouseListenerToHeaderInTable(final JTable table)
    {
    table.setColumnSelectionAllowed(false);
    MouseAdapter mouseAdapter = new MouseAdapter()
      {
      @Override
      public void mouseClicked(MouseEvent event)
        {
        // The selection is kept as model rows because view positions change once the sort runs.
        int selectedRows [] = table.getSelectedRows();
        int s [] = new int[selectedRows.length];
        for (int i=0; i<selectedRows.length; i++)
          {
          s[i] = getActualIndex(selectedRows[i]);
          }

        TableColumnModel columnModel = table.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(event.getX());
        int column = table.convertColumnIndexToModel(viewColumn);
        // Both arguments are this model, so the direction toggle and the sort act on the same
        // instance.
        PTableSorterModel.sortByColumn(PTableSorterModel.this, PTableSorterModel.this, column);
        // Restore the previous selection at the rows' new positions
        for (int aS : s) {
			int row = getActualRow(aS);
			table.getSelectionModel().addSelectionInterval(row, row);
		}
        }
      };
    JTableHeader th = table.getTableHeader();
    th.addMouseListener(mouseAdapter);
    }

  /**
   * Returns 0 only if every level ties; when descending, each nonzero level result is negated, so
   * 1 becomes -1.
   */
  public int compare(int row1, int row2)
    {
    compareCount++;
    for (int level = 0; level < sortingColumns.size(); level++)
      {
      Integer column = (Integer) sortingColumns.elementAt(level);
      int result = compareRowsByColumn(row1, row2, column);
      if (result != 0)
        {
        return myAscending ? result : -result;
        }
      }
    return 0;
    }
  
  
 
  public void setSortingStatus(int column, boolean ascending) {

  	// Each call replaces the levels, so the given column becomes the primary key.
  	sortingColumns.clear();
  	sortingColumns.add(new Integer(column));
    myLastSortColumn = column;
    myAscending = ascending;
  }

  public int compareRowsByColumn(int row1, int row2, int column)
    {

    Class type = getColumnClass(column);
    Object o1 = null;
    Object o2 = null; 
    o1 = getValueAt(row1, column);
    o2 = getValueAt(row2, column);
    // A null value sorts before any non-null value, and two nulls are equal.
    if (o1 == null)
      {
      if (o2 == null)
        {
        return 0;
        }
      else
        {
        return -1;
        }
      }
    else if (o2 == null)
      {
      return 1;
      }

    // Only direct subclasses of Number, such as Integer or Double, match here; a column typed as
    // Number itself falls through to compareObjects.
    if (type.getSuperclass() == java.lang.Number.class)
      {
      return compareNumbers((Number) o1, (Number) o2);
      }

    if (type == Date.class)
      {
      return compareDates(o1, o2);
      }
    if (type == Calendar.class)
      {
      return compareCalendars(o1, o2);
      }
    else if (type == String.class)
      {
      return compareStrings(o1, o2);
      }
    else if (type == Boolean.class)
      {
      return compareBooleans(o1, o2);
      }
    else
      {
      return compareObjects(o1, o2);
      }
    }

  public void sort()
    {

    compareCount = 0;
    // temp starts as a copy because mergeSort swaps the two arrays as source and destination at
    // each recursion level.
    int temp[] = (int[]) myIndexes.clone();
    mergeSort(temp, myIndexes, 0, myIndexes.length);
    }

  protected Vector getInternalSortingCriteria(Vector criteria)
    {
    return criteria;
    }

  @Override
  public void tableChanged(TableModelEvent e)
    {
    super.tableChanged(e);
    // The identity order is rebuilt after the superclass handles the event, so the array length
    // follows the new row count.
    resetIndexes();
    }

  private void resetIndexes()
    {
    myIndexes = new int[getRowCount()];
    for (int i = 0; i < myIndexes.length; i++)
      {
      myIndexes[i] = i;
      }
    }

  /**
   * Sorts src[low..high) into dest; the halves are first sorted from dest into src, which is why
   * both arrays must hold the same indexes on entry.
   */
  private void mergeSort(int src[], int dest[], int low, int high)
    {

    int length = high - low;
    if (length < 2)
      return;
    // For low 0 and high 5, mid is 2, giving halves [0,2) and [2,5).
    int mid = (low + high) / 2;
    mergeSort(dest, src, low, mid);
    mergeSort(dest, src, mid, high);
    int p = low;
    int q = mid;
    int i = low;

    // Both halves already in order: copy the range unchanged
    if (high - low >= 4 &&
      compare(src[mid - 1], src[mid]) <= 0)
      {
      for (int ii = low; ii < high; ii++)
        dest[ii] = src[ii];
      return;
      }
    // The right half is taken only when compare is strictly positive, so ties keep the left row
    // first and the sort stays stable.
    for (; i < high; i++)
      if (p >= mid || q < high && compare(src[p], src[q]) > 0)
        {
        dest[i] = src[q++];
        }
      else
        {
        dest[i] = src[p++];
        }
    }

  /**
   * Compares as doubles; if either value is NaN all three tests fail and the result is 0.
   */
  private int compareNumbers(Number n1, Number n2)
    {

    Double v1 = new Double(n1.doubleValue());
    Double v2 = new Double(n2.doubleValue());
    if (v1.doubleValue() < v2.doubleValue())
      return -1;
    if (v1.doubleValue() == v2.doubleValue())
      return 0;
    if (v1.doubleValue() > v2.doubleValue())
      return 1;
    return 0;
    }

  /**
   * A value that is not a Date is replaced by the current time, so it sorts as now.
   */
  private int compareDates(Object o1, Object o2)
    {

    long n1 = 0;
    long n2 = 0;
    Date d1;
    if (o1 instanceof Date)
      d1 = (Date) o1;
    else
      d1 = new Date();
    n1 = d1.getTime();
    Date d2;
    if (o2 instanceof Date)
      d2 = (Date) o2;
    else
      d2 = new Date();
    n2 = d2.getTime();
    if (n1 < n2)
      return -1;
    if (n1 < n2)
      return -1;
    if (n1 == n2)
      return 0;
    if (n1 > n2)
      return 1;
    return 0;
    }

  /**
   * Converts each Calendar to a Date and delegates; a non-Calendar value counts as the current
   * time.
   */
  private int compareCalendars(Object o1, Object o2)
    {

    Date d1;
    if (o1 instanceof Calendar)
      d1 = ((Calendar) o1).getTime();
    else
      d1 = new Date();
    Date d2;
    if (o2 instanceof Calendar)
      d2 = ((Calendar) o2).getTime();
    else
      d2 = new Date();
    return compareDates(d1, d2);
    }

  /**
   * Non-String values compare as the empty string, and the result is reduced to -1, 0 or 1.
   */
  private int compareStrings(Object o1, Object o2)
    {

    String s1;
    if (o1 instanceof String)
      s1 = (String) o1;
    else
      s1 = "";
    String s2;
    if (o2 instanceof String)
      s2 = (String) o2;
    else
      s2 = "";
    int result = s1.compareTo(s2);
    if (result < 0)
      return -1;
    if (result > 0)
      return 1;
    else
      return 0;
    }

  /**
   * false sorts before true, and a non-Boolean value counts as false.
   */
  private int compareBooleans(Object o1, Object o2)
    {

    boolean b1 = (o1 instanceof Boolean) ? ((Boolean) o1).booleanValue() : false;
    boolean b2 = (o2 instanceof Boolean) ? ((Boolean) o2).booleanValue() : false;
    if (b1 == b2)
      return 0;
    else if (b1)
      return 1;
    else
      return -1;
    }

  /**
   * Comparable values use their own compareTo against the other object; other values compare by
   * their toString text.
   */
  private int compareObjects(Object o1, Object o2)
    {

    int result;
    if (o1 instanceof Comparable)
      result = ((Comparable) o1).compareTo(o2);
    else
      result = o1.toString().compareTo(o2.toString());
    if (result < 0)
      return -1;
    else if (result > 0)
      return 1;
    else
      return 0;
    }

  /**
   * Clicking the same column again flips the direction, and any other column sorts ascending:
   * clicks on columns 2, 2, 3 give ascending, descending, ascending. The direction state updated
   * is this instance's, while the sort runs on the argument.
   */
  private void setSortColumn(PTableSorterModel ascendent, int columnIndex)
    {

    if (myLastSortColumn == columnIndex)
      {
      myAscending = !myAscending;
      }
    else
      {
      myAscending = true;
      }
    myLastSortColumn = columnIndex;
    ascendent.sort(myAscending, columnIndex);
    }

  /**
   * Direction state is kept on the first argument, and the second argument is the model that gets
   * sorted.
   */
  static void sortByColumn(PTableSorterModel ascendent, PTableSorterModel decrescent, int columnIndex)
    {
    ascendent.setSortColumn(decrescent, columnIndex);
    }
  }

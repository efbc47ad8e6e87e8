package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.LocalCellModel;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * PMCellListModel holds the local cells shown in the cell list of the PM views.
 */
public class PMCellListModel extends AbstractListModel
{
  public int getSize()
  {
    return myList.size();
  }

  public LocalCellModel getElementAt(int aIndex)
  {
    // An index outside 0 to getSize() - 1 throws ArrayIndexOutOfBoundsException.
    return myList.get(aIndex);
  }

  public void addAll(List<? extends LocalCellModel> aCells)
  {
    // For an empty list no event is fired.
    if (aCells.isEmpty())
    {
      return;
    }
    // The new cells get the indexes after the old ones. Example: 3 cells added to 2 gives the
    // interval 2 to 4.
    int index = myList.size();
    myList.addAll(aCells);
    // Fired after the add, so listeners already see the new size.
    fireIntervalAdded(this, index, myList.size() - 1);
  }

  public void clear()
  {
    // For an empty list lastIndex is -1, so no event is fired.
    int lastIndex = myList.size() - 1;
    myList.clear();
    if (lastIndex >= 0)
    {
      fireIntervalRemoved(this, 0, lastIndex);
    }
  }

  private List<LocalCellModel> myList = new Vector<LocalCellModel>();
}

/*
 * Keeps, for the time view, one TimeListModel of measurement dates per cell name. updateCellList
 * queues a clear of the map on the event thread before the base walk, and each
 * updateCellListElements call then queues a fill for its cell. Because invokeLater runs tasks in
 * order, the clear comes before the refills. Each cell's user object becomes the collection of all
 * PI group models instead of a tree.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterDataDateComparator;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class TimeUIModelHolder extends DefaultUIModelHolder
{
  public TimeUIModelHolder(PMModel aModel)
  {
    super(aModel);
  }

  protected void clearLists()
  {
    // Only the cell list is cleared; the tree root is left as it is.
    myCellListModel.clear();
  }

  protected List<? extends LocalCellModel> updateCellList()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        myTimeListModelMap.clear();
      }
    });
    return super.updateCellList();
  }

  protected void updateCellListElements(final LocalCellModel aCellModel, final String aCellName, final String aGroupName, final PIGroupModel piGroupModel)
  {
    Runnable updateUIRunner = new Runnable() {
      public void run() {
        Date []dates = piGroupModel.getTimes(aCellName);
        TimeListModel timeListModel = myTimeListModelMap.get(aCellName);
        if (timeListModel == null)
        {
          timeListModel = new TimeListModel();
          myTimeListModelMap.put(aCellName, timeListModel);
        }
        for (Date date : dates)
        {
          timeListModel.addElement(date);
        }
        // Re-sorted after each group's dates are merged in, in the reverse of the comparator's
        // order.
        timeListModel.sort(Collections.reverseOrder(new PMCounterDataDateComparator()));
      }
    };

    SwingUtilities.invokeLater(updateUIRunner);

    aCellModel.setUserObject(myModel.getPIGroupsMap().values());

  }

  /**
   * An unknown cell gets a new empty model that is not stored, so later fills do not reach it.
   */
  public TimeListModel getTimeListModel(String aCellName)
  {
    TimeListModel timeListModel = myTimeListModelMap.get(aCellName);
    if (timeListModel == null)
    {
      timeListModel = new TimeListModel();
    }
    return timeListModel;
  }

  private Map<String, TimeListModel> myTimeListModelMap = new HashMap<String, TimeListModel>();
}

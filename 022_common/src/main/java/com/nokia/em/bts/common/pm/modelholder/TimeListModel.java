/*
 * Keeps a list of distinct dates and shows each as medium-format text in the BTS time zone.
 * Callers add dates, sort them with a comparator, and read either the text or the raw Date at an
 * index.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * TimeListModel holds list of time points which is displayed in Time view. 
 * getElementAt returns the date formatted for display in the BTS time zone.
 */
public class TimeListModel extends AbstractListModel
{
  public int getSize()
  {
    return myList.size();
  }

  public String getElementAt(int aIndex)
  {
    theDateFormat.setTimeZone(theTimeZone); 
    return theDateFormat.format(myList.get(aIndex));
  }

  public void addElement(Date aDate)
  {
    int index = myList.size();
    // A date equal to the millisecond to one already held is skipped, and then no event is fired.
    if (!myList.contains(aDate)) // Skip duplicates
    {
      myList.add(aDate);
      fireIntervalAdded(this, index, index);
    }
  }

  public void sort(Comparator aComparator)
  {
    int index = myList.size();
    Collections.sort(myList, aComparator);
    fireContentsChanged(this, index, index);
  }

  public void clear()
  {
    int lastIndex = myList.size() - 1;
    myList.clear();
    // An empty list fires no removal event, since 0 to -1 is not a valid interval.
    if (lastIndex >= 0)
    {
      fireIntervalRemoved(this, 0, lastIndex);
    }
  }

  public Date getDate(int aIndex)
  {
    return myList.get(aIndex);
  }

  private DateFormat theDateFormat = TimestampFormatter.getMediumFormatter();
  private TimeZone theTimeZone = TimeInfo.getBTSTimeZone();
  private List<Date> myList = new Vector<Date>();
}

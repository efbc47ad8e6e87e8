/*
 * Orders FrequencyData objects by their timestamp, newest first, so a sort puts the latest
 * measurement at the front.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Comparator;
import java.util.Date;

/**
 *
 * This class is used to compare class frequency data.
 *
 */
public class FrequencyDataComparator implements Comparator {

   public int compare(Object o1, Object o2) {

      if (o1 instanceof FrequencyData && o2 instanceof FrequencyData) {
         Date date1 = ((FrequencyData) o1).getTimeDate();
         Date date2 = ((FrequencyData) o2).getTimeDate();
         // Comparing date2 to date1 reverses natural order, so a later o1 gives a negative result.
         return date2.compareTo(date1);
      } else {
         throw new ClassCastException();
      }
   }
}

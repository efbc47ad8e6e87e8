/*
 * Holds a set of named measurement series and answers lookups by name and by date. Every
 * public-facing method is synchronized on the store, so reads and writes from different threads
 * are serialized. Each lookup is a linear scan over the set, comparing series names with equals.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

class MeasurementStore
{

   private Set series;
   private Comparator comparator;

   protected MeasurementStore()
   {
      series = new HashSet();
      comparator = new TimestampComparator();
   }

   /**
    * When no series has the name, a new SimpleSeries is returned but not added to the store, so
    * changes to it are not seen by later lookups.
    */
   protected synchronized MeasurementSeries seriesFor(String name)
   {
      Iterator iter = series.iterator();

      MeasurementSeries ser = null;
      while (iter.hasNext())
      {
         ser = (MeasurementSeries) iter.next();
         if (ser.getName().equals(name))
         {
            return ser;
         }
      }
      return new SimpleSeries(name);
   }

   protected synchronized Set seriesAt(Date date)
   {
      Set ser = new HashSet();
      for (Iterator iter = series.iterator(); iter.hasNext(); /*NOTHING*/)
      {
         MeasurementSeries s = (MeasurementSeries) iter.next();
         // A series is added once, at the first matching date, thanks to the break.
         for (int i = 0, max = s.getDateCount(); i < max; i++)
         {
            if (s.getDate(i).equals(date))
            {
               ser.add(s);
               break;
            }
         }
      }
      return ser;
   }

   protected synchronized Set names()
   {
      Set names = new HashSet();
      for (Iterator iter = series.iterator(); iter.hasNext(); /*NOTHING*/)
      {
         String s = ((MeasurementSeries) iter.next()).getName();
         if (!names.contains(s))
         {
            names.add(s);
         }
      }
      return names;
   }

   protected synchronized Set dates()
   {
      // The returned dates are ordered by TimestampComparator, not by the order they were found in
      // the series.
      Set dates = new TreeSet(comparator);
      for (Iterator iter = series.iterator(); iter.hasNext(); /*NOTHING*/)
      {
         MeasurementSeries s = (MeasurementSeries) iter.next();

         for (int i = 0, max = s.getDateCount(); i < max; i++)
         {
            Date date = s.getDate(i);

            if (!dates.contains(date))
            {
               dates.add(date);
            }
         }
      }
      return dates;
   }

   protected synchronized void add(MeasurementSeries s)
   {
      series.add(s);
   }

   /**
    * Creates and registers a series on first use of a name. For example, two calls with the same
    * name and different dates give one series holding two values.
    */
   protected synchronized void record(String name, Date date, Number value)
   {
      SimpleSeries s = find(name);

      if (s == null)
      {
         s = new SimpleSeries(name);
         s.addValue(date, value);
         series.add(s);
         return;
      }
      s.addValue(date, value);
   }

   private SimpleSeries find(String name)
   {
      for (Iterator iter = series.iterator(); iter.hasNext(); /*NOTHING*/)
      {
         // Each stored element is cast to SimpleSeries, so record needs every series in the set to
         // be one.
         SimpleSeries s = (SimpleSeries) iter.next();
         if (s.getName().equals(name))
         {
            return s;
         }
      }
      return null;
   }
}

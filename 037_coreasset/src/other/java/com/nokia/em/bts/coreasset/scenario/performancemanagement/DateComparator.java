package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator
{
   private final static String FIRST_VALUE;
   private final static String DATE_PATTERN;

   static
   {
      DATE_PATTERN = ("").intern();

      FIRST_VALUE = ("").intern();
   }

   @Override
   public int compare(Object first, Object second)
   {
      if (first instanceof Date && second instanceof Date)
      {
         return ((Date) second).compareTo((Date) first);
      }
      else if ((first instanceof String) && (second instanceof String))
      {
         // Fall back to the current time if parsing fails
         Date actualDate = new Date();
         Date compareDate = new Date();
         try
         {
            // Create a date format with the configured pattern
            DateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
            // Get date from date string
            actualDate = formatter.parse((String) first);
            compareDate = formatter.parse((String) second);
         }
         catch (ParseException pe)
         {
            pe.printStackTrace();
         }
         // Compare dates in descending order
         return compareDate.compareTo(actualDate);
      }
      else
      {
         throw new ClassCastException();
      }
   }
}

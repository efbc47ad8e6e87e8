/*
 * Orders values by their upper-cased string forms, split into tokens by PATTERN and compared pair
 * by pair. Tokens that both start with a digit are compared as numbers first. The first pair that
 * differs decides the order. Once either string runs out of tokens, the length difference decides.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalOrderComparator implements Comparator
{

   /**
    * Compiled once at class load and shared by every compare call.
    */
   private static Pattern PATTERN;

   static
   {
      // Pattern used to split the strings into tokens
      String pattern = ("").intern();

      PATTERN = Pattern.compile(pattern);
   }

   private class NumericComparator implements Comparator
   {

      public NumericComparator()
      {
      }

      @Override
      public int compare(Object o1, Object s2)
      {
         Number n1 = (Number) o1;
         Number n2 = (Number) s2;

         return new Double(n1.doubleValue()).compareTo(new Double(n2.doubleValue()));
      }
   }

   @Override
   public int compare(Object o1, Object o2)
   {
      String s1 = o1.toString().toUpperCase();
      String s2 = o2.toString().toUpperCase();

      Matcher m1 = PATTERN.matcher(s1);
      Matcher m2 = PATTERN.matcher(s2);
      while (true)
      {
         if (m1.find() && m2.find())
         {
            String group1 = m1.group();
            String group2 = m2.group();

            int result = 0;
            if (Character.isDigit(group1.charAt(0)) && Character.isDigit(group2.charAt(0)))
            {
               NumericComparator nc = new NumericComparator();
               // Numeric comparison puts "2" before "10", the reverse of plain string order.
               result = nc.compare(Double.valueOf(group1), Double.valueOf(group2));
            }

            if (result != 0)
            {
               // Tokens differ numerically
               return result;
            }

            // Reached also when numbers are equal, so "05" and "5" are ordered by string
            // comparison, "05" first.
            result = group1.compareTo(group2);

            if (result != 0)
            {
               return result;
            }
         }
         else
         {
            // No more token pairs, the longer string sorts last
            return s1.length() - s2.length();
         }
      }
   }
}

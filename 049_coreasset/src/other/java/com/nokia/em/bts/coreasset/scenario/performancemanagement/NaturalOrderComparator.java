package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalOrderComparator implements Comparator
{
    private static Pattern TOKEN_PATTERN = Pattern.compile("");
    
    private class NumericComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            Number n1 = (Number)o1;
            Number n2 = (Number)o2;
            return (new Double(n1.doubleValue())).compareTo(new Double(n2.doubleValue()));
        }
    }
    
    public int compare(Object o1, Object o2)
    {
        int result = 0;
        
        String s1 = o1.toString().toUpperCase();
        String s2 = o2.toString().toUpperCase();
        
        Matcher m1 = TOKEN_PATTERN.matcher(s1);
        Matcher m2 = TOKEN_PATTERN.matcher(s2);
        while (m1.find() && m2.find())
        {
            String t1 = m1.group();
            String t2 = m2.group();
            
            // If both are numbers, then compare them as double
            if ((Character.isDigit(t1.charAt(0))) &&
                (Character.isDigit(t2.charAt(0))))
            {
                result = (new NumericComparator()).compare(Double.valueOf(t1), Double.valueOf(t2));
            }
            
            // Yet, if result is zero, then, compare as string
            if (result == 0)
            {
                result = t1.compareTo(t2);
            }
            
            // If result is not zero yet, then we're done
            if (result != 0)
            {
                return result;
            }
        }
        
        // To here, the result is zero, then compare their length
        return s1.length() - s2.length();
    }
}

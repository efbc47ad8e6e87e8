package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Compares two PMCounterData objects (or counter name strings). The names, of the form XXXnnnnn,
 * are compared first by the part before the trailing digits (in reverse order) and then by the
 * numeric value of the trailing digits.
 */
public class PMCounterDataNameComparator implements Comparator {

    private Logger myLogger = Logger.getLogger(this.getClass());

    public int compare(Object o1, Object o2) {
        Object obj1 = o1;
        Object obj2 = o2;
        if (obj1 instanceof PMCounterData && obj2 instanceof PMCounterData) {
            obj1 = ((PMCounterData) o1).getName();
            obj2 = ((PMCounterData) o2).getName();
        }
        if (obj1 instanceof String && obj2 instanceof String) {
            try {
                String countName1 = (String) obj1;
                String countName2 = (String) obj2;
                if (countName1.equals(countName2)) {
                    return 0;
                }
                char[] chars1 = countName1.toCharArray();
                char[] chars2 = countName2.toCharArray();
                int index1 = chars1.length - 1;
                int index2 = chars2.length - 1;
                // Skip the digits at the end of the names.
                while (Character.isDigit(chars1[index1])) index1--;
                while (Character.isDigit(chars2[index2])) index2--;
                String prefix1 = countName1.substring(0, index1 + 1);
                String prefix2 = countName2.substring(0, index2 + 1);
                // Operands are reversed, so prefixes sort descending: "M" comes before "A".
                int result = prefix2.compareTo(prefix1);
                if (result != 0) {
                    return result;
                }
                // Equal prefixes then sort ascending by number, so "A9" comes before "A10". A name
                // without trailing digits, or with digits beyond int range, throws here and
                // compares as 0.
                Integer val1 = Integer.valueOf(countName1.substring(index1 + 1));
                Integer val2 = Integer.valueOf(countName2.substring(index2 + 1));
                return val1.compareTo(val2);
            } catch (Exception e) {
                myLogger.warn("Error in comparing. ", e);
                return 0;
            }
        }
        throw new ClassCastException();
    }
}

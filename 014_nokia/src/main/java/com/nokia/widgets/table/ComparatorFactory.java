package com.nokia.widgets.table;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Factory class to get the default comparator for a cell data type.
 */
public abstract class ComparatorFactory {

    private static Map comparatorCache;    
    private static Pattern chunkPattern;
    // Masked parts of the error message
    private static final String[] texts;

    static {
        texts = new String[] { decode(""), decode("") };
        comparatorCache = new HashMap();    
        chunkPattern = Pattern.compile(decode(""));    //$NON-NLS-1$
    }

    /**
     * Reverses the XOR masking applied to the stored texts.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Finds the appropriate comparator to compare two objects of the given
     * class. Note, there is no protection against exception at runtime. For
     * example, comparing a String with an Integer.
     * 
     * @param cls
     *            The class of the objects that will be compared using this
     *            comparator.
     * @return A comparator appropriate for the given class.
     */
    public static Comparator getComparator(Class cls) {
        Object cmp = NaturalOrderComparator.class;
        if (cls == null) {
            cmp = NaturalOrderComparator.class;
        } else if (Number.class.isAssignableFrom(cls)) {
            cmp = NumberComparator.class;
        } else if (String.class.isAssignableFrom(cls)) {
            cmp = NaturalOrderComparator.class;
        } else if (Comparable.class.isAssignableFrom(cls)) {
            cmp = ComparableComparator.class;
        } else if (Calendar.class.isAssignableFrom(cls)) {
            cmp = CalendarComparator.class;
        } else {
            // If this is unknown, we go for the default
            // that is natural order.
            cmp = NaturalOrderComparator.class;
        }

        // Try to retrieve the comparator from the cache
        try {
            if (comparatorCache.containsKey(cmp)) {
                return (Comparator) comparatorCache.get(cmp);
            } else {
                NullSafeComparator comparator = new NullSafeComparator((Comparator) ((Class) cmp).newInstance());
                comparatorCache.put(cmp, comparator);
                return comparator;
            }
        } catch (Exception e) {
            // If the class does not have a no-arg constructor, an exception is
            // thrown
            throw new RuntimeException(texts[0] + cmp + texts[1], e);
        }
    }

    /**
     * Orders nulls before non-null values and delegates all other
     * comparisons to the wrapped comparator.
     */
    static class NullSafeComparator implements Comparator {

        private Comparator delegate;

        public NullSafeComparator(Comparator delegate) {
            this.delegate = delegate;
        }

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 != null && o2 != null) {
                // we don't have nulls
                return delegate.compare(o1, o2);
            } else if (o1 == null && o2 != null) {
                // o2 is bigger
                return -1;
            } else if (o1 != null && o2 == null) {
                // o1 is bigger
                return 1;
            }
            return 0;
        }
    }

    static class NumberComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof Number)) {
                return -1;
            } else if (!(o2 instanceof Number)) {
                return 1;
            } else if (o1 instanceof Number || o2 instanceof Number) {
                Number n1 = (Number) o1;
                Number n2 = (Number) o2;
                return new Double(n1.doubleValue()).compareTo(new Double(n2.doubleValue()));
            } else {
                return 0;
            }

        }
    }
    
    /**
     * This comparator uses a combination of lexicographic order and numeric order.
     */
    static class NaturalOrderComparator implements Comparator{
		@Override
		public int compare(Object o1, Object o2) {
			String foo = o1.toString().toUpperCase();
			String bar = o2.toString().toUpperCase();
			Matcher m1 = chunkPattern.matcher(foo);
			Matcher m2 = chunkPattern.matcher(bar);
			int returnedValue = 0;
			while (m1.find() && m2.find()) {
				String left = m1.group();
				String right = m2.group();
				
				if(Character.isDigit(left.charAt(0)) && Character.isDigit(right.charAt(0))){
					//The two sequences are deemed numeric - use a numeric comparison
					NumberComparator comparator = new NumberComparator();
					returnedValue = comparator.compare(Double.valueOf(left), Double.valueOf(right));
				}
				else{
					//Use the default lexicographic order
					returnedValue = left.compareTo(right);
				}				
				if (returnedValue != 0)
					return returnedValue;
			}

			// Once we get to here, then the two strings must have one or
			// the other end be true. Therefore the comparison comes down to
			// difference in # chars.
			return foo.length() - bar.length();
		}    	
    }    

    /**
     * Just forwards comparisons to Comparable.compareTo().
     */
    static class ComparableComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return ((Comparable) o1).compareTo(o2);
        }
    }

    /**
     * Compares Calendar instances by their Date values.
     * 
     */
    static class CalendarComparator extends ComparableComparator {

        @Override
        public int compare(Object o1, Object o2) {
            return super.compare(((Calendar) o1).getTime(), ((Calendar) o2).getTime());
        }
    }
}

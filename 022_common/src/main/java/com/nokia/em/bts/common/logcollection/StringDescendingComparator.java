package com.nokia.em.bts.common.logcollection;

import com.nokia.widgets.table.ComparatorFactory;

import java.util.Comparator;

/**
 * Comparator that orders strings in descending order.
 */
public class StringDescendingComparator implements Comparator {
   
   
   /**
    * Compares in reverse order of the default string comparator.
    *
    * {@inheritDoc}
    */
   @SuppressWarnings("unchecked")
   @Override
   public int compare(final Object obj1, final Object obj2) {
       // Passing null requests the factory's default comparator; negating its result reverses the
       // order.
       final Comparator stringComparator = ComparatorFactory.getComparator(null);
       int result = stringComparator.compare(obj1, obj2);

       // Negation is safe only if the comparator never returns Integer.MIN_VALUE.
       result = result * -1;

       return result;
   }
    
    
}

package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Compare 2 references which are expected to be instances of Unit, according to
 * their location (rack, shelf, slot).
 * 
 */
public class UnitComparator implements Comparator {

  /** Class for handling logging. */
  private Logger myLogger = Logger.getLogger(getClass());

  /** Constructor */
  private UnitComparator() {
  }

  /**
   * Return the singleton instance of the class.
   * 
   * @return instance
   */
  public static synchronized UnitComparator getInstance() {
    // Lazy creation is guarded by the synchronized modifier on the method, so only one instance is
    // ever created.
    if (theInstance == null) {
      theInstance = new UnitComparator();
    }
    return theInstance;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object o1, Object o2) {
    // Units are ordered by rack, then shelf, then slot. Two units at the same position fall
    // through and compare equal.
    if ((o1 instanceof Unit) && (o2 instanceof Unit)) {
      Unit unit1 = (Unit) o1;
      Unit unit2 = (Unit) o2;
      RackShelfSlot rss1 = unit1.getRackShelfSlot();
      RackShelfSlot rss2 = unit2.getRackShelfSlot();
      // The difference is reduced to its sign. This does not prevent overflow in the subtraction
      // itself: if the two values are far enough apart to overflow int, the sign of the result is
      // flipped.
      if (rss1.getRack() != rss2.getRack()) {
        return getComparedValueResult(rss1.getRack() - rss2.getRack());
      }
      if (rss1.getShelf() != rss2.getShelf()) {
        return getComparedValueResult(rss1.getShelf() - rss2.getShelf());
      }
      if (rss1.getSlot() != rss2.getSlot()) {
        return getComparedValueResult(rss1.getSlot() - rss2.getSlot());
      }
    } else if (o1 instanceof Unit) {
      // by default make units to come first
      return 1;
    } else if (o2 instanceof Unit) {
      // A non-Unit object sorts before a Unit, mirroring the branch above.
      return -1;
    } else {
      // Two non-Unit objects compare equal (return 0) after the log entry.
      myLogger.error("Object(s)" + o1 + "and" + o2
          + "are not comparable in UnitComparator");
    }
    return 0;
  }

  /**
   * Returns the sign of the given value.
   * 
   * @param value
   * @return 1 if positive value, -1 if negative, 0 otherwise
   */
  private int getComparedValueResult(int value) {
    // Example: an input of 7 returns 1, and an input of -3 returns -1.
    if (value > 0) {
      return 1;
    } else if (value < 0) {
      return -1;
    }
    return 0;
  }

  /** singleton instance of the class */
  private static UnitComparator theInstance = null;
}

/*
 * Finds the smallest and largest of two bounds plus an optional array of extra values, and from
 * those derives character counts used to size number labels. The min and max helpers merge the two
 * bounds and the array into a fresh array, sort it and take an end element. The digit-count and
 * width helpers call those helpers and measure decimal string lengths. A shared NumberFormatter
 * measures the formatted lengths of a list of Doubles.
 */
package com.nokia.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

public class NumberRangeUtils {
  /**
   * Built once from the default-locale number instance, so formatted lengths follow that locale's
   * grouping and decimal symbols.
   */
  private static final NumberFormatter formatter = new NumberFormatter(NumberFormat.getNumberInstance());

  /**
   * A null array reduces to a two-value comparison. Otherwise the caller's array is copied before
   * sorting, so it is left unchanged, and an empty array simply yields a two-element array.
   */
  public static int maxInt( int value1, int value2, final int[] values ) {
    if( values == null ) {
      return Math.max( value1, value2 );
    } // fi
    final int[] all = new int[values.length + 2];
    System.arraycopy( values, 0, all, 0, values.length );
    all[values.length] = value1;
    all[values.length + 1] = value2;
    Arrays.sort( all );
    return all[all.length - 1];
  }

  public static int minInt( int value1, int value2, final int[] values ) {
    if( values == null ) {
      return Math.min( value1, value2 );
    } // fi
    final int[] all = new int[values.length + 2];
    System.arraycopy( values, 0, all, 0, values.length );
    all[values.length] = value1;
    all[values.length + 1] = value2;
    Arrays.sort( all );
    return all[0];
  }

  public static long maxLong( long value1, long value2, final long[] values ) {
    if( values == null ) {
      return Math.max( value1, value2 );
    } // fi
    final long[] all = new long[values.length + 2];
    System.arraycopy( values, 0, all, 0, values.length );
    all[values.length] = value1;
    all[values.length + 1] = value2;
    Arrays.sort( all );
    return all[all.length - 1];
  }

  public static long minLong( long value1, long value2, final long[] values ) {
    if( values == null ) {
      return Math.min( value1, value2 );
    } // fi
    final long[] all = new long[values.length + 2];
    System.arraycopy( values, 0, all, 0, values.length );
    all[values.length] = value1;
    all[values.length + 1] = value2;
    Arrays.sort( all );
    return all[0];
  }

  /**
   * Arrays.sort puts NaN after every other double, so a NaN anywhere makes this return NaN.
   * Math.max on the null path also returns NaN if either bound is NaN.
   */
  public static double maxDouble( double value1, double value2, final double[] values ) {
    if( values == null ) {
      return Math.max( value1, value2 );
    } // fi
    final double[] all = new double[values.length + 2];
    System.arraycopy( values, 0, all, 0, values.length );
    all[values.length] = value1;
    all[values.length + 1] = value2;
    Arrays.sort( all );
    return all[all.length - 1];
  }

  /**
   * With NaN present, the sorted path returns the smallest non-NaN value, while the null path
   * returns NaN.
   */
  public static double minDouble( double value1, double value2, final double[] values ) {
    if( values == null ) {
      return Math.min( value1, value2 );
    } // fi
    final double[] all = new double[values.length + 2];
    System.arraycopy( values, 0, all, 0, values.length );
    all[values.length] = value1;
    all[values.length + 1] = value2;
    Arrays.sort( all );
    return all[0];
  }

  /**
   * Each element must be a Double, or the array copy throws ArrayStoreException. An empty list
   * returns 0, and a ParseException leaves aux empty, so that value counts as length 0.
   */
  public static int maxFormattedLength( List points ) {
    int length = 0;
    Double[] values = (Double[])points.toArray( new Double[points.size()] );
    for( int i = 0; i < values.length; i++ ) {
      String aux = "";
      try {
        aux = formatter.valueToString( values[i] );
      } catch( ParseException e ) {
        // Shouldn't never be an exception
      }
      length = Math.max( length, aux.length() );
    } // for
    return length;
  }

  /**
   * Counts characters, not digits: the minus sign is included, so bounds -120 and 45 give "-120"
   * and a result of 4.
   */
  public static int intDigitCount( int leftBound, int rightBound, final int[] values ) {
    final int min = minInt( leftBound, rightBound, values );
    final int max = maxInt( leftBound, rightBound, values );
    final String minS = String.valueOf( min );
    final String maxS = String.valueOf( max );
    return Math.max( maxS.length(), minS.length() );
  }

  /**
   * The array comes first here, unlike the other helpers, and the two bounds follow it.
   */
  public static int longDigitCount( long[] aUserBreaks, long minimum, long maximum ) {
    final long min = minLong( minimum, maximum, aUserBreaks );
    final long max = maxLong( minimum, maximum, aUserBreaks );
    final String minS = String.valueOf( min );
    final String maxS = String.valueOf( max );
    return Math.max( maxS.length(), minS.length() );
  }

  /**
   * Both extremes are truncated toward zero before measuring, so fractions are ignored. For
   * example, -0.5 and 99.7 become "0" and "99", giving 2 + 1 + fontWidth.
   */
  public static int labelWidth( int fontWidth, double minimum, double maximum, double[] values ) {
    final int min = (int)minDouble( minimum, maximum, values );
    final int max = (int)maxDouble( minimum, maximum, values );
    final String minS = String.valueOf( min );
    final String maxS = String.valueOf( max );
    final int length = Math.max( maxS.length(), minS.length() );
    return length + 1 + fontWidth;
  }

  /**
   * Each value is truncated toward zero, NaN becomes 0, and out-of-range values clamp to the long
   * limits. A null input returns null.
   */
  public static long[] toLongArray( final double[] doubles ) {
    if( doubles == null ) {
      return null;
    } // fi
    final long[] longs = new long[doubles.length];
    for( int i = 0; i < doubles.length; i++ ) {
      longs[i] = (long)doubles[i];
    } // for
    return longs;
  }

}

package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * This class represents the frequency band, beam width and gain of the antenna.<br/>
 * The values are kept both as parsed parameters and, for site information, as the
 * original String items.
 *
 */
public class AntennaBand {

  /**
   * Null value band definition.
   */
  public static final String NULL_BAND = "";

  /**
   * Prefix in front of band number in antenna band frequency band name.
   */
  public static final String BAND_PREFIX = "Band ";

  /** member variable of antenna frequency band. */
  private String myFrequencyBand = NULL_BAND;
  /** member variable of antenna beam width. */
  private Integer myBeamWidth;
  /** member variable of antenna gain. */
  private Double myGain;

  /** member variable of antenna frequency band String. */
  private String myFrequencyBandStr = "";
  /** member variable of antenna frequency band String used for site configuration info. */
  private String myFrequencyBandStrforSiteConf = "";
  /** member variable of antenna beam width String. */
  private String myBeamWidthStr = "";
  /** member variable of antenna gain String. */
  private String myGainStr = "";


  /**
   * Construct antenna band with structured parameters.
   *
   * @param antennaFrequencyBand frequency band
   * @param beamWidth beam width
   * @param gain gain
   */
  public AntennaBand(final String antennaFrequencyBand, final Integer beamWidth, final Double gain) {
    myFrequencyBand = antennaFrequencyBand;
    myBeamWidth = beamWidth;
    myGain = gain;
  }


  /**
   * Construct antenna band from a comma separated frequency band, beam width and gain.
   *
   * @param band frequency band, beam width and gain of antenna separated by commas
   */
  public AntennaBand(final String band) {
    // Expects at least three comma separated items; fewer throw ArrayIndexOutOfBoundsException.
    // Extra items are ignored. The String fields other than the site configuration band name stay
    // empty.
    final String bandNameBeamWidthGain[] = band.split(",");
    String bandName = bandNameBeamWidthGain[0];
    myFrequencyBand = bandName;
    myFrequencyBandStrforSiteConf = bandName;
    // Non-integer beam width, e.g. "65.5", becomes null instead of failing.
    myBeamWidth =  (TextUtils.isInteger(bandNameBeamWidthGain[1])) ? Integer.valueOf(bandNameBeamWidthGain[1]) : null;
    myGain  = (TextUtils.isNumeric(bandNameBeamWidthGain[2])) ? Double.valueOf(bandNameBeamWidthGain[2]) : null;
  }

  /**
   * Construct antenna band with String parameters from site info.
   *
   * @param band frequency band, beam width and gain of antenna separated by commas
   * @param siteInfo if true, the String values are read from <code>band</code>;
   * otherwise nothing is set
   */
  public AntennaBand(final String band, final boolean siteInfo) {
    if (siteInfo) {
      // Missing trailing items leave the matching String empty, e.g. "Band 1,65" sets band and
      // beam width strings and leaves gain "". Parsed values are never set here.
      final String bandNameBeamWidthGain[] = band.split(",");
      final int bandNameBeamWidthGainlength = bandNameBeamWidthGain.length;

      if (bandNameBeamWidthGainlength > 0) {
        myFrequencyBandStr = bandNameBeamWidthGain[0];
      }
      if (bandNameBeamWidthGainlength > 1) {
        myBeamWidthStr = bandNameBeamWidthGain[1];
      }
      if (bandNameBeamWidthGainlength > 2) {
        myGainStr = bandNameBeamWidthGain[2];
      }
    }
  }


  /**
   * Copy constructor.
   *
   * @param copy <code>AntennaBand</code> to be copied
   */
  public AntennaBand(final AntennaBand copy) {
    myFrequencyBand = copy.myFrequencyBand;
    myBeamWidth = copy.myBeamWidth;
    myGain = copy.myGain;

    myFrequencyBandStr = copy.myFrequencyBandStr;
    myFrequencyBandStrforSiteConf = copy.myFrequencyBandStrforSiteConf;
    myBeamWidthStr = copy.myBeamWidthStr;
    myGainStr = copy.myGainStr;
  }


  /**
   * Default constructor.
   */
  public AntennaBand() {
  }

  /**
   * Return as string formatted string representation of <code>AntennaBand</code>.
   *
   * @return <code>String</code> representation
   */
  @Override
  public String toString() {
    // Null values print as "null", e.g. "Band 1,null,null", which the comma constructor then reads
    // back as null beam width and gain.
    return myFrequencyBand + "," + myBeamWidth + "," + myGain;
  }


  /**
   * Return <code>true</code> if frequency band is <code>null</code> or empty and
   * beam width and gain are <code>null</code>.
   *
   * @return <code>true</code> if frequency band is <code>null</code> or empty and
   *         beam width and gain are <code>null</code>, <code>false</code> otherwise
   */
  public boolean isEmpty() {
    // Only the parsed values are checked; the String values set by the site info constructor are
    // ignored, see isEmptyStr.
    return (myFrequencyBand == null || NULL_BAND.equals(myFrequencyBand))
            && myBeamWidth == null && myGain == null;
  }


  /**
   * Return <code>true</code> if frequency band, beamwidth and gain are empty .
   *
   * @return <code>true</code> if frequency band, beamwidth and gain are empty,
   *         <code>false</code> otherwise
   */
  public boolean isEmptyStr() {
    // Only the String values are checked, so a band built with parsed values alone counts as empty
    // here.
    return myFrequencyBandStr.trim().isEmpty()
            && myBeamWidthStr.trim().isEmpty()
            && myGainStr.trim().isEmpty();
  }


  /**
   * Returns antenna frequency band.
   *
   * @return frequency band
   */
  public String getFrequencyBand() {
    return myFrequencyBand;
  }


  /**
   * Returns antenna frequency band number.
   *
   * @return frequency band number
   */
  public int getFrequencyBandNumber() {
    // Assumes the band name starts with BAND_PREFIX, e.g. "Band 7" gives 7; other names throw
    // StringIndexOutOfBoundsException or NumberFormatException.
    return Integer.valueOf(myFrequencyBand.substring(BAND_PREFIX.length()));
  }


  /**
   * Returns antenna frequency band String.
   *
   * @return frequency band String
   */
  public String getFrequencyBandStr() {
    return myFrequencyBandStr;
  }


  /**
  * Returns antenna frequency band string used for site configuration info.
  *
  * @return frequency band String used for site config info
  */
  public String getFrequencyBandStrforSiteConf() {
    return myFrequencyBandStrforSiteConf;
  }

  /**
   * Returns antenna beam width.
   *
   * @return beam width
   */
  public Integer getBeamWidth() {
    return myBeamWidth;
  }

  /**
   * Returns antenna beam width string.
   *
   * @return beam width string
   */
  public String getBeamWidthStr() {
    return myBeamWidthStr;
  }


  /**
   * Returns antenna gain.
   *
   * @return gain
   */
  public Double getGain() {
    return myGain;
  }

  /**
  * Returns antenna gain string, formatted with one decimal if it is a number.
  *
  * @return gain string
  */
 public String getGainStr() {
    String gainStr = myGainStr;

   // fix that number is formatted the same way independent of user
   // settings by setting decimal point to dot.
   final DecimalFormatSymbols separatorSymbol = new DecimalFormatSymbols();
   // The decimal separator is fixed to a dot so the output does not depend on the default locale.
   separatorSymbol.setDecimalSeparator('.');
   DecimalFormat myFormatter = new DecimalFormat("0.0", separatorSymbol);
    try {

      // Non-numeric text such as "" or "n/a" throws and the raw string is returned; "17" becomes
      // "17.0" and "17.25" is rounded to one decimal.
      double t = Double.valueOf(myGainStr);
      gainStr = myFormatter.format(t);

    } catch (Exception e) {
      // not a number: the unformatted string is returned
    }
    return gainStr;
 }

  /**
   * Set new antenna frequency band.
   *
   * @param antennaFrequencyBand new antenna frequency band
   */
  public void setFrequencyBand(final String antennaFrequencyBand) {
    myFrequencyBand = antennaFrequencyBand;
  }


  /**
   * Set new beam width.
   *
   * @param value beam width to set
   */
  public void setBeamWidth(final Integer value) {
    myBeamWidth = value;
  }


  /**
   * Set new gain.
   *
   * @param value gain to set
   */
  public void setGain(final Double value) {
    myGain = value;
  }


  /**
   * Check equality between this and other object.
   *
   * @param obj object to check the equality
   * @return true if object is an antenna band with equal frequency band, beam width and gain
   */
  @Override
  public boolean equals(final Object obj) {

    boolean equals = false;

    if (obj != null && obj instanceof AntennaBand) {
      AntennaBand band = (AntennaBand) obj;
      // Only parsed values take part; String values do not affect equality.
      equals = equal(myFrequencyBand, band.getFrequencyBand())
              && equal(myBeamWidth, band.getBeamWidth())
              && equal(myGain, band.getGain());
    }

    return equals;
  }


  /**
   * Get hash code value.
   *
   * @return hashcode for this object
   */
  @Override
  public int hashCode() {
    // Combining with AND keeps equal objects at equal hash codes, but any null field (hash 0)
    // makes the whole result 0, so many bands share one bucket.
    return hash(myFrequencyBand) & hash(myBeamWidth) & hash(myGain);
  }


  /**
   * Comparison of two object with null value check.
   *
   * @param o1   first object
   * @param o2  second object
   * @return <code>true</code> if object contents are identical, <code>false</code> otherwise
   */
  private boolean equal(final Object o1, final Object o2) {
    return o1 != null ? o1.equals(o2) : o2 == null;
  }


  /**
   * Calculate hash code on object with null value check for the object.
   *
   * @param v object to calculate hash code on
   * @return calculated hash code
   */
  private int hash(final Object v) {
    return v == null ? 0 : v.hashCode();
  }
}

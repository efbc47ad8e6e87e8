package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate.WCDMACarrierValidator;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds one local cell's selected carrier (-1 meaning none), its band, the band range and up to
 * four allowed carriers kept as strings.
 */
public class WCDMACarrier {

  /** 850 MHz band additional carriers */
  private static final int additional850Freq[] = {
      1007,
      1012,
      1032,
      1037,
      1062,
      1087
  };
  /** 1900 MHz band additional carriers */
  private static final int additional1900Freq[] = {
      412,
      437,
      462,
      487,
      512,
      537,
      562,
      587,
      612,
      637,
      662,
      687,
  };

  /** Selected carrier */
  private int myCarrier  = -1;
  
  /** The band information of this carrier. */
  private int myBand = -1;

  /** Range information of the band. */
  private BandFrequencyRange myRange = new BandFrequencyRange(0,0,myBand,0,"",new ArrayList());
  
  /** Associated logical cell*/
  private CellConfiguration myCell;
  
  /** Allowed carriers*/
  private List myAllowedCarriers;
  
  /** Logger. */
  private static Logger myLogger = Logger.getLogger(WCDMACarrier.class);
  
  /** Is correct */
  private boolean correct = true;
  
  /** This carrier's faults */
  private EnumSet<WCDMACarrierValidator.ErrorType> myFaultSet = EnumSet.noneOf(WCDMACarrierValidator.ErrorType.class);

  /**
   * Band 1900 and 850 accept their listed extra carriers whatever the range. Every other value is
   * valid when it is -1 or lies between five times the range's minimum and maximum. For example, a
   * range of 2110..2170 accepts 10550..10850.
   */
  public static final boolean isValid(int carrier, int band, BandFrequencyRange range) {

    if( band == 1900 ) {
      for( int i=0; i < additional1900Freq.length; i++ ) {
        if( carrier == additional1900Freq[i] ) {
          return true;
        }
      }
    }
    else if( band == 850 ) {
      for( int i=0; i < additional850Freq.length; i++ ) {
        if( carrier == additional850Freq[i] ) {
          return true;
        }
      }
    }

    // A null range makes the range call throw; that is caught here and reported as invalid, apart
    // from the extra-carrier matches already returned above.
    try {
      return (carrier == -1) ||              // Allow no carrier
             ((carrier >= (5.0 * range.getMinFrequency())) &&
             (carrier <= (5.0 * range.getMaxFrequency())));
    } catch (Exception e) {
      myLogger.error("Failed to check carrier validity (range is null): ", e);
      return false;
    }
  }
  
  /**
   * Create WCDMA carrier
   * @param lcr Logical cell.
   * @param carrier Carrier value as String.
   */  
  public WCDMACarrier(CellConfiguration lcr, String carrier) {
    
    myLogger = Logger.getLogger(this.getClass());  
    // Throws NumberFormatException if the string is not an integer; callers pass "" plus an int.
    myCarrier = Integer.valueOf(carrier);
    myCell = lcr;

    myAllowedCarriers = new ArrayList(4);
  }  

  /**
   * Create WCDMA carrier
   * @param range Range information of the band.
   * @param band Frequency band for this carrier.
   * @param lcr Logical cell.
   */  
  public WCDMACarrier(BandFrequencyRange range, int band, CellConfiguration lcr) {
    
    myLogger = Logger.getLogger(this.getClass());  
    myRange = range;
    myBand = band;
    myCell = lcr;

    myAllowedCarriers = new ArrayList(4);
  }  

  /**
   * Get carrier
   * @return carrier
   */
  public int getCarrier() {
    return myCarrier;
  }
  
  /**
   * @param carrier carrier to set
   */
  public void setCarrier(int carrier) {
    this.myCarrier = carrier;
  }

  /**
   * Add allowed carrier as String.
   * Duplicate values are discarded. 
   * Maximum number of allowed carriers is 4.
   * @param carrier String representative of carrier value.
   */
  public void addAllowedCarrier(String carrier)
  {
    // Quietly ignores a fifth carrier or a duplicate string, so "10700" and "010700" would both be
    // kept.
    if(myAllowedCarriers.size() < 4 && !myAllowedCarriers.contains(carrier))
      myAllowedCarriers.add(carrier);
  }
  
  /**
   * Remove allowed carrier.
   * @param carrier String representative of carrier value. 
   */
  public void removeAllowedCarrier(String carrier)
  {
    myAllowedCarriers.remove(carrier);
  }
  
  /**
   * Clear allowed carriers.
   * After this call {@code getAllowedCarriers()} method return empty list.
   */
  public void clearAllowedCarriers()
  {
    myAllowedCarriers.clear();
  }
  
  /**
   * All allowed carriers.
   * @return {@code List} containing carriers as Strings
   */
  public List getAllowedCarriers()
  {
    // Returns the live list; changing it gets round the limit of four and the duplicate rule.
    return myAllowedCarriers;
  }

  /**
   * Get band.
   * @return band.
   */
  public int getBand() {
    return myBand;
  }

  /**
   * Get band as string.
   * @return band.
   */
  public String getBandString() {

    switch (myBand) {
      case 850:
        return "850 MHz";
      case 1900:
        return "1900 MHz";
      case 2100:
        return "2100 MHz";
      default:
        // For other bands the text is built from the range, so two bands with the same limits map
        // to the same text key in WCDMACarrierModel.
        return myRange.getMinFrequency() + "..." + myRange.getMaxFrequency() + " MHz" ;
    }
  }

  /**
   * Set band.
   * @param band band value to set.
   */
  public void setBand(int band) {
    this.myBand = band;
  }

  /**
   * @return Returns the lcr.
   */
  public CellConfiguration getLcr()
  {
    return myCell;
  }

  /**
   * Get calculated frequency for selected WCDMA carrier
   * @return Frequency in MHz
   */
  public double getFrequency()
  {
    // A carrier value is five times its frequency, so 10700 gives 2140.0 MHz. The listed extra
    // carriers add a band offset: 412 on 1900 gives 82.4 + 1850.1 = 1932.5 MHz.
    double freq = (double) myCarrier / 5.0;
    
    if (myBand == 1900) {
      for( int i=0; i < additional1900Freq.length; i++ ) {
        if (myCarrier == additional1900Freq[i]) {
          freq = freq + 1850.1;
        }
      }
    } else if (myBand == 850) {
      for( int i=0; i < additional850Freq.length; i++ ) {
        if (myCarrier == additional850Freq[i]) {
          freq = freq + 670.1;
        }
      }
    }

    return freq;
  }

  /**
   * Get additional carriers for selected WCDMA band.
   * @return Additional carriers
   */
  public int[] getAdditionalFrequences()
  {
    int[] additionalFreqs;
    
    if (myBand == 1900) {
      // Returns the shared static array, so any writes to it change validation for every carrier.
      additionalFreqs = additional1900Freq;
    } else if (myBand == 850) {
      additionalFreqs = additional850Freq;
    } else {
      additionalFreqs = new int[0];
    }

    return additionalFreqs;
  }


  /**
   * Set frequency band information.
   * @param range Information of the band.
   */
  public void setRange(BandFrequencyRange range) {
    this.myRange = range;
  }

  /**
   * Get frequency band information
   * @return Information of the band.
   */  
  public BandFrequencyRange getRange() {
    return myRange;
  }
  
  public boolean isValid() {
    return WCDMACarrier.isValid(myCarrier, myBand, myRange);
  }

  /**
   * Has the cell same power units as given.
   * @return true if same, otherwise false.
   */
  public boolean hasSamePower( List powerUnits ) {
    if( myRange != null ) {
      return myRange.containsSamePower(powerUnits);
    }

    return false;
  }
  
  /**
   * Get dominate spacing which is same as the spacing of carrier.
   * @return Spacing
   */
  public int getDominateSpacing() {
    if( myRange != null ) {
      return myRange.getCarrierSpacing();
    }

    return 0;
  }

  /*
   * Get powerunits.
   * @return List of powerunits, that cell has.
   */
  public List getLCRPowerUnits() {
    if( myRange != null ) {
      return myRange.getPowerUnits();
    }

    return new ArrayList();
  }
  
  /**
   * Two carriers are equal when their cells have the same id. A String is equal when it matches
   * this cell's id, which lets getCorrectCarrier look a carrier up by string. hashCode is not
   * overridden to match.
   */
  public boolean equals(Object comparator)
  {
    if(comparator != null)
      if(this == comparator)
        return true;
      else if(comparator instanceof WCDMACarrier)
      {
        WCDMACarrier other = (WCDMACarrier) comparator;
        if(myCell.getCellId().equals(other.getLcr().getCellId()))
          return true;
      }
      else if(comparator instanceof String)
      {
        if(myCell.getCellId().equals(comparator.toString()))
          return true;
      }
        
     return false;
  }
  /**
   * Get the value of correct.
   * @return Value of correct.
   */
  public boolean isCorrect() {
    return correct;
  }
  /**
   * Set the value of correct.
   * @param v  Value to assign to correct.
   */
  public void setCorrect(boolean  v) {this.correct = v;}

  /**
   * Return this carrier's faults
   * @return {@link EnumSet} of error types
   */
  public EnumSet getFaultSet() {
    return myFaultSet;
  }
}

/*
 * Reads a unit's transmit and receive frequency limits from its custom attributes and compares
 * them with another unit's. init creates eight empty band maps, then reads the plain Tx/Rx bounds,
 * the comma-separated multiband bounds and the semicolon-grouped antenna bounds. A bound that
 * cannot be read becomes NO_FREQUENCY, and a map that cannot be parsed keeps its earlier value.
 * operatesWithinSameFrequency requires both the Rx and the Tx ranges of the two units to overlap,
 * and it treats a missing bound as a match. The spacing, carrier-count and power-level getters
 * read their attributes afresh on each call.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Model for equipment which provides Tx/Rx frequency range */
public class FrequencyProviderModel extends UnitModel {
    /** Minimum Tx frequency range */
    private double myMinTxFrequency;
    
    /** Maximum Tx frequency range */
    private double myMaxTxFrequency;
    
    /** Minimum Rx frequency range */
    private double myMinRxFrequency;
    
    /** Maximum Rx frequency range */
    private double myMaxRxFrequency;
    
    /** MultiBandRadios Min Tx Frequencies map */
    private Map<String, Double> myMinTxMultiBandFrequencies;
    
    /** MultiBandRadios Max Tx Frequencies map */
    private Map<String, Double> myMaxTxMultiBandFrequencies;
    
    /** MultiBandRadios Min Rx Frequencies map */
    private Map<String, Double> myMinRxMultiBandFrequencies;
    
    /** MultiBandRadios Max Rx Frequencies map */
    private Map<String, Double> myMaxRxMultiBandFrequencies;
    
    /**
     * Sentinel for an unreadable frequency, and also the result of getMaxNumberOfCarriers and
     * getAlternativePowerLevel when their attribute is unusable.
     */
    public final static int NO_FREQUENCY = -1;
    /**
     * Suffixes appended to a band name when the two bands of a multiband attribute share that
     * name, so both entries stay in the map.
     */
    public final static String LOWER_ORDER = " lower";
    public final static String UPPER_ORDER = " upper";
    
    /**
     * Antenna-specific band maps built from semicolon-separated groups; unlike the other multiband
     * maps, a missing attribute yields an empty map rather than an exception.
     */
    private Map<String, Double> myMaxTxMultiBandFrequenciesAntenna;
    private Map<String, Double> myMinTxMultiBandFrequenciesAntenna;
    
    private Map<String, Double> myMaxRxMultiBandFrequenciesAntenna;
    private Map<String, Double> myMinRxMultiBandFrequenciesAntenna;
    
    /** Constructor */
    public FrequencyProviderModel( final Unit caUnit ) {
        super( caUnit );
    }
    
    /**
     * Constructor
     * 
     * @param caUnit
     *            coreasset unit
     */
    protected FrequencyProviderModel( final Unit caUnit, final long timeStamp ) {
        super( caUnit, timeStamp );
    }
    
    /** @see com.nokia.em.bts.common.hwmodel.UnitModel#init() */
    @Override
    protected void init( final BTSConfigObject caUnit ) {
        super.init( caUnit );
        // All eight maps are created before readFrequencies, so a parse that throws leaves the
        // empty map in place rather than null.
        myMinTxMultiBandFrequencies = new HashMap<String, Double>();
        myMaxTxMultiBandFrequencies = new HashMap<String, Double>();
        myMinRxMultiBandFrequencies = new HashMap<String, Double>();
        myMaxRxMultiBandFrequencies = new HashMap<String, Double>();
        myMaxTxMultiBandFrequenciesAntenna = new HashMap<String, Double>();
        myMinTxMultiBandFrequenciesAntenna = new HashMap<String, Double>();
        myMaxRxMultiBandFrequenciesAntenna = new HashMap<String, Double>();
        myMinRxMultiBandFrequenciesAntenna = new HashMap<String, Double>();
        readFrequencies();
    }
    
    /**
     * Checks if units operates within same BW
     * 
     * @return if units operation within same bandwidth
     */
    public boolean operatesWithinSameFrequency( final FrequencyProviderModel frUnit ) {
        // Both directions must overlap; a direction where either unit lacks a bound counts as
        // overlapping, so two units with no readable frequencies always match.
        return isRxFrequencyWithinBand( frUnit ) && isTxFrequencyWithinBand( frUnit );
    }
    
    /** @return Min Spacing String from CoreAsset */
    public String getMinSpacing() {
        // Returned as the raw attribute text, without parsing.
        return myUnit.getCustomAttributeValue( "Min.Carrier.Spacing" );
    }
    
    /** @return Max Spacing String from CoreAsset */
    public String getMaxSpacing() {
        return myUnit.getCustomAttributeValue( "Max.Carrier.Spacing" );
    }
    
    /** @return Alternative power level Max Spacing String from CoreAsset */
    public String getAlternativePowerMaxSpacing() {
        return myUnit.getCustomAttributeValue( "Alternative.Power.Max.Carrier.Spacing" );
    }
    
    /** @return Maximum number of carriers */
    public int getMaxNumberOfCarriers() {
        String tmp = myUnit.getCustomAttributeValue( "Max.Num.Of.Carriers" );
        
        int maxNumOfCarriers = NO_FREQUENCY;
        // A null or non-numeric attribute makes parseInt throw; the catch swallows it and the
        // method returns NO_FREQUENCY (-1).
        try {
            maxNumOfCarriers = Integer.parseInt( tmp );
        } catch ( Exception e ) {
        }
        
        return maxNumOfCarriers;
    }
    
    /** @return Alternative Power Level */
    public double getAlternativePowerLevel() {
        String tmp = myUnit.getCustomAttributeValue( "Alternative.Power.Level" );
        
        // Null, empty and "Coreasset_Unknown" give NO_FREQUENCY; any other text goes to
        // parseDouble, whose NumberFormatException on non-numeric text is not caught here.
        return ( tmp == null || tmp.isEmpty() || "Coreasset_Unknown".equals( tmp ) ) ? NO_FREQUENCY
                : Double.parseDouble( tmp );
    }
    
    /** @return myMinTxFrequency */
    public double getMinTxFrequency() {
        return myMinTxFrequency;
    }
    
    /** @return myMaxTxFrequency */
    public double getMaxTxFrequency() {
        return myMaxTxFrequency;
    }
    
    /** @return myMinRxFrequency */
    public double getMinRxFrequency() {
        return myMinRxFrequency;
    }
    
    /** @return myMaxRxFrequency */
    public double getMaxRxFrequency() {
        return myMaxRxFrequency;
    }
    
    /** @return BandsRadiosMinTxFrequencies */
    public Map<String, Double> getMinTxMultiBandFrequencies() {
        return myMinTxMultiBandFrequencies;
    }
    
    /** @return BandsRadiosMaxTxFrequencies */
    public Map<String, Double> getMaxTxMultiBandFrequencies() {
        return myMaxTxMultiBandFrequencies;
    }
    
    /** @return BandsRadiosMinRxFrequencies */
    public Map<String, Double> getMinRxMultiBandFrequencies() {
        return myMinRxMultiBandFrequencies;
    }
    
    /** @return BandsRadiosMaxRxFrequencies */
    public Map<String, Double> getMaxRxMultiBandFrequencies() {
        return myMaxRxMultiBandFrequencies;
    }
    
    /**
     * @return List of supported bandwidth levels
     */
    public List<String> getSupportedBandwidths() {
        // Starts as an empty list, so an unusable or unset string still gives a non-null result.
        List<String> supportedBandwidths = new ArrayList<String>();
        final String tmp = getSupportedBandwidthsString();
        
        if ( tmp != null && !tmp.isEmpty() && !"Coreasset_Unknown".equals( tmp ) ) {
            // Tokens are split on commas without trimming: "5,10,20" gives 5, 10 and 20, while "5,
            // 10" gives "5" and " 10". The list from Arrays.asList is fixed-size, so callers
            // cannot add to it or remove from it.
            final String[] values = tmp.split( "," );
            supportedBandwidths = Arrays.asList( values );
        }
        return supportedBandwidths;
    }
    
    /**
     * Hook for subclasses; returning the empty string here makes getSupportedBandwidths return an
     * empty list unless a subclass overrides it.
     */
    protected String getSupportedBandwidthsString() {
        return "";
    }
    
    /**
     * Checks if Tx frequency is within this Band
     * 
     * @param frUnit
     *            objec compared to
     * @return if confition is true
     */
    private boolean isTxFrequencyWithinBand( final FrequencyProviderModel frUnit ) {
        boolean lowTxIn;
        boolean highTxIn;
        boolean bothTxOver;
        
        // NO_FREQUENCY is widened to -1.0 and compared by bit pattern, so only an exact -1.0 marks
        // a bound as missing.
        final long noFrquency = Double.doubleToLongBits( NO_FREQUENCY );
        
        if ( Double.doubleToLongBits( myMinTxFrequency ) != noFrquency
                && Double.doubleToLongBits( myMaxTxFrequency ) != noFrquency
                && Double.doubleToLongBits( frUnit.getMinTxFrequency() ) != noFrquency
                && Double.doubleToLongBits( frUnit.getMaxTxFrequency() ) != noFrquency ) {
            
            // Three overlap cases, with equal endpoints counting as inside: this minimum lies in
            // the other range, this maximum lies in it, or this range covers it. Example: 925..960
            // against 935..970 fails the first test (925 < 935) but passes the second (960 lies in
            // 935..970), so the result is true; 1805..1880 against 925..960 fails all three and
            // gives false.
            lowTxIn = myMinTxFrequency <= frUnit.getMaxTxFrequency() && myMinTxFrequency >= frUnit.getMinTxFrequency();
            highTxIn = myMaxTxFrequency >= frUnit.getMinTxFrequency() && myMaxTxFrequency <= frUnit.getMaxTxFrequency();
            bothTxOver = myMinTxFrequency <= frUnit.getMinTxFrequency() && myMaxTxFrequency >= frUnit.getMaxTxFrequency();
            
            return lowTxIn || highTxIn || bothTxOver;
        }
        // Reached when any of the four bounds is missing; the direction is then treated as
        // compatible.
        return true;
    }
    
    /**
     * Checks if Rx frequency is within this band
     * 
     * @param frUnit objec compared to
     * @return if confition is true
     */
    private boolean isRxFrequencyWithinBand( final FrequencyProviderModel frUnit ) {
        boolean lowRxIn;
        boolean highRxIn;
        boolean bothRxOver;
        
        final long noFrquency = Double.doubleToLongBits( NO_FREQUENCY );
        
        if ( Double.doubleToLongBits( myMinRxFrequency ) != noFrquency
                && Double.doubleToLongBits( myMaxRxFrequency ) != noFrquency
                && Double.doubleToLongBits( frUnit.getMinRxFrequency() ) != noFrquency
                && Double.doubleToLongBits( frUnit.getMaxRxFrequency() ) != noFrquency ) {
            
            // Same three-case overlap test as the Tx check, applied to the receive bounds.
            lowRxIn = myMinRxFrequency <= frUnit.getMaxRxFrequency() && myMinRxFrequency >= frUnit.getMinRxFrequency();
            highRxIn = myMaxRxFrequency >= frUnit.getMinRxFrequency() && myMaxRxFrequency <= frUnit.getMaxRxFrequency();
            bothRxOver = myMinRxFrequency <= frUnit.getMinRxFrequency() && myMaxRxFrequency >= frUnit.getMaxRxFrequency();
            
            return lowRxIn || highRxIn || bothRxOver;
        }
        return true;
    }
    
    /** Reads Tx/Rx frequencies, including multiband and antenna specific ones */
    private void readFrequencies() {
        // Each reader catches its own failures, so a bad attribute for one direction or map does
        // not stop the later reads.
        readTxFrequencies();
        readRxFrequencies();
        readTxMultiBandFrequencies();
        readRxMultiBandFrequencies();
        readTxMultiBandAntennaFrequencies();
        readRxMultiBandAntennaFrequencies();
    }
    
    /** Reads from CoreAsset */
    private void readTxFrequencies() {
        try {
            // new Double throws on null or non-numeric text; the catch then resets both bounds,
            // even if the minimum had already parsed, so a half-read range is never kept.
            myMinTxFrequency = new Double( myUnit.getCustomAttributeValue( "Min.Tx.Frequency" ) );
            myMaxTxFrequency = new Double( myUnit.getCustomAttributeValue( "Max.Tx.Frequency" ) );
            
            myLogger.trace( createLogString( getCreationInfo(), getInstanceName(), " TX frequencies are ", String
                    .valueOf( myMinTxFrequency ), "...", String.valueOf( myMaxTxFrequency ), "MHz." ) );
            
        } catch ( Exception ex ) {
            myMinTxFrequency = NO_FREQUENCY;
            myMaxTxFrequency = NO_FREQUENCY;
            
            myLogger.trace( getCreationInfo() + "Failed to get min and max TX frequencies for: " + getInstanceName() );
        }
    }
    
    /** Reads from CoreAsset */
    private void readRxFrequencies() {
        try {
            myMinRxFrequency = new Double( myUnit.getCustomAttributeValue( "Min.Rx.Frequency" ) );
            myMaxRxFrequency = new Double( myUnit.getCustomAttributeValue( "Max.Rx.Frequency" ) );
            
            myLogger.trace( createLogString( getCreationInfo(), getInstanceName(), " RX frequencies are ", String
                    .valueOf( myMinRxFrequency ), "...", String.valueOf( myMaxRxFrequency ), "MHz" ) );
            
        } catch ( Exception ex ) {
            myMinRxFrequency = NO_FREQUENCY;
            myMaxRxFrequency = NO_FREQUENCY;
            
            myLogger.trace( getCreationInfo() + "Failed to get min and max RX frequencies for: " + getInstanceName() );
        }
    }
    
    /** Reads all supported from CoreAsset */
    private void readTxMultiBandFrequencies() {
        try {
            // If the Max map fails after the Min map parsed, the Min field keeps its new map while
            // the Max field keeps its previous one.
            myMinTxMultiBandFrequencies = createMultibandFrequnecyMap( "Multiband.Min.Tx.Frequency" );
            myMaxTxMultiBandFrequencies = createMultibandFrequnecyMap( "Multiband.Max.Tx.Frequency" );
        } catch ( Exception ex ) {
            myLogger.trace( "Read Tx MultiBand Frequencies error." );
        }
    }
    
    /** Reads all BandsRadiosAntenna TxFrequencies from CoreAsset */
    private void readTxMultiBandAntennaFrequencies() {
        try {
            myMaxTxMultiBandFrequenciesAntenna = createMultibandFrequnecyAntennaMap( "Multiband.Max.Tx.Frequency.Antenna" );
            myMinTxMultiBandFrequenciesAntenna = createMultibandFrequnecyAntennaMap( "Multiband.Min.Tx.Frequency.Antenna" );
        } catch ( Exception ex ) {
            myLogger.trace( "Read Multiband.Min.Tx.Frequency.Antenna error." );
        }
    }
    
    /** Reads all supported from CoreAsset */
    private void readRxMultiBandFrequencies() {
        try {
            myMinRxMultiBandFrequencies = createMultibandFrequnecyMap( "Multiband.Min.Rx.Frequency" );
            myMaxRxMultiBandFrequencies = createMultibandFrequnecyMap( "Multiband.Max.Rx.Frequency" );
        } catch ( Exception ex ) {
            myLogger.trace( "Read Rx MultiBand Frequencies error." );
        }
    }

    /** Reads all BandsRadiosAntenna RxFrequencies from CoreAsset */
    private void readRxMultiBandAntennaFrequencies() {
        try {
            myMaxRxMultiBandFrequenciesAntenna = createMultibandFrequnecyAntennaMap( "Multiband.Max.Rx.Frequency.Antenna" );
            myMinRxMultiBandFrequenciesAntenna = createMultibandFrequnecyAntennaMap( "Multiband.Min.Rx.Frequency.Antenna" );
        } catch ( Exception ex ) {
            myLogger.trace( "Read Antenna Rx MultiBand Frequencies error." );
        }
    }
    
    /**
     * Parses comma separated frequency and band name pairs into a map from
     * band name to frequency. When both bands have the same name, the keys
     * get a lower/upper suffix.
     * 
     * @param key
     * @return map of band name to frequency
     */
    private Map<String, Double> createMultibandFrequnecyMap( final String key ) {
        // Expects at least four tokens in frequency,band pairs, since values[1] and values[3] are
        // compared on every pass; fewer tokens, an odd count or a null attribute throw, and the
        // calling reader catches it. Example: "1920,B1,1710,B3" gives B1 -> 1920.0 and B3 ->
        // 1710.0, while "2110,B1,2170,B1" gives "B1 lower" -> 2110.0 and "B1 upper" -> 2170.0.
        final Map<String, Double> map = new HashMap<String, Double>();
        
        final String tmp = myUnit.getCustomAttributeValue( key );
        final String[] values = tmp.trim().split( "," );
        
        for ( int i = 0; i < values.length; i += 2 ) {
            final double freq = new Double( values[i] );
            if ( values[1].equals( values[3] ) ) {
                String order = "";
                
                // Only the pairs at indices 0 and 2 get a suffix; any later pair is stored under
                // its bare band name.
                if ( i == 0 ) {
                    order = LOWER_ORDER;
                }
                
                if ( i == 2 ) {
                    order = UPPER_ORDER;
                }
                
                map.put( values[i + 1] + order, freq );
                
            } else {
                // With distinct names, a band that repeats in a later pair overwrites the earlier
                // frequency.
                map.put( values[i + 1], freq );
            }
        }
        return map;
    }
    
    private Map<String, Double> createMultibandFrequnecyAntennaMap( final String key ) {
        final Map<String, Double> map = new HashMap<String, Double>();
        
        final String tmp = myUnit.getCustomAttributeValue( key );
        
        // A missing attribute gives an empty map instead of throwing, unlike
        // createMultibandFrequnecyMap.
        if ( tmp == null ) {
            return map;
        }

        final String[] values = tmp.trim().split( ";" );
        
        // Every group writes into the same map, so a band key repeated in a later group replaces
        // the earlier frequency.
        for ( String str : values ) {
            createMap( map, str );
        }
        return map;
    }
    
    private void createMap( final Map<String, Double> map, final String str ) {
        final String[] values = str.trim().split( "," );
        
        final List<String> bandsList = new ArrayList<String>();
        
        // Only tokens that RFModel.isNumber accepts are kept, so the band key of each pair must
        // also pass that test; other tokens are dropped before pairing.
        for ( int i = 0; i <= values.length - 1; i++ ) {
            if ( RFModel.isNumber( values[i] ) ) {
                bandsList.add( values[i] );
            }
        }
        
        // Kept tokens pair up as frequency, then key: if all of "1920,1,1710,3" are kept, the map
        // gains "1" -> 1920.0 and "3" -> 1710.0. An odd number of kept tokens makes get(i + 1)
        // throw, which the calling reader catches.
        for ( int i = 0; i < bandsList.size(); i += 2 ) {
            final double freq = new Double( bandsList.get( i ) );
            map.put( bandsList.get( i + 1 ), freq );            
        }
    }
    
    public Map<String, Double> getMaxTxMultiBandFrequenciesForAntenna() {
        return myMaxTxMultiBandFrequenciesAntenna;
    }
    
    public Map<String, Double> getMinTxMultiBandFrequenciesForAntenna() {
        return myMinTxMultiBandFrequenciesAntenna;
    }

    public Map<String, Double> getMaxRxMultiBandFrequenciesForAntenna() {
        return myMaxRxMultiBandFrequenciesAntenna;
    }
    
    public Map<String, Double> getMinRxMultiBandFrequenciesForAntenna() {
        return myMinRxMultiBandFrequenciesAntenna;
    }

    /**
     * Delegates to the superclass, so the frequency fields and maps take no part in equality or
     * hashing.
     */
    @Override
    public boolean equals( Object o ) {
        return super.equals( o );
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}

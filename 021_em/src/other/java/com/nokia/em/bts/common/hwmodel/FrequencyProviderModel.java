/*
 * Reads a unit's Tx and Rx frequency limits and its per-band multiband limits from the unit's
 * custom attributes, and answers whether two such models overlap in frequency. init creates the
 * four multiband maps and then calls readFrequencies. That fills the single-band min/max fields,
 * or -1 when a value is missing or unparseable, and replaces the maps when their attributes parse.
 * operatesWithinSameFrequency compares these stored values with another model's getters. The
 * spacing, carrier count, power level and bandwidth getters read the unit's attributes on each
 * call instead.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FrequencyProviderModel extends UnitModel
{

    /**
     * Lower Tx limit set by readTxFrequencies; it is -1 when either Tx limit could not be read,
     * and 0.0 until init has run.
     */
    private double myMinTxFrequency;

    private double myMaxTxFrequency;

    /**
     * Rx limits follow the same rule as the Tx pair: both are -1 together when either Rx attribute
     * fails.
     */
    private double myMinRxFrequency;

    private double myMaxRxFrequency;

    /**
     * Maps band name to lower Tx frequency, built by createMultibandFrequnecyMap; the empty map
     * made in init stays in place when the attribute cannot be parsed.
     */
    private Map<String, Double> myMinTxMultiBandFrequencies;

    private Map<String, Double> myMaxTxMultiBandFrequencies;
    
    private Map<String, Double> myMinRxMultiBandFrequencies;

    private Map<String, Double> myMaxRxMultiBandFrequencies;

    /**
     * Equals the -1 marker that the read methods store and the band checks test for, though those
     * methods use the literal.
     */
    public final static int NO_FREQUENCY = -1;

    /** Logger to be used. */
    private Logger myLogger = null;

    /**
     * Constructor
     * 
     * @param aUnit
     *            Related unit
     */
    public FrequencyProviderModel(final Unit aUnit)
    {
        // All frequency fields keep Java defaults (0.0 and null maps) here; they are filled only
        // when init runs.
        super(aUnit);
    }

    protected FrequencyProviderModel(final Unit aUnit, final long aCreationInfo)
    {
        super(aUnit, aCreationInfo);
    }

    @Override
    protected void init(BTSConfigObject aBTSConfig)
    {
        super.init(aBTSConfig);
        // The logger is set before readFrequencies because every read method logs, including in
        // its failure branch.
        myLogger = Logger.getLogger(this.getClass());
        // The maps exist before reading, so a multiband attribute that fails to parse leaves an
        // empty map for the getters rather than null.
        myMinTxMultiBandFrequencies = new HashMap<String, Double>();
        myMaxTxMultiBandFrequencies = new HashMap<String, Double>();
        myMinRxMultiBandFrequencies = new HashMap<String, Double>();
        myMaxRxMultiBandFrequencies = new HashMap<String, Double>();
        readFrequencies();
    }

    public boolean operatesWithinSameFrequency(FrequencyProviderModel aFrequencyProviderModel) 
    		throws IllegalArgumentException
    {
        // True only when both the Rx and the Tx ranges overlap the other model's. Rx is checked
        // first, and a false result skips the Tx check. A side with any -1 limit counts as
        // overlapping.
        return isRxFrequencyWithinBand(aFrequencyProviderModel) && isTxFrequencyWithinBand(aFrequencyProviderModel);
    }
    

    /**
     * Spacing values are returned as the raw attribute text, read again on every call.
     */
    public String getMinSpacing()
    {
        return myUnit.getCustomAttributeValue("Min.Carrier.Spacing");
    }

    public String getMaxSpacing()
    {
        return myUnit.getCustomAttributeValue("Max.Carrier.Spacing");
    }

    public String getAlternativePowerMaxSpacing()
    {
        return myUnit.getCustomAttributeValue("Alternative.Power.Max.Carrier.Spacing");
    }

    public int getMaxNumberOfCarriers()
    {
        String strValue = myUnit.getCustomAttributeValue("Max.Num.Of.Carriers");
        // Stays -1 when the attribute is missing or not an integer, because the catch leaves this
        // initial value untouched.
        int value = -1;

        try
        {
            value = Integer.parseInt(strValue);
        }
        catch (Exception e)
        {
            // value could not be parsed, will leave it as it was
        }

        return value;
    }

    public double getAlternativePowerLevel()
    {
        double value = -1.0;
        String strValue = myUnit.getCustomAttributeValue("Alternative.Power.Level");

        // null, empty and "Unknown" give -1.0; any other non-numeric text makes parseDouble throw
        // NumberFormatException to the caller.
        if (strValue != null && !strValue.equals("") && !strValue.equals("Unknown"))
        {
            value = Double.parseDouble(strValue);
        }

        return value;
    }

    public double getMinTxFrequency()
    {
        return myMinTxFrequency;
    }

    public double getMaxTxFrequency()
    {
        return myMaxTxFrequency;
    }

    public double getMinRxFrequency()
    {
        return myMinRxFrequency;
    }

    public double getMaxRxFrequency()
    {
        return myMaxRxFrequency;
    }

    /**
     * Get minimum Tx multi band frequencies
     * @return multi band frequencies
     */
    public Map<String, Double> getMinTxMultiBandFrequencies() {
		return myMinTxMultiBandFrequencies;
	}

    /**
     * Get maximum Tx multi band frequencies
     * @return multi band frequencies
     */
	public Map<String, Double> getMaxTxMultiBandFrequencies() {
		return myMaxTxMultiBandFrequencies;
	}
	
	/**
	 * Get minimum Rx multi band frequencies
	 * @return multi band frequencies
	 */
	public Map<String, Double> getMinRxMultiBandFrequencies() {
		return myMinRxMultiBandFrequencies;
	}
	
	/**
	 * Get maximum Rx multi band frequencies
	 * @return multi band frequencies
	 */
	public Map<String, Double> getMaxRxMultiBandFrequencies() {
		return myMaxRxMultiBandFrequencies;
	}
	
    /**
     * Gets list of supported bandwidths.
     * @return Supported bandwidths. Empty list implies no bandwidths supported
     */
    public List<String> getSupportedBandwidths()
    {
        List<String> returnVal = new ArrayList<>();
        String supportedBandwidths = getSupportedBandwidthsString();
        // A null, empty or "Unknown" string keeps the empty ArrayList, which is what the base
        // getSupportedBandwidthsString always produces. Otherwise the result is a fixed-size list
        // over the split array: "5,10" gives ["5", "10"], and spaces are not trimmed.
        if (supportedBandwidths != null && !supportedBandwidths.equals("") && !supportedBandwidths.equals("Unknown"))
        {
            String[] strlst = supportedBandwidths.split(",");
            
            returnVal = Arrays.asList(strlst);
        }
        
        return returnVal;
    }

    /**
     * Function which should be implemented by different units to return
     * supported bandwidth value as string. 
     * @return Supported bandwidths as string.
     */
    protected String getSupportedBandwidthsString()
    {
        //common module does not have support for bandwidths
        return "";
    }
    
    private boolean isTxFrequencyWithinBand(FrequencyProviderModel aFrequencyProviderModel)
    {
        // Overlap is tested only when all four limits are known; a -1 on either side goes to the
        // true branch.
        if (myMinTxFrequency != -1 && myMaxTxFrequency != -1 
                && aFrequencyProviderModel.getMinTxFrequency() != -1 && aFrequencyProviderModel.getMaxTxFrequency() != -1)
        {	
        	// The three tests together cover every overlap. For example, this 900..960 against
        	// 925..1000 fails the start test (900 < 925) but passes the end test, so the result is
        	// true. 800..850 against 900..960 fails all three, so the result is false.
        	boolean modelStartsInTxBand = (myMinTxFrequency <= aFrequencyProviderModel.getMaxTxFrequency()) 
        			&& (myMinTxFrequency >= aFrequencyProviderModel.getMinTxFrequency());
        	boolean modelEndsInTxBand = (myMaxTxFrequency >= aFrequencyProviderModel.getMinTxFrequency()) 
        			&& (myMaxTxFrequency <= aFrequencyProviderModel.getMaxTxFrequency());
        	boolean modelEnclosesTxBand = (myMinTxFrequency <= aFrequencyProviderModel.getMinTxFrequency())
					&& (myMaxTxFrequency >= aFrequencyProviderModel.getMaxTxFrequency());
                       
            return modelStartsInTxBand || modelEndsInTxBand || modelEnclosesTxBand ;
        }
        else
        {
            // not enough information to make the comparison, just skip it
            // and set it as working
            return true;
        }
    }

    private boolean isRxFrequencyWithinBand(FrequencyProviderModel aFrequencyProviderModel) 
    {
        // Applies the same overlap rule as the Tx check to the Rx limits; the local names mention
        // Tx but hold Rx results.
        if (myMinRxFrequency != -1 && myMaxRxFrequency != -1  
                && aFrequencyProviderModel.getMinRxFrequency() != -1 && aFrequencyProviderModel.getMaxRxFrequency() != -1 )
        {
           	boolean modelStartsInTxBand = (myMinRxFrequency <= aFrequencyProviderModel.getMaxRxFrequency()) 
        			&& (myMinRxFrequency >= aFrequencyProviderModel.getMinRxFrequency());
        	boolean modelEndsInTxBand = (myMaxRxFrequency >= aFrequencyProviderModel.getMinRxFrequency()) 
        			&& (myMaxRxFrequency <= aFrequencyProviderModel.getMaxRxFrequency());
        	boolean modelEnclosesTxBand = (myMinRxFrequency <= aFrequencyProviderModel.getMinRxFrequency())
					&& (myMaxRxFrequency >= aFrequencyProviderModel.getMaxRxFrequency());
        	
        	return modelStartsInTxBand || modelEndsInTxBand || modelEnclosesTxBand;
        }
        else
        {
            // not enough information to make the comparison, just skip it
            // and set it as working
            return true;
        }
    }

    private void readFrequencies()
    {
        // Single-band limits are read before the multiband maps. Each reader catches its own
        // failures, so one bad attribute does not stop the others from being read.
        readTxFrequencies();
        readRxFrequencies();
        readTxMultiBandFrequencies();
        readRxMultiBandFrequencies();		
    }

    private void readTxFrequencies()
    {
        try
        {
            // new Double throws on a null or non-numeric attribute. The catch then resets both
            // limits to -1, even if the minimum had already parsed.
            myMinTxFrequency = new Double(myUnit.getCustomAttributeValue("Min.Tx.Frequency"));
            myMaxTxFrequency = new Double(myUnit.getCustomAttributeValue("Max.Tx.Frequency"));
            myLogger.debug(createLogString(getCreationInfo(), getName(),
                    " TX frequencies are ", "" + myMinTxFrequency, "...", "" + myMaxTxFrequency, "MHz."));
        }
        catch (Exception e)
        {
            myMinTxFrequency = -1;
            myMaxTxFrequency = -1;
            myLogger.debug(getCreationInfo() + "Failed to get min and max TX frequencies for: " + getName());
        }
    }

    private void readRxFrequencies() 
    {
        try
        {
            myMinRxFrequency = new Double(myUnit.getCustomAttributeValue("Min.Rx.Frequency"));
            myMaxRxFrequency = new Double(myUnit.getCustomAttributeValue("Max.Rx.Frequency"));
            myLogger.debug(createLogString(getCreationInfo(), getName(),
                    " RX frequencies are ", "" + myMinRxFrequency, "...", "" + myMaxRxFrequency, "MHz"));
        }
        catch (Exception e)
        {
            myMinRxFrequency = -1;
            myMaxRxFrequency = -1;
            myLogger.debug(getCreationInfo() + "Failed to get min and max RX frequencies for: " + getName());
        }
    }
    
    /**
     * Read multi band properties of Tx frequencies
     */
	private void readTxMultiBandFrequencies() {
		try
		{
			// If the min map parses but the max map throws, the min map is already replaced while
			// the max map keeps its earlier content.
			myMinTxMultiBandFrequencies = createMultibandFrequnecyMap("Multiband.Min.Tx.Frequency");
			myMaxTxMultiBandFrequencies = createMultibandFrequnecyMap("Multiband.Max.Tx.Frequency");
		}
		catch (Exception e) 
		{
			// keep the previous maps
		}
	}
	
	private void readRxMultiBandFrequencies() {
		try
		{
			myMinRxMultiBandFrequencies = createMultibandFrequnecyMap("Multiband.Min.Rx.Frequency");
			myMaxRxMultiBandFrequencies = createMultibandFrequnecyMap("Multiband.Max.Rx.Frequency");
		}
		catch (Exception e) 
		{
			// keep the previous maps
		}
	}
    
	/**
	 * Builds a map from a comma separated list of frequency and band name pairs.
	 */
	private Map<String, Double> createMultibandFrequnecyMap(String aCustomAttribute)
	{
		Map<String, Double> returnVal = new HashMap<String, Double>();

		String multiBandFrequencies = myUnit.getCustomAttributeValue(aCustomAttribute);
		// Items alternate between value and band name, so "900,A,1800,B" gives {A=900.0,
		// B=1800.0}. A missing attribute throws NullPointerException and an odd item count throws
		// ArrayIndexOutOfBoundsException; the callers catch both.
		String freqs[] = multiBandFrequencies.trim().split(",");

		for (int index = 0; index < freqs.length; index += 2) 
		{
			double frequency = new Double(freqs[index]);
			// A repeated band name overwrites the earlier value. Only the whole string is trimmed,
			// so a band name keeps any space that follows a comma.
			returnVal.put(freqs[index + 1], frequency);
		}

		return returnVal;
	}
}

package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigDecimal;

/**
 * <code>RaeWeightTableData</code> implements structure for weight factor data. Implements the <code>Comparable</code>
 * interface in order to sort objects of this class. The default sorting order is port -> polarity -> amplitude -> phase.
 * 
 * 
 */
public class RaeWeightTableData implements Comparable<RaeWeightTableData>
{
	/** Port number */
	private final Integer		myPort;

	/** Amplitude (gain) value */
	private final BigDecimal	myAmplitude;

	/** Phase value */
	private final BigDecimal	myPhase;

	/** Polarity value */
	private final String		myPolarity;

	/**
	 * Default constructor
	 * 
	 * @param port
	 *            Port number
	 * @param amplitude
	 *            Amplitude (gain) value
	 * @param phase
	 *            Phase value
	 * @param polarity
	 *            Polarity value
	 */
	public RaeWeightTableData(String port, String amplitude, String phase, String polarity)
	{
		// Any non-numeric text becomes null instead of throwing; null sorts before every value in
		// compareTo.
		myPort = TextUtils.isNumeric(port) ? Integer.parseInt(port) : null;
		myAmplitude = TextUtils.isNumeric(amplitude) ? new BigDecimal(amplitude) : null;
		myPhase = TextUtils.isNumeric(phase) ? new BigDecimal(phase) : null;
		// Polarity is kept as raw text and is compared as a string when sorting.
		myPolarity = polarity;
	}

	/**
	 * Returns the port number
	 * 
	 * @return The Port number
	 */
	public Integer getPort()
	{
		return myPort;
	}

	/**
	 * Returns the amplitude (gain) value
	 * 
	 * @return The amplitude (gain) value
	 */
	public BigDecimal getAmplitude()
	{
		return myAmplitude;
	}

	/**
	 * Returns the phase value
	 * 
	 * @return The phase value
	 */
	public BigDecimal getPhase()
	{
		return myPhase;
	}

	/**
	 * Returns the polarity value
	 * 
	 * @return The polarity value
	 */
	public String getPolarity()
	{
		return myPolarity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(RaeWeightTableData o)
	{
		// Compare port
		if (compareObject(this.getPort(), o.getPort()) == 0)
		{
			// Compare polarity
			if (compareObject(this.getPolarity(), o.getPolarity()) == 0)
			{
				// Compare amplitude
				if (compareObject(this.getAmplitude(), o.getAmplitude()) == 0)
				{
					// Compare phase
					return compareObject(this.getPhase(), o.getPhase());
				}
				else
				{
					return compareObject(this.getAmplitude(), o.getAmplitude());
				}
			}
			else
			{
				return compareObject(this.getPolarity(), o.getPolarity());
			}
		}
		else
		{
			// Ports differ, so the port order decides, with a missing port sorting first.
			return compareObject(this.getPort(), o.getPort());
		}
	}

	/**
	 * Help method for comparing the objects
	 * 
	 * @param obj1
	 *            First object
	 * @param obj2
	 *            Second object
	 * @return 0, if first object is equal with second object, value less than 0 if first object is less than second
	 *         object, and value greater than 0 if first object is greater than second object
	 */
	@SuppressWarnings("unchecked")
	private int compareObject(Comparable obj1, Comparable obj2)
	{
		// Null counts as smaller than any value and two nulls as equal, so rows with missing
		// fields never throw while sorting and group at the top.
		if (obj2 == null)
		{
			return obj1 == null ? 0 : 1;
		}
		if (obj1 == null)
		{
			return -1;
		}
		return obj1.compareTo(obj2);
	}
}

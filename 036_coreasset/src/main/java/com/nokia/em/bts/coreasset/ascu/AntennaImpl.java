package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for Antenna implementation.
 * Contains parameters and basic methods for Antenna implementation.
 *
 */
public class AntennaImpl implements Antenna
{

	private String myAntennaId = "";

	private String myAntennaType = "";

	private String myAntennaName = "";

	private String mySerialNumber = "";

	/**
	 * Tilt limits are kept in degrees here and exposed in tenths of a degree by
	 * getHashtablePresentation.
	 */
	private float myAntennaMinTilt = 0;

	private float myAntennaMaxTilt = 0;

	private float myAntennaTiltAngle = 0;

	private Vector myAntennaStatus = new Vector();

	private String myHwVersion = "";

	private String mySwVersion = "";

	private String myLCRId = "";

	private Vector myAntennaListeners = new Vector();


	/**
	 * Nullary constructor
	 */
	public AntennaImpl()
	{
	}



	/**
	 * Constructor
	 */
	public AntennaImpl(String antennaId, String antennaType, String serialNumber,
			                float antennaMinTilt, float antennaMaxTilt, String lcrId)
	{
		// Null arguments are stored as given; equals and hashCode treat null fields as matching
		// only other nulls.
		myAntennaId = antennaId;
		myAntennaType = antennaType;
		mySerialNumber = serialNumber;
		myAntennaMinTilt = antennaMinTilt;
		myAntennaMaxTilt = antennaMaxTilt;
		myLCRId = lcrId;
	}




	/**
	 * Method to return presentation of antenna parameters in a hashtable.
	 * Hashtable key is parameter name, the value is the value of the parameter
	 * (tilt limits as Integer in tenths of degree, the rest as strings).
	 */
	protected Hashtable getHashtablePresentation()
	{
		Hashtable antennaAttributes = new Hashtable();
		
		// Set the parameter values to hashtable
		antennaAttributes.put("AntennaId", myAntennaId);
		antennaAttributes.put("AntennaType", myAntennaType);
		antennaAttributes.put("AntennaSerialNumber", mySerialNumber);
		// tenths of degree
		int antennaMinTilt = (int) (myAntennaMinTilt * 10);
		antennaAttributes.put("AntennaMinTilt", new Integer(antennaMinTilt));
		// tenths of degree
		int antennaMaxTilt = (int) (myAntennaMaxTilt * 10);
		antennaAttributes.put("AntennaMaxTilt", new Integer(antennaMaxTilt));
		antennaAttributes.put("LCRId", myLCRId);

		return antennaAttributes;
	}


	/**
	 * Set tilt angle of an antenna.
	 */
	protected void setAntennaTiltAngle(float tiltAngle)
	{
		myAntennaTiltAngle = tiltAngle;
	}


	protected void setAntennaId(String ascuAntennaId)
	{
		myAntennaId = ascuAntennaId;
	}

	protected void setAntennaType(String ascuAntennaType)
	{
		myAntennaType = ascuAntennaType;
	}

	protected void setAntennaName(String ascuAntennaName)
	{
		myAntennaName = ascuAntennaName;
	}

	protected void setSerialNumber(String ascuSerialNumber)
	{
		mySerialNumber = ascuSerialNumber;
	}

	protected void setHwVersion(String ascuHwVersion)
	{
		myHwVersion = ascuHwVersion;
	}

	/**
	 * The int is stored as given, with no division by 10, so a value passed in tenths reads back
	 * ten times too large from getAntennaMinTilt and from the hashtable.
	 */
	protected void setAntennaMinTilt(int ascuAntennaMinTilt)
	{
		myAntennaMinTilt = ascuAntennaMinTilt;
	}

	protected void setAntennaMaxTilt(int ascuAntennaMaxTilt)
	{
		myAntennaMaxTilt = ascuAntennaMaxTilt;
	}


	protected void setLCRId(String ascuLCRId)
	{
		myLCRId = ascuLCRId;
	}

	protected void setStatus(Vector ascuAntennaStatus)
	{
		// Keeps the caller's Vector itself, and getAntennaStatus hands that same instance out, so
		// changes made by either side are visible to the other.
		myAntennaStatus = ascuAntennaStatus;
	}

	// Functions below are from Antenna interface.


	public void removeAntennaListener(AntennaListener listener)
	{
		myAntennaListeners.remove(listener);
	}


	public void addAntennaListener(AntennaListener listener)
	{
		// Duplicates are not checked, so a listener added twice is held twice, and one remove call
		// takes out only the first entry.
		myAntennaListeners.add(listener);
	}

	public Vector getAntennaStatus()
	{
		return myAntennaStatus;
	}


	public String getAntennaName()
	{
		return myAntennaName;
	}


	public String getSwVersion()
	{
		return mySwVersion;
	}

	public String getHwVersion()
	{
		return myHwVersion;
	}

	public String getAntennaId()
	{
		return myAntennaId;
	}

	public String getAntennaType()
	{
		return myAntennaType;
	}

	public String getSerialNumber()
	{
		return mySerialNumber;
	}

	public float getAntennaMinTilt()
	{
		return myAntennaMinTilt;
	}

	public float getAntennaMaxTilt()
	{
		return myAntennaMaxTilt;
	}


	public String getLCRId()
	{
		return myLCRId;
	}


	public float getAntennaTiltAngle()
	{
		return myAntennaTiltAngle;
	}


	/**
	 * Method to override Object's method for equality check
	 */
	public boolean equals(Object o)
	{
		// self check
		if (this == o)
			// self equality
			return true;
		// null check
		if (!(o instanceof AntennaImpl))
			// not for the same type
			return false;

		AntennaImpl aimpl = (AntennaImpl) o;

		// Equality compares only the string attributes; tilt limits, tilt angle, status and
		// listeners are ignored, so two antennas with different tilts are equal.
		if (myAntennaId != null ? !myAntennaId.equals(aimpl.myAntennaId) : aimpl.myAntennaId != null)
			return false;
		if (myAntennaName != null ? !myAntennaName.equals(aimpl.myAntennaName) : aimpl.myAntennaName != null)
			return false;
		if (myAntennaType != null ? !myAntennaType.equals(aimpl.myAntennaType) : aimpl.myAntennaType != null)
			return false;
		if (myHwVersion != null ? !myHwVersion.equals(aimpl.myHwVersion) : aimpl.myHwVersion != null)
			return false;
		if (myLCRId != null ? !myLCRId.equals(aimpl.myLCRId) : aimpl.myLCRId != null)
			return false;
		if (mySerialNumber != null ? !mySerialNumber.equals(aimpl.mySerialNumber) : aimpl.mySerialNumber != null)
			return false;
		if (mySwVersion != null ? !mySwVersion.equals(aimpl.mySwVersion) : aimpl.mySwVersion != null)
			return false;

		return true;
	}


	/**
	 * Method to generate a hash code based on the attributes.
	 * Note that a generated hash code is not necessarily unique.
	 */
	public int hashCode()
	{
		int hashCode = 0;

		// Uses the same seven string fields as equals, so equal objects always get equal hash
		// codes; a null field contributes 0, and the sum may overflow and wrap.
		hashCode = 29 * hashCode + (myAntennaId != null ? myAntennaId.hashCode() : 0);
		hashCode = 29 * hashCode + (myAntennaType != null ? myAntennaType.hashCode() : 0);
		hashCode = 29 * hashCode + (myAntennaName != null ? myAntennaName.hashCode() : 0);
		hashCode = 29 * hashCode + (mySerialNumber != null ? mySerialNumber.hashCode() : 0);
		hashCode = 29 * hashCode + (myHwVersion != null ? myHwVersion.hashCode() : 0);
		hashCode = 29 * hashCode + (mySwVersion != null ? mySwVersion.hashCode() : 0);
		hashCode = 29 * hashCode + (myLCRId != null ? myLCRId.hashCode() : 0);

		return hashCode;
	}

	
}

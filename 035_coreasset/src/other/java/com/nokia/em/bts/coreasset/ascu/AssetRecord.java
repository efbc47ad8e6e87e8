package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The class represents a record describing an antenna asset.
 */
public class AssetRecord implements Asset
{
	/**
	 * Creates an empty record.
	 */		
	public AssetRecord()
	{
	}

	/**
	 * Constructor
	 *
	 * @param	name		The antenna name/identifier
	 * @param	host		The antenna host address
	 * @param	serial		The serial number of the antenna
	 * @param	power		The antenna power rating
	 * @param	gain		The antenna gain rating
	 * @param	description	The antenna description
	 */
	public AssetRecord( String name, String host, String serial, float power, float gain, String description )
	{
		this.name = name;
		this.host = host;
		this.serial = serial;
		this.power = power;
		this.gain = gain;
		this.description = description;
	}

	/**
	 * Converts the class object to a Hashtable object
	 *
	 * @return	Hashtable	The class object represented as a Hashtable
	 */
	protected Hashtable toHashtable()
	{
		Hashtable table = new Hashtable();
		table.put( strings[1], name );
		table.put( strings[4], host );
		table.put( strings[2], serial );
		table.put( strings[3], (int)( power * 10 ) );
		table.put( strings[0], (int)( gain * 10 ) );
		table.put( strings[5], description );
		return table;
	}

	/**
	 * The setter method for the level value;
 	 *
	 * @param	value		The antenna level
	 */
	protected void setLevel( float value )
	{
		level = value;
	}

	/**
	 * The setter method for the name value;
 	 *
	 * @param	value		The antenna name
	 */
	protected void setName( String value )
	{
		name = value;
	}

	/**
	 * The setter method for the host address;
 	 *
	 * @param	value		The host address
	 */
	protected void setHost( String value )
	{
		host = value;
	}

	/**
	 * The setter method for the label;
 	 *
	 * @param	value		The antenna label
	 */
	protected void setLabel( String value )
	{
		label = value;
	}

	/**
	 * The setter method for the serial value;
 	 *
	 * @param	value		The antenna serial number
	 */
	protected void setSerial( String value )
	{
		serial = value;
	}

	/**
	 * The setter method for the status value;
 	 *
	 * @param	value		The antenna status
	 */
	protected void setStatus( String value )
	{
		status = value;
	}

	/**
	 * The setter method for the power rating value;
 	 *
	 * @param	value		The antenna power rating
	 */
	protected void setPower( int value )
	{
		power = value;
	}

	/**
	 * The setter method for the gain rating value;
 	 *
	 * @param	value		The antenna gain rating
	 */
	protected void setGain( int value )
	{
		gain = value;
	}

	/**
	 * The setter method for the description value;
 	 *
	 * @param	value		The antenna description
	 */
	protected void setDescription( String value )
	{
		description = value;
	}

	/**
	 * The setter method for the children vector value;
 	 *
	 * @param	value		The children vector
	 */
	protected void setChildren( Vector value )
	{
		children = value;
	}

	/**
	 * The remove event listener method
	 *
	 * @param	listener	The event listener handler
	 */
	@Override
	public void removeListener( AssetListener listener )
	{
		listeners.remove( listener );
	}

	/**
	 * The add event listener method
	 *
	 * @param	listener	The event listener handler
	 */
	@Override
	public void addListener( AssetListener listener )
	{
		listeners.add( listener );
	}

	/**
	 * The getter method for the children vector value;
 	 *
	 * @return	Vector		The children of the antenna
	 */
	@Override
	public Vector getChildren()
	{
		return children;
	}

	/**
	 * The getter method for the label value;
 	 *
	 * @return	String		The label of the asset
	 */
	@Override
	public String getLabel()
	{
		return label;
	}

	/**
	 * The getter method for the detail value;
 	 *
	 * @return	String		The object detail
	 */
	@Override
	public String getDetail()
	{
		return detail;
	}

	/**
	 * The getter method for the status value;
 	 *
	 * @return	String		The asset status
	 */
	@Override
	public String getStatus()
	{
		return status;
	}

	/**
	 * The getter method for the name value;
 	 *
	 * @return	String		The antenna name
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * The getter method for the host value;
 	 *
	 * @return	String		The antenna host
	 */
	@Override
	public String getHost()
	{
		return host;
	}

	/**
	 * The getter method for the serial value;
 	 *
	 * @return	String		The serial number of the antenna
	 */
	@Override
	public String getSerial()
	{
		return serial;
	}

	/**
	 * The getter method for the power value;
 	 *
	 * @return	float		The antenna power rating
	 */
	@Override
	public float getPower()
	{
		return power;
	}

	/**
	 * The getter method for the gain value;
 	 *
	 * @return	float		The antenna gain rating
	 */
	@Override
	public float getGain()
	{
		return gain;
	}

	/**
	 * The getter method for the description value
	 *
	 * @return	String		The antenna description
	 */
	@Override
	public String getDescription()
	{
		return description;
	}

	/**
	 * The getter method for the level value;
 	 *
	 * @return	float		The level of the antenna
	 */
	@Override
	public float getLevel()
	{
		return level;
	}

	/**
	 * Determines the equivalence of this object to any object provided
	 *
	 * @return	boolean		The result of the equals comparison
	 */
	@Override
	public boolean equals( Object obj )
	{
		boolean result;

		if ( this == obj ) result = true;
		else if ( !( obj instanceof AssetRecord ) ) result = false;
		else
		{
			final AssetRecord record = (AssetRecord) obj;

			if ( name != null ? !name.equals( record.name ) : record.name != null ) result = false;
			else if ( label != null ? !label.equals( record.label ) : record.label != null ) result = false;
			else if ( host != null ? !host.equals( record.host ) : record.host != null ) result = false;
			else if ( status != null ? !status.equals( record.status ) : record.status != null ) result = false;
			else if ( description != null ? !description.equals( record.description ) : record.description != null ) result = false;
			else if ( serial != null ? !serial.equals( record.serial ) : record.serial != null ) result = false;
			else result = !( detail != null ? !detail.equals( record.detail ) : record.detail != null );
		}

		return result;
	}

	/**
	 * The method returns the hashcode for this object
	 *
	 * @return	int			The hash code for this object
	 */
	@Override
	public int hashCode()
	{
		int result;
		result = ( name != null ? name.hashCode() : 0 );
        result = 29 * result + ( host != null ? host.hashCode() : 0 );
        result = 29 * result + ( label != null ? label.hashCode() : 0 );
        result = 29 * result + ( serial != null ? serial.hashCode() : 0 );
        result = 29 * result + ( status != null ? status.hashCode() : 0 );
        result = 29 * result + ( detail != null ? detail.hashCode() : 0 );
        result = 29 * result + ( description != null ? description.hashCode() : 0 );
        return result;
	}

	private String name = "";
	private String host = "";
	private String label = "";
	private String serial = "";

	private float power = 0.0f;
	private float gain = 0.0f;
	private float level = 0.0f;

	private Vector children = new Vector();

	private String status = "";
	private String detail = "";
	private String description = "";
	private Vector listeners = new Vector();

	private static final String[] strings;

	static
	{
		// Obfuscated string literals, decoded once when the class is loaded
		String[] encoded = new String[6];
		encoded[0] = "";
		encoded[1] = "";
		encoded[2] = "";
		encoded[3] = "";
		encoded[4] = "";
		encoded[5] = "";

		for ( int loop=0; loop<encoded.length; loop++ )
		{
			char[] carr = encoded[loop].toCharArray();

			for ( int sdx=0; sdx<carr.length; sdx++ )
			{
				switch ( sdx % 5 )
				{
				case 0: carr[sdx] ^= 40; break;
				case 1: carr[sdx] ^= 97; break;
				case 2: carr[sdx] ^= 97; break;
				case 3: carr[sdx] ^= 123; break;
				default: carr[sdx] ^= 114;
				}
			}

			encoded[loop] = new String( carr ).intern();
		}
		strings = encoded;
	}
}

/*
 * Holds six string attributes of one tilt setting, with plain getters and setters. The protected
 * constructor fills the attributes from a hashtable, using keys from a static string table. The
 * public constructor sets every attribute to an empty string. Setters accept any value, null
 * included, with no checks.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class TiltSettings
{
	// ******************************************************** //
	// *                         Public                       * //
	// ******************************************************** //

	/**
	 * @return the name
	 */
	//--------------------------------
	public String getName () { return name; }
	//--------------------------------

	/**
	 * @return the type
	 */
	//--------------------------------
	public String getType () { return type; }
	//--------------------------------

	/**
	 * @return the state
	 */
	//--------------------------------
	public String getState () { return state; }
	//--------------------------------

	//--------------------------------
	public String getUnit () { return unit; }
	//--------------------------------

	/**
	 * @return the id
	 */
	//--------------------------------
	public String getId () { return id; }
	//--------------------------------

	/**
	 * @return the value
	 */
	//--------------------------------
	public String getValue () { return value; }
	//--------------------------------

	/**
	 * @param name the name to set
	 */
	//----------------------------------------
	public void setName (String name)
	//----------------------------------------
	{
		this.name = name;
	}

	/**
	 * @param type the type to set
	 */
	//----------------------------------------
	public void setType (String type)
	//----------------------------------------
	{
		this.type = type;
	}

	/**
	 * @param state the state to set
	 */
	//----------------------------------------
	public void setState (String state)
	//----------------------------------------
	{
		this.state = state;
	}

	//----------------------------------------
	public void setUnit (String unit)
	//----------------------------------------
	{
		this.unit = unit;
	}

	/**
	 * @param id the id to set
	 */
	//----------------------------------------
	public void setId (String id)
	//----------------------------------------
	{
		this.id = id;
	}

	/**
	 * @param value the value to set
	 */
	//----------------------------------------
	public void setValue (String value)
	//----------------------------------------
	{
		this.value = value;
	}

	// ******************************************************** //
	// *                     Protected                        * //
	// ******************************************************** //

	/**
	 * Constructor.
	 */
	//------------------------------------------------------------------------
	protected TiltSettings (Hashtable hash)
	//------------------------------------------------------------------------
	{
		// Table indices do not follow field order: name uses strings[3] and id uses strings[0]. A
		// key that is absent gives null, and a non-String value throws ClassCastException.
		name = (String) hash.get (strings[3]);
		type = (String) hash.get (strings[4]);
		state= (String) hash.get (strings[1]);
		unit = (String) hash.get (strings[5]);
		id   = (String) hash.get (strings[0]);
		value= (String) hash.get (strings[2]);
	}

	// ******************************************************** //
	// *                         Public                       * //
	// ******************************************************** //

	public TiltSettings ()
	{
		// Every field starts non-null here, unlike the hashtable constructor, where missing keys
		// leave nulls.
		name  = "";
		type  = "";
		state = "";
		unit  = "";
		id    = "";
		value = "";
	}
	
	// ******************************************************** //
	// *                       Private                        * //
	// ******************************************************** //

	private String name  = "";
	private String type  = "";
	private String state = "";
	private String unit  = "";
	private String id    = "";
	private String value = "";

	/**
	 * Filled once in the static block; entries are the hashtable keys for the six attributes.
	 */
	private static final String[] strings;

	static
	{
		final String[] s = {
			"", "", "", "", "", ""
		};

		// Decode the XOR-masked strings.
		for (int index = 0; index < s.length; index++)
		{
			char[] chars = s[index].toCharArray ();
			for (int x = 0; x < chars.length; x++)
			{
				// Each character is combined by XOR with a constant picked by its position modulo
				// 5; position 3 uses 0x08.
				int c = 
						chars [x] ^ (x % 5 == 0 ? 0x60 :
						(x % 5 == 1 ? 0x74 :
						(x % 5 == 2 ? 0x33 :
						(x % 5 == 3 ? 0x08 : 0x5C))));
				chars [x] = (char) c;
			}
			// Interned so each key is the shared canonical instance of its value.
			s[index] = new String (chars).intern ();
		}

		strings = s;
	}

}

/*
 * Holds the descriptive fields of one asset and the listeners registered on it, and exposes them
 * through the Asset getters. The protected setters and the six-argument constructor fill those
 * fields in. toMap packs name, host, type, description and the two dimensions into a Hashtable,
 * multiplying each dimension by 10 and truncating it to an int. equals and hashCode use the same
 * seven text fields, so dimensions, scale, children and listeners never affect equality.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class AssetInfo implements Asset
{
	/**
	 * Text fields start as empty strings, but the constructor and setters accept null, which
	 * equals and hashCode handle.
	 */
	private String name = "";
	private String host = "";
	private String location = "";
	private String type = "";
	private float width = 0;
	private float height = 0;
	private float scale = 0;
	/**
	 * Returned and replaced by reference, so callers of getChildren share and can change this same
	 * Vector.
	 */
	private Vector children = new Vector();
	private String serial = "";
	private String version = "";
	private String description = "";
	private Vector listeners = new Vector();

	public AssetInfo()
	{
	}

	public AssetInfo(String name, String host, String type, float width,
			float height, String description)
	{
		this.name = name;
		this.host = host;
		this.type = type;
		this.width = width;
		this.height = height;
		this.description = description;
	}

	/**
	 * removes assetListener from assetListeners
	 * 
	 * @param assetListener
	 */
	@Override
	public void removeListener(AssetListener2 assetListener)
	{
		// Removes only the first matching entry, so a listener added twice stays registered once.
		listeners.remove(assetListener);
	}

	/**
	 * adds value into assetListeners
	 * 
	 * @param assetListener
	 */
	@Override
	public void addListener(AssetListener2 assetListener)
	{
		// Duplicates are not checked, so adding the same listener twice stores it twice.
		listeners.add(assetListener);
	}
	
	
	protected Hashtable toMap()
	{
		// Hashtable rejects null values, so a null name, host, type or description set through the
		// constructor or a setter makes put throw NullPointerException.
		Hashtable table = new Hashtable();
		table.put(strings[4], name);
		table.put(strings[0], host);
		table.put(strings[3], type);
		// Dimensions go out as whole tenths: a width of 2.57 becomes (int)25.7 = 25, and the
		// fraction is dropped rather than rounded.
		table.put(strings[5], (int)(width * 10));
		table.put(strings[2], (int)(height * 10));
		table.put(strings[1], description);
		return table;
	}

	/**
	 * Sets the scale
	 * 
	 * @param scale
	 *            new scale value
	 */
	protected void setScale(float scale)
	{
		this.scale = scale;
	}

	protected void setName(String name)
	{
		this.name = name;
	}

	protected void setHost(String host)
	{
		this.host = host;
	}

	protected void setLocation(String location)
	{
		this.location = location;
	}

	protected void setType(String type)
	{
		this.type = type;
	}

	protected void setSerial(String serial)
	{
		this.serial = serial;
	}

	/**
	 * Takes an int, so widths set here are whole numbers; fractional widths come only from the
	 * constructor.
	 */
	protected void setWidth(int width)
	{
		this.width = width;
	}

	protected void setHeight(int height)
	{
		this.height = height;
	}

	protected void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public Vector getChildren()
	{
		return children;
	}

	protected void setChildren(Vector children)
	{
		this.children = children;
	}

	@Override
	public String getLocation()
	{
		return location;
	}

	@Override
	public String getVersion()
	{
		return version;
	}

	@Override
	public String getSerial()
	{
		return serial;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getHost()
	{
		return host;
	}

	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public float getWidth()
	{
		return width;
	}

	@Override
	public float getHeight()
	{
		return height;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	/**
	 * Get the asset scaling factor.
	 * 
	 * @return asset scaling factor
	 */
	@Override
	public float getScale()
	{
		return scale;
	}

	/**
	 * Override equals
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// With instanceof, a subclass instance compares equal when the seven fields match.
		if (!(obj instanceof AssetInfo))
		{
			return false;
		}
		final AssetInfo asset = (AssetInfo) obj;
		// Each comparison treats two nulls as equal and a null against a non-null as different.
		if (name != null ? !name.equals((asset).name) : (asset).name != null)
		{
			return false;
		}
		if (location != null ? !location.equals(((asset).location))
				: (asset).location != null)
		{
			return false;
		}
		if (host != null ? !host.equals(((asset).host))
				: (asset).host != null)
		{
			return false;
		}
		if (serial != null ? !serial.equals(((asset).serial))
				: (asset).serial != null)
		{
			return false;
		}
		if (description != null ? !description
				.equals(((asset).description))
				: (asset).description != null)
		{
			return false;
		}
		if (type != null ? !type.equals(((asset).type))
				: (asset).type != null)
		{
			return false;
		}
		if (version != null ? !version.equals(((asset).version))
				: (asset).version != null)
		{
			return false;
		}
		return true;
	}

	/**
	 * overrides hashCode
	 */
	@Override
	public int hashCode()
	{
		// Folds the seven fields in a fixed order with multiplier 29, counting null as 0, and int
		// overflow wraps. With only name set, hashing to h, the result is h times 29 to the sixth
		// power. It uses the same fields as equals, so equal objects get equal hashes.
		int result = 0;
		result = 29 * result + (name != null ? name.hashCode() : 0);
		result = 29 * result + (host != null ? host.hashCode() : 0);
		result = 29 * result + (location != null ? location.hashCode() : 0);
		result = 29 * result + (type != null ? type.hashCode() : 0);
		result = 29 * result + (serial != null ? serial.hashCode() : 0);
		result = 29 * result + (version != null ? version.hashCode() : 0);
		result = 29 * result + (description != null ? description.hashCode() : 0);
		return result;
	}
	
	private static final String[] strings;
	static {
		// Builds the key table once at class load by XOR-ing each character of an entry with the
		// key character at its index modulo 5, then interning the result.
		String[] encoded = { "", "", "", "", "", "" };
		char[] key = { 126, 74, 73, 52, 68 };
		String[] s = new String[encoded.length];
		for (int sI = 0; sI < encoded.length; sI++) {
			char[] sString = encoded[sI].toCharArray();
			for (int sLen = 0; sLen < sString.length; sLen++) {
				sString[sLen] ^= key[sLen % 5];
			}
			s[sI] = new String(sString).intern();
		}
		strings = s;
	}
}

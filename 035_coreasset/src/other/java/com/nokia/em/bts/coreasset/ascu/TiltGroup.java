/*
 * Builds a group of TiltEntry items from a Hashtable of group attributes and a Vector of item
 * hashtables, using keys from a static string table. Once built, items can be read by index,
 * counted and appended. getItems returns the internal vector itself, so changes made through it
 * change the group. equals and hashCode both use the items and all four attributes, so two groups
 * with the same items in the same order and the same attributes are equal and hash alike.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class TiltGroup
{
	// ******************************************************** //
	// *                        Public                        * //
	// ******************************************************** //

	/**
	 * Constructor.
	 */
	//------------------------------------------------------------------------
	public TiltGroup (Hashtable group, Vector itemCollection)
	//------------------------------------------------------------------------
	{
		// A key absent from the hashtable leaves the field null rather than the empty default; a
		// non-String value throws ClassCastException.
		name = (String) group.get (strings[2]);
		site = (String) group.get (strings[0]);
		carrier = (String) group.get (strings[1]);
		region = (String) group.get (strings[3]);

		// Every element must be a Hashtable; entries keep the vector's order.
		for (int i = 0; i < itemCollection.size (); i++)
		{
			Hashtable item = (Hashtable) itemCollection.elementAt (i);
			items.add (new TiltEntry (item));
		}
	}

	/**
	 * @return the items
	 */
	//----------------------------------------
	public Vector getItems () { return items; }
	//----------------------------------------

	/**
	 * @return the item at the index, or null if the index is out of range
	 */
	//----------------------------------------
	public TiltEntry getItem (int index)
	//----------------------------------------
	{
		// Only the upper bound is checked: with 3 items, index 3 returns null, while index -1
		// makes elementAt throw ArrayIndexOutOfBoundsException.
		return index < items.size () ? (TiltEntry) items.elementAt (index) : null;
	}

	//----------------------------------------
	public int getItemCount ()
	//----------------------------------------
	{
		return items.size ();
	}
	
	//----------------------------------------
	public void addItem (TiltEntry item)
	//----------------------------------------
	{
		// Appends without checking for null or duplicates, and changes the result of equals and
		// hashCode.
		items.addElement (item);
	}
		
	/**
	 * @return the name
	 */
	//----------------------------------------
	public String getName () { return name; }
	//----------------------------------------

	/**
	 * @return the site
	 */
	//----------------------------------------
	public String getSite () { return site; }
	//----------------------------------------

	//----------------------------------------
	public String getCarrier () { return carrier; }
	//----------------------------------------

	//----------------------------------------
	public String getRegion () { return region; }
	//----------------------------------------

	// ******************************************************** //
	// *                       Overridden                     * //
	// ******************************************************** //

	//-----------------------------------------------
	@Override
	public boolean equals (Object object)
	//-----------------------------------------------
	{
		if (this == object) return true;

		if (!(object instanceof TiltGroup)) return false;

		TiltGroup that = (TiltGroup) object;
		// Vector equality compares elements pairwise in order, so the same items in a different
		// order make the groups unequal.
		if (items != null ? !items.equals (that.items) : that.items != null)
			return false;

		if (name != null ? !name.equals (that.name) : that.name != null)
			return false;

		if (carrier != null ? !carrier.equals (that.carrier) : that.carrier != null)
			return false;

		if (site != null ? !site.equals (that.site) : that.site != null)
			return false;

		return region == null ? that.region == null : region.equals (that.region);
	}

	//--------------------------
	@Override
	public int hashCode ()
	//--------------------------
	{
		// Combines the same five fields as equals, each null counted as 0, so equal groups get
		// equal hash codes; with every field null the result is 0.
		int result = items != null ? items.hashCode () : 0;
		result = 29 * result + (name != null ? name.hashCode () : 0);
		result = 29 * result + (site != null ? site.hashCode () : 0);
		result = 29 * result + (carrier != null ? carrier.hashCode () : 0);
		result = 29 * result + (region != null ? region.hashCode () : 0);
		return result;
	}

	// ******************************************************** //
	// *                       Private                        * //
	// ******************************************************** //

	private String name = "";
	private String site = "";
	private String carrier = "";
	private String region = "";
	private Vector items = new Vector ();

	/**
	 * Filled once in the static block; entries are the keys read from the group hashtable.
	 */
	private static final String[] strings;


	static
	{
		final String[] s = {
			"", "", "", ""
		};

		// Decode the XOR-masked strings.
		for (int index = 0; index < s.length; index++)
		{
			char[] chars = s[index].toCharArray ();
			for (int x = 0; x < chars.length; x++)
			{
				// Same position-modulo-5 XOR scheme as the other classes, with different
				// constants; position 4 gives 0x70.
				int c = 
						chars [x] ^ (x % 5 == 0 ? 0x30 :
						(x % 5 == 1 ? 0x1C :
						(x % 5 == 2 ? 0x79 :
						(x % 5 == 3 ? 0x04 : 0x70))));
				chars [x] = (char) c;
			}
			// Interned so each key is the shared canonical instance of its value.
			s[index] = new String (chars).intern ();
		}

		strings = s;
	}

}

/*
 * Holds one mutable mapping from a traffic category string to its Ethernet and IP quality values:
 * VLAN id, VLAN priority, DSCP, per-hop behaviour and priority. The category is fixed at
 * construction or replaced by setValuesFrom, while the other five values have setters. equals and
 * hashCode both use all six fields, so two entries with the same values are interchangeable as map
 * keys or set members, but changing a field after insertion changes its hash.
 */
package com.nokia.em.bts.trs.model.dcn;

public class IpQualityToEthernetQualityEntry
{
	public static final String TRAFFIC_CATEGORY_MANAGEMENT = "MANAGEMENT_ALL";
	public static final String TRAFFIC_CATEGORY_CONTROL = "CONTROL";
	public static final String TRAFFIC_CATEGORY_REALTIME_USER_PLANE = "REAL_TIME_USER_PLANE";
	public static final String TRAFFIC_CATEGORY_NON_REALTIME_USER_PLANE = "NON_REAL_TIME_USER_PLANE";


	public enum PerHopBehaviour
	{
		AF11,
		AF12,
		AF21,
		AF31,
		AF41,
		AF42
	}

	private String myTrafficCategory;

	/**
	 * An entry built with the category-only constructor starts at VLAN id 1 and VLAN priority 0,
	 * with DSCP and priority 0 and no per-hop behaviour.
	 */
	private int myVlanId = 1;
	private int myVlanPrio = 0;
	private int myDscp;
	private PerHopBehaviour myPerHopBehaviour;
	private int myPriority;


	public IpQualityToEthernetQualityEntry(String category)
	{
		myTrafficCategory = category;
	}


	/**
	 * Stores all six values as given, with no range or null checks.
	 */
	protected IpQualityToEthernetQualityEntry(String category, int vlanId, int vlanPrio, PerHopBehaviour phb, int dscp, int priority)
	{
		myTrafficCategory = category;
		myVlanId = vlanId;
		myVlanPrio = vlanPrio;
		myPerHopBehaviour = phb;
		myDscp = dscp;
		myPriority = priority;
	}



	public int
	getDscp()
	{
		return myDscp;
	}


	public void
	setDscp(int dscp)
	{
		this.myDscp = dscp;
	}


	public PerHopBehaviour
	getPhb()
	{
		return myPerHopBehaviour;
	}


	public void
	setPhb(PerHopBehaviour phb)
	{
		this.myPerHopBehaviour = phb;
	}


	public String
	getTrafficCategory()
	{
		return myTrafficCategory;
	}



	public int
	getVlanId() {
		return myVlanId;
	}



	public int
	getVlanPrio() {
		return myVlanPrio;
	}



	public void
	setVlanId(int vlanId) {
		this.myVlanId = vlanId;
	}



	public void
	setVlanPrio(int vlanPrio) {
		myVlanPrio = vlanPrio;
	}



	public int
	getPriority()
	{
		return this.myPriority;
	}



	public void
	setPriority(int priority)
	{
		this.myPriority = priority;
	}



	/**
	 * Set all member values on this object from the given source object.<br>
	 * WARNING: This method will not check or modify member objects of this object.
	 *
	 * @param src The object from which all values will be taken.
	 */
	public void
	setValuesFrom(IpQualityToEthernetQualityEntry src)
	{
		// Copies every field, the traffic category included, so after the call this entry equals
		// src; src must not be null.
		myTrafficCategory = src.myTrafficCategory;
		myVlanId = src.myVlanId;
		myVlanPrio = src.myVlanPrio;
		myDscp = src.myDscp;
		myPerHopBehaviour = src.myPerHopBehaviour;
		myPriority = src.myPriority;
	}



	/**
	 * Returns a string describing the object.
	 *
	 * @return A string containing all data of the object.
	 */
	@Override
	public String
	toString()
	{
		StringBuffer info = new StringBuffer();

		info.append( "Traffic Category: " );
		info.append( myTrafficCategory );
		info.append( '\n' );

		info.append( "Vlan Id: " );
		info.append( myVlanId );
		info.append( '\n' );

		info.append( "Vlan Priority: " );
		info.append( myVlanPrio );
		info.append( '\n' );

		info.append( "PerHopBehaviour: " );
		info.append( this.getPhb() );
		info.append( '\n' );

		info.append( "Priority: " );
		info.append( this.getPriority() );
		info.append( '\n' );

		info.append( "Dscp: " );
		info.append( this.getDscp() );
		info.append( '\n' );

		// The class extends Object directly, so this appends the class name and the hex form of
		// the field-based hashCode below.
		info.append( super.toString() );

		return info.toString();
	}



	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int
	hashCode()
	{
		final int prime = 31;
		// Example: null category and behaviour, VLAN id 1 and all other numbers 0 gives 31, 961,
		// 29791, 923521, 28629152, then 887503712.
		int result = 1;
		result = prime * result + myDscp;
		result = prime * result + ( ( myPerHopBehaviour == null )
									? 0 : myPerHopBehaviour.hashCode() );
		result = prime * result + myPriority;
		result = prime * result + ( ( myTrafficCategory == null )
									? 0 : myTrafficCategory.hashCode() );
		result = prime * result + myVlanId;
		result = prime * result + myVlanPrio;
		return result;
	}



	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean
	equals(Object obj)
	{
		if ( this == obj ) {
			return true;
		}
		if ( null == obj ) {
			return false;
		}
		// Exact class match rather than instanceof keeps equals symmetric if a subclass adds
		// fields.
		if ( this.getClass() != obj.getClass() ) {
			return false;
		}

		IpQualityToEthernetQualityEntry other = (IpQualityToEthernetQualityEntry)obj;
		if ( myDscp != other.myDscp ) {
			return false;
		}
		if ( myPerHopBehaviour == null ) {
			if ( other.myPerHopBehaviour != null ) {
				return false;
			}
		}
		else if ( !myPerHopBehaviour.equals( other.myPerHopBehaviour ) ) {
			return false;
		}
		if ( myPriority != other.myPriority ) {
			return false;
		}
		if ( myTrafficCategory == null ) {
			if ( other.myTrafficCategory != null ) {
				return false;
			}
		}
		else if ( !myTrafficCategory.equals( other.myTrafficCategory ) ) {
			return false;
		}
		if ( myVlanId != other.myVlanId ) {
			return false;
		}
		if ( myVlanPrio != other.myVlanPrio ) {
			return false;
		}

		return true;
	}

}

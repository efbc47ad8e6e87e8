/*
 * Describes an address in one of four forms, alias name, single address, address with subnet mask,
 * or wildcard, and myType records which form is active. Each setter and constructor sets myType to
 * the form it fills but leaves the fields of other forms untouched. toString and equals read only
 * the fields belonging to the current type, so leftover values from an earlier form have no effect
 * on them.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

public class RmIpAddress
{
	public enum IpAddrType {IP_ADDR_SINGLE, IP_ADDR_ALIAS, IP_ADDR_RANGED, IP_ADDR_WILDCARD}

	private String myIpAddrAlias;
	private IpAddress mySingleIpAddress;
	private SubnetMask mySubnetMask;
	private IpAddrType myType;


	public
	RmIpAddress()
	{
		myType = IpAddrType.IP_ADDR_WILDCARD;
	}


	public
	RmIpAddress(
			final String ipAddrAlias )
	{
		myIpAddrAlias = ipAddrAlias;
		myType = IpAddrType.IP_ADDR_ALIAS;
	}



	public
	RmIpAddress(
			final IpAddress singleIpAddress )
	{
		mySingleIpAddress = singleIpAddress;
		myType = IpAddrType.IP_ADDR_SINGLE;
	}



	public
	RmIpAddress(
			final IpAddress rangedIpAddress,
            final SubnetMask subnetMask )
	{
		// The ranged form reuses the single-address field for its base address, so
		// getMySingleIpAddress also returns it.
		mySingleIpAddress = rangedIpAddress;
		mySubnetMask = subnetMask;
		myType = IpAddrType.IP_ADDR_RANGED;
	}



	public
	RmIpAddress(
			final RmIpAddress ipAddress )
	{
		// Copies references only, so the copy shares the same address and mask objects as the
		// source.
		myIpAddrAlias = ipAddress.myIpAddrAlias;
		mySingleIpAddress = ipAddress.mySingleIpAddress;
		mySubnetMask = ipAddress.mySubnetMask;
		myType = ipAddress.myType;
	}



	public String
	getMyIpAddrAlias()
	{
		return myIpAddrAlias;
	}



	public void
	setIpAddrAlias(
			final String ipAddrAlias )
	{
		myIpAddrAlias = ipAddrAlias;
		myType = IpAddrType.IP_ADDR_ALIAS;
	}



	public void
	setIpAddrWildcard()
	{
		// Alias, address and mask keep their old values and become visible again if a later setter
		// selects their form.
		myType = IpAddrType.IP_ADDR_WILDCARD;
	}



	public IpAddress
	getMySingleIpAddress()
	{
		return mySingleIpAddress;
	}



	public void
	setSingleIpAddress(
			final IpAddress singleIpAddress )
	{
		mySingleIpAddress = singleIpAddress;
		myType = IpAddrType.IP_ADDR_SINGLE;
	}



	public SubnetMask
	getMySubnetMask()
	{
		return mySubnetMask;
	}



	/**
	 * Takes the mask before the address, the reverse of the two-argument constructor.
	 */
	public void
	setRangedIpAddress(
			final SubnetMask subnetMask,
			final IpAddress rangedIpAddress )
	{
		mySubnetMask = subnetMask;
		mySingleIpAddress = rangedIpAddress;
		myType = IpAddrType.IP_ADDR_RANGED;
	}



	public IpAddrType
	getMyType()
	{
		return myType;
	}



	@Override
	public String
	toString()
	{
		// Each form prints only its own fields; a ranged address gives two lines, "Address: " and
		// then "Subnet mask: ".
		switch ( myType ) {
			case IP_ADDR_ALIAS :
				return myIpAddrAlias.toString();
			case IP_ADDR_SINGLE :
				return mySingleIpAddress.toString();
			case IP_ADDR_RANGED :
				StringBuilder builder = new StringBuilder();
				builder.append( "Address: " );
				builder.append( mySingleIpAddress );
				builder.append( '\n' );
				builder.append( "Subnet mask: " );
				builder.append( mySubnetMask.toString() );
				return builder.toString();
			case IP_ADDR_WILDCARD :
				return "All";
		}
		return "";
	}



	@Override
	public boolean
	equals(
			final Object obj )
	{
		if ( this == obj ) {
			return true;
		}
		if ( obj == null || obj.getClass() != getClass() ) {
			return false;
		}
		if ( ! ( obj instanceof RmIpAddress ) ) {
			return false;
		}
		final RmIpAddress object = (RmIpAddress)obj;

		if ( myType != object.myType ) {
			return false;
		}

		// Both sides share the same type here, so only that type's fields are compared; two
		// wildcards are equal whatever other values they still hold.
		switch ( myType ) {
			case IP_ADDR_ALIAS:
				return myIpAddrAlias == null
						? object.myIpAddrAlias == null : myIpAddrAlias.equals( object.myIpAddrAlias );
			case IP_ADDR_SINGLE:
			case IP_ADDR_RANGED:
				// The subnet mask only matters for ranged addresses.
				return Helper.compareObjects( mySingleIpAddress, object.mySingleIpAddress )
						&& (myType == IpAddrType.IP_ADDR_SINGLE
								|| Helper.compareObjects( mySubnetMask, object.mySubnetMask ) );
			case IP_ADDR_WILDCARD:
				return true;
		}

		return true;
	}
}

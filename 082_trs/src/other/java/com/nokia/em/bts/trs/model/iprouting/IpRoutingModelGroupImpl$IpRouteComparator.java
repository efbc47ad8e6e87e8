package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.util.Helper;

import java.util.Comparator;

/**
 * Comparator for sorting elements of the collection
 */
public final class IpRoutingModelGroupImpl$IpRouteComparator implements Comparator<IpRoute> {
	/**
	 * @param modelGroup
	 */
	protected IpRoutingModelGroupImpl$IpRouteComparator( IpRoutingModelGroupImpl modelGroup ) {
		this.modelGroup	= modelGroup;
	}
    
	/*
	 * Compares two routes by their net masks. When both masks are non-zero the
	 * order is reversed; a zero mask sorts after non-zero ones.
	 */
	@Override
	public int compare( final IpRoute r1, final IpRoute r2 ) {
		boolean	bGuard	= IpRouteImpl.guard;
		int host1 = ( int )Helper.getIpAddressLong( r1.getNetMask().toString() );
		int host2 = ( int )Helper.getIpAddressLong( r2.getNetMask().toString() );
		if( bGuard ) {
			return host1;
		}
		if( 0 != host1 && 0 != host2 ) {
			return host2 - host1;
		}
		return host1 - host2;
	}

	// private data

	final IpRoutingModelGroupImpl	modelGroup;
}

/*
 * Declares a validator for address objects of a given address type, whose results report success,
 * the failing field and localized header and error texts. Init methods set the address types,
 * store methods take address objects with their type, validate methods check one object, a pair or
 * a collection, and clear resets the validator.
 */
package com.nokia.em.bts.trs.gui.util;

import java.util.Collection;
import java.util.List;

/**
 * Interface definition for tools implementing data validation for different address format objects.
 */
public interface IpAddressValidator {


    public void initAddressTypeList( IpAddressValidator$AddressTypes listAddressType );

    public void initAddressType( IpAddressValidator$AddressTypes addressType );

    public void storeAddressObjects( List<?> storedAddressObjects, IpAddressValidator$AddressTypes storedAddressType );

    public void storeAddressObject( Object storedAddressObject, IpAddressValidator$AddressTypes storedAddressType );

    public IpAddressValidator$ValidationResult validateIpAddress( IpAddressValidator$AddressTypes addressType, Object addressObject );

    public IpAddressValidator$ValidationResult validateIpAddress(
            IpAddressValidator$AddressTypes addressType, Object addressObject, boolean validateMatchAllowed );

    /**
     * Takes a main and a compare address object of one address type, with the same match flag as
     * the single-object variant.
     */
    public IpAddressValidator$ValidationResult validateIpAddress(
            IpAddressValidator$AddressTypes addressType, Object mainIpAddressObject, Object compareIpAddressObject, boolean validateMatchAllowed );

    public IpAddressValidator$ValidationResult validateIpAddresses(
            IpAddressValidator$AddressTypes addressType, Collection<?> addressObjects, boolean validateMatchAllowed );

    public void clear();
}

/*
 * Implements the Carrier850Additionalchannels schema type as a string-enumeration value holder,
 * one of the member types of the Carrier union in CarrierImpl.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850Additionalchannels;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850Additionalchannels.
 */
public class Carrier850AdditionalchannelsImpl extends JavaStringEnumerationHolderEx implements Carrier850Additionalchannels
{

    public Carrier850AdditionalchannelsImpl(SchemaType sType)
    {
	super(sType, false);
    }

    /**
     * Lets subclasses pass the base-class flag themselves; the public constructor above always
     * passes false.
     */
    protected Carrier850AdditionalchannelsImpl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

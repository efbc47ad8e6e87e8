/*
 * Implements the Carrier1900Additionalchannels schema type as a string-enumeration value holder,
 * one of the member types of the Carrier union in CarrierImpl.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels.
 */
public class Carrier1900AdditionalchannelsImpl extends JavaStringEnumerationHolderEx implements Carrier1900Additionalchannels
{

    public Carrier1900AdditionalchannelsImpl(SchemaType sType)
    {
	super(sType, false);
    }

    /**
     * Lets subclasses pass the base-class flag themselves; the public constructor above always
     * passes false.
     */
    protected Carrier1900AdditionalchannelsImpl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

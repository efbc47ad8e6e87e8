/*
 * Implements the Carrier2000Additionalchannels schema type as an arbitrary-size integer holder,
 * unlike the int-based band members of the Carrier union.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntegerHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels.
 */
public class Carrier2000AdditionalchannelsImpl extends JavaIntegerHolderEx implements Carrier2000Additionalchannels
{

    public Carrier2000AdditionalchannelsImpl(SchemaType sType)
    {
	super(sType, false);
    }

    /**
     * Lets subclasses pass the base-class flag themselves; the public constructor above always
     * passes false.
     */
    protected Carrier2000AdditionalchannelsImpl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

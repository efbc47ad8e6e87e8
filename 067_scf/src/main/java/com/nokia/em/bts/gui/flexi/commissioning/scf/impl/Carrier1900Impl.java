package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900.
 */
public class Carrier1900Impl extends JavaIntHolderEx implements Carrier1900
{

    public Carrier1900Impl(SchemaType sType)
    {
	// Int-backed holder; false is passed to the base as the default flag.
	super(sType, false);
    }

    protected Carrier1900Impl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

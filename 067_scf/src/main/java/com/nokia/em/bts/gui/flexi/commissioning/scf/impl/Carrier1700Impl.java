package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700.
 */
public class Carrier1700Impl extends JavaIntHolderEx implements Carrier1700
{

    public Carrier1700Impl(SchemaType sType)
    {
	// Int-backed holder; false is passed to the base as the default flag.
	super(sType, false);
    }

    protected Carrier1700Impl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800.
 */
public class Carrier1800Impl extends JavaIntHolderEx implements Carrier1800
{

    public Carrier1800Impl(SchemaType sType)
    {
	// Int-backed holder; false is passed to the base as the default flag.
	super(sType, false);
    }

    protected Carrier1800Impl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

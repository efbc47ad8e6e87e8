package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000.
 */
public class Carrier2000Impl extends JavaIntHolderEx implements Carrier2000
{

    public Carrier2000Impl(SchemaType sType)
    {
	// Int-backed holder; false is passed to the base as the default flag.
	super(sType, false);
    }

    protected Carrier2000Impl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

/*
 * Implements the Carrier17002100 schema type as an int value holder, one of the Carrier union's
 * members; the protected constructor lets subclasses choose the base-class flag that the public
 * one fixes to false.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;

/**
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100.
 */
public class Carrier17002100Impl extends JavaIntHolderEx implements Carrier17002100
{

    public Carrier17002100Impl(SchemaType sType)
    {
	super(sType, false);
    }

    protected Carrier17002100Impl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

/*
 * Implements the Carrier union type on top of XmlUnionImpl, which holds the value itself. Besides
 * Carrier, the class implements all twelve member interfaces, so one instance can be handed to
 * code that expects any member type. The member implementations differ in storage. The plain band
 * types hold an int, three Additionalchannels types hold a string enumeration, and
 * Carrier2000Additionalchannels holds an arbitrary-size integer.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850Additionalchannels;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;

/**
 * An XML Carrier.
 *
 * This is a union type. Instances are of one of the following types:
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850Additionalchannels
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000
 * 		com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels
 */
public class CarrierImpl extends XmlUnionImpl implements Carrier, Carrier2100, Carrier17002100, Carrier17002100Additionalchannels, Carrier1800, Carrier1700, Carrier1900, Carrier1900Additionalchannels, Carrier850, Carrier850Additionalchannels, Carrier900, Carrier2000, Carrier2000Additionalchannels
{

    public CarrierImpl(SchemaType sType)
    {
	// The public constructor fixes the base-class flag to false; the protected one below passes a
	// caller-chosen flag through for subclasses.
	super(sType, false);
    }

    protected CarrierImpl(SchemaType sType, boolean b)
    {
	super(sType, b);
    }
}

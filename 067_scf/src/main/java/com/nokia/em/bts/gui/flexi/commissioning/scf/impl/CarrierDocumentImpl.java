/*
 * Binds the Carrier document element to Java, reading and writing its single Carrier child either
 * as an untyped Object or as the typed Carrier union value. Each accessor takes the store monitor,
 * checks that the object is still attached, and finds the first child named CARRIER; the setters
 * append that child only when none exists yet.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier;
import com.nokia.em.bts.gui.flexi.commissioning.scf.CarrierDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class CarrierDocumentImpl extends XmlComplexContentImpl implements CarrierDocument
{
    private static final QName CARRIER = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Carrier");

    public CarrierDocumentImpl(SchemaType sType)
    {
	super(sType);
    }

    /**
     * Gets the "Carrier" element.
     */
    public Object getCarrier()
    {
	synchronized (monitor())
		{
	    check_orphaned();
	    SimpleValue target = null;
	    target = (SimpleValue) get_store().find_element_user( CARRIER, 0 );

	    if (target == null)
			{
		// Returning null rather than a default lets callers detect a missing Carrier element.
		return null;
	    }
	    // The runtime class of the result depends on which union member the stored content
	    // matched, an int-based band type, a string-enumeration type or the arbitrary-size integer
	    // type, so callers must check its type before casting.
	    return target.getObjectValue();
	}
    }

    /**
     * Gets (as xml) the "Carrier" element.
     */
    public Carrier xgetCarrier()
    {
	synchronized (monitor())
		{
	    check_orphaned();
	    Carrier target = null;
	    target = (Carrier) get_store().find_element_user( CARRIER, 0 );

	    return target;
	}
    }

    /**
     * Sets the "Carrier" element.
     */
    public void setCarrier(Object carrier)
    {
	synchronized (monitor())
		{
	    check_orphaned();
	    SimpleValue target = null;
	    target = (SimpleValue) get_store().find_element_user( CARRIER, 0 );
	    if (target == null)
			{
		target = (SimpleValue)get_store().add_element_user( CARRIER );
	    }
	    target.setObjectValue(carrier);
	}
    }

    /**
     * Sets (as xml) the "Carrier" element.
     */
    public void xsetCarrier(Carrier carrier)
    {
	synchronized (monitor())
		{
	    check_orphaned();
	    Carrier target = null;
	    target = (Carrier) get_store().find_element_user( CARRIER, 0 );
	    if (target == null)
			{
		target = (Carrier) get_store().add_element_user( CARRIER );
	    }
	    target.set(carrier);
	}
    }
}

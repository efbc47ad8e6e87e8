/*
 * Binds the Cancel.Delay document element to Java: the outer class reads and writes its single
 * Cancel.Delay child either as a plain int or as the typed XML value, and the nested class holds
 * that value as a schema-checked int. Every accessor takes the store monitor and checks that the
 * object is still attached. It then looks up the first child named CANCEL_DELAY, and the setters
 * append that child only when the lookup finds none, so repeated sets overwrite one element
 * instead of adding more.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class CancelDelayDocumentImpl extends XmlComplexContentImpl implements CancelDelayDocument
{
    /**
     * Namespace-qualified name used by every lookup and insertion below; changing it changes which
     * element all four accessors see.
     */
    private static final QName CANCEL_DELAY = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cancel.Delay");

    public CancelDelayDocumentImpl(SchemaType sType)
    {
	super(sType);
    }

    /**
     * Gets the "Cancel.Delay" element.
     */
    public int getCancelDelay()
    {
	synchronized (monitor()) {
	    check_orphaned();
	    SimpleValue target = null;
	    target = (SimpleValue) get_store().find_element_user(CANCEL_DELAY, 0 );

	    if (target == null) {
		// A missing element reads as 0, so through this getter a caller cannot tell an absent
		// Cancel.Delay from an explicit zero; xgetCancelDelay returns null in that case and can
		// tell them apart.
		return 0;
	    }
	    return target.getIntValue();
	}
    }

    /**
     * Gets (as xml) the "Cancel.Delay" element.
     */
    public CancelDelay xgetCancelDelay()
    {
	synchronized (monitor())
		{
	    check_orphaned();
	    CancelDelay target = null;
	    target = (CancelDelay) get_store().find_element_user( CANCEL_DELAY, 0 );

	    return target;
	}
    }

    /**
     * Sets the "Cancel.Delay" element.
     */
    public void setCancelDelay(int cancelDelay) {
	synchronized (monitor()) {
	    check_orphaned();
	    SimpleValue target = null;
	    target = (SimpleValue) get_store().find_element_user( CANCEL_DELAY, 0 );
	    if (target == null) {
		target = (SimpleValue)get_store().add_element_user(CANCEL_DELAY);
	    }
	    target.setIntValue(cancelDelay);
	}
    }

    /**
     * Sets (as xml) the "Cancel.Delay" element.
     */
    public void xsetCancelDelay(CancelDelay cancelDelay) {
	synchronized (monitor()) {
	    check_orphaned();
	    CancelDelay target = null;
	    target = (CancelDelay)get_store().find_element_user( CANCEL_DELAY, 0 );
	    if (target == null) {
		target = (CancelDelay)get_store().add_element_user( CANCEL_DELAY );
	    }
	    target.set(cancelDelay);
	}
    }
    /**
     * An XML Cancel.Delay.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument$CancelDelay.
     */
    public static class CancelDelayImpl extends JavaIntHolderEx implements CancelDelay
    {

	public CancelDelayImpl(SchemaType sType)
	{
	    // The public constructor fixes the base-class flag to false; the protected one below
	    // passes a caller-chosen flag through for subclasses.
	    super(sType, false);
	}

	protected CancelDelayImpl(SchemaType sType, boolean b)
	{
	    super(sType, b);
	}
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString;

/**
 * An XML EmptyString.
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString.
 */
public class EmptyStringImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements EmptyString
{
    /**
     * The false flag goes to the base enumeration holder; subclasses that need another value use
     * the protected constructor.
     */
    public EmptyStringImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Subclasses pass their own flag through to the base holder here.
     */
    protected EmptyStringImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}

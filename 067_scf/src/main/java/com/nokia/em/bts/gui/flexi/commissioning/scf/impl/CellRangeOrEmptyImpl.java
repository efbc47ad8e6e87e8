package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML anonymous type.
 *
 * This is an union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
 */
public class CellRangeOrEmptyImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange, com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
{
    /**
     * Implements both member interfaces so one instance can carry either an integer range or an
     * empty string.
     */
    public CellRangeOrEmptyImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The flag is forwarded unchanged to the union base class; subclasses use the protected
        // constructor to choose it.
        super(sType, false);
    }
    
    protected CellRangeOrEmptyImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}

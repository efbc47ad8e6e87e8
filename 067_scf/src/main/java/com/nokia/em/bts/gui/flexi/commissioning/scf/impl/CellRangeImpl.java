package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML anonymous type.
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.
 */
public class CellRangeImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange
{
    public CellRangeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Holds the integer member of the Cell.Range union; the flag goes unchanged to the int
        // holder base.
        super(sType, false);
    }
    
    protected CellRangeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}

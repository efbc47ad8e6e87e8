/*
 * XML Type:  cell-range-or-empty
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML cell-range-or-empty(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is a union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
 */
public class CellRangeOrEmptyImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange, com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
{
    private static final long serialVersionUID = 1L;
    
    public CellRangeOrEmptyImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected CellRangeOrEmptyImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}

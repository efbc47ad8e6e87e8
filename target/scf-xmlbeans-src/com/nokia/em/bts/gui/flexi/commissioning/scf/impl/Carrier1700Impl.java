/*
 * XML Type:  carrier1700
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML carrier1700(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700.
 */
public class Carrier1700Impl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700
{
    private static final long serialVersionUID = 1L;
    
    public Carrier1700Impl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected Carrier1700Impl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
